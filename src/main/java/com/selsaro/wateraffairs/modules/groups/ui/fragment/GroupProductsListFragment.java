/*
 * Shows a paged list of products for one category, with an optional banner header, inside a
 * pull-to-refresh layout. initData reads the category, builds the presenter and the list, then
 * requests page 1. Pull-to-refresh, reload, the scroll-to-top button and a true FlagHolder event
 * also restart from page 1, while load-more asks for the next page. Replies come back through the
 * GroupProductsView callbacks: showProducts sorts each reply by emptiness and page into one of
 * four states. The shared page counter and productList then decide what the list, the empty view
 * and the error view show.
 */
package com.selsaro.wateraffairs.modules.groups.ui.fragment;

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

import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.groups.model.GroupProductsListItemModel;
import com.selsaro.wateraffairs.modules.groups.model.GroupProductsListModel;
import com.selsaro.wateraffairs.modules.groups.ui.GroupProductDetailsActivity;
import com.selsaro.wateraffairs.modules.groups.ui.adapter.GroupGoodsListAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.model.BannerListModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdvertisementJumper;
import unnamed.AndroidUtils;
import unnamed.EventBusHelper;
import unnamed.FlagHolder;
import unnamed.GroupProductsPresenter;
import unnamed.GroupProductsView;
import unnamed.LoadingDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.RefreshViewHelper;
import unnamed.RegionNode;

/**
 * 拼团-商品列表碎片
 */
