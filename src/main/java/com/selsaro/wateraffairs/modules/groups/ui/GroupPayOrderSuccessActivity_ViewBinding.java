/*
 * Connects GroupPayOrderSuccessActivity to its layout. The constructor fills nine view fields of
 * the activity by id and wires three clickable views to onClickInvite, onClickToDetails and
 * onClickToBack. It keeps those three views itself so unbind can detach their listeners. unbind
 * nulls target first, so a second call throws.
 */
package com.selsaro.wateraffairs.modules.groups.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class GroupPayOrderSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it is checked at the start of unbind to reject a repeated call.
   */
  public GroupPayOrderSuccessActivity target;

  public View viewInvite;

  public View viewLookOrder;

  public View viewGoBack;

  @UiThread
  public GroupPayOrderSuccessActivity_ViewBinding(final GroupPayOrderSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is missing from source or the view
    // has a different type. These ids must match the @BindView annotations on the activity's
    // fields.
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    target.mRecyclerCoupon = Utils.findRequiredViewAsType(source, R.id.mRecyclerCoupon, "field 'mRecyclerCoupon'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.llCouponTitle = Utils.findRequiredViewAsType(source, R.id.llCouponTitle, "field 'llCouponTitle'", LinearLayout.class);
    target.rlTitleContainer = Utils.findRequiredViewAsType(source, R.id.rl_title_container, "field 'rlTitleContainer'", RelativeLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", TextView.class);
    target.llInviteView = Utils.findRequiredViewAsType(source, R.id.llInviteView, "field 'llInviteView'", LinearLayout.class);
    target.tvInviteTip = Utils.findRequiredViewAsType(source, R.id.tvInviteTip, "field 'tvInviteTip'", TextView.class);
    target.noCoupon = Utils.findRequiredViewAsType(source, R.id.noCoupon, "field 'noCoupon'", CustomNoContentView.class);
    // llInviteClick is bound only for its click and the activity has no field for it, so
    // viewInvite is the only reference to it.
    view = Utils.findRequiredView(source, R.id.llInviteClick, "method 'onClickInvite'");
    viewInvite = view;
    // The listener captures target, keeping the activity reachable until unbind removes the
    // listener.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look_order, "method 'onClickToDetails'");
    viewLookOrder = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClickToBack'");
    viewGoBack = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, which marks the
    // binding as finished before any other step.
    GroupPayOrderSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayAmount = null;
    target.mRecyclerCoupon = null;
    target.nestedScrollView = null;
    target.llCouponTitle = null;
    target.rlTitleContainer = null;
    target.rlTitle = null;
    target.llInviteView = null;
    target.tvInviteTip = null;
    target.noCoupon = null;

    // Listeners are detached before the view references are dropped, because each listener holds
    // the activity.
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewLookOrder.setOnClickListener(null);
    viewLookOrder = null;
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
  }
}
