/*
 * Shows one shopping category's goods as a paged, sortable list with a banner, a cart badge and a
 * float ad, fed by a GoodsListPresenter. Every fetch goes through presenter.requestGoodsList with
 * pageSize, pageNumber, categoryId, sortType and sortParam. The presenter answers through
 * onGoodsListLoaded, onLoadError and onRequestFinished. onGoodsListLoaded fans the response out to
 * the cart badge, the banner, the float ad and bindGoodsList, which picks one of four load states
 * from pageNumber and whether the page came back empty. pageNumber is shared mutable state: the
 * first load, refresh, reload and sorting reset it to 1, load-more raises it before asking, and
 * onLoadError lowers it again.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.BaseRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.AnimationNestedScrollView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.search.SearchGoodActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.BannerListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.GoodsListAdapter;
import com.selsaro.wateraffairs.utils.GlideImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import unnamed.GoodsListView;
import unnamed.MessageDialog;
import unnamed.LoadingDialog;
import unnamed.ClickListenerAdapter;
import unnamed.ClickCallback;
import unnamed.AndroidUtils;
import unnamed.AdvertisementJumper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.StringUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.RefreshViewHelper;
import unnamed.GoodsListPresenter;
import unnamed.CartState;
import unnamed.LoginUtils;

/**
 * 商品列表页面
 */
