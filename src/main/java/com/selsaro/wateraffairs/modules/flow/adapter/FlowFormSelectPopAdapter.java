/*
 * Lists choices for a select field in a popup. Each row shows the choice's value in bold, and the
 * row whose key equals the current selection is colored blue.
 */
package com.selsaro.wateraffairs.modules.flow.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.flow.model.FlowSelectModel;

import unnamed.StringUtils;

public class FlowFormSelectPopAdapter extends BaseMyRecyclerAdapter<FlowSelectModel> {

    public Context context2;
    public String selectedKey;

    /**
     * selectedKey is the key chosen before the popup opened; it may be empty.
     */
    public FlowFormSelectPopAdapter(Context context, String selectedKey) {
        super(context);
        this.context2 = context;
        this.selectedKey = selectedKey;

    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_flow_guide_select, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder holder, FlowSelectModel item, int position) {
        TextView textView = holder.itemView.findViewById(R.id.tv_select_value);
        String categoryName = item.getValue();
        textView.setText(categoryName);
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        // With no selected key, no color is set and every row keeps its layout's color. Otherwise
        // the match is blue and every other row is reset to the main font color, which also undoes
        // a blue left on a recycled view.
        if (!StringUtils.isEmpty(selectedKey)) {
            if (item.getKey().equals(selectedKey)) {
                textView.setTextColor(ContextCompat.getColor(context2, R.color.fill_color_blue));
            } else {
                textView.setTextColor(ContextCompat.getColor(context2, R.color.font_color_main));
            }
        }
    }
}
