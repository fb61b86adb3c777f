/*
 * Shows a paged list of crowdfunding products for one category, with optional banner rows, inside
 * a pull-to-refresh layout. Every request goes through CrowdGoodsListPresenter.requestGoodsList
 * with pageSize, pageIndex, "chou" and categoryId, and results come back through the
 * CrowdProductsView callbacks. onGoodsListLoaded fills the banners first, then classifies the
 * product page with resolvePageState and either replaces or appends rows. pageIndex is the shared
 * cursor: the first load, pull-to-refresh, reload and a FinishPageEvent with needRefresh reset it
 * to 1, load-more increments it, and a failed later page steps it back.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.crowdfunding.model.CrowdGoodsListModel;
import com.selsaro.wateraffairs.modules.crowdfunding.model.CrowdProductsListItemModel;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.CrowdProductDetailsActivity;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.adapter.CrowdGoodsListAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.model.BannerListModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ListUtils;
import unnamed.CrowdGoodsListPresenter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import unnamed.FinishPageEvent;
import unnamed.LoadingDialog;
import unnamed.AndroidUtils;
import unnamed.AdvertisementJumper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.RefreshViewHelper;
import unnamed.CrowdProductsView;
import unnamed.EventBusHelper;
import unnamed.RegionNode;

/**
 * 产品列表模块
 */
public class CrowdProductsListFragment extends BaseFragment implements CrowdProductsView, CustomNoNetworkView.OnReloadClickListener {

