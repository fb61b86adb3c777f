/*
 * Shows a two-pane product browser: a category column on the left and a paged, sortable goods list
 * on the right. Pulling down on the list selects the previous category, and pulling up past the
 * last page selects the next one. Categories are requested through ShopLifeViewModel into
 * categoriesLiveData and are not requested again after a successful result; when they arrive
 * CategoryAdapter stores them, applies any name passed to selectCategory earlier, and calls
 * loadGoods, which asks for page 1 with the current sort. Goods pages come back through
 * goodsListLiveData to onGoodsListResult, which fills GoodsAdapter and updates the page, hasMore
 * and refresh-layout switches that the pull handlers read. Tapping an item's add button fetches
 * its detail, which opens a reused add-to-cart dialog, and a pre-order from that dialog returns
 * through preOrderLiveData to start the order screen.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.ShopLifeCommodityAddToCartDialog;
import com.selsaro.wateraffairs.modules.groups.model.PiningGroupListModel;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommoditySearchActivity;
import com.selsaro.wateraffairs.modules.shoplife.vm.ShopLifeViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommodityDetailsLoginInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeOrderCommitActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.vm.ShopLifeCommodityDetailViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import glong.libs.helper.OptionController;
import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.List;

import unnamed.CommodityCartHelper;
import unnamed.RegionNode;
import unnamed.ImageLoader2;
import unnamed.JsonUtils;
import unnamed.ListUtils2;
import unnamed.OptionCallbackDefaults;
import unnamed.PriceFormatter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 商品分类页面。
 */
public class ShopLifeCategoryFragment extends BaseFragment {

    /**
     * Holds every view reference; it is set in createContentView, so it is null before that runs.
     */
    private ShopLifeCategoryViews views;

    /**
     * Shared view model that performs both the category and the goods requests, each delivering
     * into one of the EventLiveData fields below.
     */
    private ShopLifeViewModel viewModel;

    /**
     * Category results; loadCategories also reads its event type and loading flag so it does not
     * ask twice.
     */
    private final EventLiveData<List<RegionNode>> categoriesLiveData = new EventLiveData<>();
    /**
     * Goods page results; each event carries the error message, the page number and a has-more
     * flag as params 0 to 2.
     */
    private final EventLiveData<GoodsListModel> goodsListLiveData = new EventLiveData<>();

    /**
     * Both adapters are inner classes, so they read and write the fragment's fields and call
     * loadGoods directly.
     */
    private CategoryAdapter categoryAdapter;
    private GoodsAdapter goodsAdapter;

    /**
     * Single-choice controller over the four sort buttons; its listener writes sortField and
     * sortOrder and reloads the goods.
     */
    private final OptionController<LinearLayoutCompat, String> sortController = new OptionController<>(OptionController.OptionType.SINGLE, false);

    /**
     * Sort key sent with every goods request: "0" for the default button and "1" to "3" for the
     * other three; sortOrder is null, "ASC" or "DESC".
     */
    private String sortField = "0";
    private String sortOrder = null;

    /**
     * Last page number received, so load-more asks for page + 1; hasMore decides whether pull-up
     * loads another page or moves to the next category.
     */
    private int page = 1;
    private boolean hasMore = true;

    /**
     * Set by selectCategory while categories are not loaded yet, then applied and cleared in
     * CategoryAdapter.setData.
     */
    private String pendingCategory;    // 准备选中的分类

    /**
     * Fetches one commodity's detail for the add-to-cart flow; its goodsLiveData result is what
     * opens the dialog.
     */
    private ShopLifeCommodityDetailViewModel detailViewModel;
    /**
     * Handed to the dialog through getPreOrderEvent so that a pre-order result lands in
     * onPreOrderResult.
     */
    private final EventLiveData<PreOrderInfoModel> preOrderLiveData = new EventLiveData<>();
    /**
     * Built on the first detail result and reused for every later one.
     */
    private ShopLifeCommodityAddToCartDialog addToCartDialog;

    {
        // Instance initializer; the views here are looked up by hand in ShopLifeCategoryViews
        // instead.
        bindViewsEnabled = false;
    }

