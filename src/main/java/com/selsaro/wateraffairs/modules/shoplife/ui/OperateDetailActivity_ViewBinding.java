/*
 * Binds the six views of OperateDetailActivity: the constructor finds each by id in the source
 * view, checks its type and stores it in the matching activity field, and unbind clears those
 * fields again. ButterKnife.bind(activity) locates this class by its name.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class OperateDetailActivity_ViewBinding implements Unbinder {
    public OperateDetailActivity target;

    @UiThread
    public OperateDetailActivity_ViewBinding(OperateDetailActivity target, View source) {
        this.target = target;


        // findRequiredViewAsType throws, quoting the given field description, when the id is
        // missing or the view has a different type, so a layout change reports which field broke.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);

        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);

        target.mOperateSmartRefresh = Utils.findRequiredViewAsType(source, R.id.operateSmartRefresh, "field 'mOperateSmartRefresh'", SmartRefreshLayout.class);

        target.mCustomNoNetworkView = Utils.findRequiredViewAsType(source, R.id.customNoNetworkView, "field 'mCustomNoNetworkView'", CustomNoNetworkView.class);

        target.mCustomNoContentView = Utils.findRequiredViewAsType(source, R.id.customNoContentView, "field 'mCustomNoContentView'", CustomNoContentView.class);

        target.mRyActivity = Utils.findRequiredViewAsType(source, R.id.ry_activity, "field 'mRyActivity'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OperateDetailActivity target = this.target;
        // target is cleared before the fields are, so a second unbind returns here and does
        // nothing.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mToolBar = null;
        target.mToolbarTitle = null;
        target.mOperateSmartRefresh = null;
        target.mCustomNoNetworkView = null;
        target.mCustomNoContentView = null;
        target.mRyActivity = null;
    }
}
