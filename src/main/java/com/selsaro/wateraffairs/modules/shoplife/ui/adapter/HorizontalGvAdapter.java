/*
 * Shows one page of a paged grid of order types. The constructor copies only that page's slice of
 * the full list, and getCount reports the slice size. getView inflates or reuses a cell, loads its
 * image from a fixed server prefix plus the model's link, sets the name, and passes a tap to the
 * listener given at construction. A page past the end of the list is empty, and the last page may
 * hold fewer than pageSize cells.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrderTypeModel;

/**
 * Grid View Pager
 */
@Deprecated
public class HorizontalGvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds only this page's slice, not the whole list passed in.
     */
    private List<OrderTypeModel> mAppDatas = new ArrayList<OrderTypeModel>();

    private int mAppSize;

    private int page;

    public ItemClickListener itemlister;

    /**
     * page is zero-based, and pageSize must be positive for the page to hold anything.
     */
    public HorizontalGvAdapter(Context context, List<OrderTypeModel> datas, int page, int pageSize, ItemClickListener listener) {
        this.context = context;
        this.page = page;
        this.mAppSize = pageSize;
        this.itemlister = listener;
        // 通过page和mAppSize来确定每一页的item的位置
        int start = page * pageSize;
        int end = start + pageSize;
        // Stops at the page end or the list end, whichever comes first. For example, with 10
        // items, pageSize 4 and page 2, start is 8 and end is 12, so only items 8 and 9 are
        // copied.
        while (start < datas.size() && start < end) {
            mAppDatas.add(datas.get(start));
            start++;
        }
    }

    @Override
    public int getCount() {
        return mAppDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its two views are cached in the tag, so a recycled row
        // reuses them without another lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131493476, null);
            holder.imageView = convertView.findViewById(2131296826);

            holder.titleView = convertView.findViewById(2131298096);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderTypeModel orderTypeModel = mAppDatas.get(position);

        // The link is appended directly after the server prefix, with no separator added.
        String url = "http://192.168.31.166:8080" + orderTypeModel.getLink();
        Glide.with(context).load(url).into(holder.imageView);
        holder.titleView.setText(orderTypeModel.getName());

        // Rebound on every call so that a recycled row reports the model now at this position.
        convertView.setOnClickListener(v -> itemlister.onItemClick(orderTypeModel));
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView titleView;
    }

    public interface ItemClickListener {
        void onItemClick(OrderTypeModel orderTypeModel);
    }
}