    public static ShopLifeCategoryFragment newInstance() {
        return new ShopLifeCategoryFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the layout and finds the child views once; initData relies on views being set
        // here.
        views = new ShopLifeCategoryViews(inflater, container);
        return views.rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        viewModel = getViewModel(ShopLifeViewModel.class);

        // A separate detail view model used only for the add-to-cart flow, registered with the
        // base class through observeModel.
        detailViewModel = createViewModel(ShopLifeCommodityDetailViewModel.class);
        observeModel(detailViewModel);

        // 初始化界面
        categoryAdapter = new CategoryAdapter();
        goodsAdapter = new GoodsAdapter();

        views.categoryList.setAdapter(categoryAdapter);

        views.goodsList.setAdapter(goodsAdapter);
        views.goodsList.setItemAnimator(null);    // 改为无动画模式

        views.categoryList.setItemAnimator(null);    // 改为无动画模式

        // Both pull gestures stay off until loadGoods runs, because the handlers index categories,
        // which is null before the category list arrives.
        views.refreshLayout.setEnableRefresh(false);
        views.refreshLayout.setEnableLoadMore(false);

        // Pull-down and pull-up double as category navigation: pulling down selects the previous
        // category, and pulling up first pages through the current category and then selects the
        // next one.
        views.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新：页面切换到上一级
                if (categoryAdapter.selectedPosition > 1) {
                    // Position 1 is the first real category (0 is the header), so there is nothing
                    // to go back to there; onGoodsListResult also turns refresh off at position 1.
                    categoryAdapter.selectPosition(categoryAdapter.selectedPosition - 1);
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 如有还有数据，优先加载数据
                if (hasMore) {
                    // Asks for the next page of the selected category; selectedPosition - 1 turns
                    // the adapter position back into a list index. The spinner is closed later by
                    // the APPEND or error branch of onGoodsListResult.
                    viewModel.loadShopGoods(page + 1,
                            categoryAdapter.categories.get(categoryAdapter.selectedPosition - 1).getId(),
                            ShopLifeCategoryFragment.this.sortField, ShopLifeCategoryFragment.this.sortOrder,
                            goodsListLiveData);
                    return;
                }
                views.refreshLayout.finishLoadMore(true);
                // 上拉加载更多：页面切换到下一级
                if (categoryAdapter.selectedPosition < categoryAdapter.categories.size()) {
                    // With no pages left the spinner is closed as a success and the next category
                    // is selected if one exists; selectedPosition runs from 1 to
                    // categories.size(), so nothing moves on the last one. selectPosition then
                    // starts a page-1 load.
                    categoryAdapter.selectPosition(categoryAdapter.selectedPosition + 1);
                }
            }
        });

        sortController.setListener(new OptionController.OptionListener<LinearLayoutCompat, String>() {

            // Colours and icons are resolved once, when this listener is built inside initData.
            private final int selectedColor = getResources().getColor(R.color.color_FF588E);
            private final int unselectedColor = getResources().getColor(R.color.color_666666);

            private final Drawable neutralIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_neutral);
            private final Drawable ascIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_asc);
            private final Drawable descIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_desc);

            @Override
            public void onSelected(LinearLayoutCompat view, String id) {
                // The default button sorts by field "0" with no direction.
                if (R.id.option_goods == view.getId()) {
                    ShopLifeCategoryFragment.this.sortField = "0";
                    ShopLifeCategoryFragment.this.sortOrder = null;
                }
                // 更改字体颜色
                for (int i = 0; i < view.getChildCount(); ++i) {
                    // For each child of the button: text takes the selected colour, an icon shows
                    // the direction and sets the sort field and order, and any other child type
                    // clears sortOrder. For example, choosing option_goods_2 gives sortField "2"
                    // and "DESC".
                    View child = view.getChildAt(i);
                    if (child instanceof AppCompatTextView) {
                        ((AppCompatTextView) child).setTextColor(selectedColor);
                    } else if (child instanceof AppCompatImageView) {
                        if (R.id.option_goods_1 == view.getId()) {
                            ((AppCompatImageView) child).setImageDrawable(ascIcon);
                            ShopLifeCategoryFragment.this.sortField = "1";
                            ShopLifeCategoryFragment.this.sortOrder = "ASC";
                        } else if (R.id.option_goods_2 == view.getId()) {
                            ((AppCompatImageView) child).setImageDrawable(descIcon);
                            ShopLifeCategoryFragment.this.sortField = "2";
                            ShopLifeCategoryFragment.this.sortOrder = "DESC";
                        } else if (R.id.option_goods_3 == view.getId()) {
                            ((AppCompatImageView) child).setImageDrawable(descIcon);
                            ShopLifeCategoryFragment.this.sortField = "3";
                            ShopLifeCategoryFragment.this.sortOrder = "DESC";
                        }
                    } else {
                        ShopLifeCategoryFragment.this.sortOrder = null;
                    }
                }
                // Every new selection restarts the list from page 1 with the new sort.
                loadGoods();
            }

            // For the three directional buttons this flips the order, updates the first icon child
            // and reloads; for the default button it returns without change. For example "DESC"
            // becomes "ASC" and the ascending icon appears.
            @Override
            public void onUnselected(LinearLayoutCompat view, String id) {
                if (R.id.option_goods_1 != view.getId() &&
                        R.id.option_goods_2 != view.getId() &&
                        R.id.option_goods_3 != view.getId()) {
                    return;
                }
                // Anything other than "ASC", including null, becomes "ASC".
                if ("ASC".equals(ShopLifeCategoryFragment.this.sortOrder)) {
                    ShopLifeCategoryFragment.this.sortOrder = "DESC";
                } else {
                    ShopLifeCategoryFragment.this.sortOrder = "ASC";
                }
                for (int i = 0 ; i < view.getChildCount(); ++i) {
                    View child = view.getChildAt(i);
                    if (child instanceof AppCompatImageView) {
                        if ("ASC".equals(ShopLifeCategoryFragment.this.sortOrder)) {
                            ((AppCompatImageView) child).setImageDrawable(ascIcon);
                        } else {
                            ((AppCompatImageView) child).setImageDrawable(descIcon);
                        }
                        break;
                    }
                }
                loadGoods();
            }

            // Restores the unselected colour and the neutral icon; sortField and sortOrder are
            // left for the newly selected button's onSelected to set.
            @Override
            public void onDeselected(LinearLayoutCompat view, String id) {
                // 更改字体颜色
                for (int i = 0; i < view.getChildCount(); ++i) {
                    View child = view.getChildAt(i);
                    if (child instanceof AppCompatTextView) {
                        ((AppCompatTextView) child).setTextColor(unselectedColor);
                    } else if (child instanceof AppCompatImageView) {
                        ((AppCompatImageView) child).setImageDrawable(neutralIcon);
                    }
                }
            }

            @Override
            public void onBatchStart() {
                // Batch start and end are delegated to OptionCallbackDefaults.
                OptionCallbackDefaults.onBatchStart(this);
            }

            @Override
            public void onBatchEnd() {
                OptionCallbackDefaults.onBatchEnd(this);
            }
        });
        // Registers the four buttons with the controller and marks the default one as the starting
        // choice, matching the initial sortField "0".
        sortController.add(views.defaultSortButton);
        sortController.add(views.sortOption1);
        sortController.add(views.sortOption2);
        sortController.add(views.sortOption3);
        sortController.toggleItem(views.defaultSortButton, false);

        // 监听外部数据
        categoriesLiveData.observe(this, this::onCategoriesResult);
        goodsListLiveData.observe(this, this::onGoodsListResult);

        preOrderLiveData.observe(this, this::onPreOrderResult);
        // Detail results come from the detail view model's own live data, not from a field of this
        // fragment.
        detailViewModel.goodsLiveData.observe(this, this::onDetailResult);

        // 加载分类数据
        loadCategories();
    }

    /**
     * 选中分类。
     *
     * @param name 分类名称
     */
    public void selectCategory(String name) {
        // Before the first category result arrives the name is only remembered;
        // CategoryAdapter.setData applies it.
        if (null == categoryAdapter || null == categoryAdapter.categories) {
            pendingCategory = name;
            return;
        }
        pendingCategory = null;
        boolean found = false;
        for (int i = 0; i < categoryAdapter.categories.size(); ++i) {
            // Matches against each node's getParent() value, not getName(); the first match wins
            // and becomes adapter position i + 1 because position 0 is the header.
            if (TextUtils.equals(name, categoryAdapter.categories.get(i).getParent())) {
                found = true;
                categoryAdapter.selectedPosition = i + 1;
                // A full refresh redraws both the old and the new indicator.
                categoryAdapter.notifyDataSetChanged();
                break;
            }
        }
        // An unmatched name leaves the selection and the goods list as they were.
        if (found) {
            loadGoods();
        }
    }

    /**
     * 加载商品数据。
     */
    private void loadGoods() {
        // Needs categories set and selectedPosition within 1 to categories.size(); the column
        // scrolls so the chosen category is visible.
        views.categoryList.scrollToPosition(categoryAdapter.selectedPosition);
        // Turns on both gestures, which initData left off until there is a category to page
        // through.
        views.refreshLayout.setEnableRefresh(true);
        views.refreshLayout.setEnableLoadMore(true);

        // If a load-more spinner is still showing while a request is in flight or a refresh is
        // running, it is closed, since this page-1 request replaces the list.
        if ((goodsListLiveData.isLoading() || views.refreshLayout.isRefreshing()) &&
            views.refreshLayout.isLoading()) {
            views.refreshLayout.finishLoadMore();
        }
        // This call asks for page 1; later pages come from onLoadMore using page + 1.
        viewModel.loadShopGoods(1,
                categoryAdapter.categories.get(categoryAdapter.selectedPosition - 1).getId(),
                sortField, sortOrder, goodsListLiveData);
    }

    /**
     * Only REFRESH is handled; other category events leave the screen as it is, and loadCategories
     * may ask again when the fragment is shown.
     */
    private void onCategoriesResult(EventLiveData.EventData<List<RegionNode>> eventData) {
        switch (eventData.getType()) {
            case REFRESH:
                categoryAdapter.setData(eventData.getData());
                loadGoods();
                break;
        }
    }

    private void onGoodsListResult(EventLiveData.EventData<GoodsListModel> eventData) {
        // Reads the error message, page number and has-more flag from params 0, 1 and 2;
        // pageNumber and more are unboxed in the branches below, so those branches need non-null
        // values.
        String errorMsg = (String) eventData.getParam(0);
        final Integer pageNumber = (Integer) eventData.getParam(1);
        final Boolean more = (Boolean) eventData.getParam(2);
        switch (eventData.getType()) {
            case REFRESH:
                // The error views come from ViewStubs and stay null until first inflated, hence
                // the checks.
                if (null != views.noNetworkView) {
                    views.noNetworkView.setVisibility(View.GONE);
                }
                if (null != views.noContentView) {
                    views.noContentView.setVisibility(View.GONE);
                }
                // Page 1 replaces the whole list.
                goodsAdapter.setGoods(eventData.getData().getProductList());
                views.refreshLayout.finishRefresh(true);
                this.hasMore = more;
                this.page = pageNumber;
                // Pull-down stays off on the first category, where onRefresh has nothing to go
                // back to.
                views.refreshLayout.setEnableRefresh(1 != categoryAdapter.getSelectedPosition());
                views.refreshLayout.setEnableAutoLoadMore(more);
                // The second setEnableAutoLoadMore call sets the final value: automatic load-more
                // is on only when the last category is selected and no page is left. For example,
                // with 5 categories, position 5 and more false it is on; at position 3 it is off.
                views.refreshLayout.setEnableAutoLoadMore(categoryAdapter.getSelectedPosition() >= categoryAdapter.getCategories().size() && !more);
                break;
            case EMPTY:
                if (null != views.noNetworkView) {
                    views.noNetworkView.setVisibility(View.GONE);
                }
                goodsAdapter.setGoods(null);
                views.refreshLayout.finishRefresh(true);
                // The first empty result inflates the stub and fills in the text and logo; later
                // ones only make that view visible again.
                if (views.tryInflateNoContent()) {
                    views.noContentView.setContent(getString(R.string.text_no_commodity));
                    views.noContentView.setLogo(R.drawable.ic_launcher_background);
                } else {
                    views.noContentView.setVisibility(View.VISIBLE);
                }
                // An empty page ends paging, so the next pull-up moves on to the next category.
                this.hasMore = false;
                this.page = pageNumber;
                views.refreshLayout.setEnableRefresh(1 != categoryAdapter.getSelectedPosition());
                views.refreshLayout.setEnableAutoLoadMore(more);
                views.refreshLayout.setEnableAutoLoadMore(categoryAdapter.getSelectedPosition() >= categoryAdapter.getCategories().size() && !more);
                break;
            case APPEND:
                // The new page goes after the current items and the load-more state closes as a
                // success.
                goodsAdapter.appendGoods(eventData.getData().getProductList());
                views.refreshLayout.finishLoadMore(true);
                views.refreshLayout.setEnableRefresh(1 != categoryAdapter.getSelectedPosition());
                views.refreshLayout.setEnableAutoLoadMore(more);
                views.refreshLayout.setEnableAutoLoadMore(categoryAdapter.getSelectedPosition() >= categoryAdapter.getCategories().size() && !more);
                this.hasMore = more;
                this.page = pageNumber;
                break;
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                // Both spinners are closed as failed, since the request may have been a page-1
                // load or a next-page load.
                showToast(errorMsg);
                views.refreshLayout.finishRefresh(false);
                views.refreshLayout.finishLoadMore(false);
                // 如果是加载第一页
                if (1 == pageNumber) {
                    // Reached only for a failed first page, which swaps the list for the
                    // no-network view; a failed later page keeps the items already shown. The
                    // reload listener is set when the stub is first inflated and retries
                    // loadGoods, which asks for page 1.
                    if (views.tryInflateNoNetwork()) {
                        views.noNetworkView.setOnClickReloadListener(this::loadGoods);
                    } else {
                        views.noNetworkView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * 请求预下单结果。
     *
     * @param eventData 事件数据
     */
    private void onPreOrderResult(EventLiveData.EventData<PreOrderInfoModel> eventData) {
        // Param 0 is the error message and param 1 the group id used for a group buy.
        final String errorMsg = (String) eventData.getParam(0);
        final String groupId = (String) eventData.getParam(1);
        switch (eventData.getType()) {
            case REFRESH:
                // The shop type last set on the detail view model picks the order screen: "pin"
                // starts a group buy with the group id, "chou" and "shop" start an ordinary order,
                // and any other type does nothing.
                switch (detailViewModel.getShopType()) {
                    case "pin":
                        ShopLifeOrderCommitActivity.startGroupBuy(getActivity(), groupId, eventData.getData());
                        break;
                    case "chou":
                    case "shop":
                        ShopLifeOrderCommitActivity.startOrder(getActivity(), detailViewModel.getShopType(), eventData.getData());
                        break;
                }
                break;
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showToast(errorMsg);
                break;
        }
    }

    /**
     * 请求商品详情数据。
     *
     * @param eventData 事件数据
     */
    private void onDetailResult(EventLiveData.EventData<GenericGoodsModel> eventData) {
        // A detail result opens the add-to-cart dialog, which was built with detailViewModel.
        switch (eventData.getType()) {
            case REFRESH:
                showAddToCartDialog();
                break;
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showToast((String) eventData.getParam(0));
                break;
        }
    }

    private void loadCategories() {
        // Skips the request when categories have already arrived (last event REFRESH) or a request
        // is in flight, so onHiddenChanged can call this each time the fragment is shown.
        if (EventLiveData.EventType.REFRESH.equals(categoriesLiveData.getEventType()) ||
                categoriesLiveData.isLoading()) {
            // 忽略：请求中或者已请求
            return;
        }
        viewModel.loadProductList("product", true, categoriesLiveData);
    }

    /**
     * 显示加入购物车对话框。
     */
    private void showAddToCartDialog() {
        // The dialog is created once with this fragment and detailViewModel; each later detail
        // result just shows it again.
        if (null == addToCartDialog) {
            addToCartDialog = ShopLifeCommodityAddToCartDialog.create(
                    getActivity(), ShopLifeCategoryFragment.this,
                    detailViewModel, new ShopLifeCommodityAddToCartDialog.ActionListener() {

                        // Most callbacks are forwarded to CommodityCartHelper together with this
                        // listener and the dialog.
                        @Override
                        public EventLiveData getAddEvent(ShopLifeCommodityAddToCartDialog dialog) {
                            return CommodityCartHelper.getCartEvent(this, dialog);
                        }

                        @Override
                        public EventLiveData getStatusEvent(ShopLifeCommodityAddToCartDialog dialog) {
                            return CommodityCartHelper.getErrorEvent(this, dialog);
                        }

                        @Override
                        public EventLiveData<PreOrderInfoModel> getPreOrderEvent(ShopLifeCommodityAddToCartDialog dialog) {
                            // Returns the fragment's preOrderLiveData so pre-order results reach
                            // onPreOrderResult.
                            return preOrderLiveData;
                        }

                        @Override
                        public PiningGroupListModel getGroupInfo(ShopLifeCommodityAddToCartDialog dialog) {
                            return CommodityCartHelper.getPartakeGroup(this, dialog);
                        }

                        @Override
                        public int getBuyLimit(ShopLifeCommodityAddToCartDialog dialog, ProductSpecificationModel specification) {
                            return CommodityCartHelper.getCountForType(this, dialog, specification);
                        }

                        @Override
                        public double getUnitPrice(ShopLifeCommodityAddToCartDialog dialog, ProductSpecificationModel specification) {
                            return CommodityCartHelper.getUnitPriceForType(this, dialog, specification);
                        }

                        @Override
                        public void onAddToCart(ShopLifeCommodityAddToCartDialog dialog) {
                            CommodityCartHelper.addToCart(this, dialog);
                        }

                        @Override
                        public void onBuyNow(ShopLifeCommodityAddToCartDialog dialog) {
                            CommodityCartHelper.dispatchByType(this, dialog);
                        }

                        @Override
                        public void onDetailClick(ShopLifeCommodityAddToCartDialog dialog) {
                            CommodityCartHelper.receiveCoupon(this, dialog);
                        }

                        @Override
                        public void onPrompt(int type, String typeInfo) {
                            // Prompt requests go to openLogin, which carries the prompt and the
                            // current commodity into the login screen.
                            ShopLifeCategoryFragment.this.openLogin(type, typeInfo);
                        }

                        @Override
                        public void onCloseClick(ShopLifeCommodityAddToCartDialog dialog) {
                            CommodityCartHelper.buyNow(this, dialog);
                        }

                        @Override
                        public void showToast(String message) {
                            ShopLifeCategoryFragment.this.showToast(message);
                        }
                    });
        }
        addToCartDialog.showFor(0);
    }

    /**
     * 从对话框中打开登录界面。
     *
     * @param type     类型
     * @param typeInfo 类型信息
     */
    private void openLogin(int type, String typeInfo) {
        // Bundles the prompt type and info with the commodity id and shop type from
        // detailViewModel, then passes them as JSON to SmsCodeLoginActivity together with the
        // value 10.
        CommodityDetailsLoginInfoModel loginInfoModel = new CommodityDetailsLoginInfoModel();
        loginInfoModel.setType(type);
        loginInfoModel.setTypeInfo(typeInfo);
        loginInfoModel.setGoodsId(detailViewModel.getCommodityId());
        loginInfoModel.setShopType(detailViewModel.getShopType());
        startActivity(SmsCodeLoginActivity.createIntent(getActivity(), 10, JsonUtils.toJson(loginInfoModel), false));
    }

    // 切换到前台回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again the status bar is reapplied and categories
        // are requested if none have arrived yet.
        if (!hidden) {
            setStatusBarForView(views.titleBar, true);
            loadCategories();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarForView(views.titleBar, true);
    }

    /**
     * Finds and keeps the fragment's views and handles clicks on the search entry and the four
     * sort buttons; the empty and no-network views start as ViewStubs and are inflated on first
     * use.
     */
    private class ShopLifeCategoryViews implements View.OnClickListener {

        private View rootView;

        private CommonTitleBar titleBar;

        // 搜索框
        private AppCompatTextView searchView;
        // 分类列表
        private RecyclerView categoryList;

        // 排序按钮
        private LinearLayoutCompat defaultSortButton;
        private LinearLayoutCompat sortOption1;
        private LinearLayoutCompat sortOption2;
        private LinearLayoutCompat sortOption3;

        private ViewStub noContentStub;
        private CustomNoContentView noContentView;

        private SmartRefreshLayout refreshLayout;
        private RecyclerView goodsList;

        private ViewStub noNetworkStub;
        private CustomNoNetworkView noNetworkView;

        private ShopLifeCategoryViews(LayoutInflater inflater, ViewGroup container) {
            this(inflater.inflate(R.layout.fragment_shop_life_category, container, false));
        }

        private ShopLifeCategoryViews(final View view) {

            rootView = view;

            titleBar = view.findViewById(R.id.title_bar);

            searchView = view.findViewById(R.id.choice_search_entry);
            searchView.setOnClickListener(this);

            categoryList = view.findViewById(R.id.category_list);

            defaultSortButton = view.findViewById(R.id.option_goods);
            defaultSortButton.setOnClickListener(this);
            sortOption1 = view.findViewById(R.id.option_goods_1);
            sortOption1.setOnClickListener(this);
            sortOption2 = view.findViewById(R.id.option_goods_2);
            sortOption2.setOnClickListener(this);
            sortOption3 = view.findViewById(R.id.option_goods_3);
            sortOption3.setOnClickListener(this);

            noContentStub = view.findViewById(R.id.no_content_stub);

            refreshLayout = view.findViewById(R.id.refresh_layout);
            goodsList = view.findViewById(R.id.goods_list);

            noNetworkStub = view.findViewById(R.id.no_net_stub);
        }

        /**
         * 尝试将无内容视图加载到界面上。
         *
         * @return 是否有无内容视图
         */
        private boolean tryInflateNoContent() {
            // Returns true only on the call that inflates the stub; the stub reference is then
            // nulled, so later calls return false and callers just show the existing
            // noContentView. Callers use true to set the view up the first time.
            if (null == noContentStub) {
                return false;
            }
            View content = noContentStub.inflate();
            noContentStub = null;
            noContentView = content.findViewById(R.id.custom_no_content_view);
            return true;
        }

        /**
         * 尝试将无网络视图加载到界面上。
         *
         * @return 是否有无网络视图
         */
        private boolean tryInflateNoNetwork() {
            // Same one-time pattern as tryInflateNoContent: true means the view was just inflated,
            // false means noNetworkView already exists.
            if (null == noNetworkStub) {
                return false;
            }
            View network = noNetworkStub.inflate();
            noNetworkStub = null;
            noNetworkView = network.findViewById(R.id.custom_network_view);
            return true;
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // The search entry opens the search screen for type "shop" with a null argument; each
            // sort button is passed to toggleAndNotify, which drives the listener callbacks set up
            // in initData.
            if (R.id.choice_search_entry == id) {
                // 打开搜索页面
                ShopLifeCommoditySearchActivity.launch(
                        getActivity(), "shop", null);
                return;
            } else if (R.id.option_goods == id) {

                sortController.toggleAndNotify((LinearLayoutCompat) v);
                return;
            } else if (R.id.option_goods_1 == id) {

                sortController.toggleAndNotify((LinearLayoutCompat) v);
                return;
            } else if (R.id.option_goods_2 == id) {

                sortController.toggleAndNotify((LinearLayoutCompat) v);
                return;
            } else if (R.id.option_goods_3 == id) {

                sortController.toggleAndNotify((LinearLayoutCompat) v);
                return;
            }
        }
    }

    /**
     * Category column adapter: position 0 is a header row and category i sits at position i + 1,
     * so selectedPosition is an adapter position and every list lookup subtracts 1.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<RegionNode> categories;

        /**
         * Starts at 1, the first category; 0 would point at the header.
         */
        private int selectedPosition = 1;

        /**
         * 选中指定位置的分类。
         *
         * @param position 分类位置，必须大于等于1
         */
        private void selectPosition(int position) {
            // Reselecting the current category does not reload it.
            if (position == this.selectedPosition) {
                return;
            }
            int lastPosition = this.selectedPosition;
            this.selectedPosition = position;
            // Only the old and new rows are rebound, which redraws their indicators.
            notifyItemChanged(lastPosition);
            notifyItemChanged(position);

            loadGoods();
        }

        /**
         * 设置数据。
         *
         * @param categories 分类数据模型
         */
        @SuppressLint("NotifyDataSetChanged")
        private void setData(List<RegionNode> categories) {
            this.categories = categories;
            // A new list resets the choice to the first category unless the pending name matches a
            // node's getParent() value, as in selectCategory; the pending name is cleared in
            // either case.
            this.selectedPosition = 1;
            if (!TextUtils.isEmpty(pendingCategory)) {
                // 选中指定分类
                for (int i = 0; i < categories.size(); ++i) {
                    RegionNode c = categories.get(i);
                    if (TextUtils.equals(pendingCategory, c.getParent())) {
                        categoryAdapter.selectedPosition = i + 1;
                        break;
                    }
                }
                pendingCategory = null;
            }
            notifyDataSetChanged();
            loadGoods();
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 is the header at position 0 and type 2 every category row.
            if (0 == position) {
                return 1;
            }
            return 2;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (1 == viewType) {
                return CategoryHeaderHolder.create(parent);
            }
            return CategoryItemHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryItemHolder) {
                CategoryItemHolder itemHolder = (CategoryItemHolder) holder;
                // position - 1 maps the row back to the list index; the indicator shows only on
                // selectedPosition.
                RegionNode category = categories.get(position - 1);
                itemHolder.nameText.setText(category.getName());
                ImageLoader2.loadIcon(itemHolder.iconView, category.getLink());
                itemHolder.selectedIndicator.setVisibility(
                        position == selectedPosition ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Before categories arrive the column is empty, header included; afterwards the header
            // adds one row, so 6 categories give 7 rows.
            if (null == categories) {
                return 0;
            }
            return categories.size() + 1;
        }

        private List<RegionNode> getCategories() {
            return categories;
        }

        private int getSelectedPosition() {
            return selectedPosition;
        }
    }

    /**
     * Header row, inflated from its own layout and bound to no data.
     */
    private static class CategoryHeaderHolder extends RecyclerView.ViewHolder {

        private CategoryHeaderHolder(View view) {
            super(view);
        }

        private static CategoryHeaderHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_life_category_header, parent, false);
            return new CategoryHeaderHolder(view);
        }
    }

    /**
     * One category row; a tap on its item layout asks the adapter to select this row's position,
     * which reloads the goods.
     */
    private static class CategoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FrameLayout itemLayout;

        // 分类图标
        private AppCompatImageView iconView;
        // 选中指示
        private View selectedIndicator;
        // 分类名称
        private AppCompatTextView nameText;

        private CategoryItemHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.item_layout);
            itemLayout.setOnClickListener(this);

            iconView = view.findViewById(R.id.category_icon);
            selectedIndicator = view.findViewById(R.id.indicator_view);
            nameText = view.findViewById(R.id.category_text);
        }

        private static CategoryItemHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_life_category, parent, false);
            return new CategoryItemHolder(view);
        }

        @Override
        public void onClick(View v) {

            final int id = v.getId();

            // getBindingAdapter returns null when the holder is no longer bound to an adapter, so
            // the click is ignored then.
            CategoryAdapter adapter = (CategoryAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }

            if (R.id.item_layout == id) {
                adapter.selectPosition(getBindingAdapterPosition());
                return;
            }
        }
    }

    /**
     * Goods list adapter; setGoods replaces the list for a first page and appendGoods extends it
     * for later pages.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<GoodsItemHolder> {

        private List<GoodsListItemModel> goods;

        @NonNull
        @Override
        public GoodsItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return GoodsItemHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull GoodsItemHolder holder, int position) {
            // A null item from ListUtils2.get leaves the row unbound.
            GoodsListItemModel model = ListUtils2.get(goods, position);
            if (null == model) {
                return;
            }
            // The first file URL is used as the row image.
            ImageLoader2.loadImage(holder.imageView, ListUtils2.get(model.getFileUrl(), 0));
            holder.nameText.setText(model.getName());

            // 设置标签
            if ("1".equals(model.getMarketStatus()) && !TextUtils.isEmpty(model.getMarketType())) {
                // Inside an active market (status "1" with a non-empty type) the type picks the
                // tag, and an unknown type shows the login-prompt tag unless getUseMarketPrice()
                // is 0. Without an active market, a non-zero promotion shows the coupon tag when
                // getUseMarketPrice() is 0 and the login-prompt tag otherwise; else the tag is
                // hidden.
                switch (model.getMarketType()) {
                    case "seckill":
                        holder.marketTag.setVisibility(View.VISIBLE);
                        holder.marketTag.setText(R.string.activity_seckill_tag);
                        break;
                    case "discount":
                        holder.marketTag.setVisibility(View.VISIBLE);
                        holder.marketTag.setText(R.string.activity_discount_tag);
                        break;
                    case "ms":
                        holder.marketTag.setVisibility(View.VISIBLE);
                        holder.marketTag.setText(R.string.activity_ms_tag);
                        break;
                    case "product":
                        holder.marketTag.setVisibility(View.VISIBLE);
                        holder.marketTag.setText(R.string.activity_product_tag);
                        break;
                    case "reduce":
                        holder.marketTag.setVisibility(View.VISIBLE);
                        holder.marketTag.setText(R.string.activity_reduce_tag);
                        break;
                    default:
                        if (0 == model.getUseMarketPrice()) {
                            holder.marketTag.setVisibility(View.GONE);
                        } else {
                            holder.marketTag.setVisibility(View.VISIBLE);
                            holder.marketTag.setText(R.string.text_login_promits);
                        }
                        break;
                }
            } else if (0 != model.getPromotion()) {
                if (0 == model.getUseMarketPrice()) {
                    holder.marketTag.setVisibility(View.VISIBLE);
                    holder.marketTag.setText(R.string.coupon_tag);
                } else {
                    holder.marketTag.setVisibility(View.VISIBLE);
                    holder.marketTag.setText(R.string.text_login_promits);
                }
            } else {
                holder.marketTag.setVisibility(View.GONE);
            }

            holder.salesText.setText(getString(R.string.text_sale_count, PriceFormatter.formatCount(model.getSalesVolume())));

            // With getUseMarketPrice() equal to 0 the promotion value is shown as the price;
            // otherwise the market price is shown and the tag text is switched to the login
            // prompt, keeping the visibility chosen above.
            if (0 == model.getUseMarketPrice()) {
                holder.priceText.setText(PriceFormatter.formatPrice(getContext(), model.getPromotion()));
            } else {
                holder.marketTag.setText(R.string.text_login_promits);
                holder.priceText.setText(PriceFormatter.formatPrice(getContext(), model.getUseMarketPrice()));
            }

            // Items with an amount above 0 can be added; 0 or less shows sold out and disables the
            // button.
            if (model.getAmount() > 0) {
                holder.addButton.setEnabled(true);
                holder.addButton.setText(R.string.text_add_to_shop_cart);
            } else {
                holder.addButton.setEnabled(false);
                holder.addButton.setText(R.string.text_sold_out);
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(goods);
        }

        @SuppressLint("NotifyDataSetChanged")
        private void setGoods(List<GoodsListItemModel> goods) {
            // Keeps the given list reference; appendGoods later adds into this same list.
            this.goods = goods;
            notifyDataSetChanged();
        }

        /**
         * 追加商品数据。
         *
         * @param goods 商品数据模型
         */
        private void appendGoods(List<GoodsListItemModel> goods) {
            // Inserts after the current items: with 20 shown and 10 new, rows 20 to 29 are
            // announced. Needs this.goods to be a list set by an earlier page-1 result.
            int count = ListUtils2.size(this.goods);
            int size = ListUtils2.size(goods);
            this.goods.addAll(goods);
            notifyItemRangeInserted(count, size);
        }

        /**
         * 加入购物车。
         *
         * @param position 位置
         */
        private void addToCart(int position) {
            // 加入购物车
            GoodsListItemModel model = ListUtils2.get(goods, position);
            if (null != model) {
                // Loads the full detail of this commodity as type "shop"; the result reaches
                // onDetailResult, which opens the add-to-cart dialog.
                detailViewModel.setParams(model.getId(), "shop");
                detailViewModel.fetchGoodsDetail();
            }
        }

        /**
         * 打开商品详情页面。
         *
         * @param position 位置
         */
        private void openDetail(int position) {
            GoodsListItemModel model = ListUtils2.get(goods, position);
            if (null != model) {
                ShopLifeCommodityDetailActivity.createIntent(
                        getActivity(), "shop", model.getId(), null, false);
            }
        }
    }

    /**
     * One goods row; tapping the row goes to openDetail and tapping the add button goes to
     * addToCart, both with the current adapter position.
     */
    private static class GoodsItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout itemLayout;

        private AppCompatImageView imageView;
        private AppCompatTextView nameText;
        private AppCompatTextView marketTag;
        private AppCompatTextView salesText;
        private AppCompatTextView priceText;
        private AppCompatTextView addButton;

        private GoodsItemHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.commodity_layout);
            itemLayout.setOnClickListener(this);

            imageView = view.findViewById(R.id.commodity_image);

            nameText = view.findViewById(R.id.commodity_name);

            addButton = view.findViewById(R.id.commodity_add);
            addButton.setOnClickListener(this);

            salesText = view.findViewById(R.id.commodity_sale);
            priceText = view.findViewById(R.id.commodity_price);
            marketTag = view.findViewById(R.id.commodity_market_tag);

        }

        private static GoodsItemHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_life_commodity, parent, false);
            return new GoodsItemHolder(view);
        }

        @Override
        public void onClick(View v) {

            final int id = v.getId();

            GoodsAdapter adapter = (GoodsAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }

            if (R.id.commodity_layout == id) {
                adapter.openDetail(getBindingAdapterPosition());
                return;
            } else if (R.id.commodity_add == id) {
                adapter.addToCart(getBindingAdapterPosition());
                return;
            }
        }
    }
}
