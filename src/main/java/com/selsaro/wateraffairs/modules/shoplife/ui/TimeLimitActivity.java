/*
 * Shows a paged list of goods for the "seckill" activity type, which the user can narrow with a
 * horizontal category strip, four sort tabs and a keyword box, and which supports pull-to-refresh
 * and load-more. Every request goes through TimeLimitPresenter, which answers through the
 * ShopLifeView callbacks onTypesLoaded, onGoodsLoaded and onNetworkError. onGoodsLoaded passes the
 * list to showGoods, which uses pageNo to decide whether to replace or append. The fields pageNo,
 * typeId, sortType, sortOrder and keyword together form the query state: each new query resets
 * pageNo to 1, and load-more increments it. onCreate binds views and builds the presenter in
 * initView before the other init steps, because all of them use both.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.BindViews;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.AnimationNestedScrollView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.shoplife.ui.adapter.ShopLifeTypeAdapter;
import com.selsaro.wateraffairs.modules.shoplife.ui.adapter.TimeLimitAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.GoodsDetailsActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.DensityUtil;
import unnamed.EventMessage;
import unnamed.LoadingDialog;
import unnamed.OrderTypeModel;
import unnamed.SharedPrefsHelper;
import unnamed.ShopLifeView;
import unnamed.StringUtils;
import unnamed.TimeLimitPresenter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import unnamed.EventBusHelper;

/**
 * 限时特卖
 */
@Deprecated
public class TimeLimitActivity extends BaseActivity implements ShopLifeView, CustomNoNetworkView.OnReloadClickListener {