@Deprecated
public class GoodsListActivity extends BaseActivity implements GoodsListView, CustomNoNetworkView.OnReloadClickListener {

    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.refresh_view)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.no_content_view)
    public CustomNoContentView noContentView;
    @BindView(R.id.no_network_toast_view)
    public CustomNoNetworkView noNetworkView;
    @BindView(R.id.tv_cart_badge)
    public TextView tvCartNum;
    @BindView(R.id.scroll_to_top)
    public RoundedImageView scrollToTop;
    @BindView(R.id.rl_content)
    public RelativeLayout rlContentLayout;
    @BindView(R.id.rl_search)
    public RelativeLayout rlSearch;
    @BindView(R.id.rl_search_top)
    public RelativeLayout rlSearchTop;
    @BindView(R.id.msv_search_scroll)
    public AnimationNestedScrollView mSearchView;
    @BindView(R.id.fl_good_list)
    public FrameLayout mFlGoodList;
    @BindViews({R.id.tv_sort, R.id.tv_sort_up, R.id.tv_sort_new, R.id.tv_sort_sell})
    public TextView[] mTvSort;
    @BindViews({R.id.img_sort, R.id.img_sort_up, R.id.img_sort_new, R.id.img_sort_sell})
    public ImageView[] mImgSort;

    @BindView(R.id.banner_goods_image)
    public Banner bannerGoodsImage;

    /**
     * These four are final ints initialised with constants, so Java treats them as constant
     * variables and they can serve as case labels in bindGoodsList's switch.
     */
    public final int stateEmptyFirstPage = 1;
    public final int stateFirstPage = 2;
    public final int stateNoMoreData = 3;
    public final int stateLoadMore = 4;

    /**
     * Float ad from the latest response; showFloatAd's confirm callback reads this field at tap
     * time.
     */
    public AdvertisementModel floatAd;
    public GoodsListAdapter adapter;
    /**
     * Activity-side copy of the shown rows; onGoodsItemClick looks products up here by adapter
     * position, so it has to be cleared and extended in step with the adapter.
     */
    public List<GoodsListItemModel> goodsList = new ArrayList<>();
    public GoodsListPresenter presenter;

    /**
     * One-based page index; the value 1 marks a first-page response in resolveLoadState.
     */
    public int pageNumber = 1;
    public int pageSize = 15;

    /**
     * Not null after onCreate, because a missing or empty extra is replaced with an empty string
     * there.
     */
    public String categoryId = "";

    /**
     * Screen height in pixels, set in onCreate; scrolling this far shows the scroll-to-top button.
     */
    public int screenHeight;

    public int sortType = 0; // 0, 默认排序, 1. 价格排序, 2. 最新上架,  3. 销量排序
    /**
     * 0 means the tab's first direction and 1 means the same tab was tapped again and flipped; see
     * updateSortTabs.
     */
    public int sortDirection = 0;

    public String ascSortKey = "ASC";
    public String descSortKey = "DESC";
    /**
     * Sent as the sort-order argument; it stays empty until a sort tab sets it to ascSortKey or
     * descSortKey.
     */
    public String sortParam = "";

    /**
     * Banners currently shown, in display order, so a banner tap's position maps back to its
     * model.
     */
    public ArrayList<BannerListModel> bannerList = new ArrayList<>();

    /**
     * Layout params of the in-content search bar, captured in initSearchScroll; its height is the
     * scroll threshold for the pinned bar.
     */
    public ViewGroup.MarginLayoutParams searchLayoutParams;


    /**
     * Both the in-page and the pinned search bar open the same search screen and log the same
     * event.
     */
    @OnClick({R.id.rl_search, R.id.rl_search_top})
    public void click(View view) {
        Intent intent = new Intent(this, SearchGoodActivity.class);
        startActivity(intent);
        MobclickAgent.onEvent(getHostActivity(), "4271", "指尖生活分类搜索栏");
    }

    private void onBannerClick(int position) {
        trackBannerClick(position);

        MobclickAgent.onEvent(getHostActivity(), "4225", "指尖生活-分类轮播图");
    }

    /**
     * position is the adapter position; the product id is turned into a string extra by prefixing
     * an empty string.
     */
    private void onGoodsItemClick(RecyclerHolder holder, View view, int position) {
        Intent intent = new Intent(this, GoodsDetailsActivity.class);
        intent.putExtra("ProductId", "" + goodsList.get(position).getId());
        startActivity(intent);

        MobclickAgent.onEvent(this, "4040", "列表商品点击");
    }

    /**
     * 顶部搜索栏显示逻辑
     */
    private void updateSearchBarVisibility(float scrollY) {
        // Example: with a 120 px search bar, scrollY 130 shows the pinned bar at the top and
        // scrollY 100 hides it again.
        if (scrollY > searchLayoutParams.height) {
            rlSearchTop.setVisibility(View.VISIBLE);
        } else {
            rlSearchTop.setVisibility(View.GONE);
        }

        // Checked independently of the bar: the scroll-to-top button appears only after scrolling
        // one full screen height, e.g. 1920 px on a display 1920 px tall.
        if (scrollY >= screenHeight) {
            scrollToTop.setVisibility(View.VISIBLE);
        } else {
            scrollToTop.setVisibility(View.GONE);
        }
    }

    /**
     * Resets to page 1 and shows a loading dialog, then fetches with the current category and
     * sort.
     */
    public final void requestFirstPage() {
        pageNumber = 1;
        LoadingDialog.show(this, "");
        presenter.requestGoodsList(String.valueOf(pageSize), String.valueOf(pageNumber),
                "", categoryId, sortType + "", sortParam);
    }

    /**
     * bannerList must hold the same banners in the same order as the banner view for position to
     * pick the tapped one.
     */
    public final void trackBannerClick(int position) {
        BannerListModel bannerListModel = bannerList.get(position);
        AdvertisementJumper.openBanner(getHostActivity(), bannerListModel,
                "shop", "指尖生活-分类轮播图");
    }

    /**
     * The adapter is created here; onCreate calls this before requestFirstPage, since
     * bindGoodsList uses adapter without a null check.
     */
    public final void initListeners() {
        mToolBar.setOnClickListener(new ClickListenerAdapter(new ClickCallback() {
            @Override
            public void onPrimaryClick(View v) {

                // A toolbar tap jumps the list to the top, then autoRefresh fires the
                // OnRefreshListener set in initRefresh, which reloads page 1.
                recyclerView.smoothScrollToPosition(0);

                refreshLayout.autoRefresh();
            }

            @Override
            public void onSecondaryClick(View v) {

            }
        }));

        tvTitle.setOnClickListener(new ClickListenerAdapter(new ClickCallback() {
            @Override
            public void onPrimaryClick(View v) {
                // Same behaviour for a tap on the title text.
                recyclerView.smoothScrollToPosition(0);

                refreshLayout.autoRefresh();
            }

            @Override
            public void onSecondaryClick(View v) {

            }
        }));

        adapter = new GoodsListAdapter(this);

        adapter.setOnItemClickListener((holder, view, position) -> onGoodsItemClick(holder, view, position));

        recyclerView.setAdapter(adapter);

        NoScrollLinearLayout linearLayout = new NoScrollLinearLayout(this);

        linearLayout.setScrollEnabled(true);

        recyclerView.setLayoutManager(linearLayout);
    }

    public final void initSearchScroll() {
        searchLayoutParams = (ViewGroup.MarginLayoutParams) rlSearch.getLayoutParams();

        // Registered only after searchLayoutParams is set, so updateSearchBarVisibility does not
        // read it as null.
        mSearchView.setOnAnimationScrollListener((scrollY) -> updateSearchBarVisibility(scrollY));
    }

    public final void initRefresh() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A pull-up before the presenter exists does nothing.
                if (presenter == null) {
                    return;
                }

                // With one row or none the pull-up fetches nothing.
                if (adapter != null && adapter.getItemCount() > 1) {
                    // Raised before the request so resolveLoadState sees a page above 1 in the
                    // response; onLoadError takes it back if the request fails.
                    pageNumber++;

                    presenter.requestGoodsList(String.valueOf(pageSize), String.valueOf(pageNumber),
                            "", categoryId, sortType + "", sortParam);

                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Pull-to-refresh restarts from page 1 with the current sort, so bindGoodsList
                // replaces the rows instead of appending.
                pageNumber = 1;

                presenter.requestGoodsList(String.valueOf(pageSize), String.valueOf(pageNumber),
                        "", categoryId, sortType + "", sortParam);

            }
        });

        // Auto load-more is off, so the next page is fetched only when the user pulls up at the
        // end.
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setEnableRefresh(true);

        refreshLayout.setEnableOverScrollBounce(true);
    }

    @Override
    public void onGoodsListLoaded(GoodsListModel goodsListModel) {
        // A null model blanks the whole page, even if earlier pages are on screen.
        if (goodsListModel == null) {
            // 页面全部设置为空白
            noContentView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);

            return;
        }

        // Stored in the static CartState so onRestart can refresh the badge when the count changed
        // on other screens.
        CartState.cartCount = goodsListModel.getCartCount();

        updateCartBadge(goodsListModel.getCartCount());

        bindBanner(goodsListModel);

        floatAd = goodsListModel.getFloatImage();

        // Called last so that showFloatAd, in the first-page case, sees the floatAd from this same
        // response.
        bindGoodsList(goodsListModel.getProductList());
    }

    public final void bindBanner(GoodsListModel goodsListModel) {
        List<BannerListModel> imageList = goodsListModel.getImageList();
        // An empty or missing banner list returns early and leaves any banners shown before, and
        // bannerList, untouched.
        if (imageList == null || imageList.size() == 0) {
            return;
        }

        mFlGoodList.setVisibility(View.VISIBLE);
        // Cleared and refilled in the same order as the URL list handed to the banner, keeping
        // positions aligned.
        bannerList.clear();
        bannerList.addAll(imageList);
        List<String> list = new ArrayList<>();
        for (BannerListModel bannerModel : imageList) {
            list.add(bannerModel.getImageUrl());
        }

        if (bannerGoodsImage != null) {
            bannerGoodsImage.setAdapter(new GlideImageLoader());
            bannerGoodsImage.setDatas(list);

            bannerGoodsImage.setOnBannerListener(((data, position) -> onBannerClick(position)));
            // 开始轮播
            bannerGoodsImage.start();
        }

    }

    public final void updateCartBadge(int count) {
        // Examples: 0 hides the badge, 42 shows "42", 150 shows "99+".
        if (count == 0) {
            tvCartNum.setVisibility(View.GONE);
        } else if (count > 99) {
            tvCartNum.setText("99+");
            tvCartNum.setVisibility(View.VISIBLE);
        } else {
            tvCartNum.setVisibility(View.VISIBLE);
            tvCartNum.setText(count + "");
        }
    }

    /**
     * Example: pageNumber 1 with no items gives stateEmptyFirstPage, pageNumber 3 with no items
     * gives stateNoMoreData, pageNumber 1 with 15 items gives stateFirstPage, and pageNumber 3
     * with 15 items gives stateLoadMore.
     */
    public final int resolveLoadState(List<GoodsListItemModel> goodsList) {
        boolean isEmpty = isListEmpty(goodsList);
        if (isEmpty && pageNumber == 1) return stateEmptyFirstPage;
        if (isEmpty && pageNumber != 1) return stateNoMoreData;
        if (!isEmpty && pageNumber == 1) return stateFirstPage;
        return stateLoadMore;
    }

    public final boolean isListEmpty(List<GoodsListItemModel> list) {
        // A null list counts as empty.
        return list == null || list.size() == 0;
    }

    public final void bindGoodsList(List<GoodsListItemModel> goodsList) {
        switch (resolveLoadState(goodsList)) {
            case stateEmptyFirstPage:
                // The empty view replaces the page only when there are no banners either; with
                // banners, the banner stays visible above an empty list.
                if (bannerList.size() == 0) {
                    // 页面全部设置为空白
                    noContentView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }

                this.goodsList.clear();

                adapter.setData(this.goodsList);
                adapter.notifyDataSetChanged();

                refreshLayout.finishRefresh(true);
                break;

            case stateFirstPage:
                // The float ad dialog is shown only for a non-empty first page, so each refresh or
                // sort change that returns results can show it again.
                String adUrl = floatAd != null ? floatAd.getImageUrl() : null;
                if (!StringUtils.isEmpty(adUrl)) {
                    showFloatAd(adUrl);
                }

                this.goodsList.clear();
                // Replaces rather than appends, so a refresh drops rows from earlier pages.
                this.goodsList.addAll(goodsList);

                adapter.setData(this.goodsList);

                // Clears an earlier no-more-data footer so load-more works again after a refresh
                // or sort change.
                refreshLayout.resetNoMoreData();

                refreshLayout.finishRefresh(true);
                break;

            case stateLoadMore:
                // Appended to both the activity list and the adapter so click positions keep
                // matching the shown rows.
                this.goodsList.addAll(goodsList);

                adapter.addAll(goodsList);
                adapter.notifyDataSetChanged();
                // 200 is the delay in milliseconds before the load-more footer closes.
                refreshLayout.finishLoadMore(200);
                break;

            case stateNoMoreData:
                // For an empty later page the footer switches to its no-more-data state and
                // pageNumber stays on that empty page.
                refreshLayout.finishLoadMoreWithNoMoreData();
                break;
        }

    }

    @Override
    public void onRequestFinished() {
        RefreshViewHelper.resetRefreshState(refreshLayout);
    }

    @Override
    public void onReload() {
        // Without a connection only a toast is shown and the no-network view stays.
        if (AndroidUtils.isNetworkConnected(this)) {
            rlContentLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);

            LoadingDialog.show(this, "");

            // A reload starts over from page 1 with the current sort.
            pageNumber = 1;

            presenter.requestGoodsList(String.valueOf(pageSize), String.valueOf(pageNumber),
                    "", categoryId, sortType + "", sortParam);
        } else {
            showShortToast(getResources().getString(R.string.string_string_lost_network_curr));
        }
    }

    @OnClick(R.id.tv_sort_default)
    public void sortDefault() {
        updateSortTabs(0);
    }

    @OnClick(R.id.tv_sort_price)
    public void sortPrice() {
        updateSortTabs(1);
    }

    @OnClick(R.id.tv_sort_new)
    public void sortNew() {
        updateSortTabs(2);
    }

    @OnClick(R.id.tv_sort_sell)
    public void sortSell() {
        updateSortTabs(3);
    }

    /**
     * selectIndex also becomes the new sortType: 0 default, 1 price, 2 newest, 3 sales.
     */
    public void updateSortTabs(int selectIndex) {
        for (int i = 0; i < mTvSort.length; i++) {
            // 点击的当前的排序tab
            if (i == selectIndex) {
                mTvSort[i].setTextColor(getResources().getColor(R.color.black_2d));
                // 点击同一个tab, 改变排序方向
                if (sortType == selectIndex && sortDirection != 1) {
                    // Trace: the price tab showing ascending (sortType 1, sortDirection 0) tapped
                    // again turns descending with sortDirection 1; a third tap falls to the else
                    // branch and returns to ascending with sortDirection 0. Switching to a
                    // different tab always takes the else branch.
                    switch (selectIndex) {
                        case 1:
                            // 倒序 降序
                            mImgSort[i].setImageResource(R.drawable.ic_down);
                            sortParam = descSortKey;
                            break;

                        case 2:
                        case 3:
                            // 正序 升序
                            mImgSort[i].setImageResource(R.drawable.ic_up);
                            sortParam = ascSortKey;
                            break;
                    }
                    sortDirection = 1;
                } else {
                    // Starting direction per tab: price starts ascending, newest and sales start
                    // descending.
                    switch (selectIndex) {
                        case 1:
                            // 正序 升序
                            mImgSort[i].setImageResource(R.drawable.ic_up);
                            sortParam = ascSortKey;
                            break;

                        case 2:
                        case 3:
                            // 倒序 降序
                            mImgSort[i].setImageResource(R.drawable.ic_down);
                            sortParam = descSortKey;
                            break;
                    }
                    sortDirection = 0;
                }
            } else {
                // Every other tab is reset to grey text and the neutral icon.
                mTvSort[i].setTextColor(getResources().getColor(R.color.grey_58));
                mImgSort[i].setImageResource(R.drawable.ic_default);
            }
        }

        // Any tab tap, including one on the tab already selected, fetches page 1 again with the
        // new sort.
        pageNumber = 1;
        sortType = selectIndex;
        presenter.requestGoodsList(String.valueOf(pageSize), String.valueOf(pageNumber), "", categoryId, sortType + "", sortParam);

    }

    public final void showFloatAd(String adUrl) {
        // The dialog type comes from floatAd and falls back to 0 when floatAd is null.
        MessageDialog.showDialog(this, adUrl, (floatAd != null)
                ? floatAd.getType() : 0, new MessageDialog.DialogCallback() {
            @Override
            public void onConfirm() {

                // Reads floatAd at tap time, so it opens the ad from the latest response.
                AdvertisementJumper.openAdvertisement(getHostActivity(), floatAd,
                        "shop", "广告位-分类(悬浮)");

                MobclickAgent.onEvent(GoodsListActivity.this, "4041", "浮窗点击");
            }

            @Override
            public void onClose() {

            }
        });
    }

    @OnClick(R.id.scroll_to_top)
    public void onClickScrollToTop() {
        // Scrolls the outer scroll view, not the RecyclerView, back to the top and then refreshes
        // page 1.
        mSearchView.scrollTo(0, 0);

        refreshLayout.autoRefresh();
    }

    @OnClick(R.id.rl_cart)
    public void onClickToCart() {
        String userId = LoginUtils.getUserId2(getHostActivity());
        // Counts as logged in only when LoginUtils says so and a non-empty user id is stored;
        // otherwise the login screen opens instead of the cart.
        boolean bLogin = LoginUtils.isLoggedIn(this) && !StringUtils.isEmpty(userId);
        if (!bLogin) {
            Intent intent = SmsCodeLoginActivity.createIntent(this, 14,
                    null, false);
            startActivity(intent);
        } else {
            ShopLifeMyCartActivity.startCartOrLogin(getHostActivity());

            MobclickAgent.onEvent(this, "4169", "购物车");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        immersionBarEnabled = false;

        setContentView(R.layout.activity_goods_list);

        setupToolbar(mToolBar, true, "");

        // The extras may be absent; a null or empty categoryId is replaced with an empty string
        // below.
        categoryId = getIntent().getStringExtra("categoryId");

        if (StringUtils.isEmpty(categoryId)) {
            categoryId = "";
        }

        String categoryTitle = getIntent().getStringExtra("categoryTitle");

        if (!StringUtils.isEmpty(categoryTitle)) {
            tvTitle.setText(categoryTitle);
        }

        // Created before initRefresh and requestFirstPage, which both call into presenter.
        presenter = new GoodsListPresenter(this, this);

        initRefresh();

        noNetworkView.setOnClickReloadListener(this);

        initListeners();

        // Hidden until updateSearchBarVisibility sees a scroll of one screen height.
        scrollToTop.setVisibility(View.GONE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;


        // Fetches page 1 with the starting sort: sortType 0 and an empty sortParam.
        requestFirstPage();

        initSearchScroll();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Restarts the banner and redraws the badge from CartState, whose count other screens may
        // have changed while this one was stopped.
        if (adapter!=null){
            adapter.startBanner();
        }

        //购物车数量变化动态改购物车角标
        updateCartBadge(CartState.cartCount);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter != null) {
            adapter.startBanner();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 结束轮播
        if (adapter != null) {
            adapter.stopBanner();
        }
    }

    @Override
    public void onLoadError(int requestCode, String errorMsg) {
        BaseRecyclerAdapter baseAdapter = adapter;
        // Only load-more requests run with a page number above 1, so step back to the failed page.
        if (pageNumber > 1) {
            pageNumber--;
        }
        // The page switches to the no-network view only when nothing is listed; with rows already
        // shown, the list stays and only pageNumber is rolled back.
        if (baseAdapter == null || baseAdapter.getDataSize()==0){
            refreshLayout.setVisibility(View.GONE);
            noContentView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }
}
