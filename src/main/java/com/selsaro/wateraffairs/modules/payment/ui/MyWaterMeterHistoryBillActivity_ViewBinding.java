/*
 * Connects MyWaterMeterHistoryBillActivity's view fields and click handlers to views found under a
 * given root view, and undoes that in unbind. The constructor fills seven view fields by id and
 * routes clicks on the empty-content view to onClickEmptyContent. Clicks on both the year text and
 * the arrow icon go to onClickSelect. The three clickable views are kept so unbind can remove
 * their listeners. unbind may run once: it drops the target, nulls the fields and clears those
 * listeners.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class MyWaterMeterHistoryBillActivity_ViewBinding implements Unbinder {
    public MyWaterMeterHistoryBillActivity target;

    /**
     * Held only so unbind can remove the click listeners that were set on these views.
     */
    public View emptyContentView;
    public View yearTextView;
    public View yearIconView;

    @UiThread
    public MyWaterMeterHistoryBillActivity_ViewBinding(final MyWaterMeterHistoryBillActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequired helpers throw when the id is missing under source or the
        // view has another type, so a layout lacking any of these ids fails here.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.mToolBar, "field 'mToolBar'", Toolbar.class);

        View view1= Utils.findRequiredView(source, R.id.noContentView, "field 'noContentView' and method 'onClickEmptyContent'");
        target.noContentView = Utils.castView(view1, R.id.noContentView, "field 'noContentView'", CustomNoContentView.class);
        emptyContentView = view1;

        view1.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEmptyContent();
            }
        });

        target.noNetworkView = Utils.findRequiredViewAsType(source, R.id.noNetworkView, "field 'noNetworkView'", CustomNoNetworkView.class);
        target.mRecyclerRecord = Utils.findRequiredViewAsType(source, R.id.mRecyclerRecord, "field 'mRecyclerRecord'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);

        // The year text and the arrow icon both call onClickSelect, so tapping either one opens
        // the picker and flips its arrow.
        View view2 = Utils.findRequiredView(source, R.id.tvYear, "field 'tvYear' and method 'onClickSelect'");
        target.tvYear = Utils.castView(view2, R.id.tvYear, "field 'tvYear'", TextView.class);
        yearTextView = view2;

        view2.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSelect();
            }
        });

        View view3= Utils.findRequiredView(source, R.id.mImgSelectYear, "field 'mImgSelectYear' and method 'onClickSelect'");
        target.mImgSelectYear = Utils.castView(view3, R.id.mImgSelectYear, "field 'mImgSelectYear'", ImageView.class);
        yearIconView = view3;

        view3.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSelect();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWaterMeterHistoryBillActivity target = this.target;
        // A second call finds target already null and throws, so each binding can be unbound at
        // most once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind sees the binding as already
        // cleared.
        this.target = null;

        target.mToolBar = null;
        target.noContentView = null;
        target.noNetworkView = null;
        target.mRecyclerRecord = null;
        target.refreshLayout = null;
        target.tvYear = null;
        target.mImgSelectYear = null;

        emptyContentView.setOnClickListener(null);
        emptyContentView = null;

        yearTextView.setOnClickListener(null);
        yearTextView = null;
        yearIconView.setOnClickListener(null);
        yearIconView = null;
    }
}
