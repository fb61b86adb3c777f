/*
 * Shows a paged goods list for the "shop", "pin" and "chou" page kinds, with an optional header
 * row, a sort bar and category strip, a banner carousel, a cart button and a floating ad. A
 * factory method fixes listType and the display flags. listType then decides which view-model
 * loader a pull-to-refresh or load-more calls. Every result arrives through goodsData in
 * onGoodsData, which fills GoodsAdapter and sets the refresh layout's state. Sort-option and
 * category clicks only change the fragment's sort and category fields and call autoRefresh, so
 * each new request reads those fields as they are at that moment. GoodsAdapter keeps three fixed
 * rows ahead of the goods, and the scroll listener moves the bar row into a sticky container while
 * the list is scrolled.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.client.android.R;

import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.shoplife.custom.CustomProgressBar;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.selsaro.wateraffairs.modules.shoplife.vm.ShopLifeViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.BannerListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeMyCartActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.selsaro.wateraffairs.utils.GlideImageLoader;

import glong.libs.helper.OptionController;
import glong.libs.util.EventLiveData;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdEventReporter;
import unnamed.AdvertisementJumper;
import unnamed.Callback;
import unnamed.DensityUtils;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import unnamed.MessageDialog;
import unnamed.PriceFormatter;
import unnamed.RegionNode;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 指尖生活 - 商品列表
 */
public class ShopLifeCommodityListFragment extends BaseFragment {
    /**
     * Holds all top-level views; it is created in createContentView and read elsewhere through the
     * static ContentView accessors. It is null before the view exists, which is why refresh and
     * updateFilter check it.
     */
    public ContentView contentView;

    /**
     * Page kind sent with every goods request and with detail, banner and ad navigation.
     * GoodsAdapter picks its goods row layout from it: "shop", "pin" and "chou" each get a layout,
     * and any other value yields empty rows.
     */
    public String pageType = "shop";
    /**
     * Category picked in the category strip. Only the filter loader (list types 1, 4, 5 and 6)
     * sends it, and setCategories highlights the entry with this id. Null matches the prepended
     * "all" entry, whose id is null.
     */
    public String selectedCategoryId;

    /**
     * Display flags set once by the factory methods. They decide which of the three leading rows
     * show content, whether the cart button shows and whether floating ads are accepted;
     * showHeader also gates the top-state callback.
     */
    public boolean showHeader = true;
    public boolean showBanner = true;
    public boolean showCategoryTabs = true;
    public boolean showOperateItems = true;
    public boolean showCart = true;
    public boolean showFloatAd = true;

    /**
     * Extra filter values written by updateFilter; only loadGoodsByFilter sends them.
     */
    public String filterStatus = null;
    public String filterCategory = null;
    /**
     * sortType is "0" for the default option or "1" to "3" for the three sort options. sortOrder
     * is null, ORDER_ASC or ORDER_DESC. Both are written by the sort-bar listener and read by
     * every loader call.
     */
    public String sortType = "0";
    public String sortOrder = null;
    /**
     * Fixed category for list types 2 and 3, sent to loadGoods and searchGoods; unlike
     * selectedCategoryId, the category strip never changes it.
     */
    public String categoryId;
    /**
     * One of TYPE_1 to TYPE_6. It chooses the loader in onRefresh and onLoadMore, the category
     * type requested and the empty-state text, and through the adapter it chooses the seckill
     * layout.
     */
    public int listType;

    public ShopLifeViewModel viewModel;
    public GoodsAdapter adapter;
    /**
     * Last page appended successfully. A refreshed first page resets it to 1 and each append sets
     * it from the event's page, so a failed load-more leaves it unchanged and the next attempt
     * asks for the same page again.
     */
    public int pageIndex = 1;
    /**
     * Sub-type passed to the filter loader; the value "seckill" also switches a shop list to item
     * view type 7.
     */
    public String subType;

    // 悬浮广告
    public MessageDialog floatAdDialog;
    /**
     * Ad currently shown. Its slide id suppresses repeats, and the dialog callbacks read this
     * field, so after an update a click acts on the newest ad.
     */
    public AdvertisementModel floatAd = null;

    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Optional host callback; each call site checks it for null, and bindFragment is called at the
     * end of initData once everything is wired.
     */
    public FragmentListener listener;

    /**
     * Goods results from the view model, delivered as typed events to onGoodsData.
     */
    public final EventLiveData<GoodsListModel> goodsData = new EventLiveData<>();
    /**
     * Category list delivered to onCategoryData. onRefresh also checks it, so categories are
     * requested only while it holds no data.
     */
    public final EventLiveData<List<RegionNode>> categoryData = new EventLiveData<>();
    /**
     * Single-choice controller over the four sort options. Its listener, set in initData, turns
     * selection changes into sortType and sortOrder values and a reload.
     */
    public final OptionController<LinearLayoutCompat, String> categoryOptions = new OptionController<>(OptionController.OptionType.SINGLE, false);

    /**
     * Values for listType. Types 4, 5 and 6 use the same filter loader as type 1; 5 and 6 also
     * change the category type requested.
     */
    public final int TYPE_1 = 1;
    public final int TYPE_2 = 2;
    public final int TYPE_3 = 3;
    public final int TYPE_4 = 4; // 秒杀
    public final int TYPE_5 = 5; // 拼团
    public final int TYPE_6 = 6; // 抽奖

    /**
     * Builds a TYPE_1 list that filters by the given category through selectedCategoryId, so a
     * later pick in the category strip replaces it. Settings are written straight into fields and
     * must be in place before initData, where the adapter reads them.
     */
    public static ShopLifeCommodityListFragment newInstance(String pageType, String categoryId, boolean showCart, boolean showHeader, boolean showBanner, boolean showCategoryTabs, boolean showOperateItems, boolean showFloatAd) {
        ShopLifeCommodityListFragment fragment = new ShopLifeCommodityListFragment();
        fragment.pageType = pageType;
        fragment.selectedCategoryId = categoryId;
        fragment.showHeader = showHeader;
        fragment.showBanner = showBanner;
        fragment.showCategoryTabs = showCategoryTabs;
        fragment.showOperateItems = showOperateItems;
        fragment.showCart = showCart;
        fragment.showFloatAd = showFloatAd;
        fragment.listType = fragment.TYPE_1;
        return fragment;
    }

    /**
     * Maps pageType to a list type: "pin" gives TYPE_5 and "chou" gives TYPE_6. Any other value
     * gives TYPE_4 with subType "seckill" and forces pageType to "shop", so "flash" becomes a shop
     * list of type 4, which GoodsAdapter renders with view type 7.
     */
    public static ShopLifeCommodityListFragment newInstanceByPageType(String pageType, boolean showCart, boolean showHeader, boolean showBanner, boolean showCategoryTabs, boolean showOperateItems, boolean showFloatAd) {
        ShopLifeCommodityListFragment fragment = new ShopLifeCommodityListFragment();
        fragment.showHeader = showHeader;
        fragment.showBanner = showBanner;
        fragment.showCategoryTabs = showCategoryTabs;
        fragment.showOperateItems = showOperateItems;
        fragment.showCart = showCart;
        fragment.showFloatAd = showFloatAd;
        if ("pin".equals(pageType)) {
            fragment.listType = fragment.TYPE_5;
        } else if ("chou".equals(pageType)) {
            fragment.listType = fragment.TYPE_6;
        } else {
            fragment.listType = fragment.TYPE_4;
            fragment.subType = "seckill";
            pageType = "shop";
        }
        fragment.pageType = pageType;
        return fragment;
    }

    /**
     * Builds a TYPE_3 list that runs searchGoods on a fixed categoryId. searchGoods is not given
     * subType, but subType still selects the seckill layout when pageType is "shop".
     */
    public static ShopLifeCommodityListFragment newSubInstance(String pageType, String subType, String categoryId, boolean showCart, boolean showHeader, boolean showBanner, boolean showCategoryTabs, boolean showOperateItems, boolean showFloatAd) {
        ShopLifeCommodityListFragment fragment = new ShopLifeCommodityListFragment();
        fragment.pageType = pageType;
        fragment.categoryId = categoryId;
        fragment.showHeader = showHeader;
        fragment.showBanner = showBanner;
        fragment.showCategoryTabs = showCategoryTabs;
        fragment.showOperateItems = showOperateItems;
        fragment.showCart = showCart;
        fragment.showFloatAd = showFloatAd;
        fragment.listType = fragment.TYPE_3;
        fragment.subType = subType;
        return fragment;
    }

