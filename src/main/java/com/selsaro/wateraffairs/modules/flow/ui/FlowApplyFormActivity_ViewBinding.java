/*
 * Binds FlowApplyFormActivity's views: the constructor resolves each required view by id into the
 * target's fields, and the tv_bfc view is both stored as mTvBfc and wired so that a click calls
 * target.submitForm(). unbind() nulls the target, every field and the click listener; a second
 * call throws because target is already null.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class FlowApplyFormActivity_ViewBinding implements Unbinder {
  public FlowApplyFormActivity target;

  public View submitFormView;

  @UiThread
  public FlowApplyFormActivity_ViewBinding(final FlowApplyFormActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    // One lookup serves both the field and the click handler; the description names both uses, so
    // a missing view reports both in its error.
    view = Utils.findRequiredView(source, R.id.tv_bfc, "field 'mTvBfc' and method 'submitForm'");
    // castView only checks the type of the view already found, instead of searching the layout a
    // second time.
    target.mTvBfc = Utils.castView(view, R.id.tv_bfc, "field 'mTvBfc'", TextView.class);
    // The same view is also kept here so unbind() can still clear its listener after mTvBfc has
    // been nulled.
    submitFormView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitForm();
      }
    });
    target.mRvFlowForm = Utils.findRequiredViewAsType(source, R.id.rv_flow_form, "field 'mRvFlowForm'", RecyclerView.class);
    target.mCustomNoContentView = Utils.findRequiredViewAsType(source, R.id.custom_no_content_view, "field 'mCustomNoContentView'", CustomNoContentView.class);
    target.mCustomNoNetworkView = Utils.findRequiredViewAsType(source, R.id.cus_no_net_view, "field 'mCustomNoNetworkView'", CustomNoNetworkView.class);
    target.mllFlowFormSubmit = Utils.findRequiredViewAsType(source, R.id.ll_flow_form_submit, "field 'mllFlowFormSubmit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowApplyFormActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolBar = null;
    target.mTvToolbarTitle = null;
    target.mTvBfc = null;
    target.mRvFlowForm = null;
    target.mCustomNoContentView = null;
    target.mCustomNoNetworkView = null;
    target.mllFlowFormSubmit = null;

    // submitFormView is still set at this point, because only the target's fields were cleared
    // above.
    submitFormView.setOnClickListener(null);
    submitFormView = null;
  }
}
