/*
 * Generic recycler adapter that keeps a context and a list of data items and leaves holder
 * creation and binding to subclasses. onCreateViewHolder builds an inflater from the stored
 * context and hands it to createViewHolder. onBindViewHolder works out the view type for the
 * position and calls bindViewHolder. Data is replaced as a whole or appended through setData and
 * addAll, each of which sends the matching change notification.
 */
package com.selsaro.wateraffairs.modules.common.adapter.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerHolder, D>
        extends RecyclerView.Adapter<VH> {

    public Context context;
    public List<D> items;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return createViewHolder(inflater, parent, viewType);
    }

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindViewHolder(holder, getItemViewType(position), position);
    }

    public abstract void bindViewHolder(VH holder, int viewType, int position);

    public Context getContext() {
        return context;
    }

    public List<D> getData() {
        return items;
    }

    public void setData(Collection<D> data, boolean more) {
        if (more) {
            addAll(data);
        } else {
            // Replacing copies the collection into a new list and then refreshes every row.
            items = new ArrayList<>(data);
            notifyDataSetChanged();
        }
    }

    public void setData(Collection<D> data) {
        setData(data, false);
    }

    public void addAll(Collection<D> items) {
        // The start index is read before appending: with 4 items and 3 added, positions 4 to 6 are
        // reported as inserted.
        int positionStart = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public D getItemAt(int position) {
        // An index at or beyond the list size returns null instead of throwing.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    public D getItem(int position) {
        return getItemAt(position);
    }

    public int getDataSize() {
        return items != null ? items.size() : 0;
    }
}