    /**
     * Builds a TYPE_2 list that calls loadGoods for a fixed categoryId.
     */
    public static ShopLifeCommodityListFragment newCategoryInstance(String pageType, String categoryId, boolean showCart, boolean showHeader, boolean showBanner, boolean showCategoryTabs, boolean showOperateItems, boolean showFloatAd) {
        ShopLifeCommodityListFragment fragment = new ShopLifeCommodityListFragment();
        fragment.pageType = pageType;
        fragment.categoryId = categoryId;
        fragment.showHeader = showHeader;
        fragment.showBanner = showBanner;
        fragment.showCategoryTabs = showCategoryTabs;
        fragment.showOperateItems = showOperateItems;
        fragment.showCart = showCart;
        fragment.showFloatAd = showFloatAd;
        fragment.listType = fragment.TYPE_2;
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        bindViewsEnabled = false;
        // ContentView inflates the layout and looks up the views itself; only its root is returned
        // to the base class.
        contentView = new ContentView(inflater, container);
        return contentView.root;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the view model exposed by the hosting ShopLifeActivity when there is one, so the
        // fragment shares it. Otherwise it falls back to one obtained for this fragment.
        viewModel = ShopLifeActivity.getCurrentViewModel();

        if(viewModel == null)
            viewModel = getViewModel(ShopLifeViewModel.class);

        // The adapter is built here because its constructor reads pageType, listType and subType
        // to fix the goods row layout; they must already be set.
        contentView.recyclerView.setAdapter(adapter = new GoodsAdapter());

        categoryOptions.setListener(new OptionController.OptionListener<LinearLayoutCompat, String>() {
            // Colours and icons are resolved once, when the listener is created, and reused on
            // every selection change.
            private final int selectedColor = getResources().getColor(2131099688);
            private final int normalColor = getResources().getColor(2131099677);
            private final Drawable defaultIcon = ContextCompat.getDrawable(getContext(), 2131231017);
            private final Drawable ascIcon = ContextCompat.getDrawable(getContext(), 2131231018);
            private final Drawable descIcon = ContextCompat.getDrawable(getContext(), 2131231016);

            // Applies a newly selected option: its text takes the selected colour, and each sort
            // option sets its icon and sort fields (option 1 gives "1"/ASC, option 2 gives
            // "2"/DESC, option 3 gives "3"/DESC). The default option resets to "0" with a null
            // order. A child that is neither text nor image sets sortOrder to null, so the order
            // of the option's children decides the final value. It ends with autoRefresh so the
            // list reloads with the new sort.
            @Override
            public void onSelected(LinearLayoutCompat selected, String s) {
                if (R.id.default_option_layout == selected.getId()) {
                    sortType = "0";
                    sortOrder = null;
                }
                for(int i = 0; i < selected.getChildCount(); i ++){
                    View childAt = selected.getChildAt(i);

                    if(childAt instanceof AppCompatTextView){
                        ((AppCompatTextView)childAt).setTextColor(selectedColor);
                    }else if(childAt instanceof AppCompatImageView){
                        // The branch tests the option layout's id, not the child's, since the ids
                        // belong to the four option layouts.
                        int id = selected.getId();
                        if (R.id.commodity_list_sort_option_1_view == id) {
                            ((AppCompatImageView)childAt).setImageDrawable(ascIcon);
                            sortType = "1";
                            sortOrder = ORDER_ASC;
                        } else if (R.id.commodity_list_sort_option_2_view == id) {
                            ((AppCompatImageView)childAt).setImageDrawable(descIcon);
                            sortType = "2";
                            sortOrder = ORDER_DESC;
                        } else if (R.id.commodity_list_sort_option_3_view == id) {
                            ((AppCompatImageView)childAt).setImageDrawable(descIcon);
                            sortType = "3";
                            sortOrder = ORDER_DESC;
                        }
                    }else{
                        sortOrder = null;
                    }
                }

                ContentView.refreshLayout(contentView).autoRefresh();
            }

            // For one of the three sort options this flips sortOrder between ASC and DESC, puts
            // the matching icon on the option and reloads; sortType is kept. For example, option 2
            // at "2"/DESC becomes "2"/ASC with the ascending icon. The default option is not in
            // the id check, so it never flips.
            @Override
            public void onUnselected(LinearLayoutCompat unselected, String s) {
                int id = unselected.getId();
                if (R.id.commodity_list_sort_option_1_view == id ||
                        R.id.commodity_list_sort_option_2_view == id ||
                        R.id.commodity_list_sort_option_3_view == id) {
                    if (ORDER_ASC.equals(sortOrder)) {
                        sortOrder = ORDER_DESC;
                    } else {
                        sortOrder = ORDER_ASC;
                    }

                    for(int i = 0; i < unselected.getChildCount(); i ++){
                        View childAt = unselected.getChildAt(i);

                        if(childAt instanceof AppCompatImageView){
                            if (ORDER_ASC.equals(sortOrder)) {
                                ((AppCompatImageView)childAt).setImageDrawable(ascIcon);
                            } else {
                                ((AppCompatImageView)childAt).setImageDrawable(descIcon);
                            }

                            // Only the first image child takes the new icon.
                            break;
                        }
                    }

                    // refresh
                    ContentView.refreshLayout(contentView).autoRefresh();
                }
            }

            // Returns an option that lost selection to the normal text colour and the neutral
            // icon. It changes no sort field, because onSelected of the newly selected option sets
            // them.
            @Override
            public void onDeselected(LinearLayoutCompat target, String s) {
                for(int i = 0; i < target.getChildCount(); i ++){
                    View childAt = target.getChildAt(i);
                    if(childAt instanceof AppCompatTextView){
                        ((AppCompatTextView)childAt).setTextColor(normalColor);
                    }else if(childAt instanceof AppCompatImageView){
                        ((AppCompatImageView) childAt).setImageDrawable(defaultIcon);
                    }
                }
            }
        });
        // Pull-to-refresh requests page 1 and load-more requests pageIndex + 1. Both pick the
        // loader by listType, pass the current sort and filter fields, and deliver their results
        // into goodsData.
        ContentView.refreshLayout(contentView).setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Categories are requested only when the strip is shown, the same flag under which
                // initData observes categoryData.
                if(showOperateItems) {
                    // 加载分类数据
                    // 只在没有数据的情况下加载
                    if(categoryData.getData() == null){
                        // Category type requested: "product", or "pinproduct" for list type 5 and
                        // "chouproduct" for list type 6.
                        String type = "product";

                        if(5 == listType){
                            type = "pinproduct";
                        }else if(6 == listType){
                            type = "chouproduct";
                        }

                        viewModelOf(ShopLifeCommodityListFragment.this).loadProductList(type, false, categoryData);
                    }
                }

                // Types 1, 4, 5 and 6 call the filter loader with the same arguments; types 2 and
                // 3 send the fixed categoryId instead of the filter values.
                if (TYPE_1 == listType) {
                    viewModelOf(ShopLifeCommodityListFragment.this).loadGoodsByFilter(1, subType, pageType, filterStatus, selectedCategoryId, filterCategory, sortType, sortOrder, goodsData);
                } else if (TYPE_2 == listType) {
                    viewModelOf(ShopLifeCommodityListFragment.this).loadGoods(1, pageType, categoryId, sortType, sortOrder, goodsData);
                } else if (TYPE_3 == listType) {
                    viewModelOf(ShopLifeCommodityListFragment.this).searchGoods(1, pageType, categoryId, sortType, sortOrder, goodsData);
                } else if (TYPE_4 == listType || TYPE_5 == listType || TYPE_6 == listType) {
                    viewModelOf(ShopLifeCommodityListFragment.this).loadGoodsByFilter(1, subType, pageType, filterStatus, selectedCategoryId, filterCategory, sortType, sortOrder, goodsData);
                }
            }

