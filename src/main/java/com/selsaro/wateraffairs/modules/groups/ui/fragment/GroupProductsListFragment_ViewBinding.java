/*
 * Binds the product list fragment's views from its layout. Five views are looked up and cast to
 * their field types. The scroll-to-top image is also given a click listener that calls
 * onClickScrollToTop. unbind nulls those fields, detaches the listener and clears target, so it
 * can run only once.
 */
package com.selsaro.wateraffairs.modules.groups.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class GroupProductsListFragment_ViewBinding implements Unbinder {
    private GroupProductsListFragment target;

    /**
     * Kept only so unbind can remove the click listener from the scroll-to-top view.
     */
    private View view2131297570;

    @UiThread
    public GroupProductsListFragment_ViewBinding(final GroupProductsListFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, 2131296750, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131296738, "field 'recyclerView'", RecyclerView.class);
        target.noContentView = Utils.findRequiredViewAsType(source, 2131296480, "field 'noContentView'", CustomNoContentView.class);
        target.noNetworkView = Utils.findRequiredViewAsType(source, 2131296481, "field 'noNetworkView'", CustomNoNetworkView.class);
        // Found once and cast, so the same view is both the field and the listener holder; a
        // missing id or wrong type fails here with the quoted description.
        View view = Utils.findRequiredView(source, 2131297570, "field 'scrollToTop' and method 'onClickScrollToTop'");
        target.scrollToTop = Utils.castView(view, 2131297570, "field \'scrollToTop\'", RoundedImageView.class);
        view2131297570 = view;
        // The listener captures target, keeping the fragment reachable from the view until unbind.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickScrollToTop();
            }
        });
        target.rlContentLayout = Utils.findRequiredViewAsType(source, 2131297478, "field 'rlContentLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GroupProductsListFragment target = this.target;
        // Clearing target before the fields makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.noContentView = null;
        target.noNetworkView = null;
        target.scrollToTop = null;
        target.rlContentLayout = null;

        view2131297570.setOnClickListener(null);
        view2131297570 = null;
    }
}
