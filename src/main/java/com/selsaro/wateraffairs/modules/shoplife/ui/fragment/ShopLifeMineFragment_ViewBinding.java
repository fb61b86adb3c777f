/*
 * Connects ShopLifeMineFragment to its inflated layout. The constructor looks up twelve views by
 * ID and stores them in the fragment's public fields. It then attaches a ViewClickListener to
 * twelve clickable views, each forwarding to one fragment click method. Each clickable view is
 * also kept in a field here so unbind can detach its listener later. unbind reverses both steps
 * and clears target, so it may run only once per binding; a second call throws
 * IllegalStateException.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

/**
 * One instance per bound fragment view. It must be built after the layout is inflated, because
 * every lookup searches source.
 */
public class ShopLifeMineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Its null value is how unbind detects a repeated
     * call.
     */
    public ShopLifeMineFragment target;

    /**
     * These views are kept only so unbind can remove their listeners; the fragment never reads
     * these fields.
     */
    public View infoView;
    public View scoreView;
    public View helpView;
    public View serviceView;
    public View ordersView;
    public View pendingPayView;
    public View pendingSendView;
    public View pendingFetchView;
    public View pendingCommentView;
    public View manageAddressView;
    public View couponView;
    public View settingsView;

    /**
     * Every lookup uses the required variant of ButterKnife's Utils. A layout missing any of these
     * IDs makes construction throw, with the quoted field or method description in the message,
     * instead of leaving a null field behind.
     */
    @UiThread
    public ShopLifeMineFragment_ViewBinding(final ShopLifeMineFragment target, View source) {
        this.target = target;

        // view is reused for each click target: it is assigned, stored in its own field, then
        // given its listener.
        View view;
        // findRequiredViewAsType also casts to the given class, so an ID that belongs to a
        // different widget type fails here.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvServiceMobile = Utils.findRequiredViewAsType(source, R.id.tv_service_mobile, "field 'tvServiceMobile'", TextView.class);
        target.tvPendingFetchNum = Utils.findRequiredViewAsType(source, R.id.tv_pending_fetch_num, "field 'tvPendingFetchNum'", TextView.class);
        target.tvPendingCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_pending_comment_num, "field 'tvPendingCommentNum'", TextView.class);
        target.tvPendingSend = Utils.findRequiredViewAsType(source, R.id.tv_pending_send, "field 'tvPendingSend'", TextView.class);
        target.tvPendingPay = Utils.findRequiredViewAsType(source, R.id.tv_pending_pay, "field 'tvPendingPay'", TextView.class);
        target.tvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'tvCouponNum'", TextView.class);
        target.tvScoreNum = Utils.findRequiredViewAsType(source, R.id.tv_score_num, "field 'tvScoreNum'", TextView.class);
        target.tvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'tvVersionInfo'", TextView.class);
        // Click targets are looked up as plain View because only setOnClickListener is needed. The
        // fragment methods take no arguments, so the clicked view v is not passed on.
        view = Utils.findRequiredView(source, R.id.ll_info, "method 'onClickInfo'");
        infoView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_score, "method 'onClickScore'");
        scoreView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScore();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_help, "method 'onClickHelp'");
        helpView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHelp();
            }
        });
        // The service row forwards to onClickService, which runs the CALL_PHONE check before any
        // dialog appears.
        view = Utils.findRequiredView(source, R.id.ll_service, "method 'onClickService'");
        serviceView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickService();
            }
        });
        // tv_manage_orders is itself the click target rather than an ll_ row, and it forwards to
        // onClickOrders.
        view = Utils.findRequiredView(source, R.id.tv_manage_orders, "method 'onClickOrders'");
        ordersView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOrders();
            }
        });
        // The four status rows map one to one onto the fragment's pending-order methods, each of
        // which passes its own list index.
        view = Utils.findRequiredView(source, R.id.ll_pending_pay, "method 'onClickOrderPendingPay'");
        pendingPayView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOrderPendingPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pending_send, "method 'onClickOrderPendingSend'");
        pendingSendView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOrderPendingSend();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pending_fetch, "method 'onClickOrderPendingFetch'");
        pendingFetchView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOrderPendingFetch();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pending_comment, "method 'onClickOrderPendingComment'");
        pendingCommentView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOrderPendingComment();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_address, "method 'onClickManageAddress'");
        manageAddressView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickManageAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'onClickCoupon'");
        couponView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCoupon();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings, "method 'onClickSettings'");
        settingsView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSettings();
            }
        });
    }


    /**
     * Runs at most once. Afterwards the fragment's view fields are null, so any fragment code that
     * touches them must not run after this.
     */
    @Override
    public void unbind() {
        // A local copy lets target be cleared first while the fragment's fields are still
        // reachable through it.
        ShopLifeMineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fragment's fields to null drops its references into the view tree.
        target.mToolBar = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvPhone = null;
        target.tvServiceMobile = null;
        target.tvPendingFetchNum = null;
        target.tvPendingCommentNum = null;
        target.tvPendingSend = null;
        target.tvPendingPay = null;
        target.tvCouponNum = null;
        target.tvScoreNum = null;
        target.tvVersionInfo = null;

        // Each listener is removed before its field is cleared, so the views stop calling into the
        // fragment even if something else still holds them.
        infoView.setOnClickListener(null);
        infoView = null;
        scoreView.setOnClickListener(null);
        scoreView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        serviceView.setOnClickListener(null);
        serviceView = null;
        ordersView.setOnClickListener(null);
        ordersView = null;
        pendingPayView.setOnClickListener(null);
        pendingPayView = null;
        pendingSendView.setOnClickListener(null);
        pendingSendView = null;
        pendingFetchView.setOnClickListener(null);
        pendingFetchView = null;
        pendingCommentView.setOnClickListener(null);
        pendingCommentView = null;
        manageAddressView.setOnClickListener(null);
        manageAddressView = null;
        couponView.setOnClickListener(null);
        couponView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
    }
}
