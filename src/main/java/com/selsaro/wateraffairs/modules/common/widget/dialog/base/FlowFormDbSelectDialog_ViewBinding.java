/*
 * Connects FlowFormDbSelectDialog to its layout. The constructor assigns the title and list views
 * to the dialog's fields and makes the confirm and cancel views call onClickSure and
 * onClickCancle. It keeps the clickable views so that unbind can detach their listeners and clear
 * the fields.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class FlowFormDbSelectDialog_ViewBinding implements Unbinder {

    public FlowFormDbSelectDialog target;

    /**
     * Held only so that unbind can remove the listeners set in the constructor.
     */
    public View sureView;
    public View cancelView;

    @UiThread
    public FlowFormDbSelectDialog_ViewBinding(final FlowFormDbSelectDialog target, View source) {
        this.target = target;

        // These lookups fail with the given description if a view id is missing or has another
        // type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
        target.rvFlowDbselect = Utils.findRequiredViewAsType(source, R.id.rv_flow_dbselect, "field 'rvFlowDbselect'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_db_sure, "method 'onClickSure'");
        sureView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSure();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_db_cancel, "method 'onClickCancle'");
        cancelView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancle();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FlowFormDbSelectDialog target = this.target;
        // target is nulled below, so a second unbind fails here instead of touching cleared
        // references.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvTitle = null;
        target.rvFlowDbselect = null;
        sureView.setOnClickListener(null);
        sureView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
