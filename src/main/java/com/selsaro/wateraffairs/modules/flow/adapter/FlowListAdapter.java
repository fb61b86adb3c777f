/*
 * Shows categories as fixed-width tiles, each with a name and an icon loaded from the category's
 * link. Tapping a tile passes its position and that category's FlowInsModel list to
 * OnCategoryClickListener. The list given to the constructor is read directly for row count and
 * binding.
 */
package com.selsaro.wateraffairs.modules.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.flow.model.FlowCategoryModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowInsModel;

import java.util.List;

import unnamed.ImageLoader2;

public class FlowListAdapter extends RecyclerView.Adapter<FlowListAdapter.CategoryViewHolder> {

    public Context context;
    public List<FlowCategoryModel> categories;
    public FlowListAdapter.OnCategoryClickListener listener;

    public FlowListAdapter(Context context, List<FlowCategoryModel> categories, FlowListAdapter.OnCategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_flow_category, parent,false);
        // Each tile is a third of the screen width after taking 20 pixels off; on a 1080-pixel
        // screen that is (1080 - 20) / 3 = 353 with integer division. The value is in raw pixels,
        // not density-scaled.
        int width = (context.getResources().getDisplayMetrics().widthPixels - 10 * 2) / 3;
        // LinearLayout.LayoutParams are set at creation, which assumes the parent accepts them.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FlowListAdapter.CategoryViewHolder  holder, int position) {
        TextView categoryName = holder.itemView.findViewById(R.id.tv_product_name);
        ImageView categoryIcon = holder.itemView.findViewById(R.id.iv_icon);

        //绑定数据
        FlowCategoryModel category = categories.get(position);
        categoryName.setText(category.getName());
        // The same default drawable is used as placeholder and as fallback, so a failed or empty
        // link shows the default icon.
        ImageLoader2.loadImageWithDefault(categoryIcon, category.getLink(),
                R.drawable.product_default_icon, R.drawable.product_default_icon);

        // The list is captured at bind time, so a tap reports the list the category held when it
        // was bound.
        List<FlowInsModel> flowInsModels = category.getFlowInsModelList();
        holder.itemView.setOnClickListener(view -> onCategoryClick(position, flowInsModels, view));
    }

    @Override
    public int getItemCount() {
       return categories.size();
    }

    private void onCategoryClick(int position, List<FlowInsModel> flowInsModels, View view) {
        // The listener is called without a null check, so the constructor must get a non-null one.
        listener.onCategorySelected(position, flowInsModels);
    }

    //定义自己的ViewHolder
    public class CategoryViewHolder extends  RecyclerView.ViewHolder {
        /**
         * Adds no fields, so onBindViewHolder looks its views up on every bind.
         */
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    //注册点击事件
    public interface OnCategoryClickListener {
        /**
         * subIndex is the adapter position of the tapped category.
         */
        void onCategorySelected(int subIndex, List<FlowInsModel> flowInsModels);
    }
}
