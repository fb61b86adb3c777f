/*
 * Deprecated Dialog subclass with a single protected, no-argument constructor.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.app.Dialog;

@Deprecated
public class CompanyPhoneCallDialog extends Dialog {

  protected CompanyPhoneCallDialog() {
    super(null);
  }
}
