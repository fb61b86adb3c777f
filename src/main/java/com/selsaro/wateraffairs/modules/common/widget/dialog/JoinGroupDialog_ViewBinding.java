/*
 * Butter Knife-style binder for JoinGroupDialog. The constructor fills the title, time, avatar and
 * join views, routes join clicks to onClickJoinGroup and cancel clicks to onClickCancle, and keeps
 * the clicked views for unbind. unbind nulls the dialog's four view fields and detaches both
 * listeners.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class JoinGroupDialog_ViewBinding implements Unbinder {
  public JoinGroupDialog target;

  public View cancelView, joinGroupView;

  @UiThread
  public JoinGroupDialog_ViewBinding(JoinGroupDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTimeRemain = Utils.findRequiredViewAsType(source, R.id.tv_time_remain, "field 'tvTimeRemain'", TextView.class);
    target.ivGroupLeader = Utils.findRequiredViewAsType(source, R.id.iv_group_leader, "field 'ivGroupLeader'", ImageView.class);

    // A single lookup serves both the field and the click handler, so the description names both
    // for the error raised when tv_join_group is missing.
    view = Utils.findRequiredView(source, R.id.tv_join_group, "field 'tvJoinGroup' and method 'onClickJoinGroup'");
    // Checks that the view found above is a TextView before it is stored in tvJoinGroup.
    target.tvJoinGroup = Utils.castView(view, R.id.tv_join_group, "field 'tvJoinGroup'", TextView.class);
    joinGroupView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickJoinGroup();
      }
    });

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
    JoinGroupDialog target = this.target;
    // Rejects a second unbind, because target was cleared by the first.
    if (target == null) throw new IllegalStateException();
    this.target = null;

    target.tvTitle = null;
    target.tvTimeRemain = null;
    target.ivGroupLeader = null;
    target.tvJoinGroup = null;

    // Detaches the listeners so the views no longer hold references back to the dialog.
    joinGroupView.setOnClickListener(null);
    joinGroupView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
