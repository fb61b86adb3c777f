/*
 * Binds the payment-success layout to its activity. The constructor finds each required view by
 * id, assigns it to the activity's field, and installs click listeners on the back text and the
 * details text that call onClickToBack and onClickToDetails. Those two views are also kept here so
 * unbind can detach their listeners after nulling the activity's view fields. unbind works once
 * and throws if called again.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class PayOrderSuccessActivity_ViewBinding implements Unbinder {
    public PayOrderSuccessActivity target;

    /**
     * viewToBack and viewToDetails exist only so unbind can reach the views whose listeners call
     * into the activity.
     */
    public View viewToBack;

    public View viewToDetails;

    @UiThread
    public PayOrderSuccessActivity_ViewBinding(PayOrderSuccessActivity target, View source) {
        this.target = target;

        target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
        // The back text is found as a plain View first, so the same object can be cast for the
        // activity field and also given the listener.
        viewToBack = Utils.findRequiredView(source, R.id.tv_pay_success_back_shopping_mall, "field 'tvPaySuccessTvBack' and method 'onClickToBack'");
        target.tvPaySuccessTvBack = Utils.castView(viewToBack, R.id.tv_pay_success_back_shopping_mall, "field 'tvPaySuccessTvBack'", TextView.class);
        viewToBack.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToBack();
            }
        });
        target.mRecyclerCoupon = Utils.findRequiredViewAsType(source, R.id.recycler_coupon, "field 'mRecyclerCoupon'", RecyclerView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.llCouponTitle = Utils.findRequiredViewAsType(source, R.id.ll_coupon_title, "field 'llCouponTitle'", LinearLayout.class);
        target.rlTitleContainer = Utils.findRequiredViewAsType(source, R.id.rl_title_container, "field 'rlTitleContainer'", RelativeLayout.class);
        target.noCoupon = Utils.findRequiredViewAsType(source, R.id.no_coupon, "field 'noCoupon'", CustomNoContentView.class);
        target.mTvCouponTitle = Utils.findRequiredViewAsType(source, R.id.tv_coupon_title, "field 'mTvCouponTitle'", TextView.class);
        viewToDetails = Utils.findRequiredView(source, R.id.tv_pay_success_details, "field 'mTvPaySuccessDetails' and method 'onClickToDetails'");
        target.mTvPaySuccessDetails = Utils.castView(viewToDetails, R.id.tv_pay_success_details, "field 'mTvPaySuccessDetails'", TextView.class);
        viewToDetails.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToDetails();
            }
        });
    }

    /**
     * Clears the bound fields and drops the click listeners, which hold the activity.
     */
    @Override
    public void unbind() {
        // this.target is nulled right after this check, so a second call fails with the
        // IllegalStateException.
        PayOrderSuccessActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvPayAmount = null;
        target.tvPaySuccessTvBack = null;
        target.mRecyclerCoupon = null;
        target.nestedScrollView = null;
        target.llCouponTitle = null;
        target.rlTitleContainer = null;
        target.noCoupon = null;
        target.mTvCouponTitle = null;
        target.mTvPaySuccessDetails = null;
        // Removing each listener drops the captured activity reference it carries; the field is
        // then nulled as well.
        if (viewToBack != null) {
            viewToBack.setOnClickListener(null);
            viewToBack = null;
        }
        if (viewToDetails != null) {
            viewToDetails.setOnClickListener(null);
            viewToDetails = null;
        }
    }
}
