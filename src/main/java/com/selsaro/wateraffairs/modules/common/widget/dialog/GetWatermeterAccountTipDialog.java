/*
 * Deprecated Dialog subclass with only a protected no-argument constructor.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.app.Dialog;

@Deprecated
public class GetWatermeterAccountTipDialog extends Dialog {

  protected GetWatermeterAccountTipDialog() {
    super(null);
  }
}
