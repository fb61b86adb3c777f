/*
 * Shows a paged, sortable list of goods for one market event, for a set of product ids, or for a
 * goods type, and opens the matching product details screen when an item is tapped. onCreate reads
 * the launch extras, creates the presenter and adapter, and sends the first page request along
 * with an optional message-read call. Every request goes through requestGoodsList using the
 * current pageIndex, sortIndex and sortOrder. The presenter answers through onGoodsListLoaded or
 * showError, and classifyResult decides whether a page replaces the list, extends it or ends it.
 * goodsList and the adapter are kept in step, so a tapped position refers to the same item in
 * both.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.CrowdProductDetailsActivity;
import com.selsaro.wateraffairs.modules.groups.ui.GroupProductDetailsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.GoodsListEventsAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.ClickCallback;
import unnamed.ClickListenerAdapter;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.GoodsListPresenter;
import unnamed.GoodsListView;
import unnamed.LoadingDialog;
import unnamed.MessagePresenter;
import unnamed.MessageView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.RefreshViewHelper;
import unnamed.StringUtils;

/**
 * Serves as the presenter's view for goods loading and for message reading, and as the reload
 * listener for the no-network view.
 */
@Deprecated
public class GoodsListEventsActivity extends BaseActivity implements GoodsListView, CustomNoNetworkView.OnReloadClickListener, MessageView {

    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.rl_content_layout)
    public RelativeLayout rlContentLayout;
    @BindView(R.id.view_no_content)
    public CustomNoContentView noContentView;
    @BindView(R.id.view_no_network)
    public CustomNoNetworkView noNetworkView;

    @BindView(R.id.cart_count)
    public TextView tvCartNum;
    @BindView(R.id.fab_cart)
    public RoundedImageView tvCartFab;
    @BindView(R.id.scroll_top)
    public RoundedImageView scrollToTop;

    @BindView(R.id.ll_banner_tip)
    public LinearLayout llBannerTip;
    @BindView(R.id.tv_banner_tip)
    public TextView tvBannerTip;
    @BindView(R.id.rl_search_layout)
    public RelativeLayout mRlSearch;
    @BindView(R.id.ll_sort_default)
    public LinearLayout mllSortDefault;
    /**
     * The index into these arrays is the sort code that onSortSelected uses and sends as
     * sortIndex: 0 default, 1 price, 2 new, 3 sell.
     */
    @BindViews({R.id.tv_sort_default, R.id.tv_sort_price, R.id.tv_sort_new, R.id.tv_sort_sell})
    public TextView[] mTvSort;
    @BindViews({R.id.img_sort_default, R.id.img_sort_price, R.id.img_sort_new, R.id.img_sort_sell})
    public ImageView[] mImgSort;

    public GoodsListPresenter goodsPresenter;
    public GoodsListEventsAdapter goodsAdapter;
    /**
     * Decides which details screen an item tap opens and is passed to the adapter. It falls back
     * to "shop" when the extra is missing or empty.
     */
    public String shopType;
    public String categoryId;

    /**
     * Outcome codes that classifyResult returns and onGoodsLoaded switches on.
     */
    public final int resultEmptyFirstPage = 1;
    public final int resultRefresh = 2;
    public final int resultNoMoreData = 3;
    public final int resultAppend = 4;

    public List<GoodsListItemModel> goodsList = new ArrayList<>();

    /**
     * Page numbers start at 1. pageIndex is reset to 1 on every refresh, reload and sort change,
     * raised on load more, and lowered again when a request fails.
     */
    public int pageIndex = 1;
    public int pageSize = 15;

    public String goodsType = "";
    /**
     * A non-zero value makes requestGoodsList fetch this market event's goods, ahead of product
     * ids or goods type.
     */
    public int marketId = 0;//活动id
    public String marketDesc = "";//活动描述
    public String pageTitle = "";
    public String productIds = "";//商品id
    /**
     * Display height in pixels, used as the scroll distance at which the scroll-to-top button
     * appears.
     */
    public int screenHeight;
    public String msgId = "";
    public MessagePresenter messagePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        swipeBackEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        setupToolbar(mToolBar, true, "");
        mRlSearch.setVisibility(View.GONE);
        Intent intent = getIntent();
        shopType = intent.getStringExtra("ShopType");
        if (StringUtils.isEmpty(shopType)) {
            shopType = "shop";
        }
        if ("chou".equals(shopType)) {
            mllSortDefault.setVisibility(View.GONE);
        }
        // getExtras() is dereferenced without a check, so the launching intent must carry an
        // extras bundle.
        goodsType = intent.getExtras().getString("type");
        marketDesc = intent.getExtras().getString("marketDesc");
        marketId = intent.getExtras().getInt("marketId", 0);
        pageTitle = intent.getExtras().getString("title");
        productIds = intent.getStringExtra("ProductIds");
        msgId = intent.getStringExtra("MsgId");
        categoryId = intent.getStringExtra("mCategoryId");
        noNetworkView.setOnClickReloadListener(this);
        goodsPresenter = new GoodsListPresenter(this, this);
        // This text shows only when the first page comes back empty.
        noContentView.setContent("活动已失效~");
        tvCartFab.setVisibility(View.GONE);
        updateBanner();
        initView();
        LoadingDialog.show(GoodsListEventsActivity.this, "");
        pageIndex = 1;
        requestGoodsList();
        // Sends a read call only when the intent carried MsgId.
        requestMessage();
    }

    /**
     * Shows the banner only for a non-empty marketDesc. An empty pageTitle leaves the toolbar
     * title unchanged.
     */
    public final void updateBanner() {
        if (!StringUtils.isEmpty(marketDesc)) {
            llBannerTip.setVisibility(View.VISIBLE);
            tvBannerTip.setText(marketDesc);
        } else {
            llBannerTip.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(pageTitle)) {
            tvTitle.setText(pageTitle);
        }
    }

    public final void initView() {
        setupRefresh();
        noNetworkView.setOnClickReloadListener(this);
        setupRecyclerView();
        scrollToTop.setVisibility(View.GONE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
    }

    /**
     * Scrolls to the top and also starts a refresh, whose listener reloads page 1.
     */
    @OnClick(R.id.scroll_top)
    public void onClickScrollToTop() {
        recyclerView.smoothScrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    public final void setupRecyclerView() {
        // Taps on the toolbar and on the title act like the scroll-to-top button. Only the primary
        // click does anything.
        mToolBar.setOnClickListener(new ClickListenerAdapter(new ClickCallback() {
            @Override
            public void onPrimaryClick(View v) {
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
                recyclerView.smoothScrollToPosition(0);
                refreshLayout.autoRefresh();
            }

            @Override
            public void onSecondaryClick(View v) {

            }
        }));
        goodsAdapter = new GoodsListEventsAdapter(this, goodsType, shopType);

        // The adapter position is used to index goodsList, so goodsList must hold the same items
        // in the same order as the adapter.
        goodsAdapter.setOnItemClickListener(new BaseMyRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerHolder holder, View v, int position) {
                Intent intent;
                // "chou" opens crowdfunding details, "pin" opens group details, and any other type
                // opens plain goods details. Each tap also records an analytics event.
                if (shopType.equals("chou")) {
                    intent = new Intent(GoodsListEventsActivity.this, CrowdProductDetailsActivity.class);
                } else if (shopType.equals("pin")) {
                    intent = new Intent(GoodsListEventsActivity.this, GroupProductDetailsActivity.class);
                } else {
                    intent = new Intent(GoodsListEventsActivity.this, GoodsDetailsActivity.class);
                }
                intent.putExtra("ProductId", "" + goodsList.get(position).getId());
                startActivity(intent);
                MobclickAgent.onEvent(getHostActivity(), "4051", "商品点击");
            }
        });
        recyclerView.setAdapter(goodsAdapter);
        NoScrollLinearLayout layout = new NoScrollLinearLayout(this);
        layout.setScrollEnabled(true);
        recyclerView.setLayoutManager(layout);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button is visible once the estimated scroll distance reaches one screen
                // height and hidden below that.
                if (getScrollDistance() >= screenHeight) {
                    scrollToTop.setVisibility(View.VISIBLE);
                } else {
                    scrollToTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible child: its
     * position times its height, plus how far it has scrolled past the top. For example, position
     * 10, height 200 px and top at -50 give 50 + 2000 = 2050. Returns 0 when there are no children
     * or the layout manager is not a LinearLayoutManager.
     */
    public final int getScrollDistance() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiblePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = recyclerView.getChildAt(0);
            if (firstVisiableChildView == null) {
                return 0;
            }
            int itemHeight = firstVisiableChildView.getHeight();
            return -firstVisiableChildView.getTop() + firstVisiblePosition * itemHeight;
        }
        return 0;
    }

    public final void setupRefresh() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (goodsPresenter == null) return;
                // Load more runs only when the adapter holds more than one item, so an empty or
                // single-item list never asks for the next page.
                if (goodsAdapter != null && goodsAdapter.getItemCount() > 1) {
                    pageIndex++;
                    requestGoodsList();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always asks for page 1, and a non-empty answer replaces the whole list
                // through resultRefresh.
                pageIndex = 1;
                requestGoodsList();
            }
        });
    }

    public final boolean isListEmpty(List<GoodsListItemModel> entries) {
        return entries == null || entries.size() == 0;
    }

    /**
     * Classifies the result by whether it is empty and by the current pageIndex; null counts as
     * empty. For example, an empty result on page 3 gives resultNoMoreData, and five items on page
     * 1 give resultRefresh.
     */
    public final int classifyResult(List<GoodsListItemModel> entries) {
        boolean isEmpty = isListEmpty(entries);
        if (isEmpty && pageIndex == 1) {//未请求到数据
            return resultEmptyFirstPage;
        } else if (isEmpty && pageIndex != 1) {//已经请求到无更多的数据
            return resultNoMoreData;
        } else if (!isEmpty && pageIndex == 1) {//首次请求到数据
            return resultRefresh;
        } else {//上拉加载后添加数据
            return resultAppend;
        }
    }

    public final void onGoodsLoaded(List<GoodsListItemModel> entries) {
        int resultType = classifyResult(entries);
        switch (resultType) {
            // Hides both the list and the banner and shows the no-content view in their place.
            case resultEmptyFirstPage:
                noContentView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                llBannerTip.setVisibility(View.GONE);
                refreshLayout.finishRefresh(true);
                break;
            case resultNoMoreData:
                // Keeps the items already shown and stops further load more. pageIndex is not
                // lowered here, so it stays at the empty page's number.
                refreshLayout.finishLoadMoreWithNoMoreData();
                break;
            case resultRefresh:
                // Clears goodsList and copies the entries into it, rather than passing entries
                // directly, so goodsList stays the list that item taps index.
                goodsList.clear();
                goodsList.addAll(entries);
                goodsAdapter.setData(goodsList);
                // Turns load more back on if an earlier page ended in the no-more-data state.
                refreshLayout.resetNoMoreData();
                refreshLayout.finishRefresh(true);
                break;
            case resultAppend:
                // Appends to both goodsList and the adapter so their positions keep matching.
                goodsList.addAll(entries);
                goodsAdapter.addAll(entries);
                goodsAdapter.notifyDataSetChanged();
                // The argument is a delay in milliseconds before the load-more footer closes.
                refreshLayout.finishLoadMore(2000);
                break;
        }
    }

    /**
     * Chooses one of three queries in this order: market id if it is non-zero, otherwise product
     * ids if they are non-empty, otherwise goods type with categoryId. Each query sends pageSize,
     * pageIndex, the sort code as a string and sortOrder.
     */
    public final void requestGoodsList() {
        if (marketId != 0) {
            goodsPresenter.getMarketGoodsList(String.valueOf(pageSize), String.valueOf(pageIndex), marketId, sortIndex + "", sortOrder);
        } else {
            if (!StringUtils.isEmpty(productIds)) {
                goodsPresenter.getGoodsListByIds(String.valueOf(pageSize), String.valueOf(pageIndex), productIds, shopType, sortIndex + "", sortOrder);
            } else {
                goodsPresenter.getGoodsListByType(String.valueOf(pageSize), String.valueOf(pageIndex), goodsType, categoryId, sortIndex + "", sortOrder);
            }
        }
    }

    @Override
    public void onGoodsListLoaded(GoodsListModel entries) {
        // The cart count and the end of the refresh are applied on every response, even when the
        // product list is null and onGoodsLoaded is skipped.
        setCartCount(entries.getCartCount());
        refreshLayout.finishRefresh(true);
        List<GoodsListItemModel> models = entries.getProductList();
        if (models != null) {
            onGoodsLoaded(models);
        }
    }

    @Override
    public void showError(int code, String error) {
        // Undoes the page increment of a failed load more, so the next attempt asks for the same
        // page. Page 1 is never lowered.
        if (pageIndex > 1) pageIndex--;
        // When items are already shown, the error leaves the list in place. Only an empty list is
        // replaced by the network error view.
        if (goodsAdapter != null && goodsAdapter.getDataSize() != 0) {
            return;
        }
        RefreshViewHelper.showNetworkError(code, refreshLayout, noNetworkView);
    }

    @OnClick(R.id.cart_layout)
    public void onClickToCart() {
        ShopLifeMyCartActivity.startCartOrLogin(getHostActivity());
    }

    @Override
    public void onReload() {
        // Retries only when connected: it restores the list, hides the error view and starts again
        // from page 1.
        if (AndroidUtils.isNetworkConnected(this)) {
            refreshLayout.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            LoadingDialog.show(GoodsListEventsActivity.this, "");
            pageIndex = 1;
            requestGoodsList();
        } else {
            showShortToast(getResources().getString(R.string.network_disable));
        }
    }

    @Override
    public void onRefreshReset() {
        RefreshViewHelper.resetRefreshState(refreshLayout);
    }

    @OnClick(R.id.ll_sort_default_btn)
    public void sortDefault() {
        onSortSelected(0);
    }

    @OnClick(R.id.ll_sort_price)
    public void sortPrice() {
        onSortSelected(1);
    }

    @OnClick(R.id.tv_sort_new)
    public void sortNew() {
        onSortSelected(2);
    }

    @OnClick(R.id.tv_sort_sell)
    public void sortSell() {
        onSortSelected(3);
    }

    /**
     * sortIndex holds the code of the currently selected tab, and sortOrder starts as DESC.
     */
    public int sortIndex = 0;
    // 1 when the selected sort has already been switched once
    public int sortToggle = 0;
    public String sortAscValue = "ASC";
    public String sortDescValue = "DESC";
    public String sortOrder = "DESC";

    /**
     * Tapping the same tab repeatedly flips the direction. Price starts at ASC, then DESC, then
     * ASC again. New and sell start at DESC, then ASC, then DESC. Trace from the start: price
     * gives ASC with sortToggle 0, price again gives DESC with sortToggle 1, and a third tap
     * returns to ASC. Code 0 matches no case, so sortOrder keeps whatever the last tab set.
     */
    public void onSortSelected(int sort) {
        for (int i = 0; i < mTvSort.length; i++) {
            if (i == sort) {
                mTvSort[i].setTextColor(getResources().getColor(R.color.common_blue));
                // The reversed direction applies only when the tapped tab is already selected and
                // has not just been flipped. Any other tap takes the else branch and resets
                // sortToggle to 0.
                if (sortIndex == sort && sortToggle != 1) {
                    //改变当前选中项的筛选条件
                    switch (sort) {
                        case 1: {
                            mImgSort[i].setImageResource(R.mipmap.icon_sort_down);
                            sortOrder = sortDescValue;
                            break;
                        }
                        case 2:
                        case 3: {
                            mImgSort[i].setImageResource(R.mipmap.icon_sort_up);
                            sortOrder = sortAscValue;
                            break;
                        }
                    }
                    sortToggle = 1;
                } else {
                    //改变当前选中项的筛选条件
                    switch (sort) {
                        case 1: {
                            mImgSort[i].setImageResource(R.mipmap.icon_sort_up);
                            sortOrder = sortAscValue;
                            break;
                        }
                        case 2:
                        case 3: {
                            mImgSort[i].setImageResource(R.mipmap.icon_sort_down);
                            sortOrder = sortDescValue;
                            break;
                        }
                    }
                    sortToggle = 0;
                }
            } else {
                // Every tab that is not selected goes back to the plain text color and the neutral
                // icon.
                mTvSort[i].setTextColor(getResources().getColor(R.color.common_text));
                mImgSort[i].setImageResource(R.mipmap.icon_sort_default);
            }
        }
        // sortIndex is updated only after the loop, because the loop compares against the
        // previously selected tab. Each selection then reloads from page 1.
        pageIndex = 1;
        sortIndex = sort;
        requestGoodsList();
    }

    //设置购物车数量
    public final void setCartCount(int number) {
        // Caps the badge at three characters: 120 shows "99+", and 7 shows "7".
        if (number > 99) {
            tvCartNum.setText("99+");
        } else {
            tvCartNum.setText("" + number);
        }
    }

    public final void requestMessage() {
        if (!StringUtils.isEmpty(msgId)) {
            messagePresenter = new MessagePresenter(this, this);
            // Integer.parseInt throws NumberFormatException when MsgId is not a decimal integer.
            messagePresenter.readMessage(Integer.parseInt(msgId));
        }
    }

    @Override
    public void onMessageRead() {
        if (!StringUtils.isEmpty(msgId)) {
            // Posts the message id on the event bus once the presenter confirms the read.
            EventMessage msg = new EventMessage("1", msgId);
            EventBusHelper.getInstance().post(msg);
        }
    }
}
