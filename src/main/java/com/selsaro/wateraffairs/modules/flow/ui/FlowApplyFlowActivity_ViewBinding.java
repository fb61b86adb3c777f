/*
 * Binds FlowApplyFlowActivity's views from an inflated layout and later releases them. The
 * constructor looks up each required view by id, casts it and stores it in the target's fields. It
 * also attaches a click listener to the tv_flow_jump_form view that calls target.jumpFlowForm().
 * unbind() clears the target reference, nulls every bound field and detaches that listener, so it
 * works once per binding and a second call throws.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.AnimationNestedScrollView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.flow.custom.FlowStepView;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class FlowApplyFlowActivity_ViewBinding implements Unbinder {
  public FlowApplyFlowActivity target;

  /**
   * Kept so unbind() can remove the click listener from the same view it was attached to, since
   * that view is not stored in any target field.
   */
  public View jumpFlowFormView;

  @UiThread
  public FlowApplyFlowActivity_ViewBinding(final FlowApplyFlowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another class;
    // the quoted text names the field in that error message.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mTvFlowProTip = Utils.findRequiredViewAsType(source, R.id.tv_flow_pro_tip, "field 'mTvFlowProTip'", TextView.class);
    target.mSvFlow = Utils.findRequiredViewAsType(source, R.id.sv_flow, "field 'mSvFlow'", FlowStepView.class);
    target.mTvFlowName = Utils.findRequiredViewAsType(source, R.id.tv_flow_name, "field 'mTvFlowName'", TextView.class);
    target.mTvFlowTip = Utils.findRequiredViewAsType(source, R.id.tv_flow_tip, "field 'mTvFlowTip'", TextView.class);
    target.mLlFlowProcessTip = Utils.findRequiredViewAsType(source, R.id.ll_flow_process_tip, "field 'mLlFlowProcessTip'", LinearLayout.class);
    target.mTvFlowAgreementTip = Utils.findRequiredViewAsType(source, R.id.tv_flow_agreement_tip, "field 'mTvFlowAgreementTip'", TextView.class);
    target.mLlFlowAgreementTip = Utils.findRequiredViewAsType(source, R.id.ll_flow_agreement_tip, "field 'mLlFlowAgreementTip'", LinearLayout.class);
    target.mLlFlowProtocolAgreement = Utils.findRequiredViewAsType(source, R.id.ll_flow_protocol_agreement, "field 'mLlFlowProtocolAgreement'", LinearLayout.class);
    target.mCusNoNetView = Utils.findRequiredViewAsType(source, R.id.cus_no_net_view, "field 'mCusNoNetView'", CustomNoNetworkView.class);
    target.mAns = Utils.findRequiredViewAsType(source, R.id.ans, "field 'mAns'", AnimationNestedScrollView.class);
    // Only the view is looked up here, because tv_flow_jump_form is bound for its click alone and
    // has no matching field.
    view = Utils.findRequiredView(source, R.id.tv_flow_jump_form, "method 'jumpFlowForm'");
    jumpFlowFormView = view;
    // target is final so this anonymous listener can capture it; the listener calls the activity
    // directly until unbind() detaches it.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFlowForm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowApplyFlowActivity target = this.target;
    // A null target means unbind() already ran, so a repeated call fails at once instead of
    // dereferencing the already cleared jumpFlowFormView.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later call reaches the check above.
    this.target = null;

    target.mToolBar = null;
    target.mTvFlowProTip = null;
    target.mSvFlow = null;
    target.mTvFlowName = null;
    target.mTvFlowTip = null;
    target.mLlFlowProcessTip = null;
    target.mTvFlowAgreementTip = null;
    target.mLlFlowAgreementTip = null;
    target.mLlFlowProtocolAgreement = null;
    target.mCusNoNetView = null;
    target.mAns = null;

    // Detaching the listener drops the view's reference to the anonymous class, which still holds
    // the activity.
    jumpFlowFormView.setOnClickListener(null);
    jumpFlowFormView = null;
  }
}
