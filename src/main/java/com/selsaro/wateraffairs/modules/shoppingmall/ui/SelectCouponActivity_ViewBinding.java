/*
 * Binds the views of a SelectCouponActivity layout to the activity's fields and wires the confirm
 * text view's click to target.selectCouponSure(). unbind() undoes this. The constructor runs once
 * on the UI thread, with the inflated root as source. unbind() may then run only once, because a
 * second call finds target null and throws. The confirm view is also kept in viewSelectCouponSure
 * so that unbind can clear its listener later.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class SelectCouponActivity_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind; null marks the bindings as already cleared.
     */
    public SelectCouponActivity target;

    public View viewSelectCouponSure;

    @UiThread
    public SelectCouponActivity_ViewBinding(final SelectCouponActivity target, View source) {
        this.target = target;

        View view;
        // Butterknife's findRequired* helpers throw when the id is missing from source, and the
        // quoted description goes into that error message.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.noContentView = Utils.findRequiredViewAsType(source, R.id.no_content_view, "field 'noContentView'", CustomNoContentView.class);
        target.canUseRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_can_use, "field 'canUseRecyclerView'", RecyclerView.class);
        target.canNotUseRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_can_not_use, "field 'canNotUseRecyclerView'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.unavailableRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ry_can_not_use, "field 'unavailableRelativeLayout'", RelativeLayout.class);
        // The view is looked up once and then cast separately, because the same instance is stored
        // as a field and also gets the click listener.
        view = Utils.findRequiredView(source, R.id.tv_select_coupon_sure, "field 'mTvSelectCouponSure' and method 'selectCouponSure'");
        target.mTvSelectCouponSure = Utils.castView(view, R.id.tv_select_coupon_sure, "field 'mTvSelectCouponSure'", TextView.class);
        viewSelectCouponSure = view;
        // The anonymous listener captures target, so it keeps the activity reachable until unbind
        // sets the listener to null.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.selectCouponSure();
            }
        });
    }

    /**
     * Clears the bound fields and drops the click listeners, which hold the activity.
     */
    @Override
    public void unbind() {
        SelectCouponActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so any later call fails at the null check above.
        this.target = null;
        target.mToolBar = null;
        target.noContentView = null;
        target.canUseRecyclerView = null;
        target.canNotUseRecyclerView = null;
        target.scrollView = null;
        target.unavailableRelativeLayout = null;
        target.mTvSelectCouponSure = null;
        if (viewSelectCouponSure != null) {
            viewSelectCouponSure.setOnClickListener(null);
            viewSelectCouponSure = null;
        }
    }
}
