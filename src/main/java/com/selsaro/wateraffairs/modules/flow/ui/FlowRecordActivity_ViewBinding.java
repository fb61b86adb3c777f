/*
 * Connects FlowRecordActivity to its layout by looking up five required views under source and
 * storing them in the activity's fields; unbind nulls those fields again. No click listeners are
 * set here. unbind throws if the binding was already cleared.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class FlowRecordActivity_ViewBinding implements Unbinder {
  public FlowRecordActivity target;

  @UiThread
  public FlowRecordActivity_ViewBinding(FlowRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all five ids.
    target.mRvFlowRecord = Utils.findRequiredViewAsType(source, R.id.flow_record_rv, "field 'mRvFlowRecord'", RecyclerView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.flow_main_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mCusNoContentView = Utils.findRequiredViewAsType(source, R.id.flow_no_content, "field 'mCusNoContentView'", CustomNoContentView.class);
    target.mCusNoNetView = Utils.findRequiredViewAsType(source, R.id.cus_no_net, "field 'mCusNoNetView'", CustomNoNetworkView.class);
    target.mSrlFlowRecord = Utils.findRequiredViewAsType(source, R.id.flow_record_srl, "field 'mSrlFlowRecord'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowRecordActivity target = this.target;
    // Clearing target before the fields makes any second unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFlowRecord = null;
    target.mToolBar = null;
    target.mCusNoContentView = null;
    target.mCusNoNetView = null;
    target.mSrlFlowRecord = null;
  }
}
