/*
 * Lists suggestion strings in a RecyclerView, one item_mind_search row per string, and forwards a
 * tap on a row's container to the listener by position. There is no constructor, so context, items
 * and listener must be assigned through the public fields before the RecyclerView first asks for a
 * view or an item count.
 */
package com.selsaro.wateraffairs.modules.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;

import java.util.List;

@Deprecated
public class SearchMindAdapter extends RecyclerView.Adapter<SearchMindAdapter.MindViewHolder> {
    public Context context;
    public List<String> items;
    public OnMindItemClickListener listener;

    public interface OnMindItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public MindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MindViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mind_search,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MindViewHolder holder, final int position) {
        String title = items.get(position);
        holder.titleView.setText(title);
        // Only the container view takes the click, and the position passed on is the one captured
        // at bind time.
        holder.containerView.setOnClickListener(v -> notifyItemClick(position,v));
    }

    private void notifyItemClick(int position, View view) {
        listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    public class MindViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public RelativeLayout containerView;

        public MindViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_mind_search_title);
            containerView = itemView.findViewById(R.id.item_mind_search_container);
        }
    }
}
