/*
 * Deprecated adapter that fills rows of item_payment_bill_record from WaterBillHistoryModel. One
 * billtime string feeds two views: its last two characters become a month label, and the whole
 * string is shown as the time. The arrears string is copied as it is.
 */
package com.selsaro.wateraffairs.modules.payment.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.payment.model.WaterBillHistoryModel;

import unnamed.StringUtils;

@Deprecated
public class PaymentBillRecordAdapter extends BaseMyRecyclerAdapter<WaterBillHistoryModel> {

    public PaymentBillRecordAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_payment_bill_record, parent, false);
    }

    @Override
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        super.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void bindItem(RecyclerHolder vh, WaterBillHistoryModel item, int position) {
        if (item == null) {
            return;
        }

        TextView timeView = (TextView) vh.findView(R.id.vpboTvTime);
        TextView arrearsView = (TextView) vh.findView(R.id.vpboTvPenalty);
        TextView monthView = (TextView) vh.findView(R.id.vpboTvMonth);

        String billtime = item.getBilltime();
        // Whenever StringUtils.isEmpty reports the value as empty, it is set as it is. A value
        // ending in "07" gives "07月账单"; a one-character value is shown unchanged.
        if (StringUtils.isEmpty(billtime)) {
            monthView.setText(billtime);
        } else {
            int length = billtime.length();
            if (length >= 2) {
                monthView.setText(billtime.substring(length - 2, length) + "月账单");
            } else {
                monthView.setText(billtime);
            }
        }


        String arrears = item.getArrears();
        if (arrears != null)
            arrearsView.setText(arrears);

        // The time view always gets the full billtime, even when it is empty.
        timeView.setText(billtime);

    }

}
