/*
 * Connects FindPwdStepTwoActivity's fields and click methods to its layout. Each required view is
 * found by id and cast to the field's declared type. The change-password and eye views get
 * listeners calling onClickChangePwd and onClickEyes, and both are kept for unbind. unbind nulls
 * the injected fields, detaches the two listeners and throws on a second call.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class FindPwdStepTwoActivity_ViewBinding implements Unbinder {
  public FindPwdStepTwoActivity target;

  public View changePwdView;

  public View displayEyesView;

  @UiThread
  public FindPwdStepTwoActivity_ViewBinding(final FindPwdStepTwoActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_find_pwd_password, "field 'edtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_find_pwd, "field 'tvChangePwd' and method 'onClickChangePwd'");
    target.tvChangePwd = Utils.castView(view, R.id.tv_find_pwd, "field 'tvChangePwd'", TextView.class);
    changePwdView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_display_eyes, "field 'ivDisplayEyes' and method 'onClickEyes'");
    // The eye view is cast to TextView to match the field type; onClickEyes changes its background
    // drawable to show the state.
    target.ivDisplayEyes = Utils.castView(view, R.id.iv_display_eyes, "field 'ivDisplayEyes'", TextView.class);
    displayEyesView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEyes();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdStepTwoActivity target = this.target;
    // target is nulled first, so a repeat call fails here instead of touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.tvToolbarTitle = null;
    target.edtPassword = null;
    target.tvChangePwd = null;
    target.ivDisplayEyes = null;

    // Removing the listeners drops the views' references to the closures that hold the activity.
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    displayEyesView.setOnClickListener(null);
    displayEyesView = null;
  }
}
