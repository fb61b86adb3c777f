/*
 * Fills rows of the same item_payment_bill_record layout from PaymentRecordItemModel, using its
 * views differently. The month view shows a string built from the meter number and the owner, the
 * penalty view shows the amount, the time view shows the formatted createDate, and a paid label
 * appears only when isPaid is "2".
 */
package com.selsaro.wateraffairs.modules.payment.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.payment.model.PaymentRecordItemModel;

import unnamed.AndroidUtils;

public class PaymentRecordAdapter extends BaseMyRecyclerAdapter<PaymentRecordItemModel> {

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_payment_bill_record, parent, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(RecyclerHolder vh, PaymentRecordItemModel item, int position) {
        if (item == null) {
            return;
        }

        TextView timeView = (TextView) vh.findView(R.id.vpboTvTime);
        TextView amountView = (TextView) vh.findView(R.id.vpboTvPenalty);
        TextView ownerView = (TextView) vh.findView(R.id.vpboTvMonth);
        TextView isPaid = (TextView) vh.findView(R.id.item_payment_is_paid);

        // Both values are needed; if either is null the row shows "未知".
        if (item.getOwner() != null && item.getWaterMeterNo() != null) {
            ownerView.setText(getContext().getString(R.string.owner_of_water_meter, item.getWaterMeterNo(), item.getOwner()));
        } else {
            ownerView.setText("未知");
        }

        if (item.getAmount() != null) {
            // An amount of "30.00" is shown as "- 30.00".
            amountView.setText("- " + item.getAmount());
        }

        // A createDate of 0 counts as no date, and the time view is left unchanged.
        if (item.getCreateDate() != 0) {
            timeView.setText(AndroidUtils.formatDateTime(item.getCreateDate()));
        }

        // Written as a constant-first comparison, so a null isPaid hides the label instead of
        // throwing.
        if ("2".equals(item.getIsPaid())) {
            isPaid.setVisibility(View.VISIBLE);
        } else {
            isPaid.setVisibility(View.GONE);
        }

    }

    /**
     * Protected, so only subclasses and classes in this package can create it.
     */
    protected PaymentRecordAdapter() {
        super(null);
    }

}