            // pageIndex moves only when onGoodsData receives an APPEND. A load-more fired before
            // that arrives asks for the same page number again.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (TYPE_1 == listType) {
                    viewModelOf(ShopLifeCommodityListFragment.this).loadGoodsByFilter(pageIndex + 1, subType, pageType, filterStatus, selectedCategoryId, filterCategory, sortType, sortOrder, goodsData);
                } else if (TYPE_2 == listType) {
                    viewModelOf(ShopLifeCommodityListFragment.this).loadGoods(pageIndex + 1, pageType, categoryId, sortType, sortOrder, goodsData);
                } else if (TYPE_3 == listType) {
                    viewModelOf(ShopLifeCommodityListFragment.this).searchGoods(pageIndex + 1, pageType, categoryId, sortType, sortOrder, goodsData);
                } else if (TYPE_4 == listType || TYPE_5 == listType || TYPE_6 == listType) {
                    viewModelOf(ShopLifeCommodityListFragment.this).loadGoodsByFilter(pageIndex + 1, subType, pageType, filterStatus, selectedCategoryId, filterCategory, sortType, sortOrder, goodsData);
                }
            }
        });
        // On each scroll the listener toggles the back-to-top button, moves and slides the bar
        // row, and reports top-state changes to the host.
        ContentView.recyclerView(contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last top state reported. It starts true, so nothing is reported until the list first
            // leaves position 0, and after that only on changes.
            private boolean atTop = true;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The first visible adapter position drives all three behaviours; the cast
                // requires a LinearLayoutManager.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // The back-to-top button appears once the first visible row is past position 10
                // (for example 11) and hides at 10 or below. Visibility is set only when it
                // differs.
                if (position > 10) {
                    if (View.GONE == ContentView.backToTop(contentView).getVisibility()) {
                        ContentView.backToTop(contentView).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (View.VISIBLE == ContentView.backToTop(contentView).getVisibility()) {
                        ContentView.backToTop(contentView).setVisibility(View.GONE);
                    }
                }

                if (showCategoryTabs || showOperateItems) {
                    // Position 0 is the header row. Once it has scrolled off, the bar from row 1
                    // is moved into the sticky container above the list so it stays reachable.
                    if (position >= 1) {
                        // 根据滚动的偏移量控制移动效果
                        if (null != adapter.headerHolder) {
                            View floatView = adapter.headerHolder.tabContainer;
                            ViewGroup parent = (ViewGroup) floatView.getParent();

                            if (parent != ContentView.stickyContainer(contentView)) {
                                // The bar's old parent is fixed at its current height before the
                                // bar is removed, so the row keeps its size and the rows below do
                                // not jump up.
                                ViewGroup.LayoutParams lp = parent.getLayoutParams();
                                if (lp.height != parent.getHeight()) {
                                    lp.height = parent.getHeight();
                                    parent.setLayoutParams(lp);
                                }
                                parent.removeView(floatView);

                                // The sticky container is sized to that same height so it fits the
                                // bar.
                                lp = ContentView.stickyContainer(contentView).getLayoutParams();
                                lp.height = parent.getHeight();
                                ContentView.stickyContainer(contentView).setLayoutParams(lp);
                                ContentView.stickyContainer(contentView).addView(floatView);
                            }

                            // The bar slides with the scroll: its translation moves by -dy and is
                            // clamped to between minus its height and 0. With a 120px bar at 0,
                            // scrolling down 30 gives -30, a further 200 stops at -120 (hidden),
                            // and scrolling back up 50 gives -70.
                            float targetY = floatView.getTranslationY() - dy;
                            if (targetY > 0) {
                                targetY = 0;
                            } else if (targetY < -floatView.getHeight()) {
                                targetY = -floatView.getHeight();
                            }

                            if (targetY != floatView.getTranslationY())
                                floatView.setTranslationY(targetY);
                        }
                    } else {
                        // Back at the top, the bar returns to its own row with its translation
                        // reset, so the next move into the sticky container starts fully visible.
                        if (null != adapter.headerHolder) {
                            View floatView = adapter.headerHolder.tabContainer;
                            ViewParent parent = floatView.getParent();

                            if (parent != adapter.headerHolder.itemRoot) {
                                floatView.setTranslationY(0);
                                ((ViewGroup) parent).removeView(floatView);

                                adapter.headerHolder.itemRoot.addView(floatView);
                            }
                        }
                    }
                }

                // Only transitions are reported: false when the first visible row leaves position
                // 0, and true when it returns there.
                if (showHeader && null != listener) {
                    if (position == 0) {
                        if (!atTop) {
                            atTop = true;
                            listener.onTopStateChanged(true);
                        }
                    } else {
                        if (atTop) {
                            atTop = false;
                            listener.onTopStateChanged(false);
                        }
                    }
                }
            }

        });
        // Load-more stays off until a first page arrives. onGoodsData turns it on after a refresh
        // and off again on an empty result or a first-page error.
        ContentView.refreshLayout(contentView).setEnableLoadMore(false);

        // The cart badge is redrawn on any cart-count event; the event payload is not read, as
        // updateCartBadge receives only the badge view.
        ShopLifeViewModel.cartCount.observe(this, this::onCartCountChanged);
        goodsData.observe(this, this::onGoodsData);

        // Categories are observed only when the category strip is shown, matching onRefresh, which
        // requests them only then.
        if (showOperateItems) {
            categoryData.observe(this, this::onCategoryData);
        }

        // 购物车
        ContentView.cartLayout(contentView).setVisibility(showCart ? View.VISIBLE : View.GONE);

        // 外部处理
        if (null != listener)
            listener.bindFragment(this);
    }

    /**
     * Shows the floating ad from a goods response. It returns early when floating ads are off, the
     * model is null, its image url is empty, or its slide id equals that of the ad already held.
     * The first accepted ad creates the dialog; later ones reuse the dialog with the new image and
     * type and show it again.
     */
    public final void showFloatAd(AdvertisementModel floatAdModel) {
        if (!showFloatAd)
            return;

        if (null != floatAdModel && !TextUtils.isEmpty(floatAdModel.getImageUrl())) {
            if (null != floatAd && floatAd.getSlideId() == floatAdModel.getSlideId())
                return;

            floatAd = floatAdModel;
            if (null == floatAdDialog) {
                // The callbacks read the floatAd field rather than the argument, so after an
                // update a click opens and reports the latest ad.
                floatAdDialog = MessageDialog.showDialog(getActivity(), floatAd.getImageUrl(), floatAd.getType(), new MessageDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AdvertisementJumper.openAdvertisement(getActivity(), floatAd, pageType, "广告位-分类(悬浮)");
                        AdEventReporter.reportClick(getActivity(), "广告位-分类(悬浮)");
                    }

                    @Override
                    public void onClose() {
                        AdEventReporter.reportClose(getActivity(), "广告位-分类(悬浮)");
                    }
                });
            } else {
                floatAdDialog.updateMessage(floatAdModel.getImageUrl(), floatAd.getType());
                floatAdDialog.show();
            }
        }
    }

    /**
     * Handles only REFRESH events. It builds a list starting with an "all" entry whose id is null,
     * so choosing it clears the category sent by the filter loader, adds the received categories
     * and hands the list to the adapter. The adapter keeps the list until the bar row exists.
     */
    public final void onCategoryData(EventLiveData.EventData<List<RegionNode>> data) {
        switch (data.getType()) {
            case REFRESH:
                ArrayList<RegionNode> categories = new ArrayList<>();
                RegionNode all = new RegionNode();
                all.setId(null);
                all.setName(getString(2131755093));
                // The "all" entry points at the bundled drawable img_type_all through an
                // android.resource URI, so it loads through getLink like the server categories.
                all.setLink("android.resource://" + getActivity().getApplication().getPackageName() + "/drawable/img_type_all");
                categories.add(all);
                categories.addAll(data.getData());

                adapter.setCategories(categories);
                break;
        }
    }

    /**
     * Banner autoplay follows the fragment's start and stop; nothing happens if the banner row has
     * never been created.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (null != adapter.bannerHolder)
            adapter.bannerHolder.banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (null != adapter.bannerHolder)
            adapter.bannerHolder.banner.stop();
    }

    /**
     * Applies one goods event. It reads the message from param 0, the page number from param 1 and
     * the last-page flag from param 2, then updates the adapter, the refresh layout and the
     * placeholder views by event type.
     */
    public final void onGoodsData(EventLiveData.EventData<GoodsListModel> data) {
        String msg = (String) data.getParam(0);
        Integer page = (Integer) data.getParam(1);
        Boolean last = (Boolean) data.getParam(2);

        switch (data.getType()) {
            // REFRESH hides any inflated placeholder (both stay null until first needed) and
            // replaces goods and banners. It then re-enables load-more, resets pageIndex to 1 and
            // offers the response's floating ad.
            case REFRESH:
                if (null != ContentView.noNetworkView(contentView))
                    ContentView.noNetworkView(contentView).setVisibility(View.GONE);

                if (null != ContentView.noContentView(contentView))
                    ContentView.noContentView(contentView).setVisibility(View.GONE);

                GoodsAdapter.setGoods(adapter, data.getData().getProductList());
                GoodsAdapter.setBanners(adapter, data.getData().getImageList());
                adapter.notifyDataSetChanged();

                ContentView.refreshLayout(contentView).finishRefresh(true);
                ContentView.refreshLayout(contentView).setEnableLoadMore(true);
                // Auto load-more stays on only while more pages exist; a last-page flag of true
                // turns it off.
                ContentView.refreshLayout(contentView).setEnableAutoLoadMore(!last);

                pageIndex = 1;

                showFloatAd(data.getData().getFloatImage());

                break;
            case APPEND:
                // New goods go after the current last row. positionStart is the count before
                // adding and already includes the three fixed rows, so 3 fixed rows plus 10 goods
                // gives 13, and 10 new goods are reported at positions 13 to 22.
                int positionStart = adapter.getItemCount();

                GoodsAdapter.getGoods(adapter).addAll(data.getData().getProductList());
                adapter.notifyItemRangeInserted(positionStart, ListUtils2.size(data.getData().getProductList()));

                pageIndex = page;

                ContentView.refreshLayout(contentView).finishLoadMore(true);
                ContentView.refreshLayout(contentView).setEnableAutoLoadMore(!last);
                break;
            // EMPTY clears goods and banners, ends the refresh, disables load-more and shows the
            // no-content view.
            case EMPTY:
                if (null != ContentView.noNetworkView(contentView))
                    ContentView.noNetworkView(contentView).setVisibility(View.GONE);

                GoodsAdapter.setGoods(adapter, null);
                GoodsAdapter.setBanners(adapter, null);
                adapter.notifyDataSetChanged();

                ContentView.refreshLayout(contentView).finishRefresh(true);
                ContentView.refreshLayout(contentView).setEnableLoadMore(false);

                // no content
                if (!ContentView.ensureNoContentView(contentView)) {
                    ContentView.noContentView(contentView).setVisibility(View.VISIBLE);
                } else {
                    // List types 2 to 6 pick between two messages by showOperateItems; type 1
                    // always gets the first message.
                    if ((TYPE_2 == listType || TYPE_3 == listType || TYPE_4 == listType || TYPE_5 == listType || TYPE_6 == listType)) {
                        if (showOperateItems) {
                            ContentView.noContentView(contentView).setContent(getString(2131756338));
                        } else {
                            ContentView.noContentView(contentView).setContent(getString(2131756340));
                        }
                    } else {
                        ContentView.noContentView(contentView).setContent(getString(2131756338));
                    }

                    ContentView.noContentView(contentView).setLogo(2131230998);
                }
                break;
            // Both error kinds show the message as a toast. A failure on page 1 ends the refresh
            // as failed, disables load-more and shows the no-network view. A failure on a later
            // page only ends load-more as failed and keeps the list and pageIndex.
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showToast(msg);
                if (1 == page) {
                    // first_page_fail
                    ContentView.refreshLayout(contentView).finishRefresh(false);
                    ContentView.refreshLayout(contentView).setEnableLoadMore(false);

                    // no network
                    if (!ContentView.ensureNoNetworkView(contentView)) {
                        ContentView.noNetworkView(contentView).setVisibility(View.VISIBLE);
                    } else {
                        // On first inflation the view's reload action is wired to autoRefresh,
                        // which reruns onRefresh for page 1.
                        ContentView.noNetworkView(contentView).setOnClickReloadListener(ContentView.refreshLayout(contentView)::autoRefresh);
                    }
                } else {
                    ContentView.refreshLayout(contentView).finishLoadMore(false);
                }
                break;
        }
    }

    public final void onCartCountChanged(EventLiveData.EventData<Integer> data) {
        ShopLifeViewModel.updateCartBadge(ContentView.cartBadge(contentView));
    }

    /**
     * Public way to reload the list; it does nothing before the view exists.
     */
    public void refresh() {
        if (null != contentView) {
            ContentView.refreshLayout(contentView).autoRefresh();
        }
    }

    /**
     * Stores the filter values even before the view exists, so they apply on the next refresh;
     * otherwise it reloads at once. Only the filter loader, for list types 1, 4, 5 and 6, sends
     * these values.
     */
    public void updateFilter(String status, String category) {
        filterStatus = status;
        filterCategory = category;

        if (null != contentView) {
            ContentView.refreshLayout(contentView).autoRefresh();
        }
    }

    /**
     * Holds the fragment's views plus two placeholders that are inflated from ViewStubs on first
     * need. The static accessors read its fields, and close drops the references and click
     * listeners.
     */
    public class ContentView implements View.OnClickListener, AutoCloseable {
        public View root;
        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public AppCompatImageView backToTop;
        public FrameLayout cartLayout;
        public AppCompatTextView cartBadge;
        public FrameLayout stickyContainer;
        public ViewStub noContentStub;
        public ViewStub noNetworkStub;
        public CustomNoContentView noContentView;
        public CustomNoNetworkView noNetworkView;

        public ContentView(LayoutInflater inflater, ViewGroup parent) {
            this(inflater.inflate(2131493061, parent, false));
        }

        /**
         * The back-to-top button and the cart button are the only views this class listens to.
         */
        public ContentView(View root) {
            this.root = root;
            refreshLayout = root.findViewById(R.id.commodity_list_refresh_layout);
            recyclerView = root.findViewById(R.id.commodity_list_recyclerview);
            backToTop = root.findViewById(R.id.commodity_list_top_view);
            backToTop.setOnClickListener(this);
            cartLayout = root.findViewById(R.id.commodity_list_cart_layout);
            cartLayout.setOnClickListener(this);
            cartBadge = root.findViewById(R.id.commodity_list_cart_badge_view);
            stickyContainer = root.findViewById(R.id.commodity_list_sticky_container);
            noContentStub = root.findViewById(R.id.commodity_list_none_content_stub);
            noNetworkStub = root.findViewById(R.id.commodity_list_no_network_stub);
        }

        public static View root(ContentView contentView) {
            return contentView.root;
        }

        public static SmartRefreshLayout refreshLayout(ContentView contentView) {
            return contentView.refreshLayout;
        }

        public static RecyclerView recyclerView(ContentView contentView) {
            return contentView.recyclerView;
        }

        public static AppCompatImageView backToTop(ContentView contentView) {
            return contentView.backToTop;
        }

        public static FrameLayout stickyContainer(ContentView contentView) {
            return contentView.stickyContainer;
        }

        public static FrameLayout cartLayout(ContentView contentView) {
            return contentView.cartLayout;
        }

        public static AppCompatTextView cartBadge(ContentView contentView) {
            return contentView.cartBadge;
        }

        /**
         * The back-to-top button jumps to row 0 and resets the bar's translation so the bar is
         * fully visible. A cart click starts the cart or login flow and logs an analytics event
         * only when startCartOrLogin returns true.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (R.id.commodity_list_top_view == id) {
                recyclerView.scrollToPosition(0);
                if (null != adapter.headerHolder)
                    adapter.headerHolder.tabContainer.setTranslationY(0);
            } else if (R.id.commodity_list_cart_layout == id) {
                if (ShopLifeMyCartActivity.startCartOrLogin(getActivity()))
                    MobclickAgent.onEvent(getActivity(), "4169", "购物车");
            }
        }

        public static CustomNoNetworkView noNetworkView(ContentView contentView) {
            return contentView.noNetworkView;
        }

        public static CustomNoContentView noContentView(ContentView contentView) {
            return contentView.noContentView;
        }

        /**
         * Each ensure method returns true only on the call that inflates its stub and false
         * afterwards; callers use that to configure the view once.
         */
        public static boolean ensureNoNetworkView(ContentView contentView) {
            return contentView.inflateNoNetworkStub();
        }

        public static boolean ensureNoContentView(ContentView contentView) {
            return contentView.inflateNoContentStub();
        }

        /**
         * Drops every view reference and detaches the two click listeners; any use of the
         * accessors afterwards yields null.
         */
        @Override
        public void close() {
            root = null;
            refreshLayout = null;
            recyclerView = null;

            if (null != backToTop) {
                backToTop.setOnClickListener(null);
                backToTop = null;
            }

            if (null != cartLayout) {
                cartLayout.setOnClickListener(null);
                cartLayout = null;
            }

            cartBadge = null;
            stickyContainer = null;
            noContentStub = null;
            noNetworkStub = null;
            noContentView = null;
            noNetworkView = null;
        }

        /**
         * Inflates once, then clears the stub reference, because a ViewStub can be inflated only
         * once. noNetworkView stays null until this runs.
         */
        public final boolean inflateNoNetworkStub() {
            if (noNetworkStub == null)
                return false;

            View view = noNetworkStub.inflate();
            noNetworkStub = null;
            noNetworkView = view.findViewById(R.id.custom_network_view);

            return true;
        }

        public final boolean inflateNoContentStub() {
            if (noContentStub == null)
                return false;

            View view = noContentStub.inflate();
            noContentStub = null;
            noContentView = view.findViewById(R.id.view_no_content_view);

            return true;
        }
    }


    /**
     * Host callbacks, each optional with an empty default: more clicks, category picks, top-state
     * changes, and a hand-off of the fragment when initData finishes.
     */
    public interface FragmentListener {
        default void onMoreClicked() {
        }

        default void onCategorySelected(RegionNode child) {
        }

        default void onTopStateChanged(boolean top) {
        }

        default void bindFragment(ShopLifeCommodityListFragment fragment) {
        }
    }

    /**
     * Lays rows out as 0 header, 1 sort and category bar, 2 banner, and from 3 on the goods at
     * index position minus 3. A slot whose feature is off, or a banner slot with no banners, uses
     * type 0, an empty row, so goods positions never shift. It keeps the holders it creates for
     * these rows for the scroll listener, onStart and onStop, and setCategories.
     */
    public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ShopLifeHomeFragment.VHCommodity.ItemClickListener {
        public List<RegionNode> categories;
        public List<GoodsListItemModel> goods;
        public List<BannerListModel> banners;

        /**
         * Fixed at construction: 7 for shop seckill lists (list type 4 or subType "seckill"), 4
         * for other shop lists, 5 for "pin", 6 for "chou", and 0 otherwise.
         */
        public final int productViewType;

        public CategoryHeaderHolder headerHolder;
        public MoreHolder moreHolder;
        public VHBanner bannerHolder;

        public GoodsAdapter() {
            if ("shop".equals(pageType)) {
                // 秒杀
                if ((4 == listType || "seckill".equals(subType))) {
                    productViewType = 7;
                } else {
                    productViewType = 4;
                }
            } else if ("pin".equals(pageType)) {
                // 拼团
                productViewType = 5;
            } else if ("chou".equals(pageType)) {
                // 抽奖
                productViewType = 6;
            } else {
                // 其他类型使用空布局
                productViewType = 0;
            }
        }

        /**
         * For example, with showHeader false and no banners, positions 0 and 2 are empty rows, and
         * position 1 is type 3 when tabs or operate items are on.
         */
        @Override
        public int getItemViewType(int position) {
            if (0 == position) {
                return showHeader ? 1 : 0;
            } else if (1 == position) {
                return (showCategoryTabs || showOperateItems) ? 3 : 0;
            } else if (2 == position) {
                return (showBanner && ListUtils2.isNotEmpty(banners)) ? 2 : 0;
            } else {
                return productViewType;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    moreHolder = MoreHolder.create(parent);
                    return moreHolder;
                // The banner row gets 8dp margins on all sides; the cast requires the banner's
                // parent to be a FrameLayout. A page click reaches onBannerClick with the page
                // index.
                case 2:
                    bannerHolder = VHBanner.create(parent);
                    ViewGroup.LayoutParams layoutParams = bannerHolder.banner.getLayoutParams();
                    FrameLayout.LayoutParams flayoutParams = (FrameLayout.LayoutParams) layoutParams;
                    int margin = DensityUtils.dpToPx(getContext(), 8);
                    flayoutParams.bottomMargin = margin;
                    flayoutParams.topMargin = margin;
                    flayoutParams.rightMargin = margin;
                    flayoutParams.leftMargin = margin;
                    bannerHolder.banner.setLayoutParams(flayoutParams);

                    bannerHolder.setCallback((index) -> {
                        GoodsAdapter.this.onBannerClick(index);
                    });
                    return bannerHolder;
                // For the bar row, each of the four sort options is registered with
                // categoryOptions. Every click goes through toggleAndNotify, which hands the
                // change to the listener set in initData.
                case 3:
                    headerHolder = CategoryHeaderHolder.create(parent);

                    if (showCategoryTabs) {
                        headerHolder.inflateSortBarStub();
                        categoryOptions.add(headerHolder.defaultOption);
                        categoryOptions.add(headerHolder.sortOption1);
                        categoryOptions.add(headerHolder.sortOption2);
                        categoryOptions.add(headerHolder.sortOption3);

                        headerHolder.defaultOption.setOnClickListener(v -> {
                            categoryOptions.toggleAndNotify((LinearLayoutCompat) v);
                        });

                        headerHolder.sortOption1.setOnClickListener(v -> {
                            categoryOptions.toggleAndNotify((LinearLayoutCompat) v);
                        });

                        headerHolder.sortOption2.setOnClickListener(v -> {
                            categoryOptions.toggleAndNotify((LinearLayoutCompat) v);
                        });

                        headerHolder.sortOption3.setOnClickListener(v -> {
                            categoryOptions.toggleAndNotify((LinearLayoutCompat) v);
                        });

                        // 默认选中第一个选项
                        categoryOptions.toggleItem(headerHolder.defaultOption, false);
                    }

                    // For the category strip, "shop" shows images in a 56dp row, while "pin" and
                    // "chou" show text only in a 22dp row.
                    if (showOperateItems) {
                        headerHolder.inflateCategoryList();
                        ViewGroup.LayoutParams lp = headerHolder.categoryRecycler.getLayoutParams();
                        switch (pageType) {
                            case "shop":
                                headerHolder.categoryAdapter = new CategoryAdapter(true);
                                lp.height = DensityUtils.dpToPx(getContext(), 56);
                                break;
                            case "pin":
                            case "chou":
                                headerHolder.categoryAdapter = new CategoryAdapter(false);
                                lp.height = DensityUtils.dpToPx(getContext(), 22);
                                break;
                        }

                        headerHolder.categoryRecycler.setLayoutParams(lp);
                        headerHolder.categoryRecycler.setAdapter(headerHolder.categoryAdapter);
                        CategoryAdapter.setListener(headerHolder.categoryAdapter, (Callback<RegionNode>) (item) -> {
                            onCategoryClick(item);
                        });

                        // Categories that arrived before this holder existed are applied now.
                        if (null != categories) {
                            setCategories(categories);
                        }
                    }

                    return headerHolder;
                // Types 4 and 7 share one holder type, 5 uses ProductHolder and 6 uses
                // PinGroupHolder. Any other type, including 0, falls through to EmptyHolder.
                case 4:
                case 7:
                    return ShopLifeHomeFragment.VHCommodity.create(parent);
                case 5:
                    return ProductHolder.create(parent);
                case 6:
                    return PinGroupHolder.create(parent);
            }

            return EmptyHolder.create(parent);
        }

        /**
         * Stores the picked id (null for "all"), reloads, then tells the host. It is reached
         * through CategoryAdapter.selectItem, which skips the entry already selected.
         */
        public final void onCategoryClick(RegionNode item) {
            selectedCategoryId = item.getId();
            ContentView.refreshLayout(contentView).autoRefresh();

            // 外部处理
            if (null != listener)
                listener.onCategorySelected(item);
        }

        /**
         * Finds the banner at the clicked index; when none is found it ends without navigating or
         * logging.
         */
        public final void onBannerClick(Integer index) {
            BannerListModel banner = ListUtils2.get(banners, index);
            if (null == banner) return;
            AdvertisementJumper.openBanner(getActivity(), banner, pageType, "指尖生活-分类轮播图");
            MobclickAgent.onEvent(getActivity(), "4225", "指尖生活-分类轮播图");
        }

        public void onMoreClick() {
            // 外部处理
            if (null != listener)
                listener.onMoreClicked();
        }

        /**
         * Keeps the list even when no strip exists yet. Once the strip exists, it highlights the
         * entry whose id equals selectedCategoryId. TextUtils.equals treats two nulls as equal, so
         * a null selection matches "all" at index 0; with no match, the previous highlighted index
         * stays.
         */
        public void setCategories(List<RegionNode> categories) {
            this.categories = categories;

            if (null != headerHolder && null != headerHolder.categoryAdapter) {
                CategoryAdapter.setItems(headerHolder.categoryAdapter, categories);
                for (int i = 0; i < categories.size(); i++) {
                    if (TextUtils.equals(categories.get(i).getId(), selectedCategoryId)) {
                        CategoryAdapter.setSelectedIndex(headerHolder.categoryAdapter, i);
                        break;
                    }
                }
                adapter.headerHolder.categoryAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Each goods row takes its item at position minus 3 and stops if there is none. The last
         * item, found by identity with the list's last element, hides its divider and all others
         * show it. Both states are set on every bind because holders are recycled.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof VHBanner) {
                VHBanner.setBanners((VHBanner) holder, banners);
            } else if (holder instanceof ShopLifeHomeFragment.VHCommodity) {
                GoodsListItemModel item = ListUtils2.get(goods, position - 3);
                ShopLifeHomeFragment.VHCommodity v = (ShopLifeHomeFragment.VHCommodity) holder;
                if (null == item) return;

                v.bindData(getContext(), item);
                if (item == ListUtils2.getLast(goods)) {
                    v.divider.setVisibility(View.INVISIBLE);
                } else {
                    v.divider.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof ProductHolder) {
                GoodsListItemModel item = ListUtils2.get(goods, position - 3);
                ProductHolder v = (ProductHolder) holder;
                if (null == item) return;

                ImageLoader2.displayWithFallback(ProductHolder.getImage(v), ListUtils2.get(item.getFileUrl(), 0));
                ProductHolder.getName(v).setText(item.getName());
                ProductHolder.getSalesText(v).setText(getString(2131755539, PriceFormatter.formatSalesVolume(item.getSalesVolume())));
                ProductHolder.getPromotionText(v).setText(PriceFormatter.formatPromotion(getContext(), item.getPromotion()));

                // The sold-out tag shows when amount is 0 or less.
                ProductHolder.getSoldOutTag(v).setVisibility(0 < item.getAmount() ? View.INVISIBLE : View.VISIBLE);

                if (item == ListUtils2.getLast(goods)) {
                    ProductHolder.getDivider(v).setVisibility(View.INVISIBLE);
                } else {
                    ProductHolder.getDivider(v).setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof PinGroupHolder) {
                GoodsListItemModel item = ListUtils2.get(goods, position - 3);
                PinGroupHolder v = (PinGroupHolder) holder;
                if (null == item) return;

                ImageLoader2.displayWithFallback(PinGroupHolder.getImage(v), ListUtils2.get(item.getFileUrl(), 0));
                PinGroupHolder.getName(v).setText(item.getName());
                PinGroupHolder.getSalesText(v).setText(getString(2131755538, PriceFormatter.formatSalesVolume(item.getSalesVolume())));

                // Remaining time is divided as milliseconds. A value of 0 shows a fixed text.
                // 86,400,000 or more shows whole days, so 90,000,000 gives 1. Below a day,
                // 7,200,000 gives 2 whole hours, and anything under one hour, such as 1,800,000,
                // shows another fixed text.
                long unfinished = item.getRemainingTime();
                if (0 == unfinished) {
                    PinGroupHolder.getCountdown(v).setText(2131755380);
                } else {
                    int days = (int) (unfinished / 1000 / 60 / 60 / 24);
                    if (days >= 1) {
                        // 剩余大于一天
                        PinGroupHolder.getCountdown(v).setText(getString(2131755527, days));
                    } else {
                        // 剩余少于一天
                        int hour = (int) (unfinished / 1000 / 60 / 60);
                        if (hour < 1) {
                            PinGroupHolder.getCountdown(v).setText(2131756526);
                        } else {
                            // 剩余大于1小时
                            PinGroupHolder.getCountdown(v).setText(getString(2131755528, hour));
                        }
                    }
                }

                PinGroupHolder.getPromotionText(v).setText(PriceFormatter.formatPromotion(getContext(), item.getPromotion()));

                // Shows the rate text as it is. The bar's value drops the last character and
                // parses the rest, capped at 100: "85%" gives 85 and "130%" gives 100. A null,
                // empty or non-numeric rate falls back to 50.
                String rate = item.getSupportRate();
                PinGroupHolder.getSupportRateText(v).setText(rate);
                try {
                    PinGroupHolder.getProgressBar(v).setProgress(Math.min(100, Integer.parseInt(item.getSupportRate().substring(0, rate.length() - 1))));
                } catch (NumberFormatException | NullPointerException | IndexOutOfBoundsException ignore) {
                    PinGroupHolder.getProgressBar(v).setProgress(50);
                }

                // A tag with its own text and background shows for "choudone" and for "choufail".
                // Any other status hides the tag, which also clears one left on a recycled holder.
                if (TextUtils.equals("choudone", item.getChouStatus())) {
                    PinGroupHolder.getStatusTag(v).setVisibility(View.VISIBLE);
                    PinGroupHolder.getStatusTag(v).setText(2131755293);
                    PinGroupHolder.getStatusTag(v).setBackgroundResource(2131231757);
                } else if (TextUtils.equals("choufail", item.getChouStatus())) {
                    PinGroupHolder.getStatusTag(v).setVisibility(View.VISIBLE);
                    PinGroupHolder.getStatusTag(v).setText(2131755282);
                    PinGroupHolder.getStatusTag(v).setBackgroundResource(2131231755);
                } else {
                    PinGroupHolder.getStatusTag(v).setVisibility(View.GONE);
                }

                if (item == ListUtils2.getLast(goods)) {
                    PinGroupHolder.getDivider(v).setVisibility(View.INVISIBLE);
                } else {
                    PinGroupHolder.getDivider(v).setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof FlashSaleHolder) {
                GoodsListItemModel item = ListUtils2.get(goods, position - 3);
                FlashSaleHolder v = (FlashSaleHolder) holder;
                if (null == item) return;

                v.bind(getContext(), item);

                if (item == ListUtils2.getLast(goods)) {
                    FlashSaleHolder.getRoot(v).setVisibility(View.INVISIBLE);
                } else {
                    FlashSaleHolder.getRoot(v).setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * With operate items on, the three fixed rows are always counted, so an empty result still
         * shows the bar and the strip; otherwise they appear only with goods. For example, 5 goods
         * give 8 rows, and 0 goods give 3 rows with operate items and 0 rows without.
         */
        @Override
        public int getItemCount() {
            int count = ListUtils2.size(goods);

            if (showOperateItems) {
                count += 3;
                return count;
            }

            if (count != 0)
                count += 3;

            return count;
        }

        /**
         * Converts the adapter position to the goods index (position minus 3), opens the product's
         * detail screen with pageType and logs a click event; positions with no item do nothing.
         */
        @Override
        public void onItemClick(int position) {
            GoodsListItemModel item = ListUtils2.get(goods, position - 3);
            if (null == item) return;
            ShopLifeCommodityDetailActivity.createIntent(getActivity(), pageType, item.getId(), null, false);
            MobclickAgent.onEvent(getActivity(), "4040", "列表商品点击");
        }

        /**
         * Raw-typed accessors used by onGoodsData; each setter returns the value it stored.
         */
        public static List getGoods(GoodsAdapter adapter) {
            return adapter.goods;
        }

        public static List setGoods(GoodsAdapter adapter, List goods) {
            adapter.goods = goods;
            return goods;
        }

        public static List setBanners(GoodsAdapter adapter, List banners) {
            adapter.banners = banners;
            return banners;
        }
    }

    /**
     * Header row whose one click target forwards to GoodsAdapter.onMoreClick and on to the host
     * listener. It does nothing once the holder is no longer bound, because getBindingAdapter then
     * returns null.
     */
    public static class MoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public AppCompatTextView moreText;

        public MoreHolder(View itemView) {
            super(itemView);
            moreText = itemView.findViewById(R.id.item_commodity_list_more_view);
            moreText.setOnClickListener(this);
        }

        public static MoreHolder create(ViewGroup parent) {
            return new MoreHolder(LayoutInflater.from(parent.getContext()).inflate(2131493134, parent, false));
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            GoodsAdapter adapter = (GoodsAdapter) getBindingAdapter();
            if (null == adapter) return;
            if (R.id.item_commodity_list_more_view == id) {
                adapter.onMoreClick();
            }
        }

        @Override
        public void close() {
            if (null != moreText) {
                moreText.setOnClickListener(null);
                moreText = null;
            }
        }
    }

    /**
     * Wraps the Banner widget. Each data item is cast to BannerListModel and loaded by its image
     * url, and a page click passes the page index to pageCallback.
     */
    public static class VHBanner extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public List<BannerListModel> banners;
        public Banner banner;
        public Callback<Integer> pageCallback;

        public VHBanner(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            banner.setAdapter(new GlideImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    ImageLoader2.display(imageView, ((BannerListModel) path).getImageUrl());
                }
            });
            banner.setOnBannerListener((data, index) -> {
                dispatchPageSelected(index);
            });

        }

        public static VHBanner create(ViewGroup parent) {
            return new VHBanner(LayoutInflater.from(parent.getContext()).inflate(2131493129, parent, false));
        }

        public static void setBanners(VHBanner holder, List data) {
            holder.bindBanners(data);
        }

        public void setCallback(Callback<Integer> callback) {
            pageCallback = callback;
        }

        /**
         * Ignores null and the list already bound (same reference), so rebinding the row does not
         * restart the carousel. A different list is set and playback starts.
         */
        public final void bindBanners(List<BannerListModel> data) {
            if (null == data) return;
            if (banners == data) return;
            banners = data;

            banner.setDatas(data);
            banner.start();
        }

        /**
         * Any Throwable from the callback is caught and printed, so a failing click handler does
         * not escape the banner's listener.
         */
        private void dispatchPageSelected(int index) {
            if (null != pageCallback) {
                try {
                    pageCallback.call(index);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            GoodsAdapter adapter = (GoodsAdapter) getBindingAdapter();
        }

        @Override
        public void close() {
            banner = null;
        }
    }

    /**
     * The bar row. itemRoot is the home of tabContainer, which the scroll listener moves in and
     * out of the sticky container. The sort bar and the category strip come from ViewStubs that
     * GoodsAdapter inflates on demand, so their fields stay null until then.
     */
    public static class CategoryHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public FrameLayout itemRoot;
        public LinearLayoutCompat tabContainer;
        public ViewStub sortStub;
        public ViewStub categoryStub;
        public RecyclerView categoryRecycler;
        public CategoryAdapter categoryAdapter;

        public LinearLayoutCompat filterBar;
        // sort bar
        public LinearLayoutCompat defaultOption;
        public LinearLayoutCompat sortOption1;
        public LinearLayoutCompat sortOption2;
        public LinearLayoutCompat sortOption3;

        public CategoryHeaderHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root);
            tabContainer = itemView.findViewById(R.id.commodity_list_category_tabs);
            categoryStub = itemView.findViewById(R.id.commodity_list_category_stub);
            sortStub = itemView.findViewById(R.id.commodity_list_sort_stub);
        }

        public static CategoryHeaderHolder create(ViewGroup parent) {
            return new CategoryHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(2131493130, parent, false));
        }

        public static FrameLayout getItemRoot(CategoryHeaderHolder holder) {
            return holder.itemRoot;
        }

        public static LinearLayoutCompat getTabContainer(CategoryHeaderHolder holder) {
            return holder.tabContainer;
        }

        /**
         * Inflates once; later calls return false and keep the existing categoryRecycler.
         */
        public final boolean inflateCategoryList() {
            if (categoryStub == null)
                return false;

            View view = categoryStub.inflate();
            categoryStub = null;
            categoryRecycler = view.findViewById(R.id.commodity_list_recyclerview);

            return true;
        }

        /**
         * This holder registers itself as the click listener here, but GoodsAdapter sets its own
         * listeners on the four options right afterwards, and a view keeps only the last listener
         * set.
         */
        public final boolean inflateSortBarStub() {
            if (sortStub == null)
                return false;

            View view = sortStub.inflate();
            sortStub = null;
            filterBar = view.findViewById(R.id.custom_sort_bar);
            defaultOption = view.findViewById(R.id.default_option_layout);
            defaultOption.setOnClickListener(this);
            sortOption1 = view.findViewById(R.id.commodity_list_sort_option_1_view);
            sortOption1.setOnClickListener(this);
            sortOption2 = view.findViewById(R.id.commodity_list_sort_option_2_view);
            sortOption2.setOnClickListener(this);
            sortOption3 = view.findViewById(R.id.commodity_list_sort_option_3_view);
            sortOption3.setOnClickListener(this);

            return true;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            GoodsAdapter adapter = (GoodsAdapter) getBindingAdapter();
        }

        @Override
        public void close() {
            itemRoot = null;
            tabContainer = null;
            sortStub = null;
            categoryStub = null;
            categoryRecycler = null;

            filterBar = null;
            if (null != defaultOption) {
                defaultOption.setOnClickListener(null);
                defaultOption = null;
            }

            if (null != sortOption1) {
                sortOption1.setOnClickListener(null);
                sortOption1 = null;
            }

            if (null != sortOption2) {
                sortOption2.setOnClickListener(null);
                sortOption2 = null;
            }

            if (null != sortOption3) {
                sortOption3.setOnClickListener(null);
                sortOption3 = null;
            }
        }
    }

    /**
     * Renders category entries, with images only when showImage is true. selectedIndex starts at 0
     * and marks exactly one row as selected through its root's selected state.
     */
    public static class CategoryAdapter extends RecyclerView.Adapter<CategoryItemHolder> {
        public List<RegionNode> items;
        public Callback<RegionNode> listener;
        public final boolean showImage;
        /**
         * Index of the highlighted entry, changed by selectItem and by GoodsAdapter.setCategories.
         */
        public int selectedIndex = 0;

        public CategoryAdapter(boolean showImage) {
            this.showImage = showImage;
        }

        public static Callback setListener(CategoryAdapter adapter, Callback callback) {
            adapter.listener = callback;
            return adapter.listener;
        }

        public static List setItems(CategoryAdapter adapter, List data) {
            adapter.items = data;
            return adapter.items;
        }

        public static int setSelectedIndex(CategoryAdapter adapter, int index) {
            adapter.selectedIndex = index;
            return adapter.selectedIndex;
        }

        @NonNull
        @Override
        public CategoryItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CategoryItemHolder holder = CategoryItemHolder.create(parent);
            if (!showImage)
                holder.image.setVisibility(View.GONE);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryItemHolder holder, int position) {
            // Rows with no item are left as they are; the selected state is set on every bind, so
            // recycled rows do not keep an old highlight.
            RegionNode item = ListUtils2.get(items, position);
            if (null == item) return;
            if (showImage)
                ImageLoader2.display(CategoryItemHolder.getImage(holder), item.getLink());
            CategoryItemHolder.getText(holder).setText(item.getName());

            CategoryItemHolder.getRoot(holder).setSelected(position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(items);
        }

        /**
         * Reselecting the current entry does nothing. Otherwise the listener gets the picked item
         * first, and any Throwable it raises is swallowed so the highlight still moves. Only the
         * old and new rows are then redrawn.
         */
        public void selectItem(int position) {
            if (position == selectedIndex)
                return;

            if (null != listener) {
                try {
                    listener.call(ListUtils2.get(items, position));
                } catch (Throwable ignore) {
                }
            }

            int lastSelected = selectedIndex;
            selectedIndex = position;

            notifyItemChanged(lastSelected);
            notifyItemChanged(selectedIndex);
        }
    }

    /**
     * A click on the row root passes the holder's binding position to CategoryAdapter.selectItem.
     */
    public static class CategoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public ConstraintLayout root;
        public AppCompatImageView image;
        public AppCompatTextView text;

        public CategoryItemHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_root);
            root.setOnClickListener(this);
            image = itemView.findViewById(R.id.item_cover_view);
            text = itemView.findViewById(R.id.item_tip_view);
        }

        public static CategoryItemHolder create(ViewGroup parent) {
            return new CategoryItemHolder(LayoutInflater.from(parent.getContext()).inflate(2131493132, parent, false));
        }

        public static AppCompatImageView getImage(CategoryItemHolder holder) {
            return holder.image;
        }

        public static AppCompatTextView getText(CategoryItemHolder holder) {
            return holder.text;
        }

        public static ConstraintLayout getRoot(CategoryItemHolder holder) {
            return holder.root;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            CategoryAdapter adapter = (CategoryAdapter) getBindingAdapter();
            if (null == adapter) return;

            if (R.id.item_root == id) {
                adapter.selectItem(getBindingAdapterPosition());
            }
        }

        @Override
        public void close() {
            if (null != root) {
                root.setOnClickListener(null);
                root = null;
            }

            image = null;
            text = null;
        }
    }

    /**
     * Row for item view type 6, filled by GoodsAdapter.onBindViewHolder; a root click goes to
     * GoodsAdapter.onItemClick with the adapter position.
     */
    public static class PinGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public ConstraintLayout root;
        public View divider;
        public AppCompatImageView image;
        public AppCompatTextView nameView;
        public AppCompatTextView statusTag;
        public AppCompatTextView salesText;
        public AppCompatTextView countdown;
        public AppCompatTextView supportRateText;
        public ProgressBar progressBar;
        public AppCompatTextView promotionText;
        public AppCompatTextView priceText;

        public PinGroupHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_root);
            root.setOnClickListener(this);
            divider = itemView.findViewById(R.id.item_commodity_divider_view);
            image = itemView.findViewById(R.id.item_cover_view);
            nameView = itemView.findViewById(R.id.item_name_view);
            statusTag = itemView.findViewById(R.id.item_status_tag);
            salesText = itemView.findViewById(R.id.item_sales_view);
            countdown = itemView.findViewById(R.id.item_countdown_view);
            supportRateText = itemView.findViewById(R.id.item_support_rate_text);
            progressBar = itemView.findViewById(R.id.item_progress_bar);
            promotionText = itemView.findViewById(R.id.item_promotion_view);
            priceText = itemView.findViewById(R.id.item_price_view);
        }

        public static PinGroupHolder create(ViewGroup parent) {
            return new PinGroupHolder(LayoutInflater.from(parent.getContext()).inflate(2131493140, parent, false));
        }

        public static View getDivider(PinGroupHolder holder) {
            return holder.divider;
        }

        public static AppCompatImageView getImage(PinGroupHolder holder) {
            return holder.image;
        }

        public static AppCompatTextView getName(PinGroupHolder holder) {
            return holder.nameView;
        }

        public static AppCompatTextView getStatusTag(PinGroupHolder holder) {
            return holder.statusTag;
        }

        public static AppCompatTextView getSalesText(PinGroupHolder holder) {
            return holder.salesText;
        }

        public static AppCompatTextView getCountdown(PinGroupHolder holder) {
            return holder.countdown;
        }

        public static AppCompatTextView getSupportRateText(PinGroupHolder holder) {
            return holder.supportRateText;
        }

        public static ProgressBar getProgressBar(PinGroupHolder holder) {
            return holder.progressBar;
        }

        public static AppCompatTextView getPromotionText(PinGroupHolder holder) {
            return holder.promotionText;
        }

        /**
         * Ends when the holder is no longer bound; otherwise only the root id opens the item.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();

            GoodsAdapter adapter = (GoodsAdapter) getBindingAdapter();
            if (null == adapter) return;

            if (R.id.item_root == id) {
                adapter.onItemClick(getBindingAdapterPosition());
            }
        }

        @Override
        public void close() {
            if (null != root) {
                root.setOnClickListener(null);
                root = null;
            }

            divider = null;
            image = null;
            nameView = null;
            statusTag = null;
            salesText = null;
            countdown = null;
            supportRateText = null;
            progressBar = null;
            promotionText = null;
            priceText = null;
        }
    }

    @Deprecated
    public static class FlashSaleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View root;
        public AppCompatImageView image;
        public AppCompatTextView titleView;
        public AppCompatTextView priceView;
        public CustomProgressBar progressBar;
        public AppCompatTextView statusView;

        protected FlashSaleHolder() {
            super(null);
        }

        public static View getRoot(FlashSaleHolder holder) {
            return holder.root;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            GoodsAdapter adapter = (GoodsAdapter) getBindingAdapter();
            if (null == adapter) return;

            if (R.id.item_root == id) {
                adapter.onItemClick(getBindingAdapterPosition());
            }
        }

        /**
         * Progress shows flash-sale volume against the flash total. Status text follows msStatus:
         * an empty status uses the same text as "msdone", only "msing" activates the status view,
         * and only "mssoldout" hides the progress bar.
         */
        public void bind(Context context, GoodsListItemModel item) {
            ImageLoader2.displayWithFallback(image, ListUtils2.get(item.getFileUrl(), 0));
            titleView.setText(item.getName());
            priceView.setText(PriceFormatter.formatPromotion(context, item.getPromotion()));
            progressBar.setProgressWithMax(item.getFlashSalesVolume(), item.getFlashTotalNum());

            String status = item.getMsStatus();
            if (TextUtils.isEmpty(status)) {
                statusView.setText(2131755191);
                statusView.setActivated(false);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                switch (status) {
                    case "before":
                        statusView.setText(2131755190);
                        statusView.setActivated(false);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case "msing":
                        statusView.setText(2131756317);
                        statusView.setActivated(true);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case "msdone":
                        statusView.setText(2131755191);
                        statusView.setActivated(false);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case "mssoldout":
                        statusView.setText(2131755189);
                        statusView.setActivated(false);
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Row for item view type 5, used by "pin" lists; a root click goes to GoodsAdapter.onItemClick
     * with the adapter position.
     */
    public static class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public ConstraintLayout root;
        public View divider;
        public AppCompatImageView image;
        public AppCompatTextView nameView;
        public AppCompatTextView soldOutTag;
        public AppCompatTextView salesText;
        public AppCompatTextView promotionText;
        public AppCompatTextView priceText;

        public ProductHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_root);
            root.setOnClickListener(this);
            divider = itemView.findViewById(R.id.item_commodity_divider_view);
            image = itemView.findViewById(R.id.item_cover_view);
            nameView = itemView.findViewById(R.id.item_name_view);
            soldOutTag = itemView.findViewById(R.id.item_sold_out_tag);
            salesText = itemView.findViewById(R.id.item_sales_view);
            promotionText = itemView.findViewById(R.id.item_promotion_view);
            priceText = itemView.findViewById(R.id.item_price_view);
        }

        public static ProductHolder create(ViewGroup parent) {
            return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(2131493141, parent, false));
        }

        public static View getDivider(ProductHolder holder) {
            return holder.divider;
        }

        public static AppCompatImageView getImage(ProductHolder holder) {
            return holder.image;
        }

        public static AppCompatTextView getName(ProductHolder holder) {
            return holder.nameView;
        }

        public static AppCompatTextView getSoldOutTag(ProductHolder holder) {
            return holder.soldOutTag;
        }

        public static AppCompatTextView getSalesText(ProductHolder holder) {
            return holder.salesText;
        }

        public static AppCompatTextView getPromotionText(ProductHolder holder) {
            return holder.promotionText;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            GoodsAdapter adapter = (GoodsAdapter) getBindingAdapter();
            if (null == adapter) return;

            if (R.id.item_root == id) {
                adapter.onItemClick(getBindingAdapterPosition());
            }
        }

        @Override
        public void close() {
            if (null != root) {
                root.setOnClickListener(null);
                root = null;
            }

            divider = null;
            image = null;
            nameView = null;
            soldOutTag = null;
            salesText = null;
            promotionText = null;
            priceText = null;
        }
    }

    /**
     * Blank row for type 0 and any unknown type; it fills fixed slots whose feature is off so the
     * goods keep their offset of 3.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public EmptyHolder(View itemView) {
            super(itemView);
        }

        public static EmptyHolder create(ViewGroup parent) {
            return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(2131493072, parent, false));
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            GoodsAdapter adapter = (GoodsAdapter) getBindingAdapter();
        }

        @Override
        public void close() {

        }
    }

    /**
     * Values stored in sortOrder and sent with each request; the sort-bar listener compares
     * against ORDER_ASC to flip direction.
     */
    public final String ORDER_ASC = "ASC";
    public final String ORDER_DESC = "DESC";


    /**
     * Static accessors that read and write the fragment's fields directly; each setter returns the
     * value it stored.
     */
    public static int getType(ShopLifeCommodityListFragment arg) {
        return arg.listType;
    }

    public static int getPageIndex(ShopLifeCommodityListFragment arg) {
        return arg.pageIndex;
    }

    public static String getSubType(ShopLifeCommodityListFragment arg) {
        return arg.subType;
    }

    public static String getPageType(ShopLifeCommodityListFragment arg) {
        return arg.pageType;
    }

    public static String getSelectedCategoryId(ShopLifeCommodityListFragment arg) {
        return arg.selectedCategoryId;
    }

    public static String setSelectedCategoryId(ShopLifeCommodityListFragment arg, String selectedCategoryId) {
        arg.selectedCategoryId = selectedCategoryId;
        return arg.selectedCategoryId;
    }

    public static String getFilterStatus(ShopLifeCommodityListFragment arg) {
        return arg.filterStatus;
    }

    public static String getFilterCategory(ShopLifeCommodityListFragment arg) {
        return arg.filterCategory;
    }

    /**
     * Every loader call goes through this accessor; it returns null until initData assigns the
     * view model.
     */
    public static ShopLifeViewModel viewModelOf(ShopLifeCommodityListFragment arg) {
        return arg.viewModel;
    }

    public static EventLiveData getGoodsData(ShopLifeCommodityListFragment arg) {
        return arg.goodsData;
    }

    public static String getCategoryId(ShopLifeCommodityListFragment arg) {
        return arg.categoryId;
    }

    public static boolean isShowBanner(ShopLifeCommodityListFragment arg) {
        return arg.showBanner;
    }

    public static boolean isShowCategoryTabs(ShopLifeCommodityListFragment arg) {
        return arg.showCategoryTabs;
    }

    public static boolean getShowOperateItems(ShopLifeCommodityListFragment arg) {
        return arg.showOperateItems;
    }

    public static GoodsAdapter getAdapter(ShopLifeCommodityListFragment arg) {
        return arg.adapter;
    }

    public static boolean isShowHeader(ShopLifeCommodityListFragment arg) {
        return arg.showHeader;
    }

    public static FragmentListener getListener(ShopLifeCommodityListFragment arg) {
        return arg.listener;
    }

    public static OptionController getCategoryOptions(ShopLifeCommodityListFragment arg) {
        return arg.categoryOptions;
    }

    public static EventLiveData getCategoryData(ShopLifeCommodityListFragment arg) {
        return arg.categoryData;
    }

    public static String getSortOrder(ShopLifeCommodityListFragment arg) {
        return arg.sortOrder;
    }

    public static String setSortType(ShopLifeCommodityListFragment arg, String sortType) {
        arg.sortType = sortType;
        return arg.sortType;
    }

    public static String setSortOrder(ShopLifeCommodityListFragment arg, String sortOrder) {
        arg.sortOrder = sortOrder;
        return arg.sortOrder;
    }

    public static String getSortType(ShopLifeCommodityListFragment arg) {
        return arg.sortType;
    }

    public static ContentView getContentView(ShopLifeCommodityListFragment fragment) {
        return fragment.contentView;
    }
}
