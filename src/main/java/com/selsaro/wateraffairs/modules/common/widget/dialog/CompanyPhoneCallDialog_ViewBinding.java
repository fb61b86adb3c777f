/*
 * Looks up the required tv_phoneNum view as a TextView inside the source view. Butter Knife's
 * Utils reports a missing or wrongly typed view with an error naming the field. unbind releases
 * nothing.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import butterknife.internal.Utils;

public class CompanyPhoneCallDialog_ViewBinding implements Unbinder {
  @UiThread
  public CompanyPhoneCallDialog_ViewBinding(CompanyPhoneCallDialog target, View source) {
    TextView tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum, "field 'tvPhoneNum'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
