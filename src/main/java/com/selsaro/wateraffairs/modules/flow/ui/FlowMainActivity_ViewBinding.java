/*
 * Connects FlowMainActivity to its layout. The constructor looks up each required view under
 * source by id, casts it, and stores it in the matching field of target. It also wires the "record
 * more" row to call jumpFlowRecordList when tapped. unbind reverses this: it nulls every field it
 * set and detaches that one click listener, and it may run only once per binding.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class FlowMainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  public FlowMainActivity target;

  /**
   * Kept apart from target's field so unbind can still detach the click listener after target is
   * cleared.
   */
  public View flowRecordMoreView;

  @UiThread
  public FlowMainActivity_ViewBinding(FlowMainActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing under source or the view is not of the
    // given type; the quoted text names the field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.flow_main_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mRyFlowRecord = Utils.findRequiredViewAsType(source, R.id.flow_record_container, "field 'mRyFlowRecord'", RecyclerView.class);
    target.mRyFlowList = Utils.findRequiredViewAsType(source, R.id.flow_list_container, "field 'mRyFlowList'", RecyclerView.class);
    target.mRlRecordNone = Utils.findRequiredViewAsType(source, R.id.flow_line_record_none, "field 'mRlRecordNone'", RelativeLayout.class);
    // This view is first looked up without a type because it is both a field and a click source;
    // castView then checks its type for the field.
    View view = Utils.findRequiredView(source, R.id.flow_ll_record_more, "field 'mLlFlowRecordMore' and method 'jumpFlowRecordList'");
    target.mLlFlowRecordMore = Utils.castView(view, R.id.flow_ll_record_more, "field 'mLlFlowRecordMore'", LinearLayout.class);
    flowRecordMoreView = view;
    // A click goes straight to jumpFlowRecordList on the activity captured here.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.jumpFlowRecordList();
      }
    });
    target.mSeBarIndicator = Utils.findRequiredViewAsType(source, R.id.flow_main_guide_viewpager_indicator, "field 'mSeBarIndicator'", SeekBar.class);
    target.ivFlowComing = Utils.findRequiredViewAsType(source, R.id.flow_iv_guide, "field 'ivFlowComing'", ImageView.class);
    target.mRyFlowGuide = Utils.findRequiredViewAsType(source, R.id.flow_guide_container, "field 'mRyFlowGuide'", RecyclerView.class);
    target.mFlFlowBanner = Utils.findRequiredViewAsType(source, R.id.layout_flow_banner, "field 'mFlFlowBanner'", FrameLayout.class);
    target.mBnFlow = Utils.findRequiredViewAsType(source, R.id.flow_banner, "field 'mBnFlow'", Banner.class);
    target.mLlFlowGuide = Utils.findRequiredViewAsType(source, R.id.flow_ll_guide, "field 'mLlFlowGuide'", LinearLayout.class);
    target.mSrlFlow = Utils.findRequiredViewAsType(source, R.id.flow_srl, "field 'mSrlFlow'", SmartRefreshLayout.class);
    target.mCusNoNetView = Utils.findRequiredViewAsType(source, R.id.cus_no_net, "field 'mCusNoNetView'", CustomNoNetworkView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and nulling the field first makes a second unbind call throw instead of
    // clearing everything twice.
    FlowMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRyFlowRecord = null;
    target.mRyFlowList = null;
    target.mRlRecordNone = null;
    target.mLlFlowRecordMore = null;
    target.mSeBarIndicator = null;
    target.ivFlowComing = null;
    target.mRyFlowGuide = null;
    target.mFlFlowBanner = null;
    target.mBnFlow = null;
    target.mLlFlowGuide = null;
    target.mSrlFlow = null;
    target.mCusNoNetView = null;

    // Removing the listener drops the row view's hold on the anonymous listener, which refers to
    // the activity.
    flowRecordMoreView.setOnClickListener(null);
    flowRecordMoreView = null;
  }
}
