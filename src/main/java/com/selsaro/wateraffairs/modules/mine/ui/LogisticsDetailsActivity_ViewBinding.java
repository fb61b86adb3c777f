/*
 * Binds LogisticsDetailsActivity's annotated fields to views found under a source view, and wires
 * the copy icon's click to onClickCopyWaybill; unbind reverses both. The field views are looked up
 * as optional, while the copy icon must be present.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.stepview.StepView;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class LogisticsDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Not null while bound; unbind clears it, so a second unbind throws.
     */
    public LogisticsDetailsActivity target;

    public View waybillCopyView;

    @UiThread
    public LogisticsDetailsActivity_ViewBinding(LogisticsDetailsActivity target, View source) {
        this.target = target;

        target.stepView = Utils.findOptionalViewAsType(source, R.id.stepView, "field 'stepView'", StepView.class);
        target.mToolBar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.tvLogisticsId = Utils.findOptionalViewAsType(source, R.id.tv_logistics_id, "field 'tvLogisticsId'", TextView.class);
        target.tvLogisticsUnitName = Utils.findOptionalViewAsType(source, R.id.tv_logistics_unit_name, "field 'tvLogisticsUnitName'", TextView.class);
        target.noContentView = Utils.findOptionalViewAsType(source, R.id.no_content_view, "field 'noContentView'", CustomNoContentView.class);

        // The description string names the bound method for the error message findRequiredView
        // raises when the view is absent.
        waybillCopyView = Utils.findRequiredView(source, R.id.img_copy_waybill_code, "method 'onClickCopyWaybill'");
        waybillCopyView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClickCopyWaybill();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target before the fields means any later unbind call hits the exception above.
        LogisticsDetailsActivity temp = target;
        if (temp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        temp.stepView = null;
        temp.mToolBar = null;
        temp.tvLogisticsId = null;
        temp.tvLogisticsUnitName = null;
        temp.noContentView = null;

        // The listener is removed before the reference is dropped, so the view no longer calls
        // into the activity.
        waybillCopyView.setOnClickListener(null);
        waybillCopyView = null;
    }
}
