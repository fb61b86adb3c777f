/*
 * Shows a plain RecyclerView list of RegionNode names and reports a tap on a name to
 * OnTypeClickListener with the node and its position. The list given to the constructor is read
 * directly, so its size is the row count.
 */
package com.selsaro.wateraffairs.modules.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;

import java.util.List;

import unnamed.RegionNode;

public class FlowGuideTypeAdapter extends RecyclerView.Adapter<FlowGuideTypeAdapter.TypeViewHolder> {

    public Context context;
    public List<RegionNode> types;
    public FlowGuideTypeAdapter.OnTypeClickListener listener;

    public FlowGuideTypeAdapter(Context context, List<RegionNode> types, FlowGuideTypeAdapter.OnTypeClickListener listener) {
        this.context = context;
        this.types = types;
        this.listener = listener;
    }

    @Override
    public FlowGuideTypeAdapter.TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flow_guide_type, parent,false);
        return new FlowGuideTypeAdapter.TypeViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull FlowGuideTypeAdapter.TypeViewHolder holder, int position) {
        RegionNode type = types.get(position);
        // The listener sits on the name view, not the whole row, and captures the node and
        // position from this bind.
        holder.nameView.setOnClickListener(view -> onItemClick(type, position, view));
        holder.nameView.setText(type.getName());
    }

    private void onItemClick(RegionNode type, int position, View view) {
        // The listener is called without a null check, so the constructor must get a non-null one.
        listener.onTypeSelected(type, position);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * Holds the name TextView so a bind does not look it up again.
     */
    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_flow_title);
        }
    }
    //注册点击事件
    public interface OnTypeClickListener {
        void onTypeSelected(RegionNode type, int position);
    }
}
