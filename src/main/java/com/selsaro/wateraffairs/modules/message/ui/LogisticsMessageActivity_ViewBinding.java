/*
 * Binds a LogisticsMessageActivity to its layout with ButterKnife. The constructor looks up the
 * toolbar and four text views by id and stores them in the activity's fields. It also wires the
 * details button to call the activity's jumpDetails method. unbind reverses this by clearing those
 * fields and the click listener, so nothing here keeps referring to the activity or its views.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class LogisticsMessageActivity_ViewBinding implements Unbinder {
  public LogisticsMessageActivity target;

  /**
   * Kept only so unbind can detach the click listener that the constructor set on the details
   * button.
   */
  public View jumpDetailsView;

  @UiThread
  public LogisticsMessageActivity_ViewBinding(final LogisticsMessageActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_logistics_date, "field 'tvDate'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    target.tvLogisticsNum = Utils.findRequiredViewAsType(source, R.id.tv_logistics_num, "field 'tvLogisticsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_jump_details, "method 'jumpDetails'");
    jumpDetailsView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpDetails();
      }
    });
  }

  @Override
  public void unbind() {
    LogisticsMessageActivity target = this.target;
    // A second unbind returns here, because the first call set target to null.
    if (target == null) {
      return;
    }
    this.target = null;
    target.mToolBar = null;
    target.tvDate = null;
    target.tvOrderNo = null;
    target.tvOrderState = null;
    target.tvLogisticsNum = null;
    if (jumpDetailsView != null) {
      jumpDetailsView.setOnClickListener(null);
      jumpDetailsView = null;
    }
  }
}
