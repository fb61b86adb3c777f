/*
 * Binds the comment list activity's views from a root view and routes taps on the empty-content
 * view to onClickEmptyContent, and unbind reverses this. The toolbar, refresh layout and recycler
 * view are looked up as optional, so they stay null when absent, while the empty-content view is
 * required and its lookup fails when it is missing. The target and the clicked view are kept so
 * unbind can clear the fields and detach the listener.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;
import unnamed.ViewClickListener;

public class CommentListActivity_ViewBinding implements Unbinder {
  public CommentListActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  public View noContentClickView;

  @UiThread
  public CommentListActivity_ViewBinding(final CommentListActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findOptionalViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.mRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.mRecyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mNoContentView, "field 'noContentView' and method 'onClickEmptyContent'");
    target.noContentView = Utils.castView(view, R.id.mNoContentView, "field 'noContentView'", CustomNoContentView.class);
    noContentClickView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmptyContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListActivity target = this.target;
    // A second unbind finds target already null and throws, so the bindings are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.noContentView = null;

    // Detaching the listener drops the activity reference it holds through the captured final
    // target parameter.
    noContentClickView.setOnClickListener(null);
    noContentClickView = null;
  }
}
