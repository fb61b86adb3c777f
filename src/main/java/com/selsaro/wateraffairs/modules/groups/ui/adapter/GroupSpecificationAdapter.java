/*
 * Renders specification options as labels whose availability depends on a stock count chosen by
 * the current selectType. A label with zero stock in that mode is greyed and made unclickable;
 * otherwise it is styled as selected when its position equals selectedPosition.
 * setSelectedPosition redraws the whole list. setSelectType only changes the field, so the list
 * needs a rebind before a new type shows.
 */
package com.selsaro.wateraffairs.modules.groups.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.groups.model.GroupSpecificationModel;

import unnamed.StringUtils;

public class GroupSpecificationAdapter extends BaseMyRecyclerAdapter<GroupSpecificationModel> {

    /**
     * Position of the highlighted option; starts at the first one.
     */
    public int selectedPosition = 0;
    /**
     * "single", "partake" or "create" picks which stock count bindItem checks; any other value
     * falls back to obj.amount.
     */
    public String selectType = "single";

    public GroupSpecificationAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void bindItem(RecyclerHolder holder, GroupSpecificationModel obj, int position) {
        if (obj == null) {
            return;
        }
        TextView textView = holder.findView(R.id.tvSpecName);
        // An empty label leaves a reused view's previous text in place.
        if (!StringUtils.isEmpty(obj.label)) {
            textView.setText(obj.label);
        }

        int count = obj.amount;

        switch (selectType) {
            case "single":
                count = obj.getSingleCount();
                break;
            case "partake":
                count = obj.getPartakeGroupCount();
                break;
            case "create":
                count = obj.getCreateGroupCount();
                break;
            default:
                break;
        }

        //当前规格库存为0，不可点击
        if (count == 0) {
            textView.setClickable(false);
            textView.setTextColor(getContext().getResources().getColor(2131099691));
            textView.setBackgroundResource(R.drawable.txt_bg_kehui3);
        } else {
            //当作选中状态
            if (selectedPosition == position) {
                textView.setTextColor(getContext().getResources().getColor(R.color.color_txt_qianhong));
                textView.setBackgroundResource(R.drawable.txt_bg_qianhong_kuang);
            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.color_txt));
                textView.setBackgroundResource(R.drawable.txt_bg_kehui2);
            }
        }
    }

    /**
     * Redraws every row so both the old and new selection restyle.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup group, int i) {
        return inflater.inflate(R.layout.cell_spec, group, false);
    }

    @Override
    public void setOnItemClickListener(ItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    public void setSelectType(String type) {
        selectType = type;
    }
}
