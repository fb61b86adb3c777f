/*
 * Binds the header title TextView of a FlowFormAdapter by finding the required view by id in the
 * source view and storing it in the target's field. Unbinding clears that field and the target
 * reference, and a second unbind throws IllegalStateException.
 */
package com.selsaro.wateraffairs.modules.flow.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import butterknife.internal.Utils;

public class FlowFormAdapter_ViewBinding implements Unbinder {
  public FlowFormAdapter target;

  @UiThread
  public FlowFormAdapter_ViewBinding(FlowFormAdapter target, View source) {
    this.target = target;

    target.mTvFlowTitleTip = Utils.findRequiredViewAsType(source, R.id.tv_flow_title_tip, "field 'mTvFlowTitleTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowFormAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFlowTitleTip = null;
  }
}
