/*
 * Binds the five view fields of CrowdPayOrderSuccessActivity from the layout root. It routes
 * clicks on the details and back views to onClickToDetails and onClickToBack. unbind nulls those
 * fields, detaches both listeners, and throws if the binding was already cleared.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class CrowdPayOrderSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null is what the already-cleared check tests.
   */
  public CrowdPayOrderSuccessActivity target;

  /**
   * Kept only so unbind can remove the listener set in the constructor; the activity holds no
   * field for this view.
   */
  public View viewDetails;

  public View viewBack;

  @UiThread
  public CrowdPayOrderSuccessActivity_ViewBinding(final CrowdPayOrderSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw with the quoted field name if the id is missing or the view has the
    // wrong class.
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    target.mRecyclerCoupon = Utils.findRequiredViewAsType(source, R.id.recycler_coupon, "field 'mRecyclerCoupon'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.llCouponTitle = Utils.findRequiredViewAsType(source, R.id.ll_coupon_title, "field 'llCouponTitle'", LinearLayout.class);
    target.rlTitleContainer = Utils.findRequiredViewAsType(source, R.id.rl_title_container, "field 'rlTitleContainer'", RelativeLayout.class);
    // The local 'view' is reused for both click targets, so each result is saved in its own field
    // before the next lookup.
    view = Utils.findRequiredView(source, R.id.tv_details, "method 'onClickToDetails'");
    viewDetails = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickToBack'");
    viewBack = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToBack();
      }
    });
  }

  @Override
  public void unbind() {
    CrowdPayOrderSuccessActivity target = this.target;
    // A repeated unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayAmount = null;
    target.mRecyclerCoupon = null;
    target.nestedScrollView = null;
    target.llCouponTitle = null;
    target.rlTitleContainer = null;

    // Detaching the listeners stops these views from holding the captured activity after
    // unbinding.
    viewDetails.setOnClickListener(null);
    viewDetails = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
