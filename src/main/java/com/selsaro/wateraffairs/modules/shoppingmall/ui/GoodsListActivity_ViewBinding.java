/*
 * Binds GoodsListActivity's view fields and click handlers to views found inside a source view,
 * using ButterKnife's Utils helpers. The constructor fills each field on target and forwards
 * clicks on the scroll-to-top button, both search bars, the cart and the four sort tabs to the
 * activity's methods. It keeps each clicked view so that unbind can detach its listener. unbind
 * then clears every field and listener the constructor set, and can run only once.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.AnimationNestedScrollView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import butterknife.internal.Utils;
import unnamed.ViewClickListener;

public class GoodsListActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which marks the binding as cleared.
     */
    public GoodsListActivity target;

    /**
     * Views that got click listeners, kept only so unbind can remove those listeners.
     */
    public View viewScrollToTop;
    public View viewSearch;
    public View viewSearchTop;
    public View viewCart;
    public View viewSortDefault;
    public View viewSortPrice;
    public View viewSortNew;
    public View viewSortSell;

    @UiThread
    public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
        this.target = target;

        View view;
        // Optional lookups leave the field null when the id is not in the layout, while
        // findRequiredView fails for a missing id.
        target.mToolBar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_view, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.noContentView = Utils.findOptionalViewAsType(source, R.id.no_content_view, "field 'noContentView'", CustomNoContentView.class);
        target.noNetworkView = Utils.findOptionalViewAsType(source, R.id.no_network_toast_view, "field 'noNetworkView'", CustomNoNetworkView.class);
        target.tvCartNum = Utils.findOptionalViewAsType(source, R.id.tv_cart_badge, "field 'tvCartNum'", TextView.class);
        // The description names both the field and the handler, so an error for a missing view
        // reports both.
        view = Utils.findRequiredView(source, R.id.scroll_to_top, "field 'scrollToTop' and method 'onClickScrollToTop'");
        target.scrollToTop = Utils.castView(view, R.id.scroll_to_top, "field 'scrollToTop'", RoundedImageView.class);
        viewScrollToTop = view;
        // Clicks go to the target passed to the constructor, not to this.target, so they still
        // reach the activity until unbind removes the listener.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickScrollToTop();
            }
        });
        target.rlContentLayout = Utils.findOptionalViewAsType(source, R.id.rl_content, "field 'rlContentLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'click'");
        target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        viewSearch = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View p) {
                // Both search bars call the same click method and pass the tapped view.
                target.click(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_search_top, "field 'rlSearchTop' and method 'click'");
        target.rlSearchTop = Utils.castView(view, R.id.rl_search_top, "field 'rlSearchTop'", RelativeLayout.class);
        viewSearchTop = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View p) {
                target.click(p);
            }
        });
        target.mSearchView = Utils.findOptionalViewAsType(source, R.id.msv_search_scroll, "field 'mSearchView'", AnimationNestedScrollView.class);
        target.mFlGoodList = Utils.findOptionalViewAsType(source, R.id.fl_good_list, "field 'mFlGoodList'", FrameLayout.class);
        target.bannerGoodsImage = Utils.findOptionalViewAsType(source, R.id.banner_goods_image, "field 'bannerGoodsImage'", Banner.class);
        // rl_cart has no field on the activity; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.rl_cart, "method 'onClickToCart'");
        viewCart = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickToCart();
            }
        });
        // tv_sort_new and tv_sort_sell serve both as click targets here and as entries of mTvSort
        // below.
        view = Utils.findRequiredView(source, R.id.tv_sort_default, "method 'sortDefault'");
        viewSortDefault = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View p) {
                target.sortDefault();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sort_price, "method 'sortPrice'");
        viewSortPrice = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View p) {
                target.sortPrice();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sort_new, "method 'sortNew'");
        viewSortNew = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View p) {
                target.sortNew();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sort_sell, "method 'sortSell'");
        viewSortSell = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View p) {
                target.sortSell();
            }
        });
        // arrayFilteringNull drops views that were not found, so the array can be shorter than
        // four; updateSortTabs loops over its actual length.
        target.mTvSort = Utils.arrayFilteringNull(new TextView[]{
                Utils.findOptionalViewAsType(source, R.id.tv_sort, "field 'mTvSort'", TextView.class),
                Utils.findOptionalViewAsType(source, R.id.tv_sort_up, "field 'mTvSort'", TextView.class),
                Utils.findOptionalViewAsType(source, R.id.tv_sort_new, "field 'mTvSort'", TextView.class),
                Utils.findOptionalViewAsType(source, R.id.tv_sort_sell, "field 'mTvSort'", TextView.class)});
        target.mImgSort = Utils.arrayFilteringNull(new ImageView[]{
                Utils.findOptionalViewAsType(source, R.id.img_sort, "field 'mImgSort'", ImageView.class),
                Utils.findOptionalViewAsType(source, R.id.img_sort_up, "field 'mImgSort'", ImageView.class),
                Utils.findOptionalViewAsType(source, R.id.img_sort_new, "field 'mImgSort'", ImageView.class),
                Utils.findOptionalViewAsType(source, R.id.img_sort_sell, "field 'mImgSort'", ImageView.class)});

    }

    @Override
    public void unbind() {
        GoodsListActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to every view the constructor assigned.
        target.mToolBar = null;
        target.tvTitle = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.noContentView = null;
        target.noNetworkView = null;
        target.tvCartNum = null;
        target.scrollToTop = null;
        target.rlContentLayout = null;
        target.rlSearch = null;
        target.rlSearchTop = null;
        target.mSearchView = null;
        target.mFlGoodList = null;
        target.bannerGoodsImage = null;
        target.mTvSort = null;
        target.mImgSort = null;

        // Each listener is removed before its kept view is dropped; these views came from required
        // lookups, so none of them is null here.
        viewScrollToTop.setOnClickListener(null);
        viewScrollToTop = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewSearchTop.setOnClickListener(null);
        viewSearchTop = null;
        viewCart.setOnClickListener(null);
        viewCart = null;
        viewSortDefault.setOnClickListener(null);
        viewSortDefault = null;
        viewSortPrice.setOnClickListener(null);
        viewSortPrice = null;
        viewSortNew.setOnClickListener(null);
        viewSortNew = null;
        viewSortSell.setOnClickListener(null);
        viewSortSell = null;
    }
}