    @BindView(R.id.rl_search)
    public RelativeLayout rlSearch;
    @BindView(R.id.rl_search_root)
    public RelativeLayout rlSearchRoot;
    @BindView(R.id.svView_activity_order_list)
    public AnimationNestedScrollView mSvView;
    @BindView(R.id.refreshLayout_activity_order_list)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_content_layout)
    public RelativeLayout rlContentLayout;
    @BindView(R.id.recycNormalShop_fragment_shop_life_normal)
    public RecyclerView mRecycNormalShop;
    @BindView(R.id.et_search_product)
    public EditText mEditText;
    @BindView(R.id.constraintLayout_activity_all_shops)
    public ConstraintLayout mConstraintLayout;
    @BindView(R.id.roundImg_scroll_to_top_activity_order_list)
    public RoundedImageView scrollToTop;
    @BindView(R.id.no_content_view)
    public CustomNoContentView noContentView;
    @BindView(R.id.toolbar_layout)
    public Toolbar mToolBar;
    @BindView(R.id.rv_product_type)
    public RecyclerView mRvType;
    @BindView(R.id.sbar_indicator)
    public SeekBar mSbarIndicator;
    @BindView(R.id.no_network_view)
    public CustomNoNetworkView noNetworkView;
    @BindViews({R.id.img_sort_default, R.id.img_sort_price
            , R.id.img_sort_new, R.id.img_sort_value})
    public ImageView[] mImgSort;

    @BindViews({R.id.tv_sort_default, R.id.tv_sort_price
            , R.id.tv_sort_new, R.id.tv_sort_value})
    public TextView[] mTvSort;

    /**
     * 排序方式，默认(0)，价格(1)，最新(2)，人气(3)
     */
    public int sortType = 0;
    /**
     * 上下排序切换，默认还是升序
     */
    public int sortToggled = 0;
    /**
     * sortOrder starts empty, so the first loads send no direction; sortBy later sets it to one of
     * the two values above.
     */
    public String sortAscValue = "ASC";
    public String sortDescValue = "DESC";
    public String sortOrder = "";

    /**
     * Screen height in pixels, used by updateScrollTopVisibility as the threshold for showing the
     * scroll-to-top button.
     */
    public int screenHeight;
    public TimeLimitPresenter presenter;
    public TimeLimitAdapter timeLimitAdapter;
    /**
     * Sent unchanged with every goods and search request.
     */
    public String activityType = "seckill";
    /**
     * Empty means every category, which matches the id of the "全部分类" entry put at position 0 of
     * the type list.
     */
    public String typeId = "";
    /**
     * When non-empty, load-more pages through searchGoods instead of loadGoods; refresh, sort,
     * type change and reload all clear it.
     */
    public String keyword;
    public ViewGroup.MarginLayoutParams searchLayoutParams;

    /**
     * The same list is handed to the adapter in initGoodsList, and openGoodsDetail indexes into it
     * by adapter position, so it must hold the rows in display order.
     */
    public List<GoodsListItemModel> goodsList = new ArrayList<>();
    /**
     * 消息ID
     */
    public String msgId;

    /**
     * Result codes of classifyResult, also used as the case labels in showGoods.
     */
    public final int stateOne = 1;
    public final int stateTwo = 2;
    public final int stateThree = 3;
    public final int stateFour = 4;

    /**
     * One-based page number; it is sent as a string together with pageSize, which gives 15 rows
     * per request.
     */
    public int pageNo = 1;
    public int pageSize = 15;

    /**
     * 类型
     */

    public ShopLifeTypeAdapter typeAdapter;
    public List<OrderTypeModel> typeList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are set ahead of super.onCreate; with view binding off, the ButterKnife call
        // below does the binding.
        this.bindViewsEnabled = false;
        this.immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_shops);
        ButterKnife.bind(this); // binding is off (bindViewsEnabled), the @BindView fields are bound here
        // Optional extra; when it is absent, loadMessageDetail sends no request.
        msgId = getIntent().getStringExtra("MsgId");
        // Order matters here: initView creates the presenter that initTypeList, initGoodsList and
        // loadMessageDetail all call.
        initView();
        initRefreshLayout();
        initTypeList();
        initGoodsList();
        initSearchListener();
        loadMessageDetail();
    }

    public final void initView() {
        // The display metrics give the screen height in pixels, not dp.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        searchLayoutParams = (ViewGroup.MarginLayoutParams) rlSearch.getLayoutParams();

        // The value the scroll view passes is compared against screenHeight to show or hide the
        // scroll-to-top button.
        mSvView.setOnAnimationScrollListener(f -> updateScrollTopVisibility(f));
        presenter = new TimeLimitPresenter(this, this);
        mToolBar.setNavigationOnClickListener(view -> onBackClick(view));
        scrollToTop.setVisibility(View.GONE);

        noNetworkView.setOnClickReloadListener(this);
        noContentView.setContent("暂无商品~");
    }

    private void onBackClick(View view) {
        getHostActivity().finish();
    }

    public final void initRefreshLayout() {
        mRefreshLayout.setOnLoadMoreListener(refresh -> loadMoreGoods(refresh));
        mRefreshLayout.setOnRefreshListener(refresh -> refreshGoods(refresh));
        // The header sets a minimum height of 360dp in its own constructor, while the layout is
        // given a header height of 60 here.
        TimeLimitActivity.MRefreshHeader mRefreshHeader = new TimeLimitActivity.MRefreshHeader(this, null);
        mRefreshLayout.setHeaderHeight(60.0F);
        mRefreshLayout.setRefreshHeader(mRefreshHeader);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScrollBounce(true);
    }

    /**
     * 排序方式，默认(0)，价格(1)，最新(2)，人气(3)
     */
    public void sortBy(int type) {
        // Every tab except the tapped one gets the normal colour and icon. Tapping the same tab
        // again flips the direction through sortToggled. For example, the first tap on price
        // (sortType 0, toggled 0) takes the else branch, sets sortOrder to ASC and toggled to 0. A
        // second tap on price finds sortType == 1 and toggled 0, so it sets sortOrder to DESC and
        // toggled to 1. A third tap goes back to ASC.
        for (int i = 0; i < mTvSort.length; i++
        ) {
            if (i != type) {
                mTvSort[i].setTextColor(getResources().getColor(R.color.main_bg_text));
                mImgSort[i].setImageResource(R.mipmap.sort_icon_normal);
            } else {
                mTvSort[i].setTextColor(getResources().getColor(R.color.tips_color));
                if (sortType == type && sortToggled != 1) {
                    switch (type) {
                        // The default tab changes no icon and leaves sortOrder as it was.
                        case 0:
                        default:
                            break;
                        case 1:
                            mImgSort[i].setImageResource(R.mipmap.sort_icon_asc);
                            sortOrder = sortDescValue;
                            break;
                        case 2:
                        case 3:
                            mImgSort[i].setImageResource(R.mipmap.sort_icon_desc);
                            sortOrder = sortAscValue;
                            break;
                    }
                    sortToggled = 1;
                } else {
                    switch (type) {
                        case 0:
                        default:
                            break;
                        case 1:
                            mImgSort[i].setImageResource(R.mipmap.sort_icon_desc);
                            sortOrder = sortAscValue;
                            break;
                        case 2:
                        case 3:
                            mImgSort[i].setImageResource(R.mipmap.sort_icon_asc);
                            sortOrder = sortDescValue;
                            break;
                    }
                    sortToggled = 0;
                }
            }
        }
        // A new sort always starts again at page 1 and drops the keyword, so load-more then uses
        // loadGoods.
        pageNo = 1;
        sortType = type;
        keyword = "";
        presenter.loadGoods(String.valueOf(pageSize), String.valueOf(pageNo), activityType, typeId, "" + sortType, sortOrder);
    }

    /**
     * Pull-to-refresh reloads page 1 with the current category and sort order.
     */
    private void refreshGoods(RefreshLayout refresh) {
        pageNo = 1;
        keyword = "";
        presenter.loadGoods(String.valueOf(pageSize), String.valueOf(pageNo), activityType, typeId, "" + sortType, sortOrder);
    }

    private void loadMoreGoods(RefreshLayout refresh) {
        if (presenter == null) {
            return;
        }
        // With no adapter, or at most one row, there is nothing to page, so only the load-more
        // animation is stopped.
        if (timeLimitAdapter == null || timeLimitAdapter.getItemCount() <= 1) {
            refresh.finishLoadMore();
        } else {
            // The page is incremented before the request; onNetworkError rolls it back if this
            // load-more fails.
            pageNo++;
            // A search that is still active keeps paging with the same arguments onSearchKey used.
            if (!StringUtils.isEmpty(keyword)) {
                presenter.searchGoods(String.valueOf(pageSize), String.valueOf(pageNo), activityType, "shop", keyword, typeId, "", sortType + "", sortOrder);
            } else {
                presenter.loadGoods(String.valueOf(pageSize), String.valueOf(pageNo), activityType, typeId, "" + sortType, sortOrder);
            }
        }
    }

    @Override
    public void postMessage() {
        // ShopLifeView callback; it posts an EventMessage with type "1" and this screen's msgId on
        // the event bus.
        EventMessage eventMessage = new EventMessage("1", msgId);
        EventBusHelper.getInstance().post(eventMessage);
    }

    public final void loadMessageDetail() {
        if (!StringUtils.isEmpty(msgId)) {
            // msgId must be numeric, because Integer.valueOf throws NumberFormatException
            // otherwise.
            presenter.loadMessage(Integer.valueOf(msgId));
        }
    }

    public final void initGoodsList() {
        timeLimitAdapter = new TimeLimitAdapter(getHostActivity());
        timeLimitAdapter.setOnItemClickListener((holder, view, position) -> openGoodsDetail(holder, view, position));
        NoScrollLinearLayout orderLayoutManager = new NoScrollLinearLayout(getHostActivity());
        mRecycNormalShop.setLayoutManager(orderLayoutManager);
        mRecycNormalShop.setAdapter(timeLimitAdapter);
        // The adapter shares goodsList, and then the first page is requested with pageNo 1.
        timeLimitAdapter.setData(goodsList);
        presenter.loadGoods(String.valueOf(pageSize), String.valueOf(pageNo), activityType, typeId, "" + sortType, sortOrder);
    }

    private void openGoodsDetail(RecyclerHolder holder, View view, int position) {
        Intent intent = new Intent(getHostActivity(), GoodsDetailsActivity.class);
        // The product id is sent to the detail screen as a string extra named "ProductId".
        intent.putExtra("ProductId", goodsList.get(position).getId() + "");
        startActivity(intent);
    }

    @OnClick(R.id.roundImg_scroll_to_top_activity_order_list)
    public void onClickScrollToTop() {
        // Jumps to the top and then triggers a refresh, which reaches refreshGoods through the
        // refresh listener.
        mSvView.scrollTo(0, 0);
        mRefreshLayout.autoRefresh();
    }

    public void initTypeList() {
        // One span in horizontal orientation gives a single row of category chips.
        GridLayoutManager gm = new GridLayoutManager(getHostActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        mRvType.setLayoutManager(gm);

        // Position 0 is selected at the start, which is where the "全部分类" entry is inserted.
        typeAdapter = new ShopLifeTypeAdapter(getHostActivity(), typeList, (type, position) -> onTypeSelected(type, position));
        typeAdapter.setSelectedPosition(0);
        mRvType.setAdapter(typeAdapter);

        mSbarIndicator.setPadding(0, 0, 0, 0);
        mSbarIndicator.setThumbOffset(0);

        // The SeekBar acts as a scroll indicator. Its max is the scroll range minus the visible
        // extent, its progress is the current offset, and its thumb width is the extent divided by
        // 30. For example, with an extent of 1000 and a range of 2500, max is 1500 and the thumb
        // is 33px wide, so an offset of 750 puts the thumb halfway.
        mRvType.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //水平可见范围
                int scrollXDistance = mRvType.computeHorizontalScrollExtent();
                //水平滚动范围
                int scrollXRange = mRvType.computeHorizontalScrollRange() - scrollXDistance;
                //水平指示器滑动长度
                int offsetX = mRvType.computeHorizontalScrollOffset();

                GradientDrawable drawable = ((GradientDrawable) mSbarIndicator.getThumb());
                //根据recyclerview滑动长度设置指示器滑块长度
                drawable.setSize(scrollXDistance / 30, 10);

                mSbarIndicator.setMax(scrollXRange);
                // A dx of 0 resets the indicator to the start.
                if (dx == 0) {
                    mSbarIndicator.setProgress(0);
                } else if (dx > 0) {
                    //向右滑动
                    mSbarIndicator.setProgress(offsetX);
                } else if (dx < 0) {
                    //向左滑动
                    mSbarIndicator.setProgress(offsetX);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // When offline, the cached categories are shown first; loadTypes is requested in both
        // cases.
        if (!AndroidUtils.isNetworkConnected(getHostActivity())) {
            loadCachedTypes();
        }
        presenter.loadTypes("product");
    }

    private void onTypeSelected(OrderTypeModel type, int position) {
        // Moves the highlight to the new chip and redraws the whole strip.
        typeAdapter.setSelectedPosition(position);
        typeAdapter.notifyDataSetChanged();
        LoadingDialog.dismiss(getApplication());
        // The chosen category becomes the filter for a fresh page-1 load. The keyword and the text
        // box are cleared so that later load-more uses loadGoods.
        typeId = type.getId();
        pageNo = 1;
        presenter.loadGoods(String.valueOf(pageSize), String.valueOf(pageNo), activityType, typeId, "" + sortType, sortOrder);
        keyword = "";
        mEditText.setText("");
    }

    public final void loadCachedTypes() {
        // Reads the list that onTypesLoaded saved under "selectType". A null result becomes an
        // empty list, so the "全部分类" entry is still shown.
        List<OrderTypeModel> cacheTypeList = SharedPrefsHelper.getList(getHostActivity(), "selectType", OrderTypeModel.class);
        if (cacheTypeList == null) {
            cacheTypeList = new ArrayList<>();
        }
        OrderTypeModel type = new OrderTypeModel();
        type.setId("");
        type.setName("全部分类");
        cacheTypeList.add(0, type);
        typeAdapter.setData(cacheTypeList);
    }

    @Override
    public void onTypesLoaded(List<OrderTypeModel> list) {
        // A null list leaves the adapter as it was.
        if (list != null) {
            // 缓存分类，供无网络时使用
            SharedPrefsHelper.putList(getHostActivity(), "selectType", list);
            OrderTypeModel type = new OrderTypeModel();
            type.setId("");
            type.setName("全部分类");
            list.add(0, type);
            typeAdapter.setData(list);
        }
    }

    public final boolean isListEmpty(List<GoodsListItemModel> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 分类结果
     */
    public final int classifyResult(List<GoodsListItemModel> goodsListItems) {
        // Empty on page 1 gives stateOne, non-empty on page 1 gives stateTwo, empty on a later
        // page gives stateThree, and non-empty on a later page gives stateFour. For example,
        // pageNo 3 with an empty list gives stateThree.
        boolean isEmpty = isListEmpty(goodsListItems);
        if (isEmpty && pageNo == 1)
            return stateOne;
        else if (isEmpty && pageNo != 1)
            return stateThree;
        else if (!isEmpty && pageNo == 1)
            return stateTwo;
        else
            return stateFour;
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onGoodsLoaded(GoodsListModel goodsListModel) {
        // A null model hides the whole refresh layout and shows the no-content view.
        if (goodsListModel == null) {
            noContentView.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
            return;
        }
        showGoods(goodsListModel.getProductList());
    }

    @Override
    public void onNetworkError(int code, String msg) {
        // A failed load-more undoes its page increment, so the next attempt asks for the same
        // page. For example, a failure while loading page 3 leaves pageNo at 2.
        if (mRefreshLayout.getState() == RefreshState.Loading && pageNo > 1) {
            pageNo--;
        }
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        // Shows the no-network view, whose reload button calls onReload.
        mRecycNormalShop.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReload() {
        // Retries only when connected: it shows the content area and a loading dialog, then
        // reloads page 1 without the keyword.
        if (AndroidUtils.isNetworkConnected(this)) {
            rlContentLayout.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            LoadingDialog.show(this, "");
            pageNo = 1;
            keyword = "";
            presenter.loadGoods(String.valueOf(pageSize), String.valueOf(pageNo), activityType, typeId, "" + sortType, sortOrder);
        } else {
            showShortToast(getResources().getString(R.string.tip_no_network));
        }
    }

    public final void showGoods(List<GoodsListItemModel> goodsList) {
        int dataState = classifyResult(goodsList);
        switch (dataState) {
            //空数据，第一页
            case stateOne:
                // An empty first page hides the list and shows the empty view.
                noContentView.setVisibility(View.VISIBLE);
                mRecycNormalShop.setVisibility(View.GONE);
                mRefreshLayout.finishRefresh(true);
                break;

            //非空，第一页
            case stateTwo:
                // The list is refilled in place, so goodsList stays the same object that was
                // passed to the adapter.
                this.goodsList.clear();
                this.goodsList.addAll(goodsList);
                timeLimitAdapter.setData(this.goodsList);
                // Clears a no-more-data state left by an earlier query, so load-more works again.
                mRefreshLayout.resetNoMoreData();
                mRefreshLayout.finishRefresh(true);
                noContentView.setVisibility(View.GONE);
                mRecycNormalShop.setVisibility(View.VISIBLE);
                break;

            //空数据，不是第一页
            case stateThree:
                //没有内容
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                break;

            //非空，不是第一页
            case stateFour:
                // Later pages are appended to goodsList and to the adapter; the load-more footer
                // closes after 200 ms.
                this.goodsList.addAll(goodsList);
                timeLimitAdapter.addAll(goodsList);
                timeLimitAdapter.notifyDataSetChanged();
                mRefreshLayout.finishLoadMore(200);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化搜索框监听器
     */
    public final void initSearchListener() {
        mEditText.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
    }

    /**
     * 关键字搜索
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // Reacts only to Enter on ACTION_DOWN, so the matching key-up does not search a second
        // time. Returning false lets the EditText handle the key as well.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideSoftKeyboard();
            // An input that is empty after trimming shows a toast and sends no request; keyword
            // stays empty, so load-more keeps using loadGoods.
            keyword = mEditText.getText().toString().trim();
            if (StringUtils.isEmpty(keyword)) {
                showShortToast("输入信息为空，请重新输入");
                return false;
            }
            pageNo = 1;
            // A search starts at page 1 and keeps the current category and sort; "shop" is sent as
            // a fixed argument.
            presenter.searchGoods(String.valueOf(pageSize), String.valueOf(pageNo), activityType, "shop", keyword, typeId, "", sortType + "", sortOrder);
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    public final void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mConstraintLayout, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(mConstraintLayout.getWindowToken(), 0); //强制隐藏键盘
    }

    private void updateScrollTopVisibility(float alpha) {
        // The button appears once the scroll view reports a value of at least one screen height.
        if (alpha >= screenHeight) {
            scrollToTop.setVisibility(View.VISIBLE);
        } else {
            scrollToTop.setVisibility(View.GONE);
        }
    }

    /**
     * 默认排序
     */
    @OnClick(2131297123)
    public void sortDefault() {
        // Tab index 0, which matches position 0 in mTvSort and mImgSort.
        sortBy(0);
    }

    /**
     * 价格排序，默认按升序排列，低到高，高到低
     */
    @OnClick(2131297125)
    public void sortPrice() {
        // Tab index 1; repeated taps switch the price direction in sortBy.
        sortBy(1);
    }

    /**
     * 最新排序
     */
    @OnClick(R.id.tv_sort_new)
    public void sortNew() {
        // Tab index 2.
        sortBy(2);
    }

    /**
     * 人气排序
     */
    @OnClick(R.id.tv_sort_value)
    public void sortSell() {
        // Tab index 3.
        sortBy(3);
    }

    /**
     * 刷新头部
     */
    public class MRefreshHeader extends LinearLayout implements RefreshHeader {

        /**
         * Shows the current refresh state and result; onStateChanged and onFinish set its text.
         */
        public TextView statusText;

        public MRefreshHeader(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs, 0);
            this.setGravity(Gravity.CENTER);
            this.setBackgroundColor(getResources().getColor(R.color.tips_color));
            statusText = new TextView(context);
            statusText.setTextColor(getResources().getColor(R.color.main_info_text));
            addView(statusText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The minimum height is converted from dp to pixels.
            setMinimumHeight(DensityUtil.dpToPx(360f));
        }

        @Override
        public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

        }

        @Override
        public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
            // Shows the search bar again once the drag is released.
            rlSearchRoot.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

        }

        @Override
        public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
            if (success) {
                statusText.setText("刷新完成");
            } else {
                statusText.setText("刷新失败");
            }
            // The returned value is the delay in milliseconds that SmartRefreshLayout waits, with
            // the result text shown, before closing the header.
            return 500;
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            // Hides the search bar while the user drags and shows it again when the header is back
            // at offset 0 without a drag.
            if (isDragging) {
                rlSearchRoot.setVisibility(View.GONE);
            } else if (offset == 0) {
                rlSearchRoot.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

        }

        @Override
        public void setPrimaryColors(int... colors) {

        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            switch (newState) {
                // The idle state and pull-down share the same prompt text.
                case None:
                case PullDownToRefresh:
                    statusText.setText("下拉开始刷新");
                    break;
                case ReleaseToRefresh:
                    statusText.setText("释放立即刷新");
                    break;
                case Refreshing:
                    statusText.setText("正在刷新");
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
            return false;
        }

        @NonNull
        @Override
        public SpinnerStyle getSpinnerStyle() {
            // Translate style makes the header move together with the content.
            return SpinnerStyle.Translate;
        }

        @NonNull
        @Override
        public View getView() {
            // The header is its own view, since it extends LinearLayout.
            return this;
        }
    }
}
