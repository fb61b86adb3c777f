/*
 * Binds MessageDetailsActivity's five @BindView fields to views found in the given source view,
 * and unbind sets them back to null. No listeners are set, so there are none to remove.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import butterknife.internal.Utils;

/** 消息详情 */
public class MessageDetailsActivity_ViewBinding implements Unbinder {
  public MessageDetailsActivity target;

  @UiThread
  public MessageDetailsActivity_ViewBinding(MessageDetailsActivity target, View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field if the id is missing or the view is of
    // another type.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvMsgContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvMsgContent'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageDetailsActivity target = this.target;
    // Repeat calls stop here, because the first call clears target.
    if (target == null) {
      return;
    }
    this.target = null;
    target.mToolBar = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvCompany = null;
    target.tvMsgContent = null;
  }
}
