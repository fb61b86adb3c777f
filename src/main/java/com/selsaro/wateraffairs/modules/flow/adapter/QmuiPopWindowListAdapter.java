/*
 * Supplies rows for a list popup from a list of FlowSelectModel, showing each model's value in
 * bold. When a select key is given, the row whose key equals it gets one colour and every other
 * row another. The key and list are fixed at construction, and getCount follows the list's current
 * size.
 */
package com.selsaro.wateraffairs.modules.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selsaro.wateraffairs.modules.flow.model.FlowSelectModel;

import java.util.List;

import unnamed.StringUtils;

public class QmuiPopWindowListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FlowSelectModel> mFlowSelectModels;
    private String mSelectKey;

    public QmuiPopWindowListAdapter(Context context, String selectKey, List<FlowSelectModel> dataList) {
        this.mContext = context;
        this.mSelectKey = selectKey;
        this.mFlowSelectModels = dataList;
    }

    @Override
    public int getCount() {
        return mFlowSelectModels.size();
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
        // Each call inflates a new row and a new holder, and the holder is stored as the view's
        // tag.
        QmuiItemHolder itemHolder = new QmuiItemHolder();
        View view = LayoutInflater.from(mContext).inflate(2131493073,parent,false);
        itemHolder.label = (TextView) view.findViewById(2131297894);
        //设置Tag
        view.setTag(itemHolder);
        //获取当前选择的项
        FlowSelectModel flowSelectModel = mFlowSelectModels.get(position);
        //动态填充数据
        itemHolder.label.setText(flowSelectModel.getValue());
        itemHolder.label.getPaint().setFakeBoldText(true);

        // With an empty select key no colour is set, so every label keeps the layout's colour;
        // otherwise each model's key must be non-null, since equals is called on it.
        if(!StringUtils.isEmpty(mSelectKey)) {
            if (flowSelectModel.getKey().equals(mSelectKey)) {
                itemHolder.label.setTextColor(ContextCompat.getColor(mContext, 2131099780));
            } else {
                itemHolder.label.setTextColor(ContextCompat.getColor(mContext, 2131099689));
            }
        }

        return view;
    }

    public class QmuiItemHolder{
        public TextView label;
    }

}
