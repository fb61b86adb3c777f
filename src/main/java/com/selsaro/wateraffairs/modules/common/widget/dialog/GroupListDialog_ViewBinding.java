/*
 * Butter Knife-style binder for GroupListDialog. The constructor fills mRecyclerGrouping and
 * routes clicks on iv_cancle to onClickCancle. unbind clears the field, detaches the listener and
 * drops both references.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class GroupListDialog_ViewBinding implements Unbinder {
  public GroupListDialog target;

  public View cancelView;

  @UiThread
  public GroupListDialog_ViewBinding(GroupListDialog target, View source) {
    this.target = target;

    View view;
    // Fails with a named error if recycler_grouping is missing or is not a RecyclerView.
    target.mRecyclerGrouping = Utils.findRequiredViewAsType(source, R.id.recycler_grouping, "field 'mRecyclerGrouping'", RecyclerView.class);

    view = Utils.findRequiredView(source, R.id.iv_cancle, "method 'onClickCancle'");
    cancelView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListDialog target = this.target;
    // A second unbind finds target already cleared and throws, so each binder may be unbound once.
    if (target == null) throw new IllegalStateException();
    this.target = null;

    target.mRecyclerGrouping = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
