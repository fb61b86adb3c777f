/*
 * Wires the order-details screen to its layout. The constructor looks up each view the activity
 * needs inside the given root view, stores it directly into the activity's field, and attaches
 * click listeners that forward taps to the activity's handler methods. Views that carry a listener
 * are also kept in this object's own fields, because unbind needs them later to detach those
 * listeners. The constructor must run after the layout exists. unbind may run only once: it nulls
 * the activity's view fields and the stored views so the activity and its views can be released
 * together.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.ShoppingInfoItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

/**
 * One instance serves one activity at a time: target is set by the constructor and cleared by
 * unbind, and a null target is what marks the bindings as already released.
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
    public OrderDetailsActivity target;

    /**
     * Each of these views gets a click listener in the constructor; they are held here only so
     * unbind can remove those listeners, and each is null again after unbind.
     */
    public View viewChangeAddress;
    public View viewCheckLogistics;
    public View viewCancleOrder;
    public View viewToPayOrder;
    public View viewComment;
    public View viewToRefund;
    public View viewInvitePin;
    public View viewDeleteOrder;
    public View viewContactService;
    public View viewRemindSendProduct;
    public View viewRefundDetails;
    public View viewCopyOrderNo;

    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view and casts it to the field's class in one call; it
        // is used for views that only need a field and no listener.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.nsvRootView = Utils.findRequiredViewAsType(source, R.id.nsv_ma_root_view, "field 'nsvRootView'", NestedScrollView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerGoods = Utils.findRequiredViewAsType(source, R.id.recycler_mall_order_details, "field 'recyclerGoods'", RecyclerView.class);
        // A view that needs both a field and a click handler is first found as a plain View and
        // kept in a binding field, then cast for the activity field, so the same object gets the
        // listener and is later cleared in unbind.
        viewChangeAddress = Utils.findRequiredView(source, R.id.rl_address_root_view, "field 'rlAddressRootView' and method 'onClickChangeAddress'");
        target.rlAddressRootView = Utils.castView(viewChangeAddress, R.id.rl_address_root_view, "field 'rlAddressRootView'", RelativeLayout.class);
        // The anonymous listener captures the constructor's target parameter rather than
        // this.target, so it keeps calling the activity until unbind removes it from the view.
        viewChangeAddress.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                // Each listener calls exactly one handler with no arguments; the tapped view v is
                // not passed on.
                target.onClickChangeAddress();
            }
        });
        // The containers and text views from here on have no handlers: the binding keeps no
        // reference to them, only the activity does, so they need no listener cleanup.
        target.rlAddressContent = Utils.findRequiredViewAsType(source, R.id.rl_address_content, "field 'rlAddressContent'", RelativeLayout.class);
        target.tvAddressChooseTips = Utils.findRequiredViewAsType(source, R.id.tv_address_choose_tips, "field 'tvAddressChooseTips'", TextView.class);
        target.tvAddrName = Utils.findRequiredViewAsType(source, R.id.tv_addr_name, "field 'tvAddrName'", TextView.class);
        target.tvAddrMobile = Utils.findRequiredViewAsType(source, R.id.tv_addr_mobile, "field 'tvAddrMobile'", TextView.class);
        target.tvAddrDetails = Utils.findRequiredViewAsType(source, R.id.tv_addr_details, "field 'tvAddrDetails'", TextView.class);
        target.siiGoodsPrice = Utils.findRequiredViewAsType(source, R.id.sii_goods_price, "field 'siiGoodsPrice'", ShoppingInfoItem.class);
        target.siiGoodsCoupon = Utils.findRequiredViewAsType(source, R.id.sii_goods_coupon, "field 'siiGoodsCoupon'", ShoppingInfoItem.class);
        target.siiGoodsPlatformCoupon = Utils.findRequiredViewAsType(source, R.id.sii_goods_platform_coupon, "field 'siiGoodsPlatformCoupon'", ShoppingInfoItem.class);
        target.siiGoodsTransit = Utils.findRequiredViewAsType(source, R.id.sii_goods_transit, "field 'siiGoodsTransit'", ShoppingInfoItem.class);
        target.siiGoodsScore = Utils.findRequiredViewAsType(source, R.id.sii_goods_score, "field 'siiGoodsScore'", ShoppingInfoItem.class);
        target.siiTotalPrice = Utils.findRequiredViewAsType(source, R.id.sii_goods_total_price, "field 'siiTotalPrice'", ShoppingInfoItem.class);
        target.siiProductCount = Utils.findRequiredViewAsType(source, R.id.sii_goods_total_number, "field 'siiProductCount'", ShoppingInfoItem.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
        target.siiCommitOrderTime = Utils.findRequiredViewAsType(source, R.id.sii_order_commit_time, "field 'siiCommitOrderTime'", ShoppingInfoItem.class);
        target.siiPayTime = Utils.findRequiredViewAsType(source, R.id.sii_pay_time, "field 'siiPayTime'", ShoppingInfoItem.class);
        target.siiPayType = Utils.findRequiredViewAsType(source, R.id.sii_pay_type, "field 'siiPayType'", ShoppingInfoItem.class);
        target.siiTransactionNo = Utils.findRequiredViewAsType(source, R.id.sii_order_transaction_no, "field 'siiTransactionNo'", ShoppingInfoItem.class);
        target.siiLeaveMsg = Utils.findRequiredViewAsType(source, R.id.sii_leave_msg, "field 'siiLeaveMsg'", ShoppingInfoItem.class);
        viewCheckLogistics = Utils.findRequiredView(source, R.id.tv_btn_check_logistics, "field 'tvBtnCheckLogistics' and method 'onClickCheckLogistics'");
        target.tvBtnCheckLogistics = Utils.castView(viewCheckLogistics, R.id.tv_btn_check_logistics, "field 'tvBtnCheckLogistics'", TextView.class);
        viewCheckLogistics.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCheckLogistics();
            }
        });
        viewCancleOrder = Utils.findRequiredView(source, R.id.tv_btn_cancle_order, "field 'tvBtnCancleOrder' and method 'onClickCancleOrder'");
        target.tvBtnCancleOrder = Utils.castView(viewCancleOrder, R.id.tv_btn_cancle_order, "field 'tvBtnCancleOrder'", TextView.class);
        viewCancleOrder.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancleOrder();
            }
        });
        viewComment = Utils.findRequiredView(source, R.id.tv_btn_comment, "field 'tvBtnComment' and method 'onClickComment'");
        target.tvBtnComment = Utils.castView(viewComment, R.id.tv_btn_comment, "field 'tvBtnComment'", TextView.class);
        viewComment.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickComment();
            }
        });
        // viewToPayOrder is bound to id tv_btn_to_pay_or_check_order and its handler is
        // onClickToPayOrder; a binding field's name does not always mirror its id, so match them
        // by id when editing.
        viewToPayOrder = Utils.findRequiredView(source, R.id.tv_btn_to_pay_or_check_order, "field 'tvBtnToPayOrCheckOrder' and method 'onClickToPayOrder'");
        target.tvBtnToPayOrCheckOrder = Utils.castView(viewToPayOrder, R.id.tv_btn_to_pay_or_check_order, "field 'tvBtnToPayOrCheckOrder'", TextView.class);
        viewToPayOrder.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToPayOrder();
            }
        });
        viewToRefund = Utils.findRequiredView(source, R.id.tv_btn_refund, "field 'tvBtnRefund' and method 'onClickToRefund'");
        target.tvBtnRefund = Utils.castView(viewToRefund, R.id.tv_btn_refund, "field 'tvBtnRefund'", TextView.class);
        viewToRefund.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToRefund();
            }
        });
        viewInvitePin = Utils.findRequiredView(source, R.id.tv_btn_invite_pin, "field 'tvBtnInvitePin' and method 'onClickInvitePin'");
        target.tvBtnInvitePin = Utils.castView(viewInvitePin, R.id.tv_btn_invite_pin, "field 'tvBtnInvitePin'", TextView.class);
        viewInvitePin.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickInvitePin();
            }
        });
        // dividerAboveRefund is looked up with findRequiredView and no cast, because the activity
        // field accepts a plain View.
        target.dividerAboveRefund = Utils.findRequiredView(source, R.id.v_divider_above_refund, "field 'dividerAboveRefund'");
        target.tvAddressArrowIcon = Utils.findRequiredViewAsType(source, R.id.tv_address_arrow, "field 'tvAddressArrowIcon'", TextView.class);
        viewDeleteOrder = Utils.findRequiredView(source, R.id.tv_btn_delete_order, "field 'tvBtnDeleteOrder' and method 'onClickToDeleteOrder'");
        target.tvBtnDeleteOrder = Utils.castView(viewDeleteOrder, R.id.tv_btn_delete_order, "field 'tvBtnDeleteOrder'", TextView.class);
        viewDeleteOrder.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToDeleteOrder();
            }
        });
        viewContactService = Utils.findRequiredView(source, R.id.tv_btn_contact_service, "field 'tvBtnContactService' and method 'onClickToContactService'");
        target.tvBtnContactService = Utils.castView(viewContactService, R.id.tv_btn_contact_service, "field 'tvBtnContactService'", TextView.class);
        viewContactService.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToContactService();
            }
        });
        // viewRefundDetails is bound to id tv_btn_after_sold_details, and the activity field for
        // that same view is tvBtnAfterSoldDetails.
        viewRefundDetails = Utils.findRequiredView(source, R.id.tv_btn_after_sold_details, "field 'tvBtnAfterSoldDetails' and method 'onClickToRefundDetails'");
        target.tvBtnAfterSoldDetails = Utils.castView(viewRefundDetails, R.id.tv_btn_after_sold_details, "field 'tvBtnAfterSoldDetails'", TextView.class);
        viewRefundDetails.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToRefundDetails();
            }
        });
        viewRemindSendProduct = Utils.findRequiredView(source, R.id.tv_btn_remind_send_product, "field 'tvBtnRemindSendProduct' and method 'onClickRemindSendProduct'");
        target.tvBtnRemindSendProduct = Utils.castView(viewRemindSendProduct, R.id.tv_btn_remind_send_product, "field 'tvBtnRemindSendProduct'", TextView.class);
        viewRemindSendProduct.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRemindSendProduct();
            }
        });
        target.rlCommit = Utils.findRequiredViewAsType(source, R.id.rl_commit, "field 'rlCommit'", RelativeLayout.class);
        target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
        target.tvOrderStateDescribe = Utils.findRequiredViewAsType(source, R.id.tv_order_state_describe, "field 'tvOrderStateDescribe'", TextView.class);
        target.ivBannerLogo = Utils.findRequiredViewAsType(source, R.id.iv_banner_logo, "field 'ivBannerLogo'", ImageView.class);
        target.noNetworkView = Utils.findRequiredViewAsType(source, R.id.base_no_network_view, "field 'noNetworkView'", CustomNoNetworkView.class);
        // The tv_keep view is bound only for its click handler: the description names no field, no
        // activity field is assigned, and viewCopyOrderNo is the only reference this binding keeps
        // to it.
        viewCopyOrderNo = Utils.findRequiredView(source, R.id.tv_keep, "method 'onClickCopyOrderNo'");
        viewCopyOrderNo.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCopyOrderNo();
            }
        });
    }

    /**
     * Clears the bound fields and drops the click listeners, which hold the activity.
     */
    @Override
    public void unbind() {
        // The target is copied into a local before this.target is cleared, so the activity's
        // fields below can still be nulled through it.
        OrderDetailsActivity target = this.target;
        // Calling unbind a second time fails here, because the first call left this.target null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Each activity view field the constructor filled is nulled, including those backed by
        // listener views; the views themselves are only touched below, to remove their listeners.
        target.mToolbar = null;
        target.nsvRootView = null;
        target.smartRefreshLayout = null;
        target.recyclerGoods = null;
        target.rlAddressRootView = null;
        target.rlAddressContent = null;
        target.tvAddressChooseTips = null;
        target.tvAddrName = null;
        target.tvAddrMobile = null;
        target.tvAddrDetails = null;
        target.siiGoodsPrice = null;
        target.siiGoodsCoupon = null;
        target.siiGoodsPlatformCoupon = null;
        target.siiGoodsTransit = null;
        target.siiGoodsScore = null;
        target.siiTotalPrice = null;
        target.siiProductCount = null;
        target.tvOrderNo = null;
        target.siiCommitOrderTime = null;
        target.siiPayTime = null;
        target.siiPayType = null;
        target.siiTransactionNo = null;
        target.siiLeaveMsg = null;
        target.tvBtnCheckLogistics = null;
        target.tvBtnCancleOrder = null;
        target.tvBtnComment = null;
        target.tvBtnToPayOrCheckOrder = null;
        target.tvBtnRefund = null;
        target.tvBtnInvitePin = null;
        target.dividerAboveRefund = null;
        target.tvAddressArrowIcon = null;
        target.tvBtnDeleteOrder = null;
        target.tvBtnContactService = null;
        target.tvBtnAfterSoldDetails = null;
        target.tvBtnRemindSendProduct = null;
        target.rlCommit = null;
        target.tvOrderState = null;
        target.tvOrderStateDescribe = null;
        target.ivBannerLogo = null;
        target.noNetworkView = null;
        // Each listener view is null-checked before its listener is removed and the reference
        // dropped, so this part tolerates a field that is already null.
        if (viewChangeAddress != null) {
            viewChangeAddress.setOnClickListener(null);
            viewChangeAddress = null;
        }
        if (viewCheckLogistics != null) {
            viewCheckLogistics.setOnClickListener(null);
            viewCheckLogistics = null;
        }
        if (viewCancleOrder != null) {
            viewCancleOrder.setOnClickListener(null);
            viewCancleOrder = null;
        }
        if (viewToPayOrder != null) {
            viewToPayOrder.setOnClickListener(null);
            viewToPayOrder = null;
        }
        if (viewComment != null) {
            viewComment.setOnClickListener(null);
            viewComment = null;
        }
        if (viewToRefund != null) {
            viewToRefund.setOnClickListener(null);
            viewToRefund = null;
        }
        if (viewInvitePin != null) {
            viewInvitePin.setOnClickListener(null);
            viewInvitePin = null;
        }
        if (viewDeleteOrder != null) {
            viewDeleteOrder.setOnClickListener(null);
            viewDeleteOrder = null;
        }
        if (viewContactService != null) {
            viewContactService.setOnClickListener(null);
            viewContactService = null;
        }
        if (viewRemindSendProduct != null) {
            viewRemindSendProduct.setOnClickListener(null);
            viewRemindSendProduct = null;
        }
        if (viewRefundDetails != null) {
            viewRefundDetails.setOnClickListener(null);
            viewRefundDetails = null;
        }
        if (viewCopyOrderNo != null) {
            viewCopyOrderNo.setOnClickListener(null);
            viewCopyOrderNo = null;
        }
    }
}
