/*
 * Connects a CommitOrderActivity to its layout. The constructor looks up each required view by
 * resource id, stores it in the activity's matching field, and attaches click listeners that
 * forward to the activity's commit-order, choose-platform-coupon and choose-address handlers. The
 * three clickable views are also kept on this object so that unbind can detach their listeners
 * later. unbind may run once after construction: it clears the activity's view fields and the
 * listeners, and a second call throws. The constructor is marked for the UI thread.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.modules.common.widget.ShoppingInfoItem;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.custom.SwitchButton;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

/**
 * 提交订单
 */
public class  CommitOrderActivity_ViewBinding implements Unbinder {

  /**
   * This is the activity whose fields get filled. unbind sets it to null, which is how a repeated
   * unbind call is detected.
   */
  public CommitOrderActivity target;

  @UiThread
  public CommitOrderActivity_ViewBinding(CommitOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the view with the given id under source and casts it to the field's type.
    // A missing view or a wrong type makes the call throw, and the quoted field name appears in
    // that error message. The lookups are independent of each other, so their order does not
    // matter.
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297727, "field 'mToolbar'",
        Toolbar.class);
    target.recyclerGoods = Utils.findRequiredViewAsType(
        source, 2131296500, "field 'recyclerGoods'", RecyclerView.class);
    target.rlAddressContent = Utils.findRequiredViewAsType(
        source, 2131296502, "field 'rlAddressContent'", RelativeLayout.class);
    target.tvAddressChooseTips = Utils.findRequiredViewAsType(
        source, 2131296512, "field 'tvAddressChooseTips'", TextView.class);
    target.tvAddrName =
        Utils.findRequiredViewAsType(source, 2131296511, "field 'tvAddrName'",
            TextView.class);
    target.tvAddrMobile =
        Utils.findRequiredViewAsType(source, 2131296510, "field 'tvAddrMobile'",
            TextView.class);
    target.tvAddrDetails =
        Utils.findRequiredViewAsType(source, 2131296509, "field 'tvAddrDetails'",
            TextView.class);
    target.siiGoodsPrice = Utils.findRequiredViewAsType(
        source, 2131296507, "field 'siiGoodsPrice'", ShoppingInfoItem.class);
    target.siiGoodsCoupon = Utils.findRequiredViewAsType(
        source, 2131296505, "field 'siiGoodsCoupon'", ShoppingInfoItem.class);
    target.tvPlatformCoupon = Utils.findRequiredViewAsType(
        source, 2131296516, "field 'tvPlatformCoupon'", TextView.class);
    target.tvPlatformCouponContent = Utils.findRequiredViewAsType(
        source, 2131296515, "field 'tvPlatformCouponContent'",
        TextView.class);
    target.siiGoodsPlatformCoupon = Utils.findRequiredViewAsType(
        source, 2131296506, "field 'siiGoodsPlatformCoupon'",
        ShoppingInfoItem.class);
    target.siiGoodsTransit = Utils.findRequiredViewAsType(
        source, 2131296508, "field 'siiGoodsTransit'", ShoppingInfoItem.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(
        source, 2131296519, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalBenefit = Utils.findRequiredViewAsType(
        source, 2131296518, "field 'tvTotalBenefit'", TextView.class);
    target.edtLeaveMsg = Utils.findRequiredViewAsType(
        source, 2131297342, "field 'edtLeaveMsg'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(
        source, 2131296499, "field 'scrollView'", NestedScrollView.class);
    target.mCommitOrderRlScore =
        Utils.findRequiredViewAsType(source, 2131296504,
            "field 'mCommitOrderRlScore'", RelativeLayout.class);
    target.tvScoreNotice =
        Utils.findRequiredViewAsType(source, 2131298087, "field 'tvScoreNotice'",
            TextView.class);
    target.mSwBtn =
        Utils.findRequiredViewAsType(source, 2131297667, "field 'mSwBtn'",
            SwitchButton.class);
    // Clickable views are looked up without a type cast because only setOnClickListener is needed.
    // Each one is saved in a field so that unbind can remove its listener.
    view = Utils.findRequiredView(source, 2131296514, "method 'onClickCommitOrder'");
    this.commitOrderButton = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        // The listener only forwards to the activity and ignores the clicked view.
        target.onClickCommitOrder();
      }
    });
    view = Utils.findRequiredView(source, 2131296503, "method "
        + "'onClickChoosePlatformCoupon'");
    this.platformCouponButton = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickChoosePlatformCoupon();
      }
    });
    view = Utils.findRequiredView(source, 2131296501, "method 'onClickChooseAddr'");
    this.chooseAddrButton = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickChooseAddr();
      }
    });
  }


  /**
   * this.target is cleared before the fields are nulled, so a second call sees null and throws
   * instead of touching the activity again.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommitOrderActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity's view fields drops its references to the inflated views, so any code
    // that reads them after unbind gets null.
    target.mToolbar = null;
    target.recyclerGoods = null;
    target.rlAddressContent = null;
    target.tvAddressChooseTips = null;
    target.tvAddrName = null;
    target.tvAddrMobile = null;
    target.tvAddrDetails = null;
    target.siiGoodsPrice = null;
    target.siiGoodsCoupon = null;
    target.tvPlatformCoupon = null;
    target.tvPlatformCouponContent = null;
    target.siiGoodsPlatformCoupon = null;
    target.siiGoodsTransit = null;
    target.tvTotalPrice = null;
    target.tvTotalBenefit = null;
    target.edtLeaveMsg = null;
    target.scrollView=null;
    target.mCommitOrderRlScore=null;
    target.tvScoreNotice=null;
    target.mSwBtn=null;

    // Removing the listeners ends the references from the views back to the activity through the
    // anonymous listener objects.
    commitOrderButton.setOnClickListener(null);
    commitOrderButton = null;
    platformCouponButton.setOnClickListener(null);
    platformCouponButton = null;
    chooseAddrButton.setOnClickListener(null);
    chooseAddrButton = null;
  }

  /**
   * These are set by the constructor and cleared by unbind. unbind dereferences them, so it relies
   * on the constructor having completed.
   */
  public View commitOrderButton;
  public View platformCouponButton;
  public View chooseAddrButton;
}
