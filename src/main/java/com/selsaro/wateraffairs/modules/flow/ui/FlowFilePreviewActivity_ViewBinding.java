/*
 * Binds FlowFilePreviewActivity's root layout, toolbar and title view from the inflated layout by
 * id, and clears all three on unbind(). No click listeners are set here. A second unbind() throws,
 * because target is already null after the first.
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

import butterknife.internal.Utils;

public class FlowFilePreviewActivity_ViewBinding implements Unbinder {
  public FlowFilePreviewActivity target;

  @UiThread
  public FlowFilePreviewActivity_ViewBinding(FlowFilePreviewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the quoted text
    // names the field in that error.
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowFilePreviewActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mLlRoot = null;
    target.mToolBar = null;
    target.mToolbarTitle = null;
  }
}
