/*
 * Connects a CommitCrowdOrderActivity to its inflated layout. The constructor looks up each
 * required view under the given source root and stores it in the activity's public fields. It also
 * attaches click listeners that forward to the three onClick handlers on the activity. unbind
 * reverses this: it nulls the activity fields and detaches the listeners from the three clickable
 * views kept in this object's own fields. The constructor must finish before activity code reads
 * those fields. unbind can succeed only once, because a second call finds target cleared and
 * throws.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.ShoppingInfoItem;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.custom.SwitchButton;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class CommitCrowdOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is the marker checked to detect an
   * already-cleared binding.
   */
  public CommitCrowdOrderActivity target;

  /**
   * These three views are stored here only so unbind can detach the listeners attached in the
   * constructor; the activity has no fields for them.
   */
  public View viewPlatformCoupon;

  public View viewAddrContent;

  public View viewCommitOrder;

  @UiThread
  public CommitCrowdOrderActivity_ViewBinding(final CommitCrowdOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with a message naming the quoted field, if the id is missing
    // from the layout or the view is not of the given class. A layout change that drops one of
    // these ids therefore fails here at bind time, not later as a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rlAddressContent = Utils.findRequiredViewAsType(source, R.id.rl_address_content, "field 'rlAddressContent'", RelativeLayout.class);
    target.tvAddressChooseTips = Utils.findRequiredViewAsType(source, R.id.tv_address_choose_tips, "field 'tvAddressChooseTips'", TextView.class);
    target.tvAddrName = Utils.findRequiredViewAsType(source, R.id.tv_addr_name, "field 'tvAddrName'", TextView.class);
    target.tvAddrMobile = Utils.findRequiredViewAsType(source, R.id.tv_addr_mobile, "field 'tvAddrMobile'", TextView.class);
    target.tvAddrDetails = Utils.findRequiredViewAsType(source, R.id.tv_addr_details, "field 'tvAddrDetails'", TextView.class);
    target.siiGoodsPrice = Utils.findRequiredViewAsType(source, R.id.sii_goods_price, "field 'siiGoodsPrice'", ShoppingInfoItem.class);
    target.siiGoodsPlatformCoupon = Utils.findRequiredViewAsType(source, R.id.sii_goods_platform_coupon, "field 'siiGoodsPlatformCoupon'", ShoppingInfoItem.class);
    target.tvPlatformCoupon = Utils.findRequiredViewAsType(source, R.id.tv_platform_coupon, "field 'tvPlatformCoupon'", TextView.class);
    target.tvPlatformCouponContent = Utils.findRequiredViewAsType(source, R.id.tv_platform_coupon_content, "field 'tvPlatformCouponContent'", TextView.class);
    target.siiGoodsTransit = Utils.findRequiredViewAsType(source, R.id.sii_goods_transit, "field 'siiGoodsTransit'", ShoppingInfoItem.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalBenefit = Utils.findRequiredViewAsType(source, R.id.tv_total_benefit, "field 'tvTotalBenefit'", TextView.class);
    target.edtLeaveMsg = Utils.findRequiredViewAsType(source, R.id.edt_leave_msg, "field 'edtLeaveMsg'", EditText.class);
    target.recyclerGoods = Utils.findRequiredViewAsType(source, R.id.recycler_goods, "field 'recyclerGoods'", RecyclerView.class);
    target.mCommitOrderRlScore = Utils.findRequiredViewAsType(source, R.id.commit_order_rl_score, "field 'mCommitOrderRlScore'", RelativeLayout.class);
    target.tvScoreNotice = Utils.findRequiredViewAsType(source, R.id.tv_score_notice, "field 'tvScoreNotice'", TextView.class);
    target.mSwBtn = Utils.findRequiredViewAsType(source, R.id.sw_btn, "field 'mSwBtn'", SwitchButton.class);
    // For click targets the description names the handler method, so a missing view reports which
    // click handler could not be bound. The shared local 'view' is reused for the next two
    // lookups, which is why each result is copied into its own field first.
    view = Utils.findRequiredView(source, R.id.commit_order_rl_platform_coupon, "method 'onClickChoosePlatformCoupon'");
    viewPlatformCoupon = view;
    // The clicked view passed to doClick is ignored; the activity's no-argument handler is called
    // on the target captured by the constructor.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChoosePlatformCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_order_rl_addr_content, "method 'onClickChooseAddr'");
    viewAddrContent = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseAddr();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit_order, "method 'onClickCommitOrder'");
    viewCommitOrder = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommitOrder();
      }
    });
  }

  @Override
  public void unbind() {
    CommitCrowdOrderActivity target = this.target;
    // A second unbind call lands here, because the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the activity's fields are nulled, so a repeated unbind fails at
    // the check above instead of running again.
    this.target = null;

    target.mToolbar = null;
    target.rlAddressContent = null;
    target.tvAddressChooseTips = null;
    target.tvAddrName = null;
    target.tvAddrMobile = null;
    target.tvAddrDetails = null;
    target.siiGoodsPrice = null;
    target.siiGoodsPlatformCoupon = null;
    target.tvPlatformCoupon = null;
    target.tvPlatformCouponContent = null;
    target.siiGoodsTransit = null;
    target.tvTotalPrice = null;
    target.tvTotalBenefit = null;
    target.edtLeaveMsg = null;
    target.recyclerGoods = null;
    target.mCommitOrderRlScore = null;
    target.tvScoreNotice = null;
    target.mSwBtn = null;

    // Listeners are removed because each anonymous listener holds the captured activity. Leaving
    // them attached would keep the views calling into an unbound activity.
    viewPlatformCoupon.setOnClickListener(null);
    viewPlatformCoupon = null;
    viewAddrContent.setOnClickListener(null);
    viewAddrContent = null;
    viewCommitOrder.setOnClickListener(null);
    viewCommitOrder = null;
  }
}
