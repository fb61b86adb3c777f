/*
 * Connects FindPwdStepOneActivity's annotated fields and click methods to its layout. The
 * constructor looks up each required view by id, casts it to the declared type and stores it on
 * the target. It also sets listeners on the send-code and next buttons that call onClickGetCode
 * and onClickChangePwd. The two clickable views are kept in fields so unbind can remove their
 * listeners; unbind clears every injected field and may be called only once.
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

public class FindPwdStepOneActivity_ViewBinding implements Unbinder {
  public FindPwdStepOneActivity target;

  public View sendSmsCodeView;

  public View findPwdView;

  @UiThread
  public FindPwdStepOneActivity_ViewBinding(final FindPwdStepOneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edt_find_pwd_phone_num, "field 'edtPhoneNum'", EditText.class);
    target.edtCheckCode = Utils.findRequiredViewAsType(source, R.id.edt_find_pwd_check_code, "field 'edtCheckCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_find_pwd_send_sms_code, "field 'tvSendSmsCode' and method 'onClickGetCode'");
    target.tvSendSmsCode = Utils.castView(view, R.id.tv_find_pwd_send_sms_code, "field 'tvSendSmsCode'", TextView.class);
    sendSmsCodeView = view;
    // doClick receives the clicked view, but this listener ignores it and always calls the same
    // target method.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickGetCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_pwd, "field 'tvFindPwd' and method 'onClickChangePwd'");
    target.tvFindPwd = Utils.castView(view, R.id.tv_find_pwd, "field 'tvFindPwd'", TextView.class);
    findPwdView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangePwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdStepOneActivity target = this.target;
    // A second call finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.tvToolbarTitle = null;
    target.edtPhoneNum = null;
    target.edtCheckCode = null;
    target.tvSendSmsCode = null;
    target.tvFindPwd = null;

    // Removing the listeners stops the views from referring to closures that capture the target
    // activity.
    sendSmsCodeView.setOnClickListener(null);
    sendSmsCodeView = null;
    findPwdView.setOnClickListener(null);
    findPwdView = null;
  }
}
