/*
 * Butter Knife binder for AdvertisementActivity: the constructor looks up each of the five bound
 * views in the given root by id and casts it to the field's type, and unbind sets those fields and
 * the stored target back to null.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class AdvertisementActivity_ViewBinding implements Unbinder {
    public AdvertisementActivity target;

    @UiThread
    public AdvertisementActivity_ViewBinding(AdvertisementActivity advertisementActivity, View view) {
        this.target = advertisementActivity;
        // findRequiredViewAsType throws with a message naming the field when an id is missing or
        // has another type, so a layout change breaks binding here rather than later.
        advertisementActivity.mToolBar = Utils.findRequiredViewAsType(view, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
        advertisementActivity.noNetworkView = Utils.findRequiredViewAsType(view, R.id.no_network_view, "field 'noNetworkView'", CustomNoNetworkView.class);
        advertisementActivity.noContentView = Utils.findRequiredViewAsType(view, R.id.no_content_view, "field 'noContentView'", CustomNoContentView.class);
        advertisementActivity.mRecyclerWatermeter = Utils.findRequiredViewAsType(view, R.id.recycler_watermeter, "field 'mRecyclerWatermeter'", RecyclerView.class);
        advertisementActivity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AdvertisementActivity advertisementActivity = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (advertisementActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        advertisementActivity.mToolBar = null;
        advertisementActivity.noNetworkView = null;
        advertisementActivity.noContentView = null;
        advertisementActivity.mRecyclerWatermeter = null;
        advertisementActivity.refreshLayout = null;
    }
}
