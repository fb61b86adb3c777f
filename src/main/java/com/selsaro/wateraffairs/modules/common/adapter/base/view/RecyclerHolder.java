/*
 * View holder that caches child view lookups by id, so repeated binds of a recycled row don't
 * search the item view again.
 */
package com.selsaro.wateraffairs.modules.common.adapter.base.view;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHolder extends RecyclerView.ViewHolder {
    public boolean recyclable = true;

    public final  SparseArray<View> views;

    public RecyclerHolder(View itemView) {
        super(itemView);
        views = new SparseArray<View>(20);
    }

    /*
     *   viewholder 中引入缓存管理，将控件存到SparseArray中
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // An id that isn't found is stored as null, so the next call searches for it again.
        if(view == null) {
            view = itemView.findViewById(id);
            // (缓存视图到SparseArray)
            views.put(id,view);
        }
        // The cast is unchecked, so a wrong expected type fails with a class cast error where the
        // caller assigns the result.
        return (T)view;
    }
}
