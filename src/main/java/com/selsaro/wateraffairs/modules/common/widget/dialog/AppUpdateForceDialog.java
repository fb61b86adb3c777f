/*
 * Declares a deprecated Dialog subclass whose only constructor is protected and passes a null
 * Context to the Dialog superclass.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * App强制升级
 */
@Deprecated
public class AppUpdateForceDialog extends Dialog {


    protected AppUpdateForceDialog() {
        super((Context) null);
    }
}
