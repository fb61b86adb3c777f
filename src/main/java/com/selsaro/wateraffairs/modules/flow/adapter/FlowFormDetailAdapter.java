/*
 * Renders a read-only list of form fields, each row showing a name and its value, both drawn in
 * bold.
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

import java.util.List;

/**
 * The items given to the constructor are stored in formItems, but each row is bound from the item
 * passed to bindItem. Null names or values are handed straight to setText.
 */
@Deprecated
public class FlowFormDetailAdapter extends BaseMyRecyclerAdapter<FlowFormModel> {

    public Activity activity;
    public List<FlowFormModel> formItems;

    /**
     * The activity and list are kept in public fields; the list is not passed to the base adapter
     * here.
     */
    public FlowFormDetailAdapter(Activity activity, List<FlowFormModel> items) {
        super(activity);
        this.activity = activity;
        formItems = items;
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
