/*
 * Butter Knife-style binder for SearchHistoryDialog. The constructor finds the required tv_sure
 * and tv_cancel views and routes their clicks to clickSure and clickCancel. unbind detaches both
 * listeners and drops the references. No view fields on the dialog are set or cleared.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class SearchHistoryDialog_ViewBinding implements Unbinder {
  public SearchHistoryDialog target;

  public View cancelView, sureView;

  @UiThread
  public SearchHistoryDialog_ViewBinding(SearchHistoryDialog target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming clickSure if tv_sure is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'clickSure'");
    sureView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure();
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryDialog target = this.target;
    // Throws if already unbound, since the first call clears target.
    if (target == null) throw new IllegalStateException();
    this.target = null;

    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
