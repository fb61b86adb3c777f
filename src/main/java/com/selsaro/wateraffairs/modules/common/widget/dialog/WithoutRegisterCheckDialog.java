/*
 * Dialog subclass whose only constructor passes a null context up.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.app.Dialog;

public class WithoutRegisterCheckDialog extends Dialog {
    protected WithoutRegisterCheckDialog() {
        super(null);
    }


}
