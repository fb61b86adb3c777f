/*
 * Shows product specification options as labelled items, greys out options with no stock, and
 * highlights the option at selectedPosition. Data and the click listener come through the base
 * adapter. setSelectedPosition stores the new index and redraws every row, so the old selection
 * loses its highlight when the new one gains it.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;

import unnamed.StringUtils;

@Deprecated
public class SpecificationAdapter extends BaseMyRecyclerAdapter<ProductSpecificationModel> {


    /**
     * Starts at 0, so the first option is highlighted before any choice is made; an index outside
     * the data highlights no row.
     */
    public int selectedPosition = 0;


    public SpecificationAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = inflater.inflate(2131493193, parent, false);
        return v;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ProductSpecificationModel model, int position) {
        if (model == null) {
            return;
        }
        TextView tv = (TextView) holder.findView(2131296461);
        if (!StringUtils.isEmpty(model.label)) {
            tv.setText(model.label);
        }

        // Stock is checked before selection, so an option with amount 0 never shows as selected,
        // even at selectedPosition.
        if (model.amount == 0) {
            //缺货
            tv.setClickable(false);
            tv.setTextColor(getContext().getResources().getColor(2131099691));
            tv.setBackgroundResource(2131231784);
        } else {
            // Each branch sets both text color and background, so a recycled view does not keep
            // another option's style.
            if (selectedPosition == position) {
                tv.setTextColor(getContext().getResources().getColor(2131099688));
                tv.setBackgroundResource(2131231782);
            } else {
                tv.setTextColor(getContext().getResources().getColor(2131099689));
                tv.setBackgroundResource(2131231783);
            }
        }

    }


    @Override
    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // All rows are rebound because both the old and the new selected rows need new colors.
        notifyDataSetChanged();
    }
}
