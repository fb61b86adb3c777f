/*
 * Binds FlowApplyDetailActivity's view fields to the views found by id in a source view, and sends
 * clicks on the resubmit view to the activity's reset method. The constructor fills every field;
 * unbind clears them and detaches the click listener, and it may be called only once.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.flow.custom.FlowStepView;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class FlowApplyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can null the fields of the same activity.
   */
  public FlowApplyDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  public View resetView;

  @UiThread
  public FlowApplyDetailActivity_ViewBinding(final FlowApplyDetailActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mSvFlow = Utils.findRequiredViewAsType(source, R.id.svFlow, "field 'mSvFlow'", FlowStepView.class);
    target.mRvFlowForm = Utils.findRequiredViewAsType(source, R.id.rvFlowForm, "field 'mRvFlowForm'", RecyclerView.class);
    View view;
    // The reset view is looked up once and serves both as the mTvReset field and as the view whose
    // click calls target.reset().
    view = Utils.findRequiredView(source, R.id.tvReset, "field 'mTvReset' and method 'reset'");
    target.mTvReset = Utils.castView(view, R.id.tvReset, "field 'mTvReset'", TextView.class);
    resetView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.reset();
      }
    });
    target.tvFormTitleTip = Utils.findRequiredViewAsType(source, R.id.tvFormTitleTip, "field 'tvFormTitleTip'", TextView.class);
    target.tvStepTitleTip = Utils.findRequiredViewAsType(source, R.id.tvStepTitleTip, "field 'tvStepTitleTip'", TextView.class);
    target.mRlStepTitleTip = Utils.findRequiredViewAsType(source, R.id.rlStepTitleTip, "field 'mRlStepTitleTip'", RelativeLayout.class);
    target.mRlFormTitleTip = Utils.findRequiredViewAsType(source, R.id.rlFormTitleTip, "field 'mRlFormTitleTip'", RelativeLayout.class);
    target.mCustomNoContentView = Utils.findRequiredViewAsType(source, R.id.cusNoContentView, "field 'mCustomNoContentView'", CustomNoContentView.class);
    target.mCustomNoNetworkView = Utils.findRequiredViewAsType(source, R.id.cusNoNetView, "field 'mCustomNoNetworkView'", CustomNoNetworkView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowApplyDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mSvFlow = null;
    target.mRvFlowForm = null;
    target.mTvReset = null;
    target.tvFormTitleTip = null;
    target.tvStepTitleTip = null;
    target.mRlStepTitleTip = null;
    target.mRlFormTitleTip = null;
    target.mCustomNoContentView = null;
    target.mCustomNoNetworkView = null;

    // Detaching the listener stops later clicks from reaching the activity through the cleared
    // binding.
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
