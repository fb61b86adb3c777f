package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

/**
 * Looks up the required view, which fails if it is absent, and never returns normally.
 */
public class WithoutRegisterCheckDialog_ViewBinding implements Unbinder {
    @UiThread
    public WithoutRegisterCheckDialog_ViewBinding(WithoutRegisterCheckDialog target, View source) {
        Utils.findRequiredViewAsType(source, 2131297974, "field 'tvMobile'", TextView.class);
        // The dialog has no field to receive the looked-up view.
        throw null;
    }

    @Override
    public void unbind() {
        // Never reached: the constructor does not return.
    }
}
