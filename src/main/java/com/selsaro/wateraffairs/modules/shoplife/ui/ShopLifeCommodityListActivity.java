/*
 * Builds and hosts a commodity list screen whose fragment is picked by an integer "type" extra.
 * The static factories write that type and the "shopType", "params", "marketType", "noticeText"
 * and "msgId" extras. onCreate reads them back, picks a fragment factory, inflates the layout
 * through TitleBarHolder and wires the fragment's callbacks to the title bar and search button.
 * The view model may be shared with ShopLifeActivity and is observed only between onStart and
 * onStop. Each factory returns the intent when returnOnly is true; otherwise it starts the
 * activity itself and returns null.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.fragment.ShopLifeCommodityListFragment;
import com.selsaro.wateraffairs.modules.shoplife.vm.ShopLifeViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.widget.CommonTitleBar;

import unnamed.RegionNode;

/**
 * Shows a commodity list fragment whose mode is chosen by the "type" extra.
 */
public class ShopLifeCommodityListActivity extends BaseActivity {
    /**
     * Maps category "pin" to type 5 and "chou" to type 6. Anything else, including null, gives
     * type 4 and rewrites category to "shop", so "food" yields type 4 with shopType "shop". When
     * returnOnly is false the result is null, so callers must not use it then.
     */
    public static Intent createShopIntent(Context context, String title, String category, String msgId, boolean returnOnly) {
        Intent intent = new Intent(context, ShopLifeCommodityListActivity.class);
        intent.putExtra("title", title);
        int type;
        if ("pin".equals(category)) {
            type = 5;
        } else if ("chou".equals(category)) {
            type = 6;
        } else {
            type = 4;
            category = "shop";
        }
        intent.putExtra("shopType", category);
        intent.putExtra("type", type);
        if (!TextUtils.isEmpty(msgId)) {
            intent.putExtra("msgId", msgId);
        }
        if (returnOnly) {
            return intent;
        }
        context.startActivity(intent);
        return null;
    }
    /**
     * Always uses type 2 and passes shopType unchanged; an empty shopType is replaced with "shop"
     * later, in onCreate.
     */
    public static Intent createParamsIntent(Context context, String title, String shopType, String params, String msgId, boolean returnOnly) {
        Intent intent = new Intent(context, ShopLifeCommodityListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("shopType", shopType);
        intent.putExtra("params", params);
        intent.putExtra("type", 2);
        if (!TextUtils.isEmpty(msgId)) {
            intent.putExtra("msgId", msgId);
        }
        if (returnOnly) {
            return intent;
        }
        context.startActivity(intent);
        return null;
    }

    /**
     * moreContent travels under the "params" key. marketType and noticeText are added only when
     * non-empty, so onCreate reads null for them and hides the notice view.
     */
    public static Intent createMarketIntent(Context context, String title, String shopType, String moreType, String moreContent, String noticeText, String msgId, boolean returnOnly) {
        Intent intent = new Intent(context, ShopLifeCommodityListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("shopType", shopType);
        intent.putExtra("params", moreContent);
        intent.putExtra("type", 3);
        if (!TextUtils.isEmpty(moreType)) {
            intent.putExtra("marketType", moreType);
        }
        if (!TextUtils.isEmpty(noticeText)) {
            intent.putExtra("noticeText", noticeText);
        }
        if (!TextUtils.isEmpty(msgId)) {
            intent.putExtra("msgId", msgId);
        }
        if (returnOnly) {
            return intent;
        }
        context.startActivity(intent);
        return null;
    }

    /**
     * Either the instance from ShopLifeActivity or one obtained here. It is assigned in onCreate
     * and read by onStart and onStop.
     */
    public ShopLifeViewModel viewModel;
    public int type;
    public String shopType;
    public String params;
    public TitleBarHolder titleHolder;
    public ShopLifeCommodityListFragment fragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0. Any non-positive type finishes the activity before any
        // layout is set.
        type = getIntent().getIntExtra("type", 0);
        if (type <= 0) {
            showDebugToast("类型为空");
            finish();
            return;
        }
        shopType = getIntent().getStringExtra("shopType");
        if (TextUtils.isEmpty(shopType)) {
            shopType = "shop";
        }
        params = getIntent().getStringExtra("params");

        // Each type pairs a factory with its own flag set. A positive type with no branch, such as
        // 7, leaves fragment null, which the check below rejects.
        if (1 == type) {
            fragment = ShopLifeCommodityListFragment.newInstance(shopType, params, true, true, true, true, false, true);
        } else if (2 == type) {
            fragment = ShopLifeCommodityListFragment.newCategoryInstance(shopType, params, false, false, false, true, false, false);
        } else if (3 == type) {
            fragment = ShopLifeCommodityListFragment.newSubInstance(shopType, getIntent().getStringExtra("marketType"), params,
                    false, false, false, true,false, false);
        } else if(5==type||6==type||4==type){
            // "pin" and "chou" share one mode, plain shops the other
            boolean promotion,shop;
            if(4==type){
                promotion=false;
                shop=true;
            }else{
                promotion=true;
                shop=false;
            }
            fragment = ShopLifeCommodityListFragment.newInstanceByPageType(shopType,false,true,promotion,shop,true,false);

        }
        // Finishing here returns before titleHolder and viewModel are assigned.
        if (fragment == null) {
            showDebugToast("类型错误:" + type);
            finish();
            return;
        }

        titleHolder = new TitleBarHolder(this);
        setStatusBarForView(titleHolder.getTitleBar(), true);
        titleHolder.getTitleBar().setTitle(getIntent().getStringExtra("title"));
        // Prefers the view model that ShopLifeActivity hands out, so both screens share state when
        // it returns one. Otherwise a fresh one comes from getViewModel.
        this.viewModel = ShopLifeActivity.getCurrentViewModel();
        if (viewModel == null) {
            viewModel = getViewModel(ShopLifeViewModel.class);
        }
        String noticeText = getIntent().getStringExtra("noticeText");
        if (TextUtils.isEmpty(noticeText)) {
            titleHolder.getNoticeView().setVisibility(View.GONE);
        } else {
            titleHolder.getNoticeView().setText(noticeText);
            titleHolder.getNoticeView().setVisibility(View.VISIBLE);
        }
        String msgId = getIntent().getStringExtra("msgId");
        if(!TextUtils.isEmpty(msgId)){
            // A non-empty msgId removes the matching search-history entry from the view model as
            // soon as the screen opens.
            viewModel.removeSearchHistory(msgId);
        }
        fragment.setListener(new ShopLifeCommodityListFragment.FragmentListener() {

            @Override
            public void onMoreClicked() {
                startSearch(ShopLifeCommodityListActivity.this);
            }

            @Override
            public void onCategorySelected(RegionNode region) {
                // The selected region's name replaces the title passed in the intent.
                titleHolder.getTitleBar().setTitle(region.getName());
            }

            @Override
            public void onTopStateChanged(boolean isEmpty) {
                // The search button is hidden while the fragment reports isEmpty as true.
                titleHolder.getSearchButton().setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }

            @Override
            public void bindFragment(ShopLifeCommodityListFragment fragment) {
                // The filter is cleared by passing null for both arguments whenever the fragment
                // asks to be bound.
                fragment.updateFilter(null, null);
            }
        });
        // The fragment goes into the container inflated by TitleBarHolder, so the holder must
        // exist before this commit. Replacing drops a fragment restored there after a recreation.
        getSupportFragmentManager().beginTransaction().replace(titleHolder.getFragmentContainer().getId(), fragment).commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with unobserveModel in onStop, so the view model is observed only while the screen
        // is started.
        observeModel(viewModel);
    }

    @Override
    public void onStop() {
        super.onStop();
        unobserveModel(viewModel);
    }

    /**
     * Opens the search screen for the current shopType with a null third argument, then logs an
     * analytics event through MobclickAgent.
     */
    public final void search() {
        ShopLifeCommoditySearchActivity.launch(getHostActivity(), shopType, null);
        MobclickAgent.onEvent(getHostActivity(), "4271","指尖生活分类搜索栏");
    }

    /**
     * Shared entry point for both the fragment's onMoreClicked callback and the title bar's search
     * button.
     */
    public static void startSearch(ShopLifeCommodityListActivity activity) {
        activity.search();
    }
    /**
     * Constructing the holder calls setContentView, so it replaces the activity's layout and must
     * come before any fragment is added to its container. As an inner class, its click handler
     * reaches the enclosing activity.
     */
    public class TitleBarHolder implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public AppCompatTextView searchButton;
        public AppCompatTextView noticeView;
        public FrameLayout fragmentContainer;

        /**
         * Views are looked up once and cached. The click listener is attached only to the search
         * button.
         */
        public TitleBarHolder(Activity activity) {
            activity.setContentView(R.layout.shop_commodity_list_activity);
            this.titleBar = activity.findViewById(R.id.common_title_bar);
            this.searchButton = activity.findViewById(R.id.shop_commodity_list_activity_search_button);
            this.searchButton.setOnClickListener(this);
            this.noticeView = activity.findViewById(R.id.shop_commodity_list_activity_notice);
            this.fragmentContainer = activity.findViewById(R.id.fragmentContainer);
        }

        public CommonTitleBar getTitleBar() {
            return titleBar;
        }

        public AppCompatTextView getNoticeView() {
            return noticeView;
        }

        public AppCompatTextView getSearchButton() {
            return searchButton;
        }

        public FrameLayout getFragmentContainer() {
            return fragmentContainer;
        }

        @Override
        public void onClick(View v) {
            // Checks the view id, even though only the search button has this listener attached.
            if (R.id.shop_commodity_list_activity_search_button == v.getId()) {
                startSearch(ShopLifeCommodityListActivity.this);
            }
        }

        /**
         * Detaches the click listener and drops every view reference. After this call, each getter
         * returns null.
         */
        @Override
        public void close() {
            titleBar = null;
            if (searchButton != null) {
                searchButton.setOnClickListener(null);
                searchButton = null;
            }
            noticeView = null;
            fragmentContainer = null;
        }
    }
}
