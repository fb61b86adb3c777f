/*
 * Shows a list of SalesPromotionModel rows in an AdapterView, with each row displaying only the
 * title. The adapter keeps its own copy of the rows in items. The constructor fills that copy and
 * setData replaces it. getView reuses the recycled row it is given and inflates the row layout
 * only when none is passed in.
 */
package com.selsaro.wateraffairs.modules.main.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.main.model.SalesPromotionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Deprecated list adapter of the home page's second tab: one row with the title of each promotion.
 */
@Deprecated
public class SalesPromotionAdapter extends BaseAdapter {

    public final Activity activity;
    /**
     * The caller's list is copied here, so later changes to that list are not shown until setData
     * is called with it.
     */
    public final List<SalesPromotionModel> items = new ArrayList<>();

    public SalesPromotionAdapter(Activity activity, List<SalesPromotionModel> items) {
        this.activity = activity;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Replaces the rows; a null list clears them.
     */
    public void setData(List<SalesPromotionModel> data) {
        // When data is the items list itself, clearing would also empty the source. The copy is
        // therefore skipped and only the change notification runs.
        if (data != items) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SalesPromotionModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move with their rows whenever setData changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // attachToRoot is false because the AdapterView adds the returned row to the parent
            // itself.
            view = LayoutInflater.from(activity).inflate(R.layout.item_sales_promotion, parent, false);
        }
        TextView titleView = view.findViewById(R.id.tv_sales_promotion_title);
        titleView.setText(getItem(position).getTitle());
        return view;
    }
}
