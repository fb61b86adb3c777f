/*
 * Fills a RecyclerView list with WaterMeterMonthBillModel items, each row showing the bill date
 * followed by "账单" and a money amount formatted by PriceFormatter.
 */
package com.selsaro.wateraffairs.modules.payment.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterMonthBillModel;

import unnamed.PriceFormatter;

public class CheckBillResultAdapter extends BaseMyRecyclerAdapter<WaterMeterMonthBillModel> {

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_check_bill_result, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder vh, WaterMeterMonthBillModel item, int position) {
        if (item == null) {
            return;
        }

        TextView billDateView = (TextView) vh.findView(R.id.vbsrTvTitle);
        if (item.getBillDate() != null)
            billDateView.setText(item.getBillDate() + "账单");

        TextView penaltyView = (TextView) vh.findView(R.id.vbsrTvContent);
        // The amount is written only when getPenalty is non-null, and the value shown is
        // getArrears.
        if (item.getPenalty() != null)
            penaltyView.setText(PriceFormatter.formatMoney(getContext(), item.getArrears()));

    }

    /**
     * Protected, so only subclasses and classes in this package can create it.
     */
    protected CheckBillResultAdapter() {
        super(null);
    }
}
