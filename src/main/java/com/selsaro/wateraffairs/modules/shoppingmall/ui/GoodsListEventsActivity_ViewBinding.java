/*
 * Connects GoodsListEventsActivity to its layout. The constructor looks up each bound view in
 * source, stores it in the matching activity field, and attaches click listeners that forward to
 * the activity's handler methods. Views that carry a listener are also kept in view2 to view7 so
 * that unbind can detach them later. unbind clears every activity field and listener and drops the
 * target, so it can run only once per binding, and a second call throws IllegalStateException.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class GoodsListEventsActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null and uses that to detect a repeated call.
     */
    public GoodsListEventsActivity target;

    /**
     * These views are kept only so unbind can remove their listeners. view2 is scroll-to-top,
     * view3 is the cart, and view4 to view7 are the four sort buttons.
     */
    public View view2;
    public View view3;
    public View view4;
    public View view5;
    public View view6;
    public View view7;

    @UiThread
    public GoodsListEventsActivity_ViewBinding(final GoodsListEventsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when an id is missing from
        // the layout or has another type. Every id bound here must therefore exist in the inflated
        // layout with the declared type.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.rlContentLayout = Utils.findRequiredViewAsType(source, R.id.rl_content_layout, "field 'rlContentLayout'", RelativeLayout.class);
        target.noContentView = Utils.findRequiredViewAsType(source, R.id.view_no_content, "field 'noContentView'", CustomNoContentView.class);
        target.noNetworkView = Utils.findRequiredViewAsType(source, R.id.view_no_network, "field 'noNetworkView'", CustomNoNetworkView.class);
        target.tvCartNum = Utils.findRequiredViewAsType(source, R.id.cart_count, "field 'tvCartNum'", TextView.class);
        target.tvCartFab = Utils.findRequiredViewAsType(source, R.id.fab_cart, "field 'tvCartFab'", RoundedImageView.class);
        // scroll_top is both a field and a click target, so it is looked up once, cast for the
        // field, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.scroll_top, "field 'scrollToTop' and method 'onClickScrollToTop'");
        target.scrollToTop = Utils.castView(view, R.id.scroll_top, "field 'scrollToTop'", RoundedImageView.class);
        view2 = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScrollToTop();
            }
        });
        target.llBannerTip = Utils.findRequiredViewAsType(source, R.id.ll_banner_tip, "field 'llBannerTip'", LinearLayout.class);
        target.tvBannerTip = Utils.findRequiredViewAsType(source, R.id.tv_banner_tip, "field 'tvBannerTip'", TextView.class);
        target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search_layout, "field 'mRlSearch'", RelativeLayout.class);
        target.mllSortDefault = Utils.findRequiredViewAsType(source, R.id.ll_sort_default, "field 'mllSortDefault'", LinearLayout.class);
        // The cart layout and the sort buttons are click targets only, and no activity field
        // receives them.
        view3 = Utils.findRequiredView(source, R.id.cart_layout, "method 'onClickToCart'");
        view3.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToCart();
            }
        });
        // The default and price listeners sit on their container layouts, while new and sell sit
        // on their text views. Each one calls the activity method that passes a fixed sort code.
        view4 = Utils.findRequiredView(source, R.id.ll_sort_default_btn, "method 'sortDefault'");
        view4.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.sortDefault();
            }
        });
        view5 = Utils.findRequiredView(source, R.id.ll_sort_price, "method 'sortPrice'");
        view5.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.sortPrice();
            }
        });
        view6 = Utils.findRequiredView(source, R.id.tv_sort_new, "method 'sortNew'");
        view6.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.sortNew();
            }
        });
        view7 = Utils.findRequiredView(source, R.id.tv_sort_sell, "method 'sortSell'");
        view7.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.sortSell();
            }
        });
        // The array order must match the order in the activity's @BindViews. onSortSelected treats
        // the index as the sort code and pairs each text view with the image at the same index.
        target.mTvSort = Utils.arrayFilteringNull(new TextView[]{Utils.findRequiredViewAsType(source, R.id.tv_sort_default, "field 'mTvSort'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_sort_price, "field 'mTvSort'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_sort_new, "field 'mTvSort'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_sort_sell, "field 'mTvSort'", TextView.class)});
        target.mImgSort = Utils.arrayFilteringNull(new ImageView[]{Utils.findRequiredViewAsType(source, R.id.img_sort_default, "field 'mImgSort'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_sort_price, "field 'mImgSort'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_sort_new, "field 'mImgSort'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_sort_sell, "field 'mImgSort'", ImageView.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsListEventsActivity target = this.target;
        // Clearing target first marks the binding as released, so any later call fails here before
        // touching the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.tvTitle = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.rlContentLayout = null;
        target.noContentView = null;
        target.noNetworkView = null;
        target.tvCartNum = null;
        target.tvCartFab = null;
        target.scrollToTop = null;
        target.llBannerTip = null;
        target.tvBannerTip = null;
        target.mRlSearch = null;
        target.mllSortDefault = null;
        target.mTvSort = null;
        target.mImgSort = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // back into the activity.
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
        view7.setOnClickListener(null);
        view7 = null;
    }
}
