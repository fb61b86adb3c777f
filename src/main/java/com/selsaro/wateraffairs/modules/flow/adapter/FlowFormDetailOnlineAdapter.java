/*
 * Shows form fields read-only as name and value rows in bold, with the rows taken from the base
 * adapter's own data, as no list is passed in.
 */
package com.selsaro.wateraffairs.modules.flow.adapter;

import android.app.Activity;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;

import com.selsaro.wateraffairs.modules.flow.model.FlowFormModel;

@Deprecated
public class FlowFormDetailOnlineAdapter extends BaseMyRecyclerAdapter<FlowFormModel> {

    public Activity activity;

    /**
     * Only the activity is stored; the items must be set on the base adapter before any rows
     * appear.
     */
    public FlowFormDetailOnlineAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_flow_form_detail, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder holder, FlowFormModel item, int position) {
        TextView textView = holder.itemView.findViewById(R.id.tv_detail_name);
        TextView valueView = holder.itemView.findViewById(R.id.tv_detail_value);
        String name = item.getName();
        String value = item.getValue();
        textView.setText(name);
        valueView.setText(value);
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        TextPaint tp2 = valueView.getPaint();
        tp2.setFakeBoldText(true);
    }
}
