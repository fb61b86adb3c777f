/*
 * Wires a SelectFormDialog to its inflated layout: the constructor looks up the title text and
 * wheel into the dialog's fields and attaches click handlers that forward to onClickSure and
 * onClickCancle. unbind reverses this once, clearing the dialog's fields and detaching both
 * handlers; the clicked views are kept in fields so they can be detached then.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.contrarywind.view.WheelView;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class SelectFormDialog_ViewBinding implements Unbinder {
    public SelectFormDialog target;

    public View viewSure;
    public View viewCancel;

    @UiThread
    public SelectFormDialog_ViewBinding(SelectFormDialog target, View source) {
        this.target = target;

        View view;
        // These lookups throw if the id is absent or the view has another type, and the quoted
        // text names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, 2131298172, "field 'tvTitle'", TextView.class);
        target.wheelView = Utils.findRequiredViewAsType(source, 2131298406, "field 'wheelView'", WheelView.class);
        view = Utils.findRequiredView(source, 2131297671, "method 'onClickSure'");
        viewSure = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSure();
            }
        });
        view = Utils.findRequiredView(source, 2131297670, "method 'onClickCancle'");
        viewCancel = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickCancle();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectFormDialog target = this.target;
        // A second unbind call fails here because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.wheelView = null;

        // Detaching the listeners drops the anonymous handlers, which hold the dialog through the
        // captured target.
        viewSure.setOnClickListener(null);
        viewSure = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
