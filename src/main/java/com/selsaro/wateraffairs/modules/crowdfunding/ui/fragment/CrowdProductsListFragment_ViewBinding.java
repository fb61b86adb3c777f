/*
 * Connects CrowdProductsListFragment's annotated view fields to views found by id in the inflated
 * layout, and routes clicks on the scroll-to-top view to onClickScrollToTop. The constructor must
 * run after the layout is inflated and before the fragment uses those fields; unbind reverses it
 * by nulling every field and detaching the click listener.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;
import unnamed.ViewClickListener;

public class CrowdProductsListFragment_ViewBinding implements Unbinder {
    private CrowdProductsListFragment target;

    /**
     * Holds the clickable view so unbind can remove its listener.
     */
    private View view2131297570;

    @UiThread
    public CrowdProductsListFragment_ViewBinding(final CrowdProductsListFragment target, View source) {
        this.target = target;

        View view;
        // Throws if no view with this id exists or if it is not of the given type; the text names
        // the field in the message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_common_list, "field 'recyclerView'", RecyclerView.class);
        target.noContentView = Utils.findRequiredViewAsType(source, R.id.no_content_view, "field 'noContentView'", CustomNoContentView.class);
        //跳转顶部囤
        view = Utils.findRequiredView(source, R.id.scroll_to_top, "field 'scrollToTop' and method 'onClickScrollToTop'");
        target.scrollToTop = Utils.castView(view, R.id.scroll_to_top, "field 'scrollToTop'", RoundedImageView.class);
        view2131297570 = view;
        // Each click on the scroll-to-top view calls the fragment's onClickScrollToTop.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View clickedView) {
                target.onClickScrollToTop();
            }
        });
        target.rlContentLayout = Utils.findRequiredViewAsType(source, R.id.rl_content_layout, "field 'rlContentLayout'", RelativeLayout.class);
        target.noNetworkView = Utils.findRequiredViewAsType(source, R.id.no_network_view, "field 'noNetworkView'", CustomNoNetworkView.class);
    }

    @Override
    public void unbind() {
        CrowdProductsListFragment target = this.target;
        // A second unbind returns here, because the first call set target to null.
        if (target == null) {
            return;
        }
        this.target = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.noContentView = null;
        target.scrollToTop = null;
        target.rlContentLayout = null;
        target.noNetworkView = null;
        // Removing the listener drops its reference to the fragment, which the anonymous class
        // captured.
        view2131297570.setOnClickListener(null);
        view2131297570 = null;
    }
}