public class GroupProductsListFragment extends BaseFragment
        implements GroupProductsView, CustomNoNetworkView.OnReloadClickListener {

    /**
     * The ids in these annotations must match the layout inflated in createContentView and the ids
     * used by the binding class.
     */
    @BindView(2131296738)
    RecyclerView recyclerView;

    //添加刷新
    @BindView(2131296750)
    public SmartRefreshLayout refreshLayout;

    // 无商品显示
    @BindView(2131296480)
    public CustomNoContentView noContentView;

    // 无网络显示
    @BindView(2131296481)
    public CustomNoNetworkView noNetworkView;
    @BindView(2131297478)
    public RelativeLayout rlContentLayout;

    /**
     * Hidden at start; the scroll listener shows it only while the estimated scroll offset is at
     * least one screen height.
     */
    @BindView(2131297570)
    RoundedImageView scrollToTop;

    /**
     * Created in initRecyclerView; several callbacks check it for null before use.
     */
    private GroupGoodsListAdapter adapter;
    private GroupProductsPresenter presenter;

    //无内容
    private final int stateFirstPageEmpty = 1;
    //有内容
    private final int stateFirstPageHasData = 2;
    //加载更多，无内容
    private final int stateLoadMoreEmpty = 3;
    //加载更多，有内容
    private final int stateLoadMoreHasData = 4;

    /**
     * Products shown so far, in adapter order; the item click handler indexes into it, so it must
     * stay in step with the adapter's data.
     */
    private List<GroupProductsListItemModel> productList = new ArrayList<>();

    /**
     * Display height in pixels, read once in initData; the scroll listener compares the offset
     * against it.
     */
    private int screenHeight;
    /**
     * 1-based. Every full reload resets it to 1, load-more raises it and a failed load-more lowers
     * it again. resolveLoadState
     * reads it when a reply arrives to tell the first page from later ones.
     */
    private int page = 1;
    /**
     * Sent with every request, along with page, as strings.
     */
    private int pageSize = 10;


    public static GroupProductsListFragment newInstance() {
        return new GroupProductsListFragment();
    }

    /**
     * Copy of the last non-empty banner list. Banner clicks index into it, and an empty first page
     * shows the no-content view only while it is empty.
     */
    private ArrayList<BannerListModel> bannerList = new ArrayList<>();

    /**
     * Read from the arguments in initData, empty string when absent, and passed unchanged on every
     * request.
     */
    private String categoryId;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(2131493299, parent, false);
    }



    /**
     * A null reply list counts as empty, so callers need no separate null check.
     */
    private boolean isListEmpty(List<GroupProductsListItemModel> productList) {
        return productList == null || productList.size() == 0;
    }

    /**
     * Example: an empty reply while page is 3 gives stateLoadMoreEmpty, so the footer reports no
     * more data; a non-empty reply with page 1 gives stateFirstPageHasData and replaces the list.
     */
    private int resolveLoadState(List<GroupProductsListItemModel> productList) {
        boolean listEmpty = isListEmpty(productList);
        if (listEmpty && page == 1) {
            return stateFirstPageEmpty;
        } else if (listEmpty && page != 1) {
            return stateLoadMoreEmpty;
        } else if (!listEmpty && page == 1) {
            return stateFirstPageHasData;
        } else {
            return stateLoadMoreHasData;
        }
    }

    /**
     * Unlike pull-to-refresh, this path shows the loading dialog; the reply reaches showProducts
     * with page already set to 1.
     */
    private void loadFirstPage() {
        page = 1;
        LoadingDialog.show(getActivity(), "");
        presenter.requestProducts(String.valueOf(pageSize), String.valueOf(page), "pin", categoryId);

    }

    /**
     * Returns 0 when there is no layout manager, when no child is attached, or when the manager is
     * not a LinearLayoutManager.
     */
    private int computeScrollOffset() {
        int scrollOffset = 0;
        // 判断RecyclerView的LayoutManager是否为空
        if (recyclerView.getLayoutManager() == null) {
            return scrollOffset;
        }
        // 获取第一个可见view的偏移量
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // The estimate treats every row as tall as the first visible child. With first visible
            // position 3, child height 200 and child top -50, the offset is 50 + 3 * 200 = 650.
            // Rows of differing height make it approximate.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View firstVisit = recyclerView.getChildAt(0);
            if (firstVisit == null) {
                return scrollOffset;
            }
            // 若滑到最顶部,getTop()=0
            scrollOffset = -firstVisit.getTop() + linearLayoutManager.findFirstVisibleItemPosition() * firstVisit
                    .getHeight();
        }
        return scrollOffset;
    }

    /**
     * args must be non-null here. The adapter is built before loadFirstPage so it exists when the
     * reply arrives, since showBanners and showProducts use it without a null check.
     */
    @Override
    public void initData(Bundle args) {
        categoryId = args.getString("categoryId", "");

        presenter = new GroupProductsPresenter(this,
                this);

        initRefreshLayout();
        noNetworkView.setOnClickReloadListener(this);
        scrollToTop.setVisibility(View.GONE);


        initRecyclerView();
        // 获取屏幕高度，滑动距离超过一屏时显示回到顶部按钮
        DisplayMetrics metric = new DisplayMetrics();
        // Read from the activity's default display once, here; the scroll listener keeps using
        // this value.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenHeight = metric.heightPixels;
        loadFirstPage();
    }

    private void onBannerClick(final int position) {
        // position indexes bannerList, which showBanners filled from the same list it handed to
        // the adapter.
        BannerListModel data = bannerList.get(position);
        AdvertisementJumper.openBanner(getActivity(), data, "pin", "指尖生活-分类轮播图(拼团)");

    }

    private void initRecyclerView() {
        adapter = new GroupGoodsListAdapter(getActivity());
        adapter.setOnItemClickListener(new BaseMyRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerHolder viewHolder, View convertView, int position) {
                // The click position is one ahead of productList: position 1 opens
                // productList.get(0), and the id is sent as a string extra.
                Intent intent = new Intent(getActivity(),
                        GroupProductDetailsActivity.class);
                // 该商品Id
                intent.putExtra("ProductId", "" + productList.get(position - 1).getId());
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "4065", "商品列表点击");

            }
        });
        recyclerView.setAdapter(adapter);

        final NoScrollLinearLayout layout = new NoScrollLinearLayout(getActivity());
        layout.setScrollEnabled(true);
        recyclerView.setLayoutManager(layout);

        // 滑动时根据偏移量显示或隐藏回到顶部按钮
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so the button toggles as soon as the estimated offset
                // crosses one screen height in either direction.
                if (computeScrollOffset() >= screenHeight) {
                    //大于一屏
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
        //添加上拉下滑刷新
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (presenter == null) {
                    return;
                }
                // Asks for another page only when the adapter holds more than one item. page is
                // raised before the request so the reply counts as a later page, and
                // onRequestError lowers it again on failure.
                if (adapter != null && adapter.getItemCount() > 1) {
                    page++;
                    presenter.requestProducts(String.valueOf(pageSize), String.valueOf(page), "pin",
                            categoryId);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets page to 1 and requests without the loading dialog.
                page = 1;
                presenter.requestProducts(String.valueOf(pageSize), String.valueOf(page), "pin",
                        categoryId);
            }
        });


    }

    @Override
    public void onRequestError(int appErrorModel, String message) {
        // A failed load-more gives its page back so the next load-more asks for it again.
        if (page > 1) {
            page--;
        }
        // With products already on screen, a failure leaves them visible; only an empty list gives
        // way to the error view.
        if (adapter != null && adapter.getDataSize() != 0) {
            return;
        }

        RefreshViewHelper.showRequestError(appErrorModel, rlContentLayout, noNetworkView);
    }

    @Override
    public void onRequestComplete() {
        RefreshViewHelper.resetRefreshState(refreshLayout);
    }


    @Override
    public void showGroupList(List<RegionNode> districtList) {

    }

    @Override
    public void showProducts(GroupProductsListModel answer) {
        // A null reply hides the whole list, banners included, behind the no-content view.
        if (answer == null) {
            noContentView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            return;
        }
        // Banners go first because the empty-first-page case in the list overload reads bannerList
        // to decide whether to show the no-content view.
        showBanners(answer);
        showProducts(answer.getProductList());
    }

    private void showBanners(GroupProductsListModel answer) {
        if (answer.getImageList() == null || answer.getImageList().size() == 0) {
            adapter.hideHeaderViews();
            return;
        }
        adapter.showHeaderViews();
        bannerList.clear();
        bannerList.addAll(answer.getImageList());
        adapter.bindBanners(answer.getImageList(), new GroupGoodsListAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                GroupProductsListFragment.this.onBannerClick(position);
                MobclickAgent.onEvent(getActivity(), "4240", "拼团-分类轮播图");

            }
        });
    }

    private void showProducts(List<GroupProductsListItemModel> productList) {
        int pageState = resolveLoadState(productList);
        switch (pageState) {
            case stateFirstPageEmpty:
                // With banners present, an empty first page keeps the list visible so the banner
                // header still shows.
                if (bannerList.size() == 0) {
                    noContentView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                // Cleared in place and handed back to the adapter, so productList and the adapter
                // stay in step.
                this.productList.clear();
                adapter.setData(this.productList);
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh(true);
                break;

            case stateFirstPageHasData:
                this.productList.clear();
                this.productList.addAll(productList);
                adapter.setData(this.productList);
                noContentView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // A new first page re-enables load-more after an earlier no-more-data end.
                refreshLayout.resetNoMoreData();
                refreshLayout.finishRefresh(true);
                break;

            case stateLoadMoreEmpty:
                // Nothing is added; the footer stays in no-more-data until a first page with data
                // calls resetNoMoreData.
                refreshLayout.finishLoadMoreWithNoMoreData();
                break;

            case stateLoadMoreHasData:
                // Appends to both productList and the adapter so click positions keep matching;
                // the finishLoadMore argument is a delay in milliseconds.
                this.productList.addAll(productList);
                adapter.addAll(productList);
                adapter.notifyDataSetChanged();
                refreshLayout.finishLoadMore(2000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReload() {
        // Offline, the error view stays in place and only a toast is shown.
        if (AndroidUtils.isNetworkConnected(getActivity())) {
            rlContentLayout.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            LoadingDialog.show(getActivity(), "");
            page = 1;
            presenter.requestProducts(String.valueOf(pageSize), String.valueOf(page), "pin",
                    categoryId);
        } else {
            showToast(getResources().getString(2131755112));
        }
    }

    @OnClick(2131297570)
    public void onClickScrollToTop() {
        // autoRefresh triggers the refresh listener, so this also reloads page 1.
        recyclerView.smoothScrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters only when the activity is finishing; otherwise the subscription stays, and
        // the isRegistered check in onStart keeps it from being registered twice when the view
        // returns.
        if (getActivity().isFinishing() && EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(FlagHolder flag) {
        // A false flag is ignored; a true one reloads from page 1 with the loading dialog,
        // delivered on the main thread.
        if (flag.flag) {
            loadFirstPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Autoplay is started from both onStart and onResume and stopped in onStop, so it runs
        // only while the fragment is visible.
        if (adapter != null) {
            adapter.startBannerAutoPlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
        if (adapter != null) {
            adapter.startBannerAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (adapter != null) {
            adapter.stopBannerAutoPlay();
        }
    }


}