    /**
     * Results of resolvePageState; each one selects a branch in showProductList.
     */
    private final int STATE_EMPTY_FIRST_PAGE = 1;   //首页：没有任何数据
    private final int STATE_HAS_DATA_FIRST_PAGE = 2; //首页：有商品列表数据
    private final int STATE_NO_MORE_DATA = 3;       //非首页：无下一页数据
    private final int STATE_LOAD_MORE = 4;          //非首页：有下一页数据

    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_common_list)
    RecyclerView recyclerView;
    @BindView(R.id.no_content_view)
    CustomNoContentView noContentView;
    @BindView(R.id.scroll_to_top)
    RoundedImageView scrollToTop;
    @BindView(R.id.rl_content_layout)
    RelativeLayout rlContentLayout;
    @BindView(R.id.no_network_view)
    CustomNoNetworkView noNetworkView;

    private CrowdGoodsListPresenter presenter;

    private CrowdGoodsListAdapter productAdapter;
    /**
     * Products in adapter order without the leading adapter row; item clicks index into this list,
     * so it must stay in step with the adapter.
     */
    private List<CrowdProductsListItemModel> productList = new ArrayList<>();
    /**
     * Page numbers start at 1; page 1 replaces the list and higher pages append to it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private String categoryId;
    /**
     * Pixel height of the display, used as the scroll offset at which the scroll-to-top button
     * appears.
     */
    private int screenHeight;
    /**
     * Banners from the last response that had images; onBannerClick indexes into it, and
     * showProductList checks it before showing the no-content view.
     */
    private ArrayList<BannerListModel> bannerList = new ArrayList<>();

    public static CrowdProductsListFragment newInstance() {
        return new CrowdProductsListFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_common_list, viewGroup, false);
    }

    @Override
    public void initData(Bundle arguments) {
        // Expects a non-null arguments Bundle; a missing categoryId is sent as an empty string.
        this.categoryId = arguments.getString("categoryId", "");
        // Created before the listeners are set and before the first request, because all of them
        // call the presenter.
        presenter = new CrowdGoodsListPresenter(this, this);
        initRefreshLayout();
        noNetworkView.setOnClickReloadListener(this);
        initRecyclerView();
        scrollToTop.setVisibility(View.GONE);
        //获取当前屏幕高度
        DisplayMetrics dm = new DisplayMetrics();
        // Needs the fragment attached to an activity at this point.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        loadFirstPage();
    }

    /**
     * 列表页面的刷新状态
     * 1：首页无数据；2：首页有数据；3：非首页无数据，没有下一页；4：非首页有数据
     * */
    private int resolvePageState(List<CrowdProductsListItemModel> models) {
        // For example, an empty list with pageIndex 3 gives STATE_NO_MORE_DATA, and ten items with
        // pageIndex 1 give STATE_HAS_DATA_FIRST_PAGE.
        if (ListUtils.isEmpty(models) && pageIndex == 1) {
            return STATE_EMPTY_FIRST_PAGE;
        } else if (ListUtils.isEmpty(models) && pageIndex != 1) {
            return STATE_NO_MORE_DATA;
        } else if (!ListUtils.isEmpty(models) && pageIndex == 1) {
            return STATE_HAS_DATA_FIRST_PAGE;
        } else {
            return STATE_LOAD_MORE;
        }
    }

    private void loadFirstPage() {
        pageIndex = 1;
        // Only this path and onReload show the loading dialog; pull-to-refresh and load-more use
        // the layout's own indicators.
        LoadingDialog.show(this.getActivity(), "");
        presenter.requestGoodsList(String.valueOf(pageSize), String.valueOf(pageIndex), "chou", categoryId);
    }

    private int getScrollOffset() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Any other layout manager reports offset 0, so the button stays hidden.
        if (!(manager instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = recyclerView.getChildAt(0);
        if (firstVisiableChildView == null) {
            return 0;
        }
        // Estimates the offset by treating every row as tall as the first visible one: position 5,
        // height 200 and top -50 give 5*200+50 = 1050 pixels.
        return position * firstVisiableChildView.getHeight() - firstVisiableChildView.getTop();
    }


    private void onBannerClick(int position) {
        // position must fall inside bannerList, which showBanners fills from the same image list
        // it hands to the adapter.
        BannerListModel model = bannerList.get(position);
        AdvertisementJumper.openBanner(this.getActivity(), model, "chou",
                "\u6307\u5c16\u751f\u6d3b-\u5206\u7c7b\u8f6e\u64ad\u56fe(\u4f17\u7b79)");
    }

    private void initRecyclerView() {
        productAdapter = new CrowdGoodsListAdapter(this.getActivity());
        productAdapter.setOnItemClickListener(new BaseMyRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerHolder holder, View view, int position) {
                Intent intent = new Intent(getActivity(), CrowdProductDetailsActivity.class);
                // Adapter position 0 is not a product row, so position 3 maps to productList index
                // 2.
                intent.putExtra("ProductId", "" + productList.get(position - 1).getId());
                startActivity(intent);
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "4096", "\u5546\u54c1\u5217\u8868\u70b9\u51fb");
            }
        });
        recyclerView.setAdapter(productAdapter);
        NoScrollLinearLayout layoutManager = new NoScrollLinearLayout(this.getActivity());
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Checked on every scroll event, so the button hides again as soon as the offset
                // drops below one screen height.
                if (getScrollOffset() >= screenHeight) {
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

    private void initRefreshLayout() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (presenter == null) {
                    return;
                }
                // An item count of 1 or less means nothing beyond the leading row is shown, so
                // paging is skipped.
                if (productAdapter == null || productAdapter.getItemCount() <= 1) {
                    return;
                }
                // Incremented before the request; onLoadError steps it back if this page fails.
                pageIndex++;
                presenter.requestGoodsList(String.valueOf(pageSize), String.valueOf(pageIndex), "chou", categoryId);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets the cursor so the response takes a first-page branch and replaces the
                // list.
                pageIndex = 1;
                presenter.requestGoodsList(String.valueOf(pageSize), String.valueOf(pageIndex), "chou", categoryId);
            }
        });
    }

    /**
     * 轮播图显示
     * */
    private void showBanners(CrowdGoodsListModel model) {
        // An empty or missing image list hides the banner views and returns before bannerList is
        // touched.
        if (model.getImageList() == null || model.getImageList().size() == 0) {
            productAdapter.hideBannerViews();
            return;
        }
        productAdapter.showBannerViews();
        // Replaced rather than appended, so banner positions match the list given to the adapter.
        bannerList.clear();
        bannerList.addAll(model.getImageList());
        productAdapter.setBannerData(model.getImageList(), new CrowdGoodsListAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                CrowdProductsListFragment.this.onBannerClick(position);
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "4241", "\u4f17\u7b79-\u5206\u7c7b\u8f6e\u64ad\u56fe");
            }
        });
    }

    /**
     * 列表数据显示
     * */
    private void showProductList(List<CrowdProductsListItemModel> models) {
        int pageState = resolvePageState(models);
        switch (pageState) {
            case STATE_EMPTY_FIRST_PAGE:
                // When banners exist, the refresh layout stays visible to show them even with no
                // products.
                if (bannerList.size() == 0) {
                    noContentView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                productList.clear();
                productAdapter.setData(productList);
                productAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh(true);
                break;
            case STATE_HAS_DATA_FIRST_PAGE:
                noContentView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                productList.clear();
                productList.addAll(models);
                productAdapter.setData(productList);
                // Clears any earlier no-more-data footer so load-more works again after a refresh.
                refreshLayout.resetNoMoreData();
                refreshLayout.finishRefresh(true);
                break;
            case STATE_NO_MORE_DATA:
                // Shows the no-more-data footer, which stays until a first page with data resets
                // it.
                refreshLayout.finishLoadMoreWithNoMoreData();
                break;
            case STATE_LOAD_MORE:
                // Appended to both lists so click positions keep mapping to the right product.
                productList.addAll(models);
                productAdapter.addAll(models);
                productAdapter.notifyDataSetChanged();
                // Ends the load-more indicator after a 2000 ms delay.
                refreshLayout.finishLoadMore(2000);
                break;
        }
    }

    @Override
    public void onGoodsListLoaded(CrowdGoodsListModel goodsListModel) {
        // A null response hides the list and shows the no-content view, with no banner or page
        // handling.
        if (goodsListModel == null) {
            noContentView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            return;
        }
        //显示轮播图
        showBanners(goodsListModel);
        //显示列表
        List<CrowdProductsListItemModel> productLists = goodsListModel.getProductList();
        // Banners are set before this call, so the empty-first-page branch sees the current
        // bannerList.
        showProductList(productLists);
    }

    @Override
    public void onLoadError(int code, String message) {
        // A failed later page is requested again on the next load-more.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // The error view replaces the content only when nothing is shown; if rows are already
        // listed they stay on screen.
        if (productAdapter == null || productAdapter.getDataSize() == 0) {
            RefreshViewHelper.showRequestError(code, rlContentLayout, noNetworkView);
        }
    }

    @Override
    public void onTagsLoaded(List<RegionNode> tagsList) {}

    @Override
    public void onRefreshComplete() {
        // Ends the pull-to-refresh and load-more indicators through RefreshViewHelper.
        RefreshViewHelper.resetRefreshState(refreshLayout);
    }

    @Override
    public void onReload() {
        // Without a connection the error view stays and only a toast is shown.
        if (AndroidUtils.isNetworkConnected(getActivity())) {
            // Swaps the error view back for the content before requesting page 1 again.
            rlContentLayout.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            LoadingDialog.show(getActivity(), "");
            pageIndex = 1;
            presenter.requestGoodsList(String.valueOf(pageSize), String.valueOf(pageIndex), "chou", categoryId);
        } else {
            showToast(getResources().getString(R.string.network_unavailable));
        }
    }

    @OnClick(R.id.scroll_to_top)
    public void onClickScrollToTop() {
        recyclerView.smoothScrollToPosition(0);
        // autoRefresh fires the refresh listener, so returning to the top also reloads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when the host activity is finishing; otherwise the fragment stays
        // registered across stop and start.
        if (getActivity().isFinishing() && EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(FinishPageEvent event) {
        if (event.needRefresh) {
            // A needRefresh event reloads from page 1 with the loading dialog.
            loadFirstPage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents double registration when onStart runs again after the fragment was
        // already registered.
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
    }
}
