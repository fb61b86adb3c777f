/*
 * Connects a FindPwdSuccessActivity to its views. The constructor looks up the toolbar and title
 * view by id, stores them in the activity's fields, and routes clicks on the back-to-login view to
 * onClickBackLogin. unbind reverses all of this once; a second call returns early because target
 * has already been cleared.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class FindPwdSuccessActivity_ViewBinding implements Unbinder {
    public FindPwdSuccessActivity target;

    public View backLoginView;

    @UiThread
    public FindPwdSuccessActivity_ViewBinding(FindPwdSuccessActivity target, View source) {
        this.target = target;

        View view;
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        // The description names the bound method, so a missing view reports which binding failed.
        view = Utils.findRequiredView(source, R.id.tv_back_login, "method 'onClickBackLogin'");
        // Kept so unbind can detach the click listener later.
        backLoginView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackLogin();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the field be cleared first while the activity's fields are still
        // nulled below.
        FindPwdSuccessActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.mToolBar = null;
        target.tvToolbarTitle = null;
        backLoginView.setOnClickListener(null);
        backLoginView = null;
    }
}
