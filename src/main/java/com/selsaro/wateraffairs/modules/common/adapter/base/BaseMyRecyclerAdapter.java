/*
 * Adds optional header rows, footer rows and item click listeners to the generic recycler adapter.
 * Rows are laid out as headers first, then data items, then footers. getItemViewType tags the two
 * ends with the reserved types, and createViewHolder and bindViewHolder route each type to its
 * create and bind hooks. getItem shifts the position past the headers before reading the data.
 * Subclasses supply the item view and its binding, and may override the header and footer counts
 * and views.
 */
package com.selsaro.wateraffairs.modules.common.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsaro.wateraffairs.modules.common.adapter.base.view.BaseRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;

public abstract class BaseMyRecyclerAdapter<D> extends BaseRecyclerAdapter<RecyclerHolder, D> {

    /**
     * These view types are reserved for header and footer rows, so subclass item types must use
     * other values.
     */
    public static int HEADER_VIEW_TYPE = 101;
    public static int FOOTER_VIEW_TYPE = 102;

    public ItemClickListener clickListener;
    public ItemLongClickListener longClickListener;

    public BaseMyRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == HEADER_VIEW_TYPE) {
            // 头部
            view = createHeaderView(inflater, parent, viewType);
        } else if (viewType == FOOTER_VIEW_TYPE) {
            // 尾部
            view = createFooterView(inflater, parent, viewType);
        } else {
            view = createItemView(inflater, parent, viewType);
        }
        // Every type is wrapped in the same holder. The header and footer hooks return null by
        // default, so a subclass that reports a nonzero count must also build those views.
        return new RecyclerHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerHolder noteViewHolder, int viewType, int position) {
        if (viewType == HEADER_VIEW_TYPE) {
            // 头部
            bindHeader(noteViewHolder, position);
        } else if (viewType == FOOTER_VIEW_TYPE) {
            // 尾部
            bindFooter(noteViewHolder, position);
        } else {
            // 内容
            D d = getItem(position);
            bindItem(noteViewHolder, d, position);
            // Listeners are attached on every bind and read the listener fields only at click
            // time, so a listener set after binding still takes effect. The position passed to the
            // listener is the one captured at bind time.
            noteViewHolder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(clickListener != null) {
                                clickListener.onItemClick(noteViewHolder, v, position);
                            }
                        }
                    }
            );
            noteViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(longClickListener != null) {
                        longClickListener.onItemLongClick(noteViewHolder, v, position);
                    }
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // still follow it.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with one header, three items and one footer: the count is 5, position 0 is the
        // header, position 4 is the footer, and positions 1 to 3 are items of type 0.
        if (position < getHeaderCount()) {
            return HEADER_VIEW_TYPE;
        } else if (position >= getItemCount() - getFooterCount()) {
            return FOOTER_VIEW_TYPE;
        }
        return 0;
    }

    /**
     * 获取头部数目，默认为0
     */
    public int getHeaderCount() {
        return 0;
    }

    public View createHeaderView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return null;
    }


    public void bindHeader(RecyclerHolder holder, int position) {

    }

    /**
     * 获取尾部数目，默认为0
     */
    public int getFooterCount() {
        return 0;
    }

    public View createFooterView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return null;
    }

    public void bindFooter(RecyclerHolder holder, int position) {

    }

    public abstract View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bindItem(RecyclerHolder holder, D item, int position);


    @Override
    public D getItem(int position) {
        // Converts an adapter position to a data index; with one header, position 1 reads data
        // index 0.
        return super.getItem(position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        // The total row count is the data size plus the header and footer counts.
        return super.getItemCount() + getHeaderCount() + getFooterCount();
    }

    public Activity getActivity() {
        // Casts the stored context, so this throws if the adapter was built with a context that is
        // not an activity.
        return (Activity) getContext();
    }

    // 点击事件监听
    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // 长按点击事件监听
    public void setOnItemLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(RecyclerHolder noteViewHolder, View v, int pos);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(RecyclerHolder noteViewHolder, View v, int pos);
    }
}
