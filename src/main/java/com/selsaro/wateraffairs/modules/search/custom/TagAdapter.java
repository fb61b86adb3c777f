/*
 * Holds the tag data and a single change listener. TagFlowLayout registers itself as that listener
 * in setAdapter, and both notifyDataChanged and setTagList call it. The layout then rebuilds its
 * views from getCount, getItem and getView.
 */
package com.selsaro.wateraffairs.modules.search.custom;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout: one view a tag, made by getView. After the list changes,
 * notifyDataChanged (or setTagList) rebuilds the layout's views.
 */
public abstract class TagAdapter<T> {

    public List<T> tagDatas;

    public OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        // The caller's list is kept rather than copied, so edits to it show after
        // notifyDataChanged. A null list becomes an empty one.
        this.tagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public interface OnDataChangedListener {
        void onChanged();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        // Only one listener is held, so attaching the adapter to another layout replaces the
        // earlier one.
        this.onDataChangedListener = listener;
    }

    public int getCount() {
        // tagDatas is a public field that can be set to null directly, so a null list reports zero
        // tags.
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public void setTagList(List<T> datas) {
        this.tagDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        // Before setAdapter there is no listener and this does nothing; setAdapter builds the
        // views anyway.
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
