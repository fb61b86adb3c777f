/*
 * Binds ChooseGroupSpecDialog's view fields to children of the inflated layout, and routes clicks
 * on the marketing strip, the pay button and the back button to the dialog's handlers. Every
 * lookup requires its id to be present, so a layout missing any of them fails while this
 * constructor runs. The three clickable views are kept so that unbind can detach their listeners.
 * unbind clears the target first and returns early on any later call.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.NumberPickerView;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

/**
 * Built on the UI thread with source as the root of the dialog's inflated layout.
 */
public class ChooseGroupSpecDialog_ViewBinding implements Unbinder {
    public ChooseGroupSpecDialog target;

    /**
     * These references are kept only so unbind can remove the click listeners.
     */
    public View llMarketingView;
    public View payNowView;
    public View backView;

    @UiThread
    public ChooseGroupSpecDialog_ViewBinding(ChooseGroupSpecDialog target, View source) {
        this.target = target;

        target.mNumberPickerView = Utils.findRequiredViewAsType(source, R.id.number_picker_view, "field 'mNumberPickerView'", NumberPickerView.class);
        target.ivGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'ivGoodsImage'", ImageView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tvInventory = Utils.findRequiredViewAsType(source, R.id.tv_inventory, "field 'tvInventory'", TextView.class);
        target.tvCurrChoosedSpec = Utils.findRequiredViewAsType(source, R.id.tv_curr_choosed_spec, "field 'tvCurrChoosedSpec'", TextView.class);
        target.recyclerSpec = Utils.findRequiredViewAsType(source, R.id.recycler_spec, "field 'recyclerSpec'", RecyclerView.class);

        target.llCouponRootView = Utils.findRequiredViewAsType(source, R.id.ll_coupon_root_view, "field 'llCouponRootView'", LinearLayout.class);

        // The marketing strip is both a field and a click target, so it is looked up once and then
        // cast for the field.
        View view = Utils.findRequiredView(source, R.id.ll_marketing, "field 'llMarketing' and method 'onClickPromotion'");
        target.llMarketing = Utils.castView(view, R.id.ll_marketing, "field 'llMarketing'", LinearLayout.class);
        llMarketingView = view;
        // Clicks reach onClickPromotion through doClick.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPromotion();
            }
        });

        target.rlMarketingLeft = Utils.findRequiredViewAsType(source, R.id.rl_marketing_lttle, "field 'rlMarketingLeft'", RelativeLayout.class);
        target.tvMarketingFetch = Utils.findRequiredViewAsType(source, R.id.tv_market_fetch, "field 'tvMarketingFetch'", TextView.class);
        target.tvMarketingAmount = Utils.findRequiredViewAsType(source, R.id.tv_marketing_amount, "field 'tvMarketingAmount'", TextView.class);
        target.tvMarketingAmountRmb = Utils.findRequiredViewAsType(source, R.id.tv_marketing_amount_rmb, "field 'tvMarketingAmountRmb'", TextView.class);

        // The pay and back buttons are looked up only for their clicks; no field is set for them.
        view = Utils.findRequiredView(source, R.id.tv_pay_now, "method 'onClickPayNow'");
        payNowView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPayNow();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call returns here because target is cleared first. The views stay in the
        // layout; only their listeners and these references are dropped.
        if (target == null) {
            return;
        }
        target = null;
        llMarketingView.setOnClickListener(null);
        llMarketingView = null;
        payNowView.setOnClickListener(null);
        payNowView = null;
        backView.setOnClickListener(null);
        backView = null;
    }

}
