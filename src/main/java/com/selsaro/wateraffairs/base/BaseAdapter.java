/*
 * Generic RecyclerView adapter in which every row inflates the same layoutRes through the shared
 * inflater. Each row gets a BaseViewHolder carrying the shared click listener, and subclasses fill
 * rows in bindItem. inflater, layoutRes and selectionStates must be assigned before the list is
 * shown.
 */
package com.selsaro.wateraffairs.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T, H extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {

    public View currentView; // 最近创建的 ViewHolder 对应的 View
    public LayoutInflater inflater;
    public int layoutRes;

    public List<T> data;
    public OnItemClickListener clickListener;
    public List<Boolean> selectionStates;

    // Adapter：绑定每一项的数据
    public abstract void bindItem(BaseViewHolder holder, T data, final int position);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, getItem(position), position);
    }

    // Adapter：创建 ViewHolder
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        currentView = inflater.inflate(layoutRes, parent, false);

        BaseViewHolder holder = new BaseViewHolder(currentView, clickListener);
        return holder;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        if (data == null)
            return 0;
        else {
            // Pads selectionStates with false until it is as long as data; for example, 5 items
            // and 3 states add 2 entries. A longer list is never shrunk.
            for (int i = selectionStates.size(), size = data.size(); i < size; i++) {
                selectionStates.add(false);
            }
            return data.size();
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View parent, int position) throws Exception;
    }

}
