/*
 * Builds the shop home screen as one vertical RecyclerView whose rows are a search row, a banner
 * carousel, a horizontal category strip, operate ad rows, a group-buy/lucky-draw entry row,
 * recommend ad pairs and a paged product list. initData creates the view model and HomeAdapter and
 * wires pull-to-refresh and load-more to view model calls that post results into goodsLiveData.
 * handleGoodsEvent copies the view model's lists into the adapter's fields and notifies it.
 * HomeAdapter derives every row's view type and data from the sizes of those lists, and each view
 * holder routes taps through getBindingAdapter back to adapter methods that open screens and log
 * analytics events. createContentView must run before initData, because initData and the lifecycle
 * callbacks read views and adapter.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.client.android.R;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.shoplife.model.OperateItemModel;
import com.selsaro.wateraffairs.modules.shoplife.model.PinChouStatusModel;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommodityListActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommoditySearchActivity;
import com.selsaro.wateraffairs.modules.shoplife.vm.ShopLifeViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.BannerListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.selsaro.wateraffairs.utils.GlideImageLoader;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.List;

import unnamed.AdEventReporter;
import unnamed.AdvertisementJumper;
import unnamed.Callback;
import unnamed.CountdownFormatter;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import unnamed.MessageDialog;
import unnamed.PriceFormatter;
import unnamed.RegionNode;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ShopLifeHomeFragment extends BaseFragment {

    /**
     * Channel the view model posts refresh, append and error events into; handleGoodsEvent
     * observes it. Each event carries a message, a page index and a last-page flag as params 0, 1
     * and 2.
     */
    public final EventLiveData<GoodsListModel> goodsLiveData = new EventLiveData<>();
    public ShopLifeViewModel viewModel;
    /**
     * Set in initData; onResume and onHiddenChanged dereference it, so they rely on initData
     * having run first.
     */
    public HomeAdapter adapter;

    /**
     * Row at position 0; a tap on its search text is forwarded to HomeAdapter.openSearch.
     */
    public static class VHSearch extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public AppCompatTextView searchView;

        public static VHSearch create(final ViewGroup parent) {
            return new VHSearch(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shoplife_home_header_search, parent, false));
        }

        public VHSearch(@NonNull View itemView) {
            super(itemView);
            searchView = (AppCompatTextView) itemView.findViewById(R.id.searchView);
            searchView.setOnClickListener(this);
        }

        @Override
        public void close() {
            // The null check lets close run more than once without failing.
            if (null != searchView) {
                searchView.setOnClickListener(null);
                searchView = null;
            }
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // getBindingAdapter is null while the holder is not bound to an adapter, so a tap in
            // that state is ignored.
            final HomeAdapter adapter = (HomeAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }

            if (R.id.searchView == id) {
                adapter.openSearch();
            }

        }
    }

    /**
     * Carousel row at position 1; a tapped page's index goes to callback, which HomeAdapter
     * supplies as onBannerClick.
     */
    public static class VHBanner extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public Banner banner;
        public Callback<Integer> callback;

        public static VHBanner createBanner(final ViewGroup parent, Callback<Integer> b) {
            final VHBanner banner = new VHBanner(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shoplife_home_header_banner, parent, false));
            banner.callback = b;
            return banner;
        }

        public static void bindBanner(VHBanner holder, List<BannerListModel> banners) {
            holder.setBannerImages(banners);
        }

        public VHBanner(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            // The loader casts every data item to BannerListModel, so setDatas must only ever
            // receive BannerListModel lists.
            banner.setAdapter(new GlideImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    ImageLoader2.loadImage(imageView, ((BannerListModel) path).getImageUrl());
                }
            });

            banner.setOnBannerListener((data, position) -> notifyBannerClick(position));
        }

        private void notifyBannerClick(int position) {
            if (null == callback) {
                return;
            }
            // Anything thrown by the callback is caught and printed, so one failing click handler
            // cannot escape into the banner's click dispatch.
            try {
                callback.call(position);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            final HomeAdapter adapter = (HomeAdapter) getBindingAdapter();
        }

        public final void setBannerImages(final List<BannerListModel> list) {
            // On a null list the carousel keeps its previous pages and start is not called.
            if (null == list) {
                return;
            }
            banner.setDatas(list);
            banner.start();
        }

        @Override
        public void close() {
            banner = null;
        }
    }

    /**
     * Adapter of the inner horizontal category list. HomeAdapter assigns items directly, and
     * itemWidth fixes the width of every cell.
     */
    public static class CategoryAdapter extends RecyclerView.Adapter<VHCategory> {

        public List<RegionNode> items;
        public Callback<RegionNode> callback;
        public final int itemWidth;

        public CategoryAdapter(int w) {
            itemWidth = w;
        }

        @NonNull
        @Override
        public VHCategory onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final VHCategory holder = VHCategory.create(parent);

            // Overrides the inflated layout width so each cell gets exactly itemWidth pixels,
            // whatever the layout file declares.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull VHCategory holder, int position) {
            // When no item is found the method returns early and the recycled cell keeps whatever
            // it showed before.
            final RegionNode category = ListUtils2.getItem(items, position);
            if (null == category) {
                return;
            }

            ImageLoader2.loadImage(holder.getIcon(), category.getLink());
            holder.getName().setText(category.getName());
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(items);
        }

        /**
         * Looks up the category at the holder's current position in this inner adapter and passes
         * it to callback; any exception from the callback is swallowed.
         */
        public void onCategoryClick(VHCategory vh) {
            if (null == callback) {
                return;
            }
            try {
                callback.call(ListUtils2.getItem(items, vh.getBindingAdapterPosition()));
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * One category cell; a tap on itemLayout goes to CategoryAdapter.onCategoryClick.
     */
    public static class VHCategory extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public LinearLayoutCompat itemLayout;
        public AppCompatImageView icon;
        public AppCompatTextView name;

        public static VHCategory create(final ViewGroup parent) {
            return new VHCategory(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shoplife_home_category_item, parent, false));
        }

        public VHCategory(@NonNull View itemView) {
            super(itemView);
            itemLayout = (LinearLayoutCompat) itemView.findViewById(R.id.itemLayout);
            itemLayout.setOnClickListener(this);
            icon = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.categoryName);
        }

        @Override
        public void close() {
            if (null != itemLayout) {
                itemLayout.setOnClickListener(null);
                itemLayout = null;
            }
            icon = null;
            name = null;
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // This holder lives in the inner category list, so its binding adapter is the
            // CategoryAdapter, not HomeAdapter.
            final CategoryAdapter adapter = (CategoryAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }

            if (R.id.itemLayout == id) {
                adapter.onCategoryClick(this);
            }

        }

        public AppCompatImageView getIcon() {
            return icon;
        }

        public AppCompatTextView getName() {
            return name;
        }
    }

    /**
     * Row at position 2 holding the horizontal category RecyclerView and a seek bar used as its
     * scroll indicator.
     */
    public static class VHCategoryList extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public RecyclerView categoryList;
        public AppCompatSeekBar scrollBar;
        public CategoryAdapter adapter;

        public static VHCategoryList create(final ViewGroup parent, Callback<RegionNode> c) {
            return new VHCategoryList(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shoplife_home_category_list, parent, false), c);
        }

        public VHCategoryList(@NonNull View itemView, Callback<RegionNode> c) {
            super(itemView);

            categoryList = itemView.findViewById(R.id.recyclerView);
            scrollBar = itemView.findViewById(R.id.scrollbar);

            // Five categories fit across the screen width.
            adapter = new CategoryAdapter(itemView.getContext().getResources().getDisplayMetrics().widthPixels / 5);
            // Category taps reach HomeAdapter.onCategoryClick through this callback.
            adapter.callback = c;

            categoryList.setAdapter(adapter);

            categoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Extent and range are measured once, on the first scroll callback where both are
                // non-zero; later callbacks reuse the cached values.
                int range = 0, extent = 0;

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (0 == extent || 0 == range) {
                        extent = recyclerView.computeHorizontalScrollExtent();
                        range = recyclerView.computeHorizontalScrollRange();

                        // The thumb is cast to GradientDrawable and sized to a width of extent/30
                        // and a height of 10; for an extent of 1080 px the thumb is 36 px wide.
                        GradientDrawable d = (GradientDrawable) scrollBar.getThumb();
                        d.setSize( extent / 30, 10);

                        // The maximum is the scrollable distance in pixels; ten 216 px cells on a
                        // 1080 px screen give range 2160, extent 1080 and max 1080.
                        scrollBar.setMax(range - extent);
                    }

                    int offset = recyclerView.computeHorizontalScrollOffset();
                    // Progress is max minus the current offset, so with max 1080 it reads 1080 at
                    // offset 0 and 0 when scrolled fully to the end.
                    scrollBar.setProgress(scrollBar.getMax() - offset);

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }

        @Override
        public void close() {
            categoryList = null;
            scrollBar = null;
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            final HomeAdapter adapter = (HomeAdapter) getBindingAdapter();

        }

    }

    /**
     * Product row. A tap is forwarded only when the binding adapter implements ItemClickListener,
     * which HomeAdapter does.
     */
    public static class VHCommodity extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Lets the holder report taps to any adapter implementing this, without casting to
         * HomeAdapter.
         */
        public interface ItemClickListener {
            void onItemClick(int position);
        }

        public ConstraintLayout root;
        public View divider;
        public AppCompatImageView image;
        public AppCompatTextView name, salesText, soldOutTag, priceText, marketTag, countdownPrefix, countdownText;
        public LinearLayoutCompat countdownLayout;

        public static VHCommodity create(final ViewGroup parent) {
            return new VHCommodity(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shoplife_home_commodity_item, parent, false));
        }

        public VHCommodity(@NonNull View itemView) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.itemLayout);
            root.setOnClickListener(this);
            divider = itemView.findViewById(R.id.divider);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            soldOutTag = itemView.findViewById(R.id.soldOutTag);
            salesText = itemView.findViewById(R.id.salesText);
            priceText = itemView.findViewById(R.id.priceText);
            marketTag = itemView.findViewById(R.id.marketTag);

            countdownLayout = (LinearLayoutCompat) itemView.findViewById(R.id.countdownLayout);
            countdownPrefix = (AppCompatTextView) itemView.findViewById(R.id.countdownPrefix);
            countdownText = (AppCompatTextView) itemView.findViewById(R.id.countdownText);
        }

        /**
         * Chooses the tag, countdown and sales text in three tiers: an active marketStatus of "1"
         * with a non-empty marketType, then a non-zero promotion, then a plain product. The price
         * and the sold-out tag are then set in every case.
         */
        public void bindData(final Context ctx, final GoodsListItemModel product) {
            // Only the first file URL of the product is shown.
            ImageLoader2.loadGoodsImage(image, ListUtils2.getItem(product.getFileUrl(), 0));
            name.setText(product.getName());

            // Every branch sets countdownLayout and marketTag visibility explicitly because
            // holders are recycled; without that, a row bound earlier as seckill would keep its
            // countdown.
            if ("1".equals(product.getMarketStatus()) && !TextUtils.isEmpty(product.getMarketType())) {
                switch (product.getMarketType()) {
                    case "product": {
                        marketTag.setVisibility(View.VISIBLE);
                        marketTag.setText(R.string.shoplife_commodity_cx);
                        countdownLayout.setVisibility(View.GONE);
                        salesText.setText(ctx.getString(R.string.shoplife_commodity_sales, PriceFormatter.formatSalesVolume(product.getSalesVolume())));
                    }
                    break;
                    case "reduce": {
                        marketTag.setVisibility(View.VISIBLE);
                        marketTag.setText(R.string.shoplife_commodity_mj);
                        countdownLayout.setVisibility(View.GONE);
                        salesText.setText(ctx.getString(R.string.shoplife_commodity_sales, PriceFormatter.formatSalesVolume(product.getSalesVolume())));
                    }
                    break;
                    case "ms": {
                        marketTag.setVisibility(View.VISIBLE);
                        marketTag.setText(R.string.shoplife_commodity_mz);
                        countdownLayout.setVisibility(View.GONE);
                        salesText.setText(ctx.getString(R.string.shoplife_commodity_sales, PriceFormatter.formatSalesVolume(product.getSalesVolume())));
                    }
                    break;
                    // Seckill is the only type that shows the countdown and the rate prefix, and
                    // its sales line counts remaining flash stock instead of sales.
                    case "seckill": {
                        marketTag.setVisibility(View.VISIBLE);
                        marketTag.setText(R.string.shoplife_commodity_ms);

                        countdownLayout.setVisibility(View.VISIBLE);
                        countdownText.setText(CountdownFormatter.formatCountdown(ctx, product.getMsStatus(), product.getRemainingTime()));
                        countdownPrefix.setText(ctx.getString(R.string.shoplife_commodity_am, product.getPriceRateContent()));

                        // Remaining stock is clamped at zero: total 100 with 30 sold shows 70,
                        // while total 100 with 120 sold shows 0.
                        salesText.setText(ctx.getString(R.string.shoplife_commodity_ming_sales, PriceFormatter.formatSalesVolume(Math.max(0, product.getFlashTotalNum() - product.getFlashSalesVolume()))));
                    }
                    break;
                    case "discount": {
                        marketTag.setVisibility(View.VISIBLE);
                        marketTag.setText(R.string.shoplife_commodity_zk);
                        countdownLayout.setVisibility(View.GONE);
                        salesText.setText(ctx.getString(R.string.shoplife_commodity_sales, PriceFormatter.formatSalesVolume(product.getSalesVolume())));
                    }
                    break;
                    // Any other market type hides the countdown and shows the tag only when
                    // useMarketPrice is non-zero.
                    default: {

                        countdownLayout.setVisibility(View.GONE);

                        if (0 == product.getUseMarketPrice()) {
                            marketTag.setVisibility(View.GONE);
                        } else {
                            marketTag.setVisibility(View.VISIBLE);
                            marketTag.setText(R.string.shoplife_commodity_youhuijia);
                        }
                        salesText.setText(ctx.getString(R.string.shoplife_commodity_sales, PriceFormatter.formatSalesVolume(product.getSalesVolume())));

                    }
                    break;
                }
            } else if (0 != product.getPromotion()) {

                // Promotion-only products show a tag whose text depends on whether useMarketPrice
                // is zero.
                countdownLayout.setVisibility(View.GONE);

                if (0 == product.getUseMarketPrice()) {
                    marketTag.setVisibility(View.VISIBLE);
                    marketTag.setText(R.string.shoplife_commodity_jifen);
                } else {
                    marketTag.setVisibility(View.VISIBLE);
                    marketTag.setText(R.string.shoplife_commodity_youhuijia);
                }

                salesText.setText(ctx.getString(R.string.shoplife_commodity_sales, PriceFormatter.formatSalesVolume(product.getSalesVolume())));
            } else {
                countdownLayout.setVisibility(View.GONE);

                marketTag.setVisibility(View.GONE);
                salesText.setText(ctx.getString(R.string.shoplife_commodity_sales, PriceFormatter.formatSalesVolume(product.getSalesVolume())));
            }

            // The price shown is promotion when useMarketPrice is zero, otherwise useMarketPrice;
            // in the second case the tag text set above is replaced, and its visibility is left as
            // the branch set it.
            if (0 == product.getUseMarketPrice()) {
                priceText.setText(PriceFormatter.formatPrice(ctx, product.getPromotion()));
            } else {
                marketTag.setText(R.string.shoplife_commodity_youhuijia);
                priceText.setText(PriceFormatter.formatPrice(ctx, product.getUseMarketPrice()));
            }

            // INVISIBLE rather than GONE keeps the tag's space in the layout; the tag shows when
            // amount is zero or below.
            soldOutTag.setVisibility(product.getAmount() > 0 ? View.INVISIBLE : View.VISIBLE);
            // A msStatus of "mssoldout" picks the seckill sold-out wording; any other value uses
            // the general sold-out text.
            if ("mssoldout".equals(product.getMsStatus())) {
                soldOutTag.setText(R.string.shoplife_commodity_msshouqin);
            } else {
                soldOutTag.setText(R.string.shoplife_commodity_soldout);
            }

        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            final RecyclerView.Adapter<?> adapter = getBindingAdapter();
            if (null == adapter) {
                return;
            }

            if (R.id.itemLayout == id && adapter instanceof ItemClickListener) {
                ((ItemClickListener) adapter).onItemClick(getBindingAdapterPosition());
            }

        }
    }

    /**
     * Entry row for group buy and lucky draw. frame wraps the whole row, linear holds both tiles
     * when both features are on, and pinIcon or chouIcon is used when only one is on.
     */
    public static class VHPinChou extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public FrameLayout frame, pinView, chouView;
        public LinearLayoutCompat linear;
        public AppCompatImageView pinIcon, chouIcon;

        public static VHPinChou create(final ViewGroup parent) {
            return new VHPinChou(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shoplife_home_pinchou, parent, false));
        }

        public VHPinChou(@NonNull View itemView) {
            super(itemView);
            frame = (FrameLayout) itemView.findViewById(R.id.frame);
            linear = itemView.findViewById(R.id.linear);
            pinView = itemView.findViewById(R.id.pinView);
            pinView.setOnClickListener(this);

            chouView = itemView.findViewById(R.id.chouView);
            chouView.setOnClickListener(this);

            pinIcon = itemView.findViewById(R.id.pinIcon);
            pinIcon.setOnClickListener(this);

            chouIcon = itemView.findViewById(R.id.chouIcon);
            chouIcon.setOnClickListener(this);
        }

        @Override
        public void close() {
            frame = null;
            linear = null;
            if (null != pinView) {
                pinView.setOnClickListener(null);
                pinView = null;
            }
            if (null != chouView) {
                chouView.setOnClickListener(null);
                chouView = null;
            }
            if (null != pinIcon) {
                pinIcon.setOnClickListener(null);
                pinIcon = null;
            }
            if (null != chouIcon) {
                chouIcon.setOnClickListener(null);
                chouIcon = null;
            }
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            final HomeAdapter adapter = (HomeAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }

            // The tile and the single icon of each feature open the same screen, so either layout
            // behaves the same.
            if (R.id.pinView == id) {
                adapter.openGroupBuy();
            } else if (R.id.chouView == id) {
                adapter.openLuckyDraw();
            } else if (R.id.pinIcon == id) {
                adapter.openGroupBuy();
            } else if (R.id.chouIcon == id) {
                adapter.openLuckyDraw();
            }
        }
    }

    /**
     * One adRows entry shown as two images; a tap reports the row position and slot 0 or 1 to
     * onAdClick.
     */
    public static class VHRecommendPair extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public AppCompatImageView iconA, iconB;

        public static VHRecommendPair create(final ViewGroup parent) {
            return new VHRecommendPair(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shoplife_home_recommend_pair, parent, false));
        }

        public VHRecommendPair(@NonNull View itemView) {
            super(itemView);

            iconA = itemView.findViewById(R.id.iconA);
            iconA.setOnClickListener(this);

            iconB = itemView.findViewById(R.id.iconB);
            iconB.setOnClickListener(this);

        }

        @Override
        public void close() {
            if (null != iconA) {
                iconA.setOnClickListener(null);
                iconA = null;
            }
            if (null != iconB) {
                iconB.setOnClickListener(null);
                iconB = null;
            }
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            final HomeAdapter adapter = (HomeAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }

            if (R.id.iconA == id) {
                adapter.onAdClick(getBindingAdapterPosition(), 0);
            } else if (R.id.iconB == id) {
                adapter.onAdClick(getBindingAdapterPosition(), 1);
            }
        }
    }

    /**
     * Operate row for items whose withtype is 3; a tap reports the row position and slot 0, 1 or 2
     * to onOperateAdClick.
     */
    public static class VHThreeAds extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public AppCompatImageView iconA, iconB, iconC;

        public static VHThreeAds create(final ViewGroup parent) {
            return new VHThreeAds(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shoplife_home_three_ad, parent, false));
        }

        public VHThreeAds(@NonNull View itemView) {
            super(itemView);

            iconA = itemView.findViewById(R.id.iconA);
            iconA.setOnClickListener(this);

            iconB = itemView.findViewById(R.id.iconB);
            iconB.setOnClickListener(this);

            iconC = itemView.findViewById(R.id.iconC);
            iconC.setOnClickListener(this);

        }

        @Override
        public void close() {
            if (null != iconA) {
                iconA.setOnClickListener(null);
                iconA = null;
            }
            if (null != iconB) {
                iconB.setOnClickListener(null);
                iconB = null;
            }
            if (null != iconC) {
                iconC.setOnClickListener(null);
                iconC = null;
            }
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            final HomeAdapter adapter = (HomeAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }

            if (R.id.iconA == id) {
                adapter.onOperateAdClick(getBindingAdapterPosition(), 0);
            } else if (R.id.iconB == id) {
                adapter.onOperateAdClick(getBindingAdapterPosition(), 1);
            } else if (R.id.iconC == id) {
                adapter.onOperateAdClick(getBindingAdapterPosition(), 2);
            }
        }

    }

    /**
     * Operate row for items whose withtype is 2; slots 0 and 1 go to onOperateAdClick.
     */
    public static class VHOperatePair extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public AppCompatImageView iconA, iconB;

        public static VHOperatePair create(final ViewGroup parent) {
            return new VHOperatePair(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shoplife_home_operate_pair, parent, false));
        }

        public VHOperatePair(@NonNull View itemView) {
            super(itemView);

            iconA = itemView.findViewById(R.id.iconA);
            iconA.setOnClickListener(this);

            iconB = itemView.findViewById(R.id.iconB);
            iconB.setOnClickListener(this);

        }

        @Override
        public void close() {
            if (null != iconA) {
                iconA.setOnClickListener(null);
                iconA = null;
            }
            if (null != iconB) {
                iconB.setOnClickListener(null);
                iconB = null;
            }
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            final HomeAdapter adapter = (HomeAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }

            if (R.id.iconA == id) {
                adapter.onOperateAdClick(getBindingAdapterPosition(), 0);
            } else if (R.id.iconB == id) {
                adapter.onOperateAdClick(getBindingAdapterPosition(), 1);
            }
        }


    }

    /**
     * Operate row used for any other withtype and for a null item; only slot 0 exists.
     */
    public static class VHOperateSingle extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public AppCompatImageView iconA;

        public static VHOperateSingle create(final ViewGroup parent) {
            return new VHOperateSingle(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shoplife_home_operate_single, parent, false));
        }


        public VHOperateSingle(@NonNull View itemView) {
            super(itemView);
            iconA = itemView.findViewById(R.id.iconA);
            iconA.setOnClickListener(this);
        }

        @Override
        public void close() {
            if (null != iconA) {
                iconA.setOnClickListener(null);
                iconA = null;
            }
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            final HomeAdapter adapter = (HomeAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }

            if (R.id.iconA == id) {
                adapter.onOperateAdClick(getBindingAdapterPosition(), 0);
            }

        }
    }

    // Item order: search, banner, categories, operate items, pin/chou entry, recommend rows, products.
    public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements VHCommodity.ItemClickListener {

        /**
         * On APPEND new products are added to this list in place, so the list handed over on
         * REFRESH has to accept addAll.
         */
        public List<GoodsListItemModel> products;

        /**
         * These fields are replaced together on REFRESH just before notifyDataSetChanged; row
         * positions depend on the sizes of operateItems, adRows and products.
         */
        public List<BannerListModel> banners;
        public List<RegionNode> categories;
        public List<OperateItemModel> operateItems;
        public List<AdvertisementModel[]> adRows;
        public PinChouStatusModel pinChou;

        /**
         * Kept when the rows are created so the fragment can start and stop the carousel from its
         * lifecycle callbacks.
         */
        public VHBanner bannerHolder;
        public VHCategoryList categoryHolder;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View types: 1 search, 2 banner, 3 categories, 4 to 6 operate rows by withtype, 7
            // pin/chou entry, 8 recommend pair, and anything else a product.
            switch (viewType) {
                case 1:
                    return VHSearch.create(parent);
                case 2: {
                    final VHBanner banner = VHBanner.createBanner(parent, index -> this.onBannerClick(index));
                    bannerHolder = banner;
                    return banner;
                }
                case 3: {
                    final VHCategoryList l = VHCategoryList.create(parent, (RegionNode x) -> {
                        onCategoryClick(x);
                    });
                    categoryHolder = l;
                    return l;
                }
                case 4:
                    return VHOperateSingle.create(parent);
                case 5:
                    return VHOperatePair.create(parent);
                case 6:
                    return VHThreeAds.create(parent);
                case 7:
                    return VHPinChou.create(parent);
                case 8:
                    return VHRecommendPair.create(parent);
                default:
                    return VHCommodity.create(parent);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 2 operate items, 3 ad rows and 10 products: 0 search, 1 banner, 2
            // categories, 3 and 4 operate rows, 5 pin/chou, 6 to 8 recommend pairs, 9 to 18
            // products.
            if (0 == position) {
                return 1;
            }

            if (1 == position) {
                return 2;
            }

            if (2 == position) {
                return 3;
            }

            // Operate rows occupy positions 3 up to size+2, and their withtype picks among the
            // three operate layouts.
            if (position < ListUtils2.size(operateItems) + 3) {

                OperateItemModel m = ListUtils2.getItem(operateItems, position - 3);
                // A missing item falls back to the single-image layout, which binds nothing for
                // it.
                if (null == m) {
                    return 4;
                }

                switch (m.getWithtype()) {
                    default:
                        return 4;
                    case 2:
                        return 5;
                    case 3:
                        return 6;
                }
            }

            // The pin/chou row directly follows the operate rows and is counted even when pinChou
            // is null or both features are off; binding then hides or skips it.
            if (position == getPinChouPosition()) {
                return 7;
            }

            // Recommend rows fill the positions between the pin/chou row and the first product.
            if (position < ListUtils2.size(operateItems) + 4 + ListUtils2.size(adRows)) {
                return 8;
            }

            return 9;
        }

        @Override
        public int getItemCount() {
            // The 4 fixed rows are search, banner, categories and pin/chou; the example above
            // gives 4+2+3+10 = 19.
            return 4 + ListUtils2.size(operateItems) + ListUtils2.size(adRows) + ListUtils2.size(products);
        }

        public int getPinChouPosition() {
            return ListUtils2.size(operateItems) + 3;
        }

        /**
         * Uses the same boundaries as getItemViewType and returns null for the fixed rows. With
         * the example sizes, position 7 maps to adRows index 7-3-1-2 = 1 and position 9 to
         * products index 9-3-1-2-3 = 0.
         */
        public Object getItemAt(int position) {
            if (0 == position) {
                return null;
            }

            if (1 == position) {
                return null;
            }

            if (2 == position) {
                return null;
            }

            if (position < ListUtils2.size(operateItems) + 3) {
                return ListUtils2.getItem(operateItems, position - 3);
            }

            if (position == getPinChouPosition()) {
                return null;
            }

            if (position < ListUtils2.size(operateItems) + 4 + ListUtils2.size(adRows)) {
                return ListUtils2.getItem(adRows, position - 3 - 1 - ListUtils2.size(operateItems));
            }

            return ListUtils2.getItem(products, position - 3 - 1 - ListUtils2.size(operateItems) - ListUtils2.size(adRows));
        }

        /**
         * Dispatches on the holder's class rather than on the view type, so each branch casts
         * getItemAt to the model that class expects.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof VHThreeAds) {
                final VHThreeAds ads = (VHThreeAds) holder;
                final OperateItemModel c = (OperateItemModel) getItemAt(position);
                if (null == c) {
                    return;
                }

                AdvertisementModel a = null;

                a = ListUtils2.getItem(c.getAdvertisementList(), 0);
                // Slots the ad list does not fill get a null URL passed to loadCover.
                ImageLoader2.loadCover(ads.iconA, null != a ? a.getImageUrl() : null);

                a = ListUtils2.getItem(c.getAdvertisementList(), 1);
                ImageLoader2.loadCover(ads.iconB, null != a ? a.getImageUrl() : null);

                a = ListUtils2.getItem(c.getAdvertisementList(), 2);
                ImageLoader2.loadCover(ads.iconC, null != a ? a.getImageUrl() : null);

            } else if (holder instanceof VHOperatePair) {

                final VHOperatePair pair = (VHOperatePair) holder;
                final OperateItemModel c = (OperateItemModel) getItemAt(position);
                if (null == c) {
                    return;
                }

                AdvertisementModel a = null;

                a = ListUtils2.getItem(c.getAdvertisementList(), 0);
                ImageLoader2.loadCover(pair.iconA, null != a ? a.getImageUrl() : null);

                a = ListUtils2.getItem(c.getAdvertisementList(), 1);
                ImageLoader2.loadCover(pair.iconB, null != a ? a.getImageUrl() : null);

            } else if (holder instanceof VHOperateSingle) {
                final OperateItemModel c = (OperateItemModel) getItemAt(position);
                final VHOperateSingle single = (VHOperateSingle) holder;
                if (null == c) {
                    return;
                }

                final AdvertisementModel a = ListUtils2.getItem(c.getAdvertisementList(), 0);
                ImageLoader2.loadCover(single.iconA, null != a ? a.getImageUrl() : null);

            } else if (holder instanceof VHBanner) {

                VHBanner.bindBanner((VHBanner) holder, banners);

            } else if (holder instanceof VHSearch) {

            } else if (holder instanceof VHCategoryList) {
                VHCategoryList l = (VHCategoryList) holder;
                // The reference check notifies the inner adapter only when a new list arrives, so
                // rebinding this row while scrolling does not reset the inner list.
                if (l.adapter.items != categories) {
                    l.adapter.items = categories;
                    l.adapter.notifyDataSetChanged();
                }

                // Five cells span the screen width, so the indicator is only needed for six or
                // more categories.
                if (ListUtils2.size(l.adapter.items) <= 5) {
                    l.scrollBar.setVisibility(View.GONE);
                } else {
                    l.scrollBar.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof VHCommodity) {
                final VHCommodity commodity = (VHCommodity) holder;
                final GoodsListItemModel product = (GoodsListItemModel) getItemAt(position);
                if (null == product) {
                    return;
                }

                commodity.bindData(getActivity(), product);

                // Identity comparison with the last product hides the divider under the final row
                // only.
                if (product == ListUtils2.getLast(products)) {
                    commodity.divider.setVisibility(View.INVISIBLE);
                } else {
                    commodity.divider.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof VHPinChou) {
                final VHPinChou pinHolder = (VHPinChou) holder;

                // A flag of 1 turns a feature on: both on shows the two tiles, one on shows its
                // single icon, and any other combination hides the frame. When pinChou is null the
                // views keep their previous state.
                if (null != pinChou) {

                    int pin = pinChou.getPin();
                    int chou = pinChou.getChou();

                    if (1 == pin && 1 == chou) {
                        pinHolder.frame.setVisibility(View.VISIBLE);
                        pinHolder.linear.setVisibility(View.VISIBLE);
                        pinHolder.pinIcon.setVisibility(View.GONE);
                        pinHolder.chouIcon.setVisibility(View.GONE);
                    } else if (1 == pin && 0 == chou) {
                        pinHolder.frame.setVisibility(View.VISIBLE);
                        pinHolder.linear.setVisibility(View.GONE);
                        pinHolder.pinIcon.setVisibility(View.VISIBLE);
                        pinHolder.chouIcon.setVisibility(View.GONE);
                    } else if (0 == pin && 1 == chou) {
                        pinHolder.frame.setVisibility(View.VISIBLE);
                        pinHolder.linear.setVisibility(View.GONE);
                        pinHolder.pinIcon.setVisibility(View.GONE);
                        pinHolder.chouIcon.setVisibility(View.VISIBLE);
                    } else {
                        pinHolder.frame.setVisibility(View.GONE);
                    }

                }
            } else if (holder instanceof VHRecommendPair) {
                final VHRecommendPair p = (VHRecommendPair) holder;

                final AdvertisementModel[] advertisements = (AdvertisementModel[]) getItemAt(position);
                if (null == advertisements) {
                    return;
                }

                AdvertisementModel a = null;

                a = ListUtils2.getArrayItem(advertisements, 0);
                ImageLoader2.loadCover(p.iconA, null != a ? a.getImageUrl() : null);

                a = ListUtils2.getArrayItem(advertisements, 1);
                ImageLoader2.loadCover(p.iconB, null != a ? a.getImageUrl() : null);
            }
        }

        /**
         * Opens the detail screen for the product at the tapped position; non-product positions
         * yield null or a different type from getItemAt.
         */
        @Override
        public void onItemClick(int position) {

            GoodsListItemModel product = (GoodsListItemModel) getItemAt(position);
            if (null == product) {
                return;
            }

            ShopLifeCommodityDetailActivity.createIntent(ShopLifeHomeFragment.this.getActivity(), "shop", product.getId(), null, false);

        }

        /**
         * Passes the category id and name to the host activity's defaultResult, so the host must
         * be a BaseActivity.
         */
        public final void onCategoryClick(RegionNode x) {
            final String categoryId = x.getId();
            final String categoryName = x.getName();
            ((BaseActivity) getActivity()).defaultResult("onClickCategory", categoryId, categoryName);
        }

        /**
         * Opens the tapped banner's target and logs an analytics event.
         */
        public final void onBannerClick(int position) {
            final BannerListModel banner = ListUtils2.getItem(banners, position);
            AdvertisementJumper.openBanner(getActivity(), banner, "shop", "指尖生活-首页轮播图");
            MobclickAgent.onEvent(getActivity(), "4225", "指尖生活-分类轮播图");
        }

        /**
         * Opens the commodity list in its "pin" mode with the group-buy title and logs the tap.
         */
        public void openGroupBuy() {
            ShopLifeCommodityListActivity.createShopIntent(ShopLifeHomeFragment.this.getActivity(), getString(R.string.shop_life_home_title_pingoupindan), "pin", null, false);
            MobclickAgent.onEvent(getActivity(), "4219", "指尖生活-一起拼团");
        }

        /**
         * Opens the commodity list in its "chou" mode with the lucky-draw title and logs the tap.
         */
        public void openLuckyDraw() {
            ShopLifeCommodityListActivity.createShopIntent(ShopLifeHomeFragment.this.getActivity(), getString(R.string.shop_life_home_title_dianjichouqian), "chou", null, false);
            MobclickAgent.onEvent(getActivity(), "4220", "指尖生活-产品众筹");
        }

        /**
         * position is the recommend row's adapter position and i the slot within its pair.
         */
        public void onAdClick(int position, int i) {
            final AdvertisementModel[] advertisements = (AdvertisementModel[]) getItemAt(position);
            if (null == advertisements) {
                return;
            }

            AdvertisementJumper.openAdvertisement(getActivity(), ListUtils2.getArrayItem(advertisements, i), "shop", "广告位-指尖生活首页(推荐商品)");
            MobclickAgent.onEvent(getActivity(), "4224", "指尖生活-推荐商品");
        }

        /**
         * position is the operate row's adapter position and i the slot within its advertisement
         * list.
         */
        public void onOperateAdClick(int position, int i) {
            final OperateItemModel r = (OperateItemModel) getItemAt(position);
            if (null == r) {
                return;
            }

            AdvertisementJumper.openAdvertisement(getActivity(), ListUtils2.getItem(r.getAdvertisementList(), i), "shop", "广告位-指尖生活首页(运营专区)");
            MobclickAgent.onEvent(getActivity(), "4223", "指尖生活-运营专区");
        }

        /**
         * Shared by the search row and the title-bar search text, so both open the same screen.
         */
        public void openSearch() {
            ShopLifeCommoditySearchActivity.launch(getActivity(), "shop", null);
            MobclickAgent.onEvent(getActivity(), "4270", "指尖生活搜索栏");
        }
    }

    /**
     * Last product page loaded: reset to 1 on refresh, taken from the event on append, and load
     * more asks for pageIndex + 1.
     */
    public int pageIndex = 1;

    public Views views;

    /**
     * views is built here, and initData reads it.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        bindViewsEnabled = false;
        View contentView = inflater.inflate(R.layout.layout_shoplife_home, container, false);
        views = new Views(contentView);
        return contentView;
    }

    /**
     * Holds the screen's top-level views outside the list: title bar, title-bar search text,
     * refresh container, list, back-to-top button and the no-network stub.
     */
    public class Views implements View.OnClickListener, AutoCloseable {

        public CommonTitleBar titleBar;
        public AppCompatTextView searchView;
        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public AppCompatImageView backToTop;
        public ViewStub noNetworkStub;
        public CustomNoNetworkView noNetworkView;

        public Views(View view) {
            titleBar = view.findViewById(R.id.titleBar);
            searchView = view.findViewById(R.id.searchView);
            searchView.setOnClickListener(this);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            recyclerView = view.findViewById(R.id.recyclerView);
            backToTop = view.findViewById(R.id.backToTop);
            backToTop.setOnClickListener(this);

            noNetworkStub = view.findViewById(R.id.noNetworkStub);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.searchView) {
                // The title-bar search text appears once the search row scrolls away, and it opens
                // the same search.
                adapter.openSearch();
            } else if (id == R.id.backToTop) {
                views.recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void close() {
            titleBar = null;
            if (null != searchView) {
                searchView.setOnClickListener(null);
                searchView = null;
            }

            refreshLayout = null;
            recyclerView = null;
            if (null != backToTop) {
                backToTop.setOnClickListener(null);
                backToTop = null;
            }

            noNetworkStub = null;
            noNetworkView = null;
        }

        /**
         * A ViewStub can be inflated only once, so the stub is cleared after inflating; this
         * returns true only on the first call, and later callers show the existing view instead.
         */
        public final boolean inflateReloadView() {
            if (null == noNetworkStub) {
                return false;
            }
            View inflated = noNetworkStub.inflate();
            noNetworkStub = null;

            noNetworkView = inflated.findViewById(R.id.noNetworkView);
            return true;
        }
    }

    /**
     * Order matters: the adapter must exist before the listeners that use it and before
     * autoRefresh starts the first load.
     */
    @Override
    public void initData(Bundle savedState) {

        viewModel = getViewModel(ShopLifeViewModel.class);

        adapter = new HomeAdapter();
        views.recyclerView.setAdapter(adapter);

        views.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reloads the whole home page; load more requests only the next product
                // page.
                viewModel.loadProductGroups(goodsLiveData);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.loadGoodsFirstPage(pageIndex + 1, goodsLiveData);
            }
        });

        goodsLiveData.observe(this, this::handleGoodsEvent);

        // Load more stays off until the first successful refresh turns it on, so no next page is
        // requested before page 1.
        views.refreshLayout.setEnableLoadMore(false);
        views.refreshLayout.autoRefresh();

        views.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                // The title-bar search text is hidden while the search row at position 0 is the
                // first visible row.
                if (firstVisibleItemPosition == 0) {
                    views.searchView.setVisibility(View.GONE);
                } else {
                    views.searchView.setVisibility(View.VISIBLE);
                }

                // Back-to-top appears once the first visible row is a recommend pair or a product
                // (type 8 or above).
                int viewType = adapter.getItemViewType(firstVisibleItemPosition);
                if (viewType >= 8) {
                    views.backToTop.setVisibility(View.VISIBLE);
                } else {
                    views.backToTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // bannerHolder is null until the banner row has been created, so the carousel is restarted
        // only when it exists.
        if (null != adapter.bannerHolder) {
            adapter.bannerHolder.banner.start();
        }

        setStatusBarForView(views.titleBar, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding the fragment stops the carousel's autoplay; showing it reapplies the status-bar
        // styling.
        if (hidden) {
            if (null != adapter.bannerHolder) {
                adapter.bannerHolder.banner.stop();
            }
        } else {
            setStatusBarForView(views.titleBar, false);
        }

    }

    /**
     * Param 0 is the error message, param 1 the page index and param 2 whether the last page was
     * reached.
     */
    public final void handleGoodsEvent(EventLiveData.EventData<GoodsListModel> event) {
        final String message = (String) event.getParam(0);
        final Integer pageIndex = (Integer) event.getParam(1);
        final Boolean lastPage = (Boolean) event.getParam(2);
        switch (event.getType()) {
            case REFRESH:
                if (null != views.noNetworkView) {
                    views.noNetworkView.setVisibility(View.GONE);
                }
                // Banners and products come from the event, while categories, operate items,
                // pin/chou status and ad rows come from the view model's own holders, so those
                // must be filled before REFRESH is posted.
                adapter.banners = (event.getData().getImageList());
                adapter.categories = (viewModel.productList.getData());
                adapter.operateItems = (viewModel.operateItems.getData());
                adapter.pinChou = (viewModel.pinChouStatus.getData());
                adapter.adRows = (viewModel.advertisements.getData());
                adapter.products = (event.getData().getProductList());
                adapter.notifyDataSetChanged();

                views.refreshLayout.finishRefresh(true);
                views.refreshLayout.setEnableLoadMore(true);
                // Auto load more is turned off once the last page has arrived.
                views.refreshLayout.setEnableAutoLoadMore(!lastPage);
                this.pageIndex = 1;

                showFloatAd(event.getData().getFloatImage());
                break;
            case APPEND:
                // Products are the last rows, so new rows start at the old total count; with 19
                // rows and 10 new products, positions 19 to 28 are inserted.
                int originCount = adapter.getItemCount();
                adapter.products.addAll(event.getData().getProductList());
                adapter.notifyItemRangeInserted(originCount, ListUtils2.size(event.getData().getProductList()));
                this.pageIndex = pageIndex;
                views.refreshLayout.finishLoadMore(true);
                views.refreshLayout.setEnableAutoLoadMore(!lastPage);
                break;
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showToast(message);
                // A failure on page 1 means the refresh failed: it ends as failed, load more is
                // disabled and the reload view is shown; a later page only ends load more as
                // failed.
                if (1 == pageIndex) {
                    views.refreshLayout.finishRefresh(false);
                    views.refreshLayout.setEnableLoadMore(false);
                    // The first failure inflates the reload view and wires its reload action to
                    // autoRefresh; later failures just make it visible again.
                    if (views.inflateReloadView()) {
                        views.noNetworkView.setOnClickReloadListener(views.refreshLayout::autoRefresh);
                    } else {
                        views.noNetworkView.setVisibility(View.VISIBLE);
                    }
                } else {
                    views.refreshLayout.finishLoadMore(false);
                }
                break;
        }
    }

    /**
     * Last floating ad shown; an ad with the same slide id is not shown again.
     */
    public AdvertisementModel floatAd = null;

    public final void showFloatAd(final AdvertisementModel a) {
        if (null == a || TextUtils.isEmpty(a.getImageUrl())) {
            return;
        }

        // Stops the dialog reopening on every refresh when the server returns the same slide.
        if (null != floatAd && floatAd.getSlideId() == a.getSlideId()) {
            return;
        }

        this.floatAd = a;
        // The dialog is created once and reused; its callbacks read floatAd when tapped, so they
        // act on the ad shown most recently.
        if (null == this.messageDialog) {
            messageDialog = MessageDialog.showDialog(getActivity(), floatAd.getImageUrl(), floatAd.getType(), new MessageDialog.DialogCallback() {
                @Override
                public void onConfirm() {
                    AdvertisementJumper.openAdvertisement(getActivity(), floatAd, "shop", "广告位-指尖生活首页(悬浮)");
                    AdEventReporter.reportClick(getActivity(), "广告位-指尖生活首页(悬浮)");
                }

                @Override
                public void onClose() {
                    AdEventReporter.reportClose(getActivity(), "广告位-指尖生活首页(悬浮)");
                }
            });
        } else {
            messageDialog.updateMessage(a.getImageUrl(), this.floatAd.getType());
            messageDialog.show();
        }
    }

    public MessageDialog messageDialog;

    /**
     * Fragments need a no-argument construction path; this takes no arguments.
     */
    public static ShopLifeHomeFragment newInstance() {
        return new ShopLifeHomeFragment();
    }

}
