/*
 * Implements a ButterKnife Unbinder for BindWatermeterCheckDialog. The constructor looks up the
 * tv_title view in the given source view as a TextView through Utils.findRequiredViewAsType, which
 * requires that id to exist in the view hierarchy.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import butterknife.internal.Utils;

public class BindWatermeterCheckDialog_ViewBinding implements Unbinder {

    @UiThread
    public BindWatermeterCheckDialog_ViewBinding(BindWatermeterCheckDialog target, View source) {
        TextView tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw null;
    }
}
