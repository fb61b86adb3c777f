/*
 * ViewHolder that keeps the row's root view, an empty SparseArray for views, and the listener the
 * adapter passed in. As a click listener, it forwards the clicked view and its layout position,
 * and it prints and swallows any exception the listener throws.
 */
package com.selsaro.wateraffairs.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public View rootView; // "卡片"的布局
    public SparseArray<View> views;
    public BaseAdapter.OnItemClickListener clickListener;

    public BaseViewHolder(View itemView, final BaseAdapter.OnItemClickListener listener) {
        super(itemView);
        // item 的抽象视图对象
        rootView = itemView;
        views = new SparseArray<>();
        // 设置"卡片" 的点击监听器；由 Adapter 传入
        clickListener = listener;
    }

    @Override
    public void onClick(View param) {
        // param：卡片的布局对象
        if (clickListener != null) {
            // Required because onItemClick declares throws Exception.
            try {
                // getLayoutPosition(): 卡片在列表中的位置
                clickListener.onItemClick(param, this.getLayoutPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
