/*
 * Connects CommitGroupOrderActivity to its layout. The constructor looks up each required view by
 * id and stores it in the activity's fields. It also attaches click listeners to three views,
 * which forward taps to the activity's handlers. The binding keeps its own references to those
 * three clickable views so that unbind can detach their listeners later. The constructor needs a
 * source view that already contains the layout, and unbind may run only once; a second call throws
 * because target is already null.
 */
package com.selsaro.wateraffairs.modules.groups.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.ShoppingInfoItem;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.custom.SwitchButton;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

/**
 * Implements butterknife's Unbinder, so the caller can release every view reference this binding
 * set on the activity with one call.
 */
public class CommitGroupOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared as the first step of unbind; a null value means the
   * bindings were already cleared.
   */
  public CommitGroupOrderActivity target;

  /**
   * Kept only so unbind can remove the address-row click listener; the activity has no field for
   * this view.
   */
  public View viewChooseAddr;

  public View viewChoosePlatformCoupon;

  public View viewCommitOrder;

  @UiThread
  public CommitGroupOrderActivity_ViewBinding(final CommitGroupOrderActivity target,
      View source) {
    this.target = target;

    // Reused for each of the three clickable views in turn; each view is copied into its own field
    // before the variable is reassigned.
    View view;
    // Each lookup throws with the quoted field name in the message if the id is missing from
    // source or the view has a different type. A layout change that drops or retypes one of these
    // views therefore fails when binding, not later at first use.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.recyclerGoods = Utils.findRequiredViewAsType(source, R.id.recycler_goods, "field 'recyclerGoods'", RecyclerView.class);
    target.rlAddressContent = Utils.findRequiredViewAsType(source, R.id.rl_address_content, "field 'rlAddressContent'", RelativeLayout.class);
    target.tvAddressChooseTips = Utils.findRequiredViewAsType(source, R.id.tv_address_choose_tips, "field 'tvAddressChooseTips'", TextView.class);
    target.tvAddrName = Utils.findRequiredViewAsType(source, R.id.tv_addr_name, "field 'tvAddrName'", TextView.class);
    target.tvAddrMobile = Utils.findRequiredViewAsType(source, R.id.tv_addr_mobile, "field 'tvAddrMobile'", TextView.class);
    target.tvAddrDetails = Utils.findRequiredViewAsType(source, R.id.tv_addr_details, "field 'tvAddrDetails'", TextView.class);
    target.siiGoodsPrice = Utils.findRequiredViewAsType(source, R.id.sii_goods_price, "field 'siiGoodsPrice'", ShoppingInfoItem.class);
    target.tvPlatformCoupon = Utils.findRequiredViewAsType(source, R.id.tv_platform_coupon, "field 'tvPlatformCoupon'", TextView.class);
    target.tvPlatformCouponContent = Utils.findRequiredViewAsType(source, R.id.tv_platform_coupon_content, "field 'tvPlatformCouponContent'", TextView.class);
    target.siiGoodsPlatformCoupon = Utils.findRequiredViewAsType(source, R.id.sii_goods_platform_coupon, "field 'siiGoodsPlatformCoupon'", ShoppingInfoItem.class);
    target.siiGoodsTransit = Utils.findRequiredViewAsType(source, R.id.sii_goods_transit, "field 'siiGoodsTransit'", ShoppingInfoItem.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalBenefit = Utils.findRequiredViewAsType(source, R.id.tv_total_benefit, "field 'tvTotalBenefit'", TextView.class);
    target.edtLeaveMsg = Utils.findRequiredViewAsType(source, R.id.edt_leave_msg, "field 'edtLeaveMsg'", EditText.class);
    target.mCommitOrderRlScore = Utils.findRequiredViewAsType(source, R.id.commit_order_rl_score, "field 'mCommitOrderRlScore'", RelativeLayout.class);
    target.tvScoreNotice = Utils.findRequiredViewAsType(source, R.id.tv_score_notice, "field 'tvScoreNotice'", TextView.class);
    target.mSwBtn = Utils.findRequiredViewAsType(source, R.id.sw_btn, "field 'mSwBtn'", SwitchButton.class);
    // The submit button is bound only for its click, so viewCommitOrder is the one reference that
    // unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.tv_commit_order, "method 'onClickCommitOrder'");
    viewCommitOrder = view;
    // The anonymous listener captures the final target parameter, so it keeps the activity
    // reachable until unbind removes the listener.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommitOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_platform_coupon, "method 'onClickChoosePlatformCoupon'");
    viewChoosePlatformCoupon = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChoosePlatformCoupon();
      }
    });
    // The address row gets only a click handler here; rlAddressContent and the address text views
    // bound above are separate views that the activity updates itself.
    view = Utils.findRequiredView(source, R.id.rl_address_choose, "method 'onClickChooseAddr'");
    viewChooseAddr = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseAddr();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local first, so this.target can be nulled before anything else and
    // the activity's fields can still be cleared through the local.
    CommitGroupOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.recyclerGoods = null;
    target.rlAddressContent = null;
    target.tvAddressChooseTips = null;
    target.tvAddrName = null;
    target.tvAddrMobile = null;
    target.tvAddrDetails = null;
    target.siiGoodsPrice = null;
    target.tvPlatformCoupon = null;
    target.tvPlatformCouponContent = null;
    target.siiGoodsPlatformCoupon = null;
    target.siiGoodsTransit = null;
    target.tvTotalPrice = null;
    target.tvTotalBenefit = null;
    target.edtLeaveMsg = null;
    target.mCommitOrderRlScore = null;
    target.tvScoreNotice = null;
    target.mSwBtn = null;

    // Each listener is removed before its view reference is dropped, because each listener still
    // holds the activity.
    viewCommitOrder.setOnClickListener(null);
    viewCommitOrder = null;
    viewChoosePlatformCoupon.setOnClickListener(null);
    viewChoosePlatformCoupon = null;
    viewChooseAddr.setOnClickListener(null);
    viewChooseAddr = null;
  }
}
