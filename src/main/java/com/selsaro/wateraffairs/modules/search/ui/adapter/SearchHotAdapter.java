/*
 * Shows hot search keywords in a RecyclerView, one item_hot_search row per model, using each
 * model's word as the row text. A tap on a row reports its adapter position to the listener given
 * to the constructor. Only the first row shows the icon.
 */
package com.selsaro.wateraffairs.modules.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.search.model.SearchHotKeyModel;

import java.util.List;

@Deprecated
public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.MyViewHolder> {
    public Context context;
    public List<SearchHotKeyModel> keywords;
    public OnHotItemClickListener listener;

    public interface OnHotItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The list reference is kept as given, so later changes to that list appear only after the
     * caller notifies the adapter.
     */
    public SearchHotAdapter(Context context, List<SearchHotKeyModel> keywords, OnHotItemClickListener listener) {
        this.context = context;
        this.keywords = keywords;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_hot_search,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        String word = keywords.get(position).getWord();
        holder.titleView.setText(word);
        // The lambda captures the position at bind time, so if rows move without a rebind, a tap
        // reports the old index.
        holder.itemView.setOnClickListener(v -> notifyItemClick(position,v));
        // Both branches set visibility because holders are recycled: a holder that once showed row
        // 0 must hide the icon again when it is reused for another row.
        if (position == 0){
            holder.iconView.setVisibility(View.VISIBLE);
        }else{
            holder.iconView.setVisibility(View.GONE);
        }
    }

    private void notifyItemClick(int position, View view) {
        listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_hot_title);
            iconView = itemView.findViewById(R.id.item_hot_icon);
        }
    }
}
