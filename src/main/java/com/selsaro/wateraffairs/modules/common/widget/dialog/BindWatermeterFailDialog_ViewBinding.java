/*
 * Implements a ButterKnife Unbinder for BindWatermeterFailDialog. The constructor finds the
 * required tv_know view, keeps it in view2131298142 and attaches a ViewClickListener to it. unbind
 * later removes that listener and drops the stored reference.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class BindWatermeterFailDialog_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so it holds the view only between those two
     * calls.
     */
    public View view2131298142;

    @UiThread
    public BindWatermeterFailDialog_ViewBinding(BindWatermeterFailDialog target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.tv_know, "method 'onClickSure'");
        view2131298142 = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                throw null;
            }
        });
    }

    @Override
    public void unbind() {
        // The listener is detached through the stored reference before the field is nulled,
        // because the reference is the only way this object reaches the view.
        view2131298142.setOnClickListener(null);
        view2131298142 = null;
    }
}
