/*
 * Implements a ButterKnife Unbinder for AppUpdateForceDialog. The constructor looks up the
 * tv_description view in the given source view as a TextView through Utils.findRequiredViewAsType,
 * which requires that id to exist in the view hierarchy.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import butterknife.internal.Utils;

public class AppUpdateForceDialog_ViewBinding implements Unbinder {

    @UiThread
    public AppUpdateForceDialog_ViewBinding(AppUpdateForceDialog target, View source) {
        TextView tvContent = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvContent'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw null;
    }
}
