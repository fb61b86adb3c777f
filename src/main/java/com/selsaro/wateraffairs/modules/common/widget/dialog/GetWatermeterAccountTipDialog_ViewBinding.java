/*
 * Binds a tip dialog's confirm view by finding the required tv_sure view, keeping it in sureView
 * and attaching a ViewClickListener to it. unbind leaves both the listener and the field in place.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class GetWatermeterAccountTipDialog_ViewBinding implements Unbinder {
  public View sureView;

  @UiThread
  public GetWatermeterAccountTipDialog_ViewBinding(GetWatermeterAccountTipDialog target, View source) {
    View view;
    // Fails with an error naming onClickSure if the layout lacks tv_sure.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClickSure'");
    sureView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        throw null;
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
