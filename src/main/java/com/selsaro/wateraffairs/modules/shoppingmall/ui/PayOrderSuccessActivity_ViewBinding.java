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
import unnamed.ViewFinder;

public class PayOrderSuccessActivity_ViewBinding implements Unbinder {
    public PayOrderSuccessActivity target;

    /**
     * Kept so the clicked views stay reachable after construction.
     */
    public View viewToBack;

    public View viewToDetails;

    @UiThread
    public PayOrderSuccessActivity_ViewBinding(PayOrderSuccessActivity target, View source) {
        this.target = target;

        target.tvPayAmount = ViewFinder.findRequiredViewAs(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
        viewToBack = ViewFinder.findRequiredView(source, R.id.tv_pay_success_back_shopping_mall, "field 'tvPaySuccessTvBack' and method 'onClickToBack'");
        target.tvPaySuccessTvBack = ViewFinder.castView(viewToBack, R.id.tv_pay_success_back_shopping_mall, "field 'tvPaySuccessTvBack'", TextView.class);
        // The listener captures the parameter target, not the field, so it keeps calling the
        // activity even if this.target is cleared.
        viewToBack.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToBack();
            }
        });
        target.mRecyclerCoupon = ViewFinder.findRequiredViewAs(source, R.id.recycler_coupon, "field 'mRecyclerCoupon'", RecyclerView.class);
        target.nestedScrollView = ViewFinder.findRequiredViewAs(source, R.id.scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.llCouponTitle = ViewFinder.findRequiredViewAs(source, R.id.ll_coupon_title, "field 'llCouponTitle'", LinearLayout.class);
        target.rlTitleContainer = ViewFinder.findRequiredViewAs(source, R.id.rl_title_container, "field 'rlTitleContainer'", RelativeLayout.class);
        target.noCoupon = ViewFinder.findRequiredViewAs(source, R.id.no_coupon, "field 'noCoupon'", CustomNoContentView.class);
        target.mTvCouponTitle = ViewFinder.findRequiredViewAs(source, R.id.tv_coupon_title, "field 'mTvCouponTitle'", TextView.class);
        // The details text is both a bound field, given its text in onCreate, and the click target
        // for onClickToDetails.
        viewToDetails = ViewFinder.findRequiredView(source, R.id.tv_pay_success_details, "field 'mTvPaySuccessDetails' and method 'onClickToDetails'");
        target.mTvPaySuccessDetails = ViewFinder.castView(viewToDetails, R.id.tv_pay_success_details, "field 'mTvPaySuccessDetails'", TextView.class);
        viewToDetails.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToDetails();
            }
        });
    }
}
