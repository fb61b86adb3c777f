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
import unnamed.ViewFinder;

/**
 * Fills SelectCouponActivity's view fields from source and wires the confirm button's click. Each
 * lookup is told which field it is for, so a failed lookup can name that field.
 */
public class SelectCouponActivity_ViewBinding implements Unbinder {
    public SelectCouponActivity target;

    public View viewSelectCouponSure;

    @UiThread
    public SelectCouponActivity_ViewBinding(final SelectCouponActivity target, View source) {
        this.target = target;

        View view;
        target.mToolBar = ViewFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.noContentView = ViewFinder.findRequiredViewAsType(source, R.id.no_content_view, "field 'noContentView'", CustomNoContentView.class);
        target.canUseRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycle_can_use, "field 'canUseRecyclerView'", RecyclerView.class);
        target.canNotUseRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycle_can_not_use, "field 'canNotUseRecyclerView'", RecyclerView.class);
        target.scrollView = ViewFinder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.unavailableRelativeLayout = ViewFinder.findRequiredViewAsType(source, R.id.ry_can_not_use, "field 'unavailableRelativeLayout'", RelativeLayout.class);
        // The confirm view is looked up as a plain View first because it backs both a field and
        // the click method. The cast to TextView follows.
        view = ViewFinder.findRequiredView(source, R.id.tv_select_coupon_sure, "field 'mTvSelectCouponSure' and method 'selectCouponSure'");
        target.mTvSelectCouponSure = ViewFinder.castView(view, R.id.tv_select_coupon_sure, "field 'mTvSelectCouponSure'", TextView.class);
        // Keeps the confirm view reachable after construction.
        viewSelectCouponSure = view;
        // Every click on the confirm view goes to target.selectCouponSure().
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.selectCouponSure();
            }
        });
    }
}
