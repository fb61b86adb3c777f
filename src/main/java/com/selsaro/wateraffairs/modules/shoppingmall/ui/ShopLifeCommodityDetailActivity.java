/*
 * Shows one commodity's detail page as a single RecyclerView split into fixed sections: media
 * pager, product header, parameter row, pin groups, comments and content images, with layouts and
 * bottom bars chosen by the shop type ("shop", "pin", "chou" or another value). The activity reads
 * the commodity id and shop type from the intent, hands them to ShopLifeCommodityDetailViewModel,
 * and rebuilds the adapter's lists each time goodsLiveData delivers a REFRESH. Holders created by
 * DetailAdapter subscribe to the view model's specification and marketing LiveData and to one
 * shared countdown LiveData fed by a one-second timer. Bottom action bars are inflated from
 * ViewStubs on first use, and their buttons open ShopLifeCommodityAddToCartDialog with a type
 * code. Actions that need a login save a CommodityDetailsLoginInfoModel as JSON, open the SMS
 * login screen and finish; an intent from createLoginReturnIntent carrying that JSON replays the
 * action after the next successful load.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import com.jxccp.ui.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.ShopLifeCommodityAddToCartDialog;
import com.selsaro.wateraffairs.modules.common.widget.dialog.ShopLifeCommodityParameterDialog;
import com.selsaro.wateraffairs.modules.groups.model.PiningGroupListModel;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.shoplife.custom.CommodityVideoView;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommodityListActivity;
import com.selsaro.wateraffairs.modules.shoplife.vm.ShopLifeViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommodityDetailsLoginInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsDetailsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.MarketingModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;
import com.selsaro.wateraffairs.modules.shoppingmall.vm.ShopLifeCommodityDetailViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.willy.ratingbar.ScaleRatingBar;

import glong.libs.base.GLongBaseViewModel;
import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AndroidUtils;
import unnamed.CommodityCartHelper;
import unnamed.CustomerServiceLauncher;
import unnamed.EventBusHelper;
import unnamed.FullScreenDialog;
import unnamed.ImageLoader2;
import unnamed.ImagePreviewDialog;
import unnamed.JsonUtils;
import unnamed.ListUtils;
import unnamed.LoginUtils;
import unnamed.OrderIdEvent;
import unnamed.PinGroupListDialog;
import unnamed.PinedGroupDialog;
import unnamed.PriceFormatter;
import unnamed.RxObservable;
import unnamed.SchedulerUtil;
import unnamed.ShareHelper;
import unnamed.StringUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import unnamed.TimeFormatter;

/**
 * Holds the screen's shared state: the view model, the adapter, lazily created dialogs and three
 * EventLiveData result channels. DetailAdapter is a non-static inner class, so it reads and writes
 * these fields (pinGroup, dialogs, viewModel) directly.
 */
public class ShopLifeCommodityDetailActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public ActivityViews views;
    public DetailAdapter adapter;
    public ShopLifeCommodityDetailViewModel viewModel;
    /**
     * Created together with addToCartDialog on the first showAddToCartDialog call and reused
     * afterwards; both stay null until a cart or buy action is triggered.
     */
    public ShopLifeCommodityAddToCartDialog.ActionListener addToCartListener;
    public ShopLifeCommodityAddToCartDialog addToCartDialog;

    /**
     * Created once in onPinItemClicked and rebound to the tapped group on each later tap.
     */
    public PinedGroupDialog pinDialog;
    /**
     * The pin group the user chose to join, set by the pin dialogs just before
     * showAddToCartDialog(4) and handed to the add-to-cart dialog through getGroupInfo.
     */
    public PiningGroupListModel pinGroup;
    public PinGroupListDialog pinListDialog;
    /**
     * Dialog used for every share, created on the first startShare call; its tag holds the share
     * type so its callbacks can tell a product share from a group share.
     */
    public ImagePreviewDialog shareDialog;
    /**
     * Action saved before a login redirect and restored by parseIntentExtras; handlePendingLogin
     * consumes it once after the goods load and then clears it.
     */
    public CommodityDetailsLoginInfoModel pendingLoginInfo;

    /**
     * Result channels: cartResult and couponResult carry a success flag with an error message in
     * param 0, and preOrderResult carries the pre-order model with a message in param 0 and the
     * goods id in param 1. They are passed to view model calls, exposed to the add-to-cart dialog,
     * and observed in onCreate.
     */
    public final EventLiveData<Boolean> cartResult = new EventLiveData<>();
    public final EventLiveData<Boolean> couponResult = new EventLiveData<>();
    public final EventLiveData<PreOrderInfoModel> preOrderResult = new EventLiveData<>();
    /**
     * Full-screen dialog that hosts a carousel video view; created on the first video tap in
     * DetailAdapter.onImageClicked.
     */
    public FullScreenDialog imagePreviewDialog;

    /**
     * Builds the detail intent. With create true the caller receives the intent and starts it;
     * with create false the method starts the activity itself and returns null. msgId is added
     * only when non-empty, and onCreate passes it on to viewModel.showMessage.
     */
    public static Intent createIntent(Context context, String shopType, String commodityId,
                                      String msgId, boolean create) {
        Intent intent = new Intent(context, ShopLifeCommodityDetailActivity.class);
        intent.putExtra("shopType", shopType);
        intent.putExtra("commodityId", commodityId);
        if (!TextUtils.isEmpty(msgId)) {
            intent.putExtra("msgId", msgId);
        }
        if (create) {
            return intent;
        } else {
            context.startActivity(intent);
            return null;
        }
    }

    /**
     * Builds the intent used to come back after login: it carries only the saved action as JSON
     * under afterLoginInfo and no commodityId, so parseIntentExtras takes its second branch and
     * reads the goods id and shop type from the JSON. Same create contract as createIntent.
     */
    public static Intent createLoginReturnIntent(Context context, String loginInfoJson, boolean create) {
        Intent intent = new Intent(context, ShopLifeCommodityDetailActivity.class);
        intent.putExtra("afterLoginInfo", loginInfoJson);
        if (create) {
            return intent;
        } else {
            context.startActivity(intent);
            return null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view is set by the ActivityViews constructor further down, only after the
        // view model exists and the extras have been accepted.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(ShopLifeCommodityDetailViewModel.class);

        // parseIntentExtras must run before ActivityViews and the observers: it sets the goods id
        // and shop type on the view model, and later steps such as the pin observer and
        // getItemViewType branch on that shop type. Without a usable id or login JSON the screen
        // finishes at once.
        if (!parseIntentExtras()) {
            showDebugToast("商品id为空");
            finish();
            return;
        }

        views = new ActivityViews(this);
        setStatusBarForView(views.titleBar, true);
        observeModel(viewModel);

        // The right button shares the whole product (share type 7). It is hidden here and shown
        // only by handleGoodsData on REFRESH, and startShare also returns early while no goods
        // data exists.
        views.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                startShare(7, null);
            }
        });
        views.titleBar.setRightButtonVisible(false);
        // The goods tab starts selected; the scroll listener below moves the selection between the
        // two tabs.
        views.idGoodsTab.setSelected(true);

        adapter = new DetailAdapter();
        views.recyclerView.setAdapter(adapter);

        // Change animations are turned off so that notifyDataSetChanged on each reload redraws
        // rows in place instead of cross-fading them.
        RecyclerView.ItemAnimator itemAnimator = views.recyclerView.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        // Keeps the tabs and back-to-top button in step with scrolling: a first visible position
        // before getPinSectionEnd (the content title row) counts as the goods part, anything from
        // there on as the detail part. Example with 2 pin groups and 3 comments: the boundary is 2
        // + 4 + 1 + 3 = 10, so position 9 selects the goods tab and hides the button, position 10
        // selects the detail tab and shows it. The state checks avoid re-setting unchanged views
        // on every scroll event.
        views.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem < adapter.getPinSectionEnd()) {
                    if (!views.idGoodsTab.isSelected()) {
                        views.idGoodsTab.setSelected(true);
                        views.idDetailTab.setSelected(false);
                    }
                    if (views.idBackToTopButton.getVisibility() == View.VISIBLE) {
                        views.idBackToTopButton.setVisibility(View.GONE);
                    }
                } else {
                    if (!views.idDetailTab.isSelected()) {
                        views.idGoodsTab.setSelected(false);
                        views.idDetailTab.setSelected(true);
                    }
                    if (views.idBackToTopButton.getVisibility() != View.VISIBLE) {
                        views.idBackToTopButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The badge follows a static LiveData on ShopLifeViewModel, so a change posted to it from
        // anywhere also reaches this screen; refreshShopCart ignores it until the shop action bar
        // exists.
        ShopLifeViewModel.cartCount.observe(this, this::refreshShopCart);
        // Every fetchGoodsDetail call, whether here, on reload, after a payment event or at
        // countdown expiry, ends up in handleGoodsData through this observer.
        viewModel.goodsLiveData.observe(this, this::handleGoodsData);
        viewModel.fetchGoodsDetail();
        cartResult.observe(this, this::showCartResultMessage);
        couponResult.observe(this, this::showOrderResultMessage);
        preOrderResult.observe(this, this::handlePreOrderResult);

        // Only the pin bottom bar shows per-specification prices, so only pin pages follow
        // specificationLiveData at activity level; the list holders follow it separately.
        if ("pin".equals(viewModel.getShopType())) {
            viewModel.specificationLiveData.observe(this, this::showPromotionPrice);
        }

        // msgId is present only when createIntent was given a non-empty one.
        String messageId = getIntent().getStringExtra("msgId");
        if (!TextUtils.isEmpty(messageId)) {
            viewModel.showMessage(messageId);
        }
    }

    @Override
    public void onDestroy() {
        // Only dialogs that were ever created are non-null here; the add-to-cart dialog is also
        // released after being dismissed.
        super.onDestroy();
        if (addToCartDialog != null) {
            addToCartDialog.dismiss();
            addToCartDialog.release();
        }
        if (imagePreviewDialog != null) {
            imagePreviewDialog.dismiss();
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is checked first because onStart runs on every return to the foreground
        // while onStop unregisters only when finishing, so the activity is usually still
        // registered.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering only when finishing keeps the activity subscribed while it is merely in
        // the background, so a pay-success event posted from a later screen still reaches
        // onReceiverPaySuccessEvent.
        if (isFinishing() && EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverPaySuccessEvent(OrderIdEvent event) {
        viewModel.fetchGoodsDetail();
    }

    /**
     * Placeholder created for view type 0 in DetailAdapter (a section title whose list is empty,
     * or any unexpected type) and for unknown media types in MediaAdapter; it fills a position
     * without showing content.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public EmptyHolder(View itemView) {
            super(itemView);
        }

        public static EmptyHolder inflateHolder(ViewGroup parent) {
            return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(2131493072, parent, false));
        }

        public static EmptyHolder createHolder(ViewGroup parent) {
            return EmptyHolder.inflateHolder(parent);
        }

        @Override
        public void onClick(View v) {
            v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
        }

        @Override
        public void close() {
        }
    }

    /**
     * Top row of the list: a ViewPager2 over MediaAdapter that shows cover videos first and
     * product images after them, with two indicators jumping to the first video or the first
     * image. DetailAdapter.onBindViewHolder fills it from mediaItems and shows the indicators only
     * when there is at least one video.
     */
    public static class MediaPagerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewPager2 pager;
        public LinearLayoutCompat indicatorLayout;
        public AppCompatCheckedTextView firstIndicator;
        public AppCompatCheckedTextView secondIndicator;
        public MediaAdapter adapter;

        public MediaPagerHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(2131297531);
            indicatorLayout = itemView.findViewById(2131297129);
            firstIndicator = itemView.findViewById(2131298227);
            firstIndicator.setOnClickListener(this);
            secondIndicator = itemView.findViewById(2131297924);
            secondIndicator.setOnClickListener(this);
            pager.setAdapter(adapter = new MediaAdapter());
            // Keeps pages within 10 of the current one attached instead of recycling them, so
            // swiping back to a video page finds its player view still in place.
            pager.setOffscreenPageLimit(10);
            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                // Position of the page shown before the change, used to find the page whose video
                // must be paused.
                public int currentPosition = 0;

                @Override
                public void onPageSelected(int position) {
                    // Looks up the child at the previous position and pauses any
                    // CommodityVideoView found under it before the current position is replaced.
                    View childView = pager.getChildAt(currentPosition);
                    if (childView != null) {
                        CommodityVideoView videoView = childView.findViewById(2131298341);
                        if (videoView != null) {
                            videoView.pauseIfPlaying();
                        }
                    }
                    currentPosition = position;

                    // Indicators are synced only while visible, and pages at or after mediaCount
                    // are images. Example: with 2 videos, positions 0 and 1 check the first
                    // indicator and position 2 checks the second.
                    if (indicatorLayout.getVisibility() == View.VISIBLE) {
                        int mediaCount = ((DetailAdapter) getBindingAdapter()).mediaCount;
                        if (position >= mediaCount) {
                            firstIndicator.setChecked(false);
                            secondIndicator.setChecked(true);
                        } else {
                            firstIndicator.setChecked(true);
                            secondIndicator.setChecked(false);
                        }
                    }
                }
            });
        }

        /**
         * The click callback is stored on the inner MediaAdapter, whose image and video holders
         * call it; DetailAdapter passes its onImageClicked here.
         */
        public static MediaPagerHolder createHolder(ViewGroup parent, Function<RecyclerView.ViewHolder, Boolean> listener) {
            MediaPagerHolder holder = new MediaPagerHolder(LayoutInflater.from(parent.getContext()).inflate(2131493115, parent, false));
            holder.adapter.clickListener = listener;
            return holder;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (2131298227 == id) {
                if (firstIndicator.isChecked()) {
                    return;
                }
                pager.setCurrentItem(0);
                firstIndicator.setChecked(true);
                secondIndicator.setChecked(false);
            } else if (2131297924 == id) {
                if (secondIndicator.isChecked()) {
                    return;
                }
                pager.setCurrentItem(adapter.mediaCount);
                firstIndicator.setChecked(false);
                secondIndicator.setChecked(true);
            }
        }
    }

    /**
     * Video page of the media pager; a tap on the playing video is forwarded to the MediaAdapter
     * click callback, and its boolean answer goes back to CommodityVideoView.
     */
    public static class MediaVideoHolder extends RecyclerView.ViewHolder implements CommodityVideoView.PlayingClickListener {

        public CommodityVideoView videoView;

        public MediaVideoHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(2131298341);
            videoView.setOnVideoPlayingClickListener(this);
        }

        public static MediaVideoHolder inflateHolder(ViewGroup parent) {
            return new MediaVideoHolder(LayoutInflater.from(parent.getContext()).inflate(2131493117, parent, false));
        }

        public static MediaVideoHolder createHolder(ViewGroup parent) {
            return MediaVideoHolder.inflateHolder(parent);
        }

        @Override
        public boolean onPlayingClick() {
            int id = videoView.getId();
            MediaAdapter adapter = (MediaAdapter) getBindingAdapter();
            if (adapter == null) {
                return false;
            }
            if (2131298341 == id) {
                try {
                    return adapter.clickListener.apply(this);
                } catch (Throwable tr) {
                    Logger.errorWithThrowable("ShopLifeCommodityDetailActivity", tr);
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Header row for the default shop type (view type 2): name, description, sales, price labels,
     * a coupon row and a seckill block inflated from a ViewStub. Price and coupon parts are driven
     * by view model LiveData through observers added in onCreateViewHolder, while the texts and
     * the seckill countdown are bound by DetailAdapter.
     */
    public static class ProductInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Format string and end value for the per-second seckill countdown, written by
         * startCountdown and read on each tick by updateCountdown.
         */
        public String countdownFormat;

        public long endTime = 0;
        /**
         * True while countdownObserver is attached to the adapter's countdownLiveData; it prevents
         * attaching the observer twice and is reset when the countdown runs out.
         */
        public boolean init = false;

        public AppCompatTextView nameText;
        public AppCompatTextView descText;
        public ViewStub marketingStub;
        public LinearLayoutCompat marketingLayout;
        public AppCompatTextView marketLabelText;
        public AppCompatTextView countdownText;
        public AppCompatTextView salesVolumeText;
        public AppCompatTextView priceRateText;
        public AppCompatTextView seckillAmountText;
        public AppCompatTextView promotionPriceText;
        public View priceDivider;
        public AppCompatTextView strikePriceText;
        public AppCompatTextView tagPriceText;
        public LinearLayoutCompat couponLayout;
        public AppCompatTextView discountText;
        public AppCompatTextView receiveStatusText;

        /**
         * Product object last bound; DetailAdapter skips rebinding when the same object arrives
         * again, so only a fresh load, which brings a new model object, rebinds the texts.
         */
        public GoodsDetailsModel goods;

        // Kept as one instance so that the same observer can be removed again
        private final Observer<EventLiveData.EventData<Long>> countdownObserver = this::updateCountdown;

        public ProductInfoHolder(View itemView) {
            super(itemView);
            // Only the views that always exist are looked up here. The seckill views stay null
            // until initMarketViews inflates the stub, which is why bindMarketPrice null-checks
            // seckillAmountText and priceRateText.
            marketingStub = itemView.findViewById(2131298367);
            marketLabelText = itemView.findViewById(2131298038);
            promotionPriceText = itemView.findViewById(2131298037);
            priceDivider = itemView.findViewById(2131298323);
            strikePriceText = itemView.findViewById(2131297869);
            tagPriceText = itemView.findViewById(2131297870);
            couponLayout = itemView.findViewById(2131297083);
            couponLayout.setOnClickListener(this);
            discountText = itemView.findViewById(2131297964);
            receiveStatusText = itemView.findViewById(2131297965);
            nameText = itemView.findViewById(2131297980);
            descText = itemView.findViewById(2131297847);
            salesVolumeText = itemView.findViewById(2131298081);
        }

        public static ProductInfoHolder inflateHolder(ViewGroup parent) {
            return new ProductInfoHolder(LayoutInflater.from(parent.getContext()).inflate(2131493126, parent, false));
        }

        public static ProductInfoHolder createHolder(ViewGroup parent) {
            return ProductInfoHolder.inflateHolder(parent);
        }

        /**
         * Inflates the seckill stub once: returns true on the inflating call and false on every
         * later call, because the stub field is cleared and a ViewStub cannot be inflated twice.
         */
        public final boolean initMarketViews() {
            if (marketingStub == null) {
                return false;
            }
            View containerView = marketingStub.inflate();
            marketingStub = null;
            marketingLayout = containerView.findViewById(2131297116);
            priceRateText = containerView.findViewById(2131297848);
            seckillAmountText = containerView.findViewById(2131298068);
            countdownText = containerView.findViewById(2131298067);
            return true;
        }

        /**
         * Stores the new format and end value on every call, so a rebind changes the text from the
         * next tick on, but attaches countdownObserver only while init is false. Nothing is
         * attached while the holder is unbound.
         */
        public void startCountdown(String countdownFormat, long endTime) {
            this.countdownFormat = countdownFormat;
            this.endTime = endTime;
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (init) {
                return;
            }
            adapter.countdownLiveData.observe(adapter.getLifecycleOwner(), countdownObserver);
            init = true;
        }

        /**
         * Hides the coupon row when there is no marketing model, its id is empty, or its generic
         * type is not "coupon". For a coupon, isReceive 0 makes the row clickable and activated, 1
         * and 2 make it inactive with their own status strings, and any other value keeps the
         * previous status text while still showing the row.
         */
        public final void bindCoupon(EventLiveData.EventData<MarketingModel> marketingModel) {
            MarketingModel model = marketingModel.getData();
            if (model == null || TextUtils.isEmpty(model.getId())) {
                couponLayout.setVisibility(View.GONE);
                return;
            }
            if ("coupon".equals(model.getGenericType())) {
                discountText.setText(String.valueOf(model.getDiscount()));
                switch (model.getIsReceive()) {
                    case 0: {
                        receiveStatusText.setText(2131755559);
                        couponLayout.setClickable(true);
                        couponLayout.setActivated(true);
                        break;
                    }
                    case 1: {
                        receiveStatusText.setText(2131755561);
                        couponLayout.setActivated(false);
                        couponLayout.setClickable(false);
                        break;
                    }
                    case 2: {
                        receiveStatusText.setText(2131755560);
                        couponLayout.setActivated(false);
                        couponLayout.setClickable(false);
                        break;
                    }
                }
                couponLayout.setVisibility(View.VISIBLE);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Runs on every specificationLiveData change. The goods model is reached through the
         * specification's parent; if either is null nothing changes. The label, the main price and
         * the secondary price are then each chosen from useMarketPrice, marketType and
         * marketStatus as traced below.
         */
        public void bindMarketPrice(EventLiveData.EventData<ProductSpecificationModel> data) {
            ProductSpecificationModel specModel = data.getData();
            if (specModel == null) {
                return;
            }
            GenericGoodsModel goodsModel = specModel.parent.get();
            if (goodsModel == null) {
                return;
            }
            GoodsDetailsModel product = goodsModel.getProduct();
            if ("seckill".equals(product.marketType)) {
                // 秒杀活动,显示秒杀可购数量(ProductSpecificationModel.amount)
                if (seckillAmountText != null) {
                    seckillAmountText.setText(seckillAmountText.getContext().getString(2131755531,
                            PriceFormatter.formatCount(Math.max(0, specModel.amount))));
                }
                if (priceRateText != null) {
                    priceRateText.setText(String.valueOf(specModel.priceRateContent));
                }
            }
            // Label priority: a non-zero marketing price first, then seckill, then an active
            // market (marketStatus "1" with a non-empty type) shows the market's own name,
            // otherwise a default string.
            if (0 != specModel.useMarketPrice) {
                marketLabelText.setText(2131755259);
            } else if ("seckill".equals(product.marketType)) {
                marketLabelText.setText(2131755258);
            } else if ("1".equals(product.marketStatus) && !TextUtils.isEmpty(product.marketType)) {
                // 有营销活动数据
                marketLabelText.setText(product.market.getName());
            } else {
                marketLabelText.setText(2131756206);
            }
            // Example: useMarketPrice 0 with promotion 0 shows a fixed string instead of a zero
            // price; useMarketPrice 8.5 with promotion 10 shows 8.5 here and, further down, 10 as
            // the unstruck secondary price.
            if (0 == specModel.useMarketPrice) {
                // 没有营销活动价格：显示推广价格(ProductSpecificationModel.promotion)
                if (0 == specModel.promotion) {
                    promotionPriceText.setText(2131756524);
                } else {
                    promotionPriceText.setText(PriceFormatter.format(specModel.promotion));
                }
            } else {
                // 营销活动价格：显示营销活动价格(ProductSpecificationModel.useMarketPrice)
                promotionPriceText.setText(PriceFormatter.format(specModel.useMarketPrice));
            }
            // Picks the secondary price view: the tag view for an active "product" market, the
            // strike view for seckill or any marketing price, and none otherwise, in which case
            // both views and the divider are hidden.
            AppCompatTextView priceText = null;
            if ("1".equals(product.marketStatus) && "product".equals(product.marketType)) {
                strikePriceText.setVisibility(View.GONE);
                priceDivider.setVisibility(View.GONE);
                tagPriceText.setVisibility(View.VISIBLE);
                priceText = tagPriceText;

            } else if ("seckill".equals(product.marketType) || 0 != specModel.useMarketPrice) {
                strikePriceText.setVisibility(View.VISIBLE);
                priceDivider.setVisibility(View.VISIBLE);
                tagPriceText.setVisibility(View.GONE);
                priceText = strikePriceText;
            } else {
                strikePriceText.setVisibility(View.GONE);
                priceDivider.setVisibility(View.GONE);
                tagPriceText.setVisibility(View.GONE);
            }
            // With a marketing price the secondary view shows the promotion price with
            // strike-through removed; without one it shows tmpPromotion struck through. The flag
            // is added or removed explicitly because the same view is reused across bindings.
            if (priceText != null) {
                if (0 != specModel.useMarketPrice) {
                    priceText.setText(priceText.getContext().getString(2131755490,
                            PriceFormatter.format(specModel.promotion)));
                    priceText.setTextColor(priceText.getContext().getResources().getColor(2131099688));
                    priceText.setPaintFlags(priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    priceText.setText(priceText.getContext().getString(2131755522,
                            PriceFormatter.format(specModel.tmpPromotion)));
                    priceText.setTextColor(priceText.getContext().getResources().getColor(2131099690));
                    priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        }

        /**
         * Called on each countdown tick: the remainder is endTime minus the value in
         * countdownLiveData. Example: endTime 3600 and a tick value of 10 leave 3590, which is
         * formatted into countdownFormat. Once the remainder reaches 0 the observer is removed,
         * init is cleared and the goods are fetched again so a new status arrives.
         */
        public final void updateCountdown(EventLiveData.EventData<Long> countdown) {
            long currentTime = countdown.getData();
            long residualTime = endTime - currentTime;
            if (residualTime <= 0) {
                DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
                if (adapter == null) {
                    return;
                }
                adapter.countdownLiveData.removeObserver(countdownObserver);
                init = false;
                adapter.reloadGoods();
            } else {
                countdownText.setText(String.format(countdownFormat, TimeFormatter.formatDuration(residualTime)));
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (2131297083 == id) {
                adapter.onCouponClicked();
            } else if (2131297116 == id) {
                adapter.onMoreProductsClicked();
            }
        }
    }

    /**
     * Header row for "pin" pages (view type 3): name, description, sales and two prices whose
     * paint is set to strike-through in onCreateViewHolder; bindPriceSpec follows
     * specificationLiveData.
     */
    public static class ProductPriceHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public AppCompatTextView nameText;
        public AppCompatTextView descText;
        public AppCompatTextView tagText;
        public AppCompatTextView salesVolumeText;
        public AppCompatTextView promotionText;
        public AppCompatTextView subtitleText;
        public AppCompatTextView originalPriceText;
        public AppCompatTextView priceText;


        /**
         * Same skip-if-same-product rule as ProductInfoHolder.goods.
         */
        public GoodsDetailsModel goods;

        public ProductPriceHolder(View itemView) {
            super(itemView);
            promotionText = itemView.findViewById(2131298037);
            subtitleText = itemView.findViewById(2131298038);
            originalPriceText = itemView.findViewById(2131298036);
            priceText = itemView.findViewById(2131298035);
            nameText = itemView.findViewById(2131297980);
            descText = itemView.findViewById(2131297847);
            tagText = itemView.findViewById(2131297896);
            salesVolumeText = itemView.findViewById(2131298081);
        }

        public static ProductPriceHolder inflateHolder(ViewGroup parent) {
            return new ProductPriceHolder(LayoutInflater.from(parent.getContext()).inflate(2131493125, parent, false));
        }

        public static ProductPriceHolder createHolder(ViewGroup parent) {
            return ProductPriceHolder.inflateHolder(parent);
        }

        /**
         * A promotion of 0 shows a fixed string instead of a price; a price of 0 hides both the
         * price and its label, otherwise the price is formatted and both are shown.
         */
        public void bindPriceSpec(EventLiveData.EventData<ProductSpecificationModel> data) {
            ProductSpecificationModel specModel = data.getData();
            if (specModel == null) {
                return;
            }

            if (0 == specModel.promotion) {
                promotionText.setText(2131756524);
            } else {
                promotionText.setText(PriceFormatter.format(specModel.promotion));
            }
            if (0 == specModel.price) {
                priceText.setVisibility(View.GONE);
                originalPriceText.setVisibility(View.GONE);
            } else {
                priceText.setText(PriceFormatter.formatPrice(priceText.getContext(), data.getData().price));
                priceText.setVisibility(View.VISIBLE);
                originalPriceText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
        }

        /**
         * Drops the view references; after this the holder cannot be bound again.
         */
        @Override
        public void close() {
            promotionText = null;
            subtitleText = null;
            originalPriceText = null;
            priceText = null;
            nameText = null;
            descText = null;
            tagText = null;
            salesVolumeText = null;
        }
    }

    /**
     * Header row for "chou" pages (view type 4). Besides name, description and prices it shows the
     * campaign status, support number and rate, a progress bar, the remaining time, the end date
     * with target and the send day, all bound in DetailAdapter; bindChouSpec updates only the
     * prices.
     */
    public static class ChouProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public AppCompatTextView promotionText;
        public AppCompatTextView subtitleText;
        public AppCompatTextView originalPriceText;
        public AppCompatTextView priceText;

        public AppCompatTextView nameText;
        public AppCompatTextView descText;
        public AppCompatTextView chouStatusText;
        public AppCompatTextView supportNumberText;
        public AppCompatTextView supportRateText;
        public AppCompatTextView salesVolumeText;
        public AppCompatTextView countdownText;
        public AppCompatTextView sendDayText;

        public ProgressBar progressBar;
        public AppCompatTextView targetText;

        public GoodsDetailsModel goods;

        public ChouProductHolder(View itemView) {
            super(itemView);
            promotionText = itemView.findViewById(2131298037);
            subtitleText = itemView.findViewById(2131298038);
            originalPriceText = itemView.findViewById(2131298036);
            priceText = itemView.findViewById(2131298035);
            nameText = itemView.findViewById(2131297980);
            descText = itemView.findViewById(2131297847);
            chouStatusText = itemView.findViewById(2131298131);
            supportNumberText = itemView.findViewById(2131298020);
            supportRateText = itemView.findViewById(2131298047);
            progressBar = itemView.findViewById(2131297353);
            salesVolumeText = itemView.findViewById(2131297783);
            countdownText = itemView.findViewById(2131298068);
            targetText = itemView.findViewById(2131298060);
            sendDayText = itemView.findViewById(2131298099);
        }

        public static ChouProductHolder inflateHolder(ViewGroup parent) {
            return new ChouProductHolder(LayoutInflater.from(parent.getContext()).inflate(2131493124, parent, false));
        }

        public static ChouProductHolder createHolder(ViewGroup parent) {
            return ChouProductHolder.inflateHolder(parent);
        }

        /**
         * Same price rules as ProductPriceHolder.bindPriceSpec: a 0 promotion shows a fixed string
         * and a 0 price hides the price and its label.
         */
        public void bindChouSpec(EventLiveData.EventData<ProductSpecificationModel> data) {
            ProductSpecificationModel specModel = data.getData();
            if (specModel == null) {
                return;
            }

            if (0 == specModel.promotion) {
                promotionText.setText(2131756524);
            } else {
                promotionText.setText(PriceFormatter.format(specModel.promotion));
            }
            if (0 == specModel.price) {
                priceText.setVisibility(View.GONE);
                originalPriceText.setVisibility(View.GONE);
            } else {
                priceText.setText(PriceFormatter.formatPrice(priceText.getContext(), data.getData().price));
                priceText.setVisibility(View.VISIBLE);
                originalPriceText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void close() {
            promotionText = null;
            subtitleText = null;
            originalPriceText = null;
            priceText = null;
            nameText = null;
            descText = null;
            chouStatusText = null;
            supportNumberText = null;
            supportRateText = null;
            progressBar = null;
            salesVolumeText = null;
            countdownText = null;
            targetText = null;
            sendDayText = null;
        }

        @Override
        public void onClick(View v) {
            v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
        }
    }

    /**
     * Parameter row (view type 5) with a specification row showing the chosen label, a row
     * summarising brand, pack, origin and quality date, and a delivery place text. On "pin" and
     * "chou" pages onCreateViewHolder hides the divider and makes the specification row
     * unclickable.
     */
    public static class ParameterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public View divider;
        public LinearLayoutCompat specRow, quantityRow;
        public AppCompatTextView labelText, quantityText;
        public AppCompatTextView serviceText;
        public LinearLayoutCompat serviceRow;

        public ParameterHolder(View itemView) {
            super(itemView);
            specRow = itemView.findViewById(2131297127);
            specRow.setOnClickListener(this);
            labelText = itemView.findViewById(2131298127);
            divider = itemView.findViewById(2131298328);
            quantityRow = itemView.findViewById(2131297096);
            quantityRow.setOnClickListener(this);
            quantityText = itemView.findViewById(2131298013);
            serviceRow = itemView.findViewById(2131297040);
            serviceText = itemView.findViewById(2131297844);
        }

        public static ParameterHolder inflateHolder(ViewGroup parent) {
            return new ParameterHolder(LayoutInflater.from(parent.getContext()).inflate(2131493128, parent, false));
        }

        public static ParameterHolder createHolder(ViewGroup parent) {
            return ParameterHolder.inflateHolder(parent);
        }

        /**
         * Runs on each specificationLiveData change and writes the specification's label into a
         * format string; a null specification leaves the text as it was.
         */
        public void bindSpec(EventLiveData.EventData<ProductSpecificationModel> specModel) {
            ProductSpecificationModel model = specModel.getData();
            if (model == null) {
                return;
            }
            labelText.setText(labelText.getContext().getString(2131755572, model.label));
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (2131297127 == id) {
                adapter.onCartClicked();
            } else if (2131297096 == id) {
                adapter.onParameterClicked();
            }
        }

        @Override
        public void close() {
            if (specRow != null) {
                specRow.setOnClickListener(null);
                specRow = null;
            }
            labelText = null;
            divider = null;
            if (quantityRow != null) {
                quantityRow.setOnClickListener(null);
                quantityRow = null;
            }
            quantityText = null;
            serviceRow = null;
            serviceText = null;
        }
    }

    /**
     * Title row of the pin group section (view type 10), present only when pinGroups is not empty;
     * it shows the product's piningUserCount and its button opens the full pin group list through
     * onPinListClicked.
     */
    public static class ViewAllCommentsHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public AppCompatTextView viewAllButton;
        public AppCompatTextView countText;

        public ViewAllCommentsHolder(View itemView) {
            super(itemView);
            viewAllButton = itemView.findViewById(2131297909);
            viewAllButton.setOnClickListener(this);
            countText = itemView.findViewById(2131297912);
        }

        public static ViewAllCommentsHolder inflateHolder(ViewGroup parent) {
            return new ViewAllCommentsHolder(LayoutInflater.from(parent.getContext()).inflate(2131493120, parent, false));
        }

        public static ViewAllCommentsHolder createHolder(ViewGroup parent) {
            return ViewAllCommentsHolder.inflateHolder(parent);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (2131297909 == id) {
                adapter.onPinListClicked();
            }
        }

        @Override
        public void close() {
            if (viewAllButton != null) {
                viewAllButton.setOnClickListener(null);
                viewAllButton = null;
            }
            countText = null;
        }
    }

    /**
     * One pin group row (view type 11): avatar, nickname, remaining time and a join or share
     * button. Its observer on countdownLiveData, added in onCreateViewHolder, recomputes the
     * remaining time on each tick.
     */
    public static class PiningHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public String countdownFormat;
        public long endTime = 0;

        public AppCompatImageView avatarView;
        public AppCompatTextView nicknameText;
        public AppCompatTextView countdownText;
        public AppCompatTextView pinButton;

        public PiningHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(2131296958);
            pinButton = itemView.findViewById(2131297943);
            pinButton.setOnClickListener(this);
            nicknameText = itemView.findViewById(2131298023);
            countdownText = itemView.findViewById(2131297820);
        }

        public static PiningHolder inflateHolder(ViewGroup parent) {
            return new PiningHolder(LayoutInflater.from(parent.getContext()).inflate(2131493121, parent, false));
        }

        public static PiningHolder createHolder(ViewGroup parent) {
            return PiningHolder.inflateHolder(parent);
        }

        /**
         * Stores the format and end value, then renders at once from the current countdown value
         * so the row does not wait for the next tick. Nothing is rendered while unbound.
         */
        public final void bindCountdown(String countdownFormat, long endTime) {
            this.countdownFormat = countdownFormat;
            this.endTime = endTime;
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            updateCountdown(adapter.countdownLiveData.getValue());
        }

        /**
         * Remaining time is endTime minus the tick value. Example: a group paid 3,600,000 ms
         * before the server time gets endTime 86400 − 3600 = 82800; at tick 100 the text shows
         * 82700 formatted and the button is active. At 0 or below the button is deactivated and
         * unclickable and a fixed string replaces the countdown.
         */
        public final void updateCountdown(EventLiveData.EventData<Long> countdown) {
            long currentTime = countdown.getData();
            long residualTime = endTime - currentTime;
            if (residualTime <= 0) {
                pinButton.setActivated(false);
                pinButton.setClickable(false);
                countdownText.setText(2131755604);
            } else {
                pinButton.setActivated(true);
                pinButton.setClickable(true);
                countdownText.setText(String.format(countdownFormat, TimeFormatter.formatDuration(residualTime)));
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (2131297943 == id) {
                adapter.onPinItemClicked(getBindingAdapterPosition());
            }
        }

        @Override
        public void close() {
            avatarView = null;
            if (pinButton != null) {
                pinButton.setOnClickListener(null);
                pinButton = null;
            }
            nicknameText = null;
            countdownText = null;
        }
    }

    /**
     * Comment section header (view type 6), present only when comments is not empty; the count
     * comes from the goods model's comment count and the button opens the full comment list.
     */
    public static class CommentHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public AppCompatTextView commentCountText;
        public AppCompatTextView viewAllButton;

        public CommentHeaderHolder(View itemView) {
            super(itemView);
            commentCountText = itemView.findViewById(2131297802);
            viewAllButton = itemView.findViewById(2131297801);
            viewAllButton.setOnClickListener(this);
        }

        public static CommentHeaderHolder inflateHolder(ViewGroup parent) {
            return new CommentHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(2131493118, parent, false));
        }

        public static CommentHeaderHolder createHolder(ViewGroup parent) {
            return CommentHeaderHolder.inflateHolder(parent);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (2131297801 == id) {
                adapter.onAllCommentsClicked();
            }
        }

        @Override
        public void close() {
            commentCountText = null;
            if (viewAllButton != null) {
                viewAllButton.setOnClickListener(null);
                viewAllButton = null;
            }
        }
    }

    /**
     * One comment row (view type 7): avatar, author, star rating, text, spec, date, up to three
     * thumbnails and a divider hidden on the last comment.
     */
    public static class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public AppCompatImageView avatarView;
        public AppCompatTextView fromText;
        public AppCompatTextView contentText;
        public AppCompatImageView image1;
        public AppCompatImageView image2;
        public AppCompatImageView thirdImage;
        public AppCompatTextView specText;
        public AppCompatTextView dateText;
        public View dividerView;

        public ScaleRatingBar ratingBar;

        public CommentHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(2131296958);
            fromText = itemView.findViewById(2131298218);
            ratingBar = itemView.findViewById(2131297634);
            contentText = itemView.findViewById(2131297800);
            image1 = itemView.findViewById(2131296892);
            image1.setOnClickListener(this);
            image2 = itemView.findViewById(2131296893);
            image2.setOnClickListener(this);
            thirdImage = itemView.findViewById(2131296894);
            thirdImage.setOnClickListener(this);
            specText = itemView.findViewById(2131298127);
            dateText = itemView.findViewById(2131297838);
            dividerView = itemView.findViewById(2131296599);
        }

        public static CommentHolder inflateHolder(ViewGroup parent) {
            return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(2131493119, parent, false));
        }

        public static CommentHolder createHolder(ViewGroup parent) {
            return CommentHolder.inflateHolder(parent);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (2131296892 == id) {
                adapter.onCommentImageClicked(getBindingAdapterPosition(), 0);
            } else if (2131296893 == id) {
                adapter.onCommentImageClicked(getBindingAdapterPosition(), 1);
            } else if (2131296894 == id) {
                adapter.onCommentImageClicked(getBindingAdapterPosition(), 2);
            }
        }

        @Override
        public void close() {
            avatarView = null;
            fromText = null;
            ratingBar = null;
            contentText = null;
            if (image1 != null) {
                image1.setOnClickListener(null);
                image1 = null;
            }
            if (image2 != null) {
                image2.setOnClickListener(null);
                image2 = null;
            }
            if (thirdImage != null) {
                thirdImage.setOnClickListener(null);
                thirdImage = null;
            }
            specText = null;
            dateText = null;
            dividerView = null;
        }
    }

    /**
     * One content image (view type 9), whose height DetailAdapter sets from the width and height
     * carried in its url.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public AppCompatImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(2131296891);
        }

        public static ImageHolder inflateHolder(ViewGroup parent) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(2131493123, parent, false));
        }

        public static ImageHolder createHolder(ViewGroup parent) {
            return ImageHolder.inflateHolder(parent);
        }

        @Override
        public void onClick(View v) {
            v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
        }

        @Override
        public void close() {
            if (image != null) {
                image = null;
            }
        }
    }

    /**
     * Title row above the content images (view type 8); its text is chosen by shop type when it is
     * created.
     */
    public static class TextHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public AppCompatTextView titleText;

        public TextHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(2131298172);
        }

        public static TextHolder inflateHolder(ViewGroup parent) {
            return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(2131493122, parent, false));
        }

        public static TextHolder createHolder(ViewGroup parent) {
            return TextHolder.inflateHolder(parent);
        }

        @Override
        public void onClick(View v) {
            v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
        }

        @Override
        public void close() {
            titleText = null;
        }
    }

    /**
     * One media pager page: type 0 is an image and 1 a video, and the type doubles as the
     * MediaAdapter view type.
     */
    public static class MediaItem {
        public final int type;
        public final String url;

        public MediaItem(String url, int type) {
            this.type = type;
            this.url = url;
        }
    }

    /**
     * Adapter of the media pager; it holds the list handed over by DetailAdapter (videos first,
     * then images) and the click callback set by MediaPagerHolder.createHolder.
     */
    public static class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<MediaItem> mediaItems;
        public Function<RecyclerView.ViewHolder, Boolean> clickListener;

        /**
         * Replaces the list reference and redraws every page; DetailAdapter passes its own
         * mediaItems list on each bind, so that list's contents show after each bind.
         */
        public void setMediaItems(List<MediaItem> mediaItems) {
            this.mediaItems = mediaItems;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            MediaItem item = ListUtils.getOrNull(mediaItems, position);
            return item != null ? item.type : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaItem mediaItem = ListUtils.getOrNull(mediaItems, position);
            if (mediaItem == null) {
                return;
            }
            if (holder instanceof MediaImageHolder) {
                ImageLoader2.loadBanner(((MediaImageHolder) holder).image, mediaItem.url);
            } else if (holder instanceof MediaVideoHolder) {
                ((MediaVideoHolder) holder).videoView.setVideoUrl(mediaItem.url);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return MediaImageHolder.createHolder(parent);
            }
            if (1 == viewType) {
                return MediaVideoHolder.createHolder(parent);
            }
            return EmptyHolder.createHolder(parent);
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(this.mediaItems);
        }
    }

    /**
     * Image page of the media pager; a tap is passed to the MediaAdapter click callback, whose
     * return value is ignored here.
     */
    public static class MediaImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView image;

        public MediaImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            image.setOnClickListener(this);
        }

        public static MediaImageHolder inflateHolder(ViewGroup parent) {
            return new MediaImageHolder(LayoutInflater.from(parent.getContext()).inflate(2131493116, parent, false));
        }

        public static MediaImageHolder createHolder(ViewGroup parent) {
            return MediaImageHolder.inflateHolder(parent);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            MediaAdapter adapter = (MediaAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            // A throwable from the callback is logged instead of propagating out of the click
            // handler.
            if (R.id.image == id) {
                try {
                    adapter.clickListener.apply(this);
                } catch (Throwable tr) {
                    Logger.errorWithThrowable("ShopLifeCommodityDetailActivity", tr);
                }
            }
        }
    }

    public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public GenericGoodsModel goodsModel;
        public List<PiningGroupListModel> pinGroups;
        public List<CommentItemModel> comments;
        public List<String> contentImageUrls;
        /**
         * Tracker of the running countdown subscription, closed and replaced by
         * startCountdownTimer.
         */
        public GLongBaseViewModel.Tracker countdownTimer;
        public ArrayList<MediaItem> mediaItems = new ArrayList<>();
        /**
         * Number of leading video items in mediaItems; image indexes start here. Set in
         * handleGoodsData.
         */
        public int mediaCount = 0;
        /**
         * Read once when the adapter is built and used as the full width when scaling content
         * images.
         */
        public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        /**
         * Starts at 0 and receives each timer value; seckill and pin rows subtract it from their
         * end value.
         */
        public final EventLiveData<Long> countdownLiveData = new EventLiveData<>(0L);

        public DetailAdapter() {
        }

        /**
         * Handles a tap on a media page, where the position belongs to the inner MediaAdapter.
         * Positions at or after mediaCount are images: with 2 videos, position 3 opens the big
         * image viewer at fileUrl index 1. A video tap moves its CommodityVideoView into the
         * full-screen dialog and returns true unless that dialog is already showing. Image taps
         * and other non-video cases record an analytics event and return false.
         */
        public final boolean onImageClicked(RecyclerView.ViewHolder holder) {
            int index = holder.getAdapterPosition();
            if (index >= mediaCount) {
                BigImagePagerActivity.start(getHostActivity(), goodsModel.getProduct().fileUrl, index - mediaCount);
            } else if (holder instanceof MediaVideoHolder) {
                MediaVideoHolder videoHolder = (MediaVideoHolder) holder;
                if (imagePreviewDialog == null) {
                    imagePreviewDialog = new FullScreenDialog(getHostActivity());
                }
                if (imagePreviewDialog.isShowing()) {
                    return false;
                }
                imagePreviewDialog.attachContent(videoHolder.videoView);
                return true;
            }
            MobclickAgent.onEvent(getHostActivity(), "4047", "轮播图点击");
            return false;
        }

        /**
         * The index is the thumbnail slot 0 to 2; a position that does not map to a comment is
         * ignored.
         */
        public void onCommentImageClicked(int adapterPosition, int index) {
            CommentItemModel comment = this.getCommentItem(adapterPosition);
            if (comment == null) {
                return;
            }
            BigImagePagerActivity.start(getHostActivity(), comment.getImageList(), index);
        }

        /**
         * Without login the coupon id is saved as login action 3 and the login screen replaces
         * this one; with login the coupon is requested and its result arrives on couponResult.
         */
        public void onCouponClicked() {
            if (!LoginUtils.isLoggedIn(getHostActivity())) {
                showShortToast(getString(2131755912));
                String id = viewModel.marketingLiveData.getData().getId();
                openLoginForType(3, id);
            } else {
                viewModel.fetchCoupon(viewModel.marketingLiveData.getData().getId(), couponResult);
                MobclickAgent.onEvent(getHostActivity(), "4048", "选择规格-优惠券领取");
            }
        }

        /**
         * A group the user already belongs to (isMe 1) is shared as a group share with its order
         * id; any other group opens the join dialog, whose confirmation stores the group in
         * pinGroup and opens the add-to-cart dialog with type 4.
         */
        public void onPinItemClicked(int adapterPosition) {
            PiningGroupListModel groupModel = getPinGroupItem(adapterPosition);
            if (groupModel == null) {
                return;
            }
            if (1 == groupModel.getIsMe()) {
                startShare(8, groupModel.getOrderId());
            } else {
                // The dialog is created once with the shared countdownLiveData and reused;
                // bindGroup swaps in the tapped group before each show.
                if (pinDialog == null) {
                    pinDialog = PinedGroupDialog.create(ShopLifeCommodityDetailActivity.this, countdownLiveData, new PinedGroupDialog.GroupSelectListener() {
                        @Override
                        public void onConfirm(PiningGroupListModel pinRemains) {
                            pinGroup = pinRemains;
                            showAddToCartDialog(4);
                        }
                    });
                }
                pinDialog.bindGroup(groupModel);
                pinDialog.show();
            }
        }

        /**
         * Opens the parameter dialog with brand, pack, origin and quality date; nothing happens
         * before the first load.
         */
        public void onParameterClicked() {
            if (goodsModel == null) {
                return;
            }
            GoodsDetailsModel product = goodsModel.getProduct();
            String brand = product.productBrand;
            String quantity = product.pack;
            String origin = product.originPlace;
            String term = product.qualityDate;
            ShopLifeCommodityParameterDialog.create(getHostActivity())
                    .setParameters(brand, quantity, origin, term);
        }

        /**
         * Opens the market list for this product's marketType and marketId, then finishes this
         * detail screen.
         */
        public void onMoreProductsClicked() {
            ShopLifeCommodityListActivity.createMarketIntent(getHostActivity(),
                    getString(2131756470), "shop",
                    adapter.goodsModel.getProduct().marketType,
                    String.valueOf(adapter.goodsModel.getProduct().marketId), null, null, false);
            getHostActivity().finish();
        }

        /**
         * The list dialog is created once and receives the product's full piningGroupList at
         * creation; choosing a group follows the same isMe rule as onPinItemClicked.
         */
        public void onPinListClicked() {
            MobclickAgent.onEvent(getHostActivity(), "4069", "查看拼单列表");
            if (pinListDialog == null) {
                pinListDialog = PinGroupListDialog.create(ShopLifeCommodityDetailActivity.this, countdownLiveData, new PinGroupListDialog.OnGroupSelectedListener() {
                    @Override
                    public void onGroupSelected(PiningGroupListModel item) {
                        if (1 == item.getIsMe()) {
                            startShare(8, item.getOrderId());
                        } else {
                            pinGroup = item;
                            showAddToCartDialog(4);
                        }
                    }
                });
                pinListDialog.setGroups(this.goodsModel.getProduct().piningGroupList);
            }
            pinListDialog.show();
        }

        /**
         * Opens the full comment list for the current commodity id.
         */
        public void onAllCommentsClicked() {
            ShopLifeCommodityCommentListActivity.start(getHostActivity(), String.valueOf(viewModel.getCommodityId()));
            MobclickAgent.onEvent(getHostActivity(), "4049", "查看全部评论");
        }

        /**
         * Restarts the shared countdown: a previous tracker is closed first, with any exception
         * from closing ignored. The new interval emits at once and then every 1000 ms on a
         * background scheduler, posting each value to countdownLiveData, and is handed to
         * viewModel.track so the returned tracker can close it on the next restart.
         */
        public final void startCountdownTimer() {
            if (countdownTimer != null) {
                try {
                    countdownTimer.close();
                } catch (Exception ignored) {
                }
                countdownTimer = null;
            }
            Disposable timer = RxObservable.interval(0L, 1000L, TimeUnit.MILLISECONDS, SchedulerUtil.background())
                    .subscribe(countdownLiveData::postRefresh);
            countdownTimer = viewModel.track(timer::dispose, false);
        }

        /**
         * Maps a position to its section. Example with P = 2, C = 3, I = 4: 3 is the pin title
         * (10), 4 and 5 pin groups (11), 6 the comment header (6), 7 to 9 comments (7), 10 the
         * content title (8), 11 to 14 content images (9), and anything later 0. An empty section
         * returns 0 at its title position.
         */
        @Override
        public int getItemViewType(int position) {
            if (0 == position) {
                return 1;
            } else if (1 == position) {
                // Position 1 depends on shop type: "pin" uses the price header (3), "chou" its own
                // header (4), and every other type the product info header (2).
                switch (viewModel.getShopType()) {
                    case "pin":
                        return 3;
                    case "chou":
                        return 4;
                    default:
                        return 2;
                }
            } else if (2 == position) {
                return 5;
            } else if (3 == position) {
                return ListUtils.isEmpty(pinGroups) ? 0 : 10;
            } else if (position < 4 + ListUtils.size(pinGroups)) {
                return 11;
            } else if (position == 4 + ListUtils.size(pinGroups)) {
                return ListUtils.isEmpty(comments) ? 0 : 6;
            } else if (position < 4 + ListUtils.size(pinGroups) + 1 + ListUtils.size(comments)) {
                return 7;
            } else if (position == 4 + ListUtils.size(pinGroups) + 1 + ListUtils.size(comments)) {
                return ListUtils.isEmpty(contentImageUrls) ? 0 : 8;
            } else if (position < 4 + ListUtils.size(pinGroups) + 1 + ListUtils.size(comments) + 1 + ListUtils.size(contentImageUrls)) {
                return 9;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MediaPagerHolder) {
                MediaPagerHolder pagerHolder = (MediaPagerHolder) holder;
                pagerHolder.adapter.setMediaItems(mediaItems);
                if (mediaCount > 0) {
                    pagerHolder.indicatorLayout.setVisibility(View.VISIBLE);
                } else {
                    pagerHolder.indicatorLayout.setVisibility(View.GONE);
                }
            } else if (holder instanceof ProductInfoHolder) {
                ProductInfoHolder infoHolder = (ProductInfoHolder) holder;
                // Skips when nothing is loaded or when this holder already shows this exact
                // product object, so scrolling back does not restart the seckill block; a reload
                // delivers a new object and rebinds.
                if (goodsModel == null || goodsModel.getProduct() == null || infoHolder.goods == goodsModel.getProduct()) {
                    return;
                }
                GoodsDetailsModel product = infoHolder.goods = goodsModel.getProduct();
                infoHolder.nameText.setText(product.name);
                infoHolder.descText.setText(product.desc);
                // Seckill products get the market views, and remainingTime in milliseconds picks
                // the countdown text: 0 with status "before" fetches the goods again, 0 otherwise
                // shows a fixed string, a day or more shows days and hours, and less than a day
                // starts the per-second countdown in seconds.
                if ("seckill".equals(product.marketType)) {
                    infoHolder.marketLabelText.setText(2131756341);
                    // initMarketViews returns true only once per holder, when the stub is
                    // inflated. Later seckill binds reuse the views found then.
                    if (infoHolder.initMarketViews() || infoHolder.countdownText != null) {
                        // Amount and rate are also written here because bindMarketPrice skips them
                        // while the stub is still uninflated.
                        ProductSpecificationModel specModel = viewModel.specificationLiveData.getData();
                        if (specModel != null) {
                            infoHolder.seckillAmountText.setText(getString(2131755531,
                                    PriceFormatter.formatCount(Math.max(0, specModel.amount))));
                            infoHolder.priceRateText.setText(String.valueOf(specModel.priceRateContent));
                        }
                        long remainingTime = product.remainingTime;
                        String msStatus = product.msStatus;
                        if (remainingTime == 0L) {
                            if ("before".equals(msStatus)) {
                                reloadGoods();
                            } else {
                                infoHolder.countdownText.setText(2131755380);
                            }
                        } else {
                            // Example: remainingTime 90,000,000 ms gives days 1 and hours
                            // (90,000,000 % 86,400,000) / 3,600,000 = 1, shown with the format for
                            // "before" or for a running sale.
                            long dayMillis = 86400000;
                            int days = (int) (remainingTime / dayMillis);
                            if (days >= 1) {
                                int hours = (int) (remainingTime % dayMillis) / 3600000;
                                if ("before".equals(msStatus)) {
                                    infoHolder.countdownText.setText(getString(2131755504, days, hours));
                                } else {
                                    infoHolder.countdownText.setText(getString(2131755506, days, hours));
                                }
                            } else {
                                // Less than a day left: count down second by second
                                infoHolder.startCountdown("before".equals(msStatus)
                                                ? getString(2131755542)
                                                : getString(2131755543),
                                        remainingTime / 1000L);
                            }
                        }
                    }
                }
                // Sales are shown for every product reaching this holder, seckill or not.
                infoHolder.salesVolumeText.setText(getString(2131755568, product.salesVolume));
            } else if (holder instanceof ProductPriceHolder) {
                ProductPriceHolder priceHolder = (ProductPriceHolder) holder;
                // Same once-per-product rule as the info header.
                if (goodsModel == null || goodsModel.getProduct() == null || priceHolder.goods == goodsModel.getProduct()) {
                    return;
                }
                GoodsDetailsModel product = priceHolder.goods = goodsModel.getProduct();
                priceHolder.nameText.setText(product.name);
                priceHolder.descText.setText(product.desc);
                priceHolder.originalPriceText.setText(2131756071);
                priceHolder.salesVolumeText.setText(getString(2131755569, product.salesVolume));
            } else if (holder instanceof ChouProductHolder) {
                ChouProductHolder chouHolder = (ChouProductHolder) holder;
                if (goodsModel == null || goodsModel.getProduct() == null || chouHolder.goods == goodsModel.getProduct()) {
                    return;
                }
                GoodsDetailsModel product = chouHolder.goods = goodsModel.getProduct();
                chouHolder.nameText.setText(product.name);
                chouHolder.descText.setText(product.desc);
                chouHolder.originalPriceText.setText(2131756071);
                // The campaign status label appears only for a "normal" product with a non-zero
                // total count; an unknown chouStatus shows the label with whatever text and color
                // it already had.
                if (!"normal".equals(product.status)) {
                    chouHolder.chouStatusText.setVisibility(View.GONE);
                } else if (product.totalProductCount == 0) {
                    chouHolder.chouStatusText.setVisibility(View.GONE);
                } else {
                    chouHolder.chouStatusText.setVisibility(View.VISIBLE);
                    switch (product.chouStatus) {
                        case "chouing":
                            chouHolder.chouStatusText.setTextColor(getResources().getColor(2131099688));
                            chouHolder.chouStatusText.setText(2131755286);
                            break;
                        case "choudone":
                            chouHolder.chouStatusText.setTextColor(getResources().getColor(2131099688));
                            chouHolder.chouStatusText.setText(2131755293);
                            break;
                        case "choufail":
                            chouHolder.chouStatusText.setTextColor(getResources().getColor(2131099683));
                            chouHolder.chouStatusText.setText(2131755282);
                            break;
                        default:
                            break;
                    }
                }
                chouHolder.supportNumberText.setText(getHostActivity().getString(2131755576, product.supportNumber));
                chouHolder.supportRateText.setText(getHostActivity().getString(2131755577, product.supportRate));
                chouHolder.salesVolumeText.setText(getHostActivity().getString(2131755575, product.salesVolume));
                long remainingTime = product.remainingTime;
                // 0 ms hides the countdown; otherwise whole days when at least one, else whole
                // hours, and under an hour a fixed string. Example: 7,200,000 ms gives 0 days and
                // 2 hours.
                if (0L == remainingTime) {
                    chouHolder.countdownText.setVisibility(View.GONE);
                } else {
                    int days = (int) (remainingTime / 86400000L);
                    if (days >= 1) {
                        chouHolder.countdownText.setText(getString(2131755527, days));
                    } else {
                        int hours = (int) (remainingTime / 3600000L);
                        if (hours < 1) {
                            chouHolder.countdownText.setText(2131756526);
                        } else {
                            chouHolder.countdownText.setText(getString(2131755528, hours));
                        }
                    }
                }
                try {
                    // supportRate ends with a percent sign
                    String supportRate = product.supportRate;
                    // Drops the last character and parses the rest: "85%" sets 85 and "130%" is
                    // capped at 100; any exception sets the bar to 55.
                    int rate = Integer.parseInt(supportRate.substring(0, supportRate.length() - 1));
                    chouHolder.progressBar.setProgress(Math.min(100, rate));
                } catch (Exception e) {
                    chouHolder.progressBar.setProgress(55);
                }
                // endDate is turned into a Long and formatted as a millisecond timestamp with a
                // year-month-day pattern in the China locale.
                String endDate = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5", Locale.CHINA)
                        .format(Long.valueOf(product.endDate));
                chouHolder.targetText.setText(getHostActivity().getString(2131755562, endDate, product.targetNumber));
                chouHolder.sendDayText.setText(getHostActivity().getString(2131755563, product.sendDay));
            } else if (holder instanceof ParameterHolder) {
                ParameterHolder parameterHolder = (ParameterHolder) holder;
                if (goodsModel == null) {
                    return;
                }
                // Joins the four fields with " / ". Example: brand "A", pack "500ml", origin "X"
                // and quality "12M" give "A / 500ml / X / 12M"; without a quality date the origin
                // ends the text, as "A / 500ml / X".
                GoodsDetailsModel product = goodsModel.getProduct();
                String brand = product.productBrand;
                String brandPart = StringUtils.isEmpty(brand) ? "" : brand + " / ";
                String pack = product.pack;
                String packPart = StringUtils.isEmpty(pack) ? "" : pack + " / ";
                String originPlace = product.originPlace;
                if (StringUtils.isEmpty(originPlace)) {
                    originPlace = "";
                }
                String qualityDate = product.qualityDate;
                String parameters = brandPart + packPart
                        + (!StringUtils.isEmpty(qualityDate) ? originPlace + " / " : originPlace)
                        + (!StringUtils.isEmpty(qualityDate) ? qualityDate : "");
                parameterHolder.quantityText.setText(parameters.trim());
                parameterHolder.serviceText.setText(product.deliverPlace);
            } else if (holder instanceof ViewAllCommentsHolder) {
                ViewAllCommentsHolder pinTitleHolder = (ViewAllCommentsHolder) holder;
                if (goodsModel == null) {
                    return;
                }
                pinTitleHolder.countText.setText(getString(2131755564, goodsModel.getProduct().piningUserCount));
            } else if (holder instanceof PiningHolder) {
                PiningHolder piningHolder = (PiningHolder) holder;
                if (goodsModel == null) {
                    return;
                }
                // Pin rows map position to group index by subtracting 4; a position with no group
                // leaves the row as it was.
                PiningGroupListModel groupModel = getPinGroupItem(position);
                if (groupModel == null) {
                    return;
                }
                ImageLoader2.loadAvatar(piningHolder.avatarView, groupModel.getAvatar(), 2131230843);
                piningHolder.nicknameText.setText(groupModel.getNickName());
                // A member of the group (isMe 1) sees a different button text, and
                // onPinItemClicked shares instead of joining for them.
                if (1 == groupModel.getIsMe()) {
                    piningHolder.pinButton.setText(2131755645);
                } else {
                    piningHolder.pinButton.setText(2131755711);
                }
                // A group stays open for one day after payment
                piningHolder.bindCountdown(getString(2131755529),
                        86400L - (groupModel.getSystemDate() - groupModel.getPaidDate()) / 1000L);
            } else if (holder instanceof CommentHeaderHolder) {
                CommentHeaderHolder headerHolder = (CommentHeaderHolder) holder;
                if (goodsModel == null) {
                    return;
                }
                headerHolder.commentCountText.setText(getString(2131755557, goodsModel.getCommentCount()));
            } else if (holder instanceof CommentHolder) {
                CommentHolder commentHolder = (CommentHolder) holder;
                CommentItemModel comment = getCommentItem(position);
                if (comment == null) {
                    return;
                }
                ImageLoader2.loadAvatar(commentHolder.avatarView, comment.getAvatar(), 2131230843);
                commentHolder.fromText.setText(comment.getFrom());
                // Stars arrive as text; anything unparsable shows a full 5.0 rating.
                try {
                    commentHolder.ratingBar.setRating(Float.parseFloat(comment.getStar()));
                } catch (NumberFormatException e) {
                    commentHolder.ratingBar.setRating(5.0F);
                }
                commentHolder.contentText.setText(comment.getContent());
                commentHolder.specText.setText(getString(2131755228, comment.getSpec()));
                // A date of 0 leaves the date text empty.
                String date = 0L != comment.getDate() ? AndroidUtils.formatDatePart(comment.getDate()) : "";
                commentHolder.dateText.setText(date);
                // Thumbnails fill from the left: the second is checked only when a first exists
                // and the third only when a second exists, and every slot after the first missing
                // one is hidden.
                String firstImage = ListUtils.getOrNull(comment.getImageList(), 0);
                if (firstImage == null) {
                    commentHolder.image1.setVisibility(View.GONE);
                    commentHolder.image2.setVisibility(View.GONE);
                    commentHolder.thirdImage.setVisibility(View.GONE);
                } else {
                    commentHolder.image1.setVisibility(View.VISIBLE);
                    ImageLoader2.loadThumbnail(commentHolder.image1, firstImage);
                    String secondImage = ListUtils.getOrNull(comment.getImageList(), 1);
                    if (secondImage == null) {
                        commentHolder.image2.setVisibility(View.GONE);
                        commentHolder.thirdImage.setVisibility(View.GONE);
                    } else {
                        commentHolder.image2.setVisibility(View.VISIBLE);
                        ImageLoader2.loadThumbnail(commentHolder.image2, secondImage);
                        String thirdImageUrl = ListUtils.getOrNull(comment.getImageList(), 2);
                        if (thirdImageUrl == null) {
                            commentHolder.thirdImage.setVisibility(View.GONE);
                        } else {
                            commentHolder.thirdImage.setVisibility(View.VISIBLE);
                            ImageLoader2.loadThumbnail(commentHolder.thirdImage, thirdImageUrl);
                        }
                    }
                }
                // The divider is hidden only on the row holding the list's last comment object;
                // visibility is changed only when it differs.
                if (comment == ListUtils.getLast(comments)) {
                    if (View.GONE != commentHolder.dividerView.getVisibility()) {
                        commentHolder.dividerView.setVisibility(View.GONE);
                    }
                } else if (commentHolder.dividerView.getVisibility() != View.VISIBLE) {
                    commentHolder.dividerView.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof ImageHolder) {
                ImageHolder imageHolder = (ImageHolder) holder;
                // Rows beyond the image list are left unchanged.
                String url = getContentImageUrl(position);
                if (url == null) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = imageHolder.image.getLayoutParams();
                try {
                    // The url carries the image size as "&width=..&height=.."
                    String[] params = url.substring(url.lastIndexOf("&width=") + 1).split("&");
                    // Example: a url ending "&width=750&height=1000" leaves
                    // "width=750&height=1000", so width 750 and height 1000; on a 1080-pixel
                    // screen the view gets 1080 × 1000 / 750 = 1440 pixels. A non-numeric value, a
                    // missing part or a width of 0 throws, and the height falls back to
                    // WRAP_CONTENT.
                    int width = Integer.parseInt(params[0].split("=")[1]);
                    int height = Integer.parseInt(params[1].split("=")[1]);
                    layoutParams.height = screenWidth * height / width;
                } catch (Exception e) {
                    Logger.errorWithThrowable(tag, e);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                imageHolder.image.setLayoutParams(layoutParams);
                ImageLoader2.loadFullWidth(imageHolder.image, url);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Holders of the header and parameter types register their LiveData observers here
            // with the activity as owner, so each created holder stays subscribed until the
            // activity is destroyed, even while scrolled off screen.
            switch (viewType) {
                case 1:
                    return MediaPagerHolder.createHolder(parent, this::onImageClicked);
                case 2: {
                    // Only this default header observes marketing data, so the coupon row appears
                    // only on pages that are neither "pin" nor "chou".
                    ProductInfoHolder infoHolder = ProductInfoHolder.createHolder(parent);
                    viewModel.marketingLiveData.observe(ShopLifeCommodityDetailActivity.this, infoHolder::bindCoupon);
                    viewModel.specificationLiveData.observe(ShopLifeCommodityDetailActivity.this, infoHolder::bindMarketPrice);
                    return infoHolder;
                }
                case 3: {
                    ProductPriceHolder priceHolder = ProductPriceHolder.createHolder(parent);
                    // setFlags replaces each paint's whole flag set with strike-through alone on
                    // both price texts.
                    priceHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    priceHolder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    viewModel.specificationLiveData.observe(ShopLifeCommodityDetailActivity.this, priceHolder::bindPriceSpec);
                    return priceHolder;
                }
                case 4: {
                    ChouProductHolder chouHolder = ChouProductHolder.createHolder(parent);
                    chouHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    chouHolder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    viewModel.specificationLiveData.observe(ShopLifeCommodityDetailActivity.this, chouHolder::bindChouSpec);
                    return chouHolder;
                }
                case 5: {
                    ParameterHolder parameterHolder = ParameterHolder.createHolder(parent);
                    viewModel.specificationLiveData.observe(ShopLifeCommodityDetailActivity.this, parameterHolder::bindSpec);
                    // Pin and chou pages hide the divider and disable the specification row so it
                    // cannot open the add-to-cart dialog; other types keep both.
                    switch (viewModel.getShopType()) {
                        case "chou":
                        case "pin": {
                            parameterHolder.divider.setVisibility(View.GONE);
                            parameterHolder.specRow.setClickable(false);
                            break;
                        }
                        default: {
                            parameterHolder.divider.setVisibility(View.VISIBLE);
                            parameterHolder.specRow.setClickable(true);
                            break;
                        }
                    }
                    return parameterHolder;
                }
                case 6:
                    return CommentHeaderHolder.createHolder(parent);
                case 7:
                    return CommentHolder.createHolder(parent);
                case 8:
                    // The title text is set only for "chou", "pin" and "shop" pages; any other
                    // shop type keeps the layout's text.
                    TextHolder textHolder = TextHolder.createHolder(parent);
                    switch (viewModel.getShopType()) {
                        case "chou":
                            textHolder.titleText.setText(2131755251);
                            break;
                        case "pin":
                        case "shop":
                            textHolder.titleText.setText(2131755250);
                            break;
                    }
                    return textHolder;
                case 9:
                    return ImageHolder.createHolder(parent);
                case 10:
                    return ViewAllCommentsHolder.createHolder(parent);
                case 11: {
                    // Each pin row observes the shared countdown for the activity's lifetime, so
                    // all pin rows tick together.
                    PiningHolder piningHolder = PiningHolder.createHolder(parent);
                    countdownLiveData.observe(getLifecycleOwner(), piningHolder::updateCountdown);
                    return piningHolder;
                }
                default:
                    return EmptyHolder.createHolder(parent);
            }
        }

        /**
         * The specification row opens the add-to-cart dialog with type 0.
         */
        public void onCartClicked() {
            showAddToCartDialog(0);
        }

        public final void reloadGoods() {
            viewModel.fetchGoodsDetail();
        }

        @Override
        public int getItemCount() {
            // Nothing is shown until the first load sets goodsModel; after that come the six fixed
            // rows (media, header, parameters, pin title, comment header, content title) plus the
            // three lists. Example: 2 + 6 + 3 + 4 = 15.
            return goodsModel == null ? 0 : ListUtils.size(pinGroups) + 6 + ListUtils.size(comments) + ListUtils.size(contentImageUrls);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        /**
         * Comments start right after the comment header, at 5 + P: with P = 2, position 7 is
         * comment 0. An index out of range gives null.
         */
        public final CommentItemModel getCommentItem(int adapterPosition) {
            return ListUtils.getOrNull(comments, adapterPosition - 5 - ListUtils.size(pinGroups));
        }

        /**
         * Position of the content title row, 5 + P + C; the scroll listener counts positions
         * before it as the goods part, and the detail tab scrolls to the row after it.
         */
        public final int getPinSectionEnd() {
            return ListUtils.size(pinGroups) + 4 + 1 + ListUtils.size(comments);
        }

        /**
         * Content images start at 6 + P + C: with P = 2 and C = 3, position 11 is image 0.
         */
        public final String getContentImageUrl(int adapterPosition) {
            return ListUtils.getOrNull(contentImageUrls, adapterPosition - 6 - ListUtils.size(comments) - ListUtils.size(pinGroups));
        }

        public final LifecycleOwner getLifecycleOwner() {
            return ShopLifeCommodityDetailActivity.this;
        }

        /**
         * Pin groups start at position 4, right after the pin title.
         */
        public final PiningGroupListModel getPinGroupItem(int adapterPosition) {
            return ListUtils.getOrNull(pinGroups, adapterPosition - 4);
        }
    }

    /**
     * With a login, opens customer service with the loaded goods and shop type; without one, saves
     * login action 5 and replaces this screen with the login screen.
     */
    public final void contactService() {
        if (LoginUtils.isLoggedIn(getHostActivity())) {
            CustomerServiceLauncher.launch(getHostActivity(), adapter.goodsModel, viewModel.getShopType());
            MobclickAgent.onEvent(getHostActivity(), "4043", "客服");
        } else {
            if (!LoginUtils.isLoggedIn(getHostActivity())) {
                showShortToast(getString(2131755912));
                openLoginForType(5, "");
            }
        }
    }

    /**
     * Opens the share preview for type 7 (the whole product, from the title bar) or type 8 (a pin
     * group, with its order id in data). Nothing happens before goods data has loaded. The dialog
     * and its listener are built once; each call fills fresh options and stores the type as the
     * dialog's tag.
     */
    public final void startShare(int shareType, String data) {
        GenericGoodsModel goodsModel = viewModel.goodsLiveData.getData();
        if (goodsModel == null) {
            return;
        }

        if (shareDialog == null) {
            shareDialog = ImagePreviewDialog.create(ShopLifeCommodityDetailActivity.this, new ImagePreviewDialog.ImagePreviewListener() {
                @Override
                public void onCancel(ImagePreviewDialog dialog) {
                    // Both buttons show a loading state and load options.imageUrl into the dialog;
                    // onSaved then runs the share. Only product shares (tag 7) record an analytics
                    // event here.
                    prepare(dialog);
                    if (((Integer) dialog.getTag()) == 7) {
                        MobclickAgent.onEvent(getHostActivity(), "4107", "精挑细选商品详情分享至微信");
                    }
                }

                @Override
                public void onConfirm(ImagePreviewDialog dialog) {
                    prepare(dialog);
                    if (((Integer) dialog.getTag()) == 7) {
                        MobclickAgent.onEvent(getHostActivity(), "4200", "精挑细选商品详情分享至微信朋友圈");
                    }
                }

                @Override
                public void onSaved(ImagePreviewDialog dialog, boolean success, byte[] data) {
                    // Runs after the image load started by prepare: the options set by startShare
                    // are shared and the loading state is dismissed.
                    ShareHelper.share(ShopLifeCommodityDetailActivity.this, dialog.getOptions());
                    dismissLoading();
                }

                public final void prepare(ImagePreviewDialog dialog) {
                    showLoading(null);
                    dialog.loadImage(dialog.getOptions().imageUrl);
                }
            });
        }

        ShareHelper.Options options = new ShareHelper.Options();
        // Type 7 fills the options from the goods url, name, description and first product image
        // with a fixed share mark; type 8 lets ShareHelper fill a group share from the order id,
        // the first specification's promotion price and the name, then adds the first image. Any
        // other type leaves the options empty.
        switch (shareType) {
            case 7: {
                options.url = ShareHelper.buildShareUrl(goodsModel.getUrl());
                options.title = goodsModel.getProduct().name;
                options.description = goodsModel.getProduct().desc;
                options.imageUrl = ListUtils.getOrNull(goodsModel.getProduct().fileUrl, 0);
                options.shareMark = "shareing";
                break;
            }
            case 8: {
                ShareHelper.fillGroupShare(getHostActivity(), data, goodsModel.getProduct().spc.get(0).promotion, goodsModel.getProduct().name, options);
                options.imageUrl = ListUtils.getOrNull(goodsModel.getProduct().fileUrl, 0);
                break;
            }
        }

        shareDialog.setOptions(options);
        shareDialog.setTag(shareType);
        shareDialog.show();
        MobclickAgent.onEvent(getHostActivity(), "4246", "指尖生活商品详情页-分享");
    }

    /**
     * Success shows a fixed confirmation string; failure shows the message passed as param 0.
     */
    public final void showCartResultMessage(EventLiveData.EventData<Boolean> data) {
        String content = (String) data.getParam(0);
        Boolean result = data.getData();
        if (result) {
            showShortToast(getString(2131756405));
        } else {
            showShortToast(content);
        }
    }

    /**
     * Same pattern for coupon results on couponResult.
     */
    public final void showOrderResultMessage(EventLiveData.EventData<Boolean> data) {
        String content = (String) data.getParam(0);
        Boolean result = data.getData();
        if (result) {
            showShortToast(getString(2131756412));
        } else {
            showShortToast(content);
        }
    }

    /**
     * On success the shop type picks the order screen: "pin" starts a group buy with the goods id
     * from param 1, "chou" and "shop" a normal order with the shop type. Errors show the message,
     * and other event types are ignored.
     */
    public final void handlePreOrderResult(EventLiveData.EventData<PreOrderInfoModel> data) {
        String message = (String) data.getParam(0);
        String goodsId = (String) data.getParam(1);
        switch (data.getType()) {
            case ERROR_CONTENT:
            case ERROR_NETWORK: {
                showShortToast(message);
                break;
            }
            case REFRESH: {
                switch (viewModel.getShopType()) {
                    case "pin": {
                        ShopLifeOrderCommitActivity.startGroupBuy(getHostActivity(), goodsId, data.getData());
                        return;
                    }
                    case "chou":
                    case "shop": {
                        ShopLifeOrderCommitActivity.startOrder(getHostActivity(), viewModel.getShopType(), data.getData());
                        return;
                    }
                    default:
                        return;
                }
            }
            default:
                break;
        }
    }

    /**
     * Applies each goods result. Errors show the message, display the no-network view and hide the
     * share button and bottom bar. A REFRESH copies the model's lists into the adapter, rebuilds
     * the media list, redraws the whole list, restarts the countdown, updates the bottom buttons,
     * shows the bars and finally replays a pending login action.
     */
    public final void handleGoodsData(EventLiveData.EventData<GenericGoodsModel> data) {
        String message = (String) data.getParam(0);
        switch (data.getType()) {
            case ERROR_CONTENT:
            case ERROR_NETWORK: {
                showShortToast(message);

                // The first error inflates the stub and attaches a reload listener; later errors
                // only make the existing view visible again.
                if (views.inflateNoNetworkView()) {
                    views.idNoNetworkView.setOnClickReloadListener(() -> adapter.reloadGoods());
                } else {
                    views.idNoNetworkView.setVisibility(View.VISIBLE);
                }
                views.titleBar.setRightButtonVisible(false);
                views.idBottomBar.setVisibility(View.GONE);
                break;
            }
            case REFRESH: {
                if (views.idNoNetworkView != null) {
                    views.idNoNetworkView.setVisibility(View.GONE);
                }
                GenericGoodsModel goodsModel = data.getData();
                adapter.goodsModel = goodsModel;
                adapter.mediaItems.clear();
                // Videos are added first and counted as mediaCount, then images, so media
                // positions below mediaCount are videos. Example: 2 videos and 3 images give
                // positions 0–1 for videos, 2–4 for images and mediaCount 2.
                if (ListUtils.isNotEmpty(goodsModel.getProduct().coverVideoUrls)) {
                    for (String video : goodsModel.getProduct().coverVideoUrls) {
                        adapter.mediaItems.add(new MediaItem(video, 1));
                    }
                }
                adapter.mediaCount = adapter.mediaItems.size();
                if (ListUtils.isNotEmpty(goodsModel.getProduct().fileUrl)) {
                    for (String image : goodsModel.getProduct().fileUrl) {
                        adapter.mediaItems.add(new MediaItem(image, 0));
                    }
                }
                // Only pin pages fill pinGroups, with the 0 to 2 range of the group list; for
                // other types the field stays null and the pin section has no rows.
                if ("pin".equals(viewModel.getShopType())) {
                    adapter.pinGroups = ListUtils.subList(goodsModel.getProduct().piningGroupList, 0, 2);
                }
                adapter.comments = goodsModel.getCommentList();
                adapter.contentImageUrls = goodsModel.getProduct().content;
                // The lists must be set before notifyDataSetChanged because getItemCount and
                // getItemViewType read them; the countdown restarts after the redraw.
                adapter.notifyDataSetChanged();
                adapter.startCountdownTimer();
                updateActionButtons(goodsModel);
                views.titleBar.setRightButtonVisible(true);
                views.idBottomBar.setVisibility(View.VISIBLE);
                // Runs last, after goodsModel is set, because customer service (action 5) reads
                // adapter.goodsModel.
                handlePendingLogin();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Pin bottom-bar prices: a zero promotion or unit price shows a fixed string instead of a
     * formatted price.
     */
    public final void showPromotionPrice(EventLiveData.EventData<ProductSpecificationModel> data) {
        if (data.getData() == null) {
            return;
        }
        ProductSpecificationModel spec = data.getData();
        if (spec.promotion != 0) {
            views.pinPromotionText.setText(PriceFormatter.formatPrice(getHostActivity(), spec.promotion));
        } else {
            views.pinPromotionText.setText(2131755126);
        }

        if (spec.unitPrice != 0) {
            views.pinUnitPriceText.setText(PriceFormatter.formatPrice(getHostActivity(), spec.unitPrice));
        } else {
            views.pinUnitPriceText.setText(2131755126);
        }
    }

    /**
     * Inflates and configures the bottom bar for the page's shop type; other shop types get no
     * action bar. Stub inflation returns true only the first time, so on later loads the existing
     * layout is just made visible again.
     */
    public final void updateActionButtons(GenericGoodsModel data) {
        if ("shop".equals(viewModel.getShopType())) {
            if (!views.inflateShopActions()) {
                views.shopActionLayout.setVisibility(View.VISIBLE);
            }
            GoodsDetailsModel model = data.getProduct();
            // A product whose status is not "normal" loses both buttons and shows a status string.
            if (!"normal".equals(model.status)) {
                views.shopAddToCartButton.setVisibility(View.GONE);
                views.shopBuyNowButton.setVisibility(View.GONE);
                views.shopStatusText.setText(2131755261);
                views.shopStatusText.setVisibility(View.VISIBLE);
            } else {
                // An unparsable expireTime stays at Long.MAX_VALUE and so counts as not expired;
                // the buttons then depend only on the total count and the seckill status.
                long expireTime = Long.MAX_VALUE;
                try {
                    expireTime = Long.parseLong(model.expireTime);
                } catch (Exception ignored) {
                }
                // Buttons need a non-zero total count and an expiry in the future; then "before",
                // "mssoldout" and "msdone" each replace them with their own status string, and any
                // other msStatus shows both buttons.
                if (model.totalProductCount != 0 && expireTime > System.currentTimeMillis()) {
                    if ("before".equals(model.msStatus)) {
                        views.shopAddToCartButton.setVisibility(View.GONE);
                        views.shopBuyNowButton.setVisibility(View.GONE);
                        views.shopStatusText.setText(2131755190);
                        views.shopStatusText.setVisibility(View.VISIBLE);
                    } else if ("mssoldout".equals(model.msStatus)) {
                        views.shopAddToCartButton.setVisibility(View.GONE);
                        views.shopBuyNowButton.setVisibility(View.GONE);
                        views.shopStatusText.setText(2131755189);
                        views.shopStatusText.setVisibility(View.VISIBLE);
                    } else if ("msdone".equals(model.msStatus)) {
                        views.shopAddToCartButton.setVisibility(View.GONE);
                        views.shopBuyNowButton.setVisibility(View.GONE);
                        views.shopStatusText.setText(2131755191);
                        views.shopStatusText.setVisibility(View.VISIBLE);
                    } else {
                        views.shopAddToCartButton.setVisibility(View.VISIBLE);
                        views.shopBuyNowButton.setVisibility(View.VISIBLE);
                        views.shopStatusText.setVisibility(View.GONE);
                    }
                } else {
                    // 1、总数量为0，2、活动时间已过期
                    views.shopAddToCartButton.setVisibility(View.GONE);
                    views.shopBuyNowButton.setVisibility(View.GONE);
                    views.shopStatusText.setText(2131755262);
                    views.shopStatusText.setVisibility(View.VISIBLE);
                }
            }
        } else if ("pin".equals(viewModel.getShopType())) {
            // Pin pages hide both buy layouts for a non-normal product or a zero total count, each
            // with its own status string, and otherwise show both layouts and hide the status
            // text.
            if (!views.inflatePinActions()) {
                views.pinActionLayout.setVisibility(View.VISIBLE);
            }
            GoodsDetailsModel model = data.getProduct();
            if (!"normal".equals(model.status)) {
                views.pinSingleBuyLayout.setVisibility(View.GONE);
                views.pinGroupBuyLayout.setVisibility(View.GONE);
                views.pinStatusText.setText(2131755261);
            } else if (model.totalProductCount == 0) {
                views.pinSingleBuyLayout.setVisibility(View.GONE);
                views.pinGroupBuyLayout.setVisibility(View.GONE);
                views.pinStatusText.setText(2131755262);
            } else {
                views.pinSingleBuyLayout.setVisibility(View.VISIBLE);
                views.pinGroupBuyLayout.setVisibility(View.VISIBLE);
                views.pinStatusText.setVisibility(View.GONE);
            }
        } else if ("chou".equals(viewModel.getShopType())) {
            // Chou pages show the action button only for chouStatus "chouing"; "choufail" and
            // "choudone" show their status strings, and an unknown status leaves the bar as it
            // was.
            if (!views.inflateChouActions()) {
                views.chouActionLayout.setVisibility(View.VISIBLE);
            }
            GoodsDetailsModel model = data.getProduct();
            if (!"normal".equals(model.status)) {
                views.chouActionButton.setVisibility(View.GONE);
                views.chouStatusText.setVisibility(View.VISIBLE);
                views.chouStatusText.setText(2131755261);
            } else if (model.totalProductCount == 0) {
                views.chouActionButton.setVisibility(View.GONE);
                views.chouStatusText.setVisibility(View.VISIBLE);
                views.chouStatusText.setText(2131755285);
            } else {
                switch (model.chouStatus) {
                    case "chouing": {
                        views.chouActionButton.setVisibility(View.VISIBLE);
                        views.chouStatusText.setVisibility(View.GONE);
                        break;
                    }
                    case "choufail": {
                        views.chouActionButton.setVisibility(View.GONE);
                        views.chouStatusText.setVisibility(View.VISIBLE);
                        views.chouStatusText.setText(2131755290);
                        break;
                    }
                    case "choudone": {
                        views.chouActionButton.setVisibility(View.GONE);
                        views.chouStatusText.setVisibility(View.VISIBLE);
                        views.chouStatusText.setText(2131755291);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Accepts either a direct commodityId, with shopType falling back to "shop" when empty, or,
     * without an id, the afterLoginInfo JSON, whose goods id and shop type are used and whose
     * action is kept in pendingLoginInfo. Returns false when neither is present or JsonUtils
     * returns no model.
     */
    public final boolean parseIntentExtras() {
        String goodsId = getIntent().getStringExtra("commodityId");
        if (TextUtils.isEmpty(goodsId)) {
            String loginInfo = getIntent().getStringExtra("afterLoginInfo");
            if (TextUtils.isEmpty(loginInfo)) {
                return false;
            }
            CommodityDetailsLoginInfoModel model = JsonUtils.fromJson(loginInfo, CommodityDetailsLoginInfoModel.class);
            if (model == null) {
                return false;
            }
            viewModel.setParams(model.getGoodsId(), model.getShopType());
            pendingLoginInfo = model;
        } else {
            String shopType = getIntent().getStringExtra("shopType");
            shopType = TextUtils.isEmpty(shopType) ? "shop" : shopType;
            viewModel.setParams(goodsId, shopType);
        }
        return true;
    }

    /**
     * Saves the requested action with the current goods id and shop type as JSON, opens the SMS
     * login screen with it and finishes this screen; createLoginReturnIntent with that JSON
     * reopens the page, which then replays the action.
     */
    public final void openLoginForType(int type, String typeInfo) {
        CommodityDetailsLoginInfoModel model = new CommodityDetailsLoginInfoModel();
        model.setType(type);
        model.setTypeInfo(typeInfo);
        model.setGoodsId(viewModel.getCommodityId());
        model.setShopType(viewModel.getShopType());
        startActivity(SmsCodeLoginActivity.createIntent(this, 10, JsonUtils.toJson(model), false));
        finish();
    }

    /**
     * Replays the saved action once: 1 adds to cart, 3 fetches the saved coupon, 4 opens the cart,
     * 5 opens customer service, and other types are dropped. The field is cleared first so later
     * reloads do not replay it.
     */
    public final void handlePendingLogin() {
        CommodityDetailsLoginInfoModel pendingLoginInfo = this.pendingLoginInfo;
        if (pendingLoginInfo == null) {
            return;
        }
        this.pendingLoginInfo = null;
        switch (pendingLoginInfo.getType()) {
            case 1: {
                // typeInfo: "commodityId,shopType,quantity"
                String addToCart = pendingLoginInfo.getTypeInfo();
                // Example: "123,shop,2" adds quantity 2 of commodity 123 as a "shop" item.
                String[] parts = addToCart.split(",");
                int quantity = Integer.parseInt(parts[2]);
                viewModel.addToCart(parts[0], parts[1], quantity, cartResult);
                break;
            }
            case 3: {
                String couponId = pendingLoginInfo.getTypeInfo();
                viewModel.fetchCoupon(couponId, couponResult);
                break;
            }
            case 4: {
                ShopLifeMyCartActivity.startCartOrLogin(getHostActivity());
                break;
            }
            case 5: {
                CustomerServiceLauncher.launch(getHostActivity(), adapter.goodsModel, viewModel.getShopType());
                break;
            }
        }
    }

    /**
     * Listener handed to the add-to-cart dialog. Besides the helper calls it exposes this screen's
     * result channels, the chosen pin group, and login and toast hooks.
     */
    private class DefaultAddToCartListener implements ShopLifeCommodityAddToCartDialog.ActionListener {

        // The dialog's own actions go to the shared CommodityCartHelper, as in the category tab.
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
        public void onCloseClick(ShopLifeCommodityAddToCartDialog dialog) {
            CommodityCartHelper.buyNow(this, dialog);
        }

        @Override
        public EventLiveData<Boolean> getAddEvent(ShopLifeCommodityAddToCartDialog dialog) {
            // The dialog's add, status and pre-order events are the same channels observed in
            // onCreate, so their results show as toasts or open the order screen.
            return cartResult;
        }

        @Override
        public EventLiveData<Boolean> getStatusEvent(ShopLifeCommodityAddToCartDialog dialog) {
            return couponResult;
        }

        @Override
        public EventLiveData<PreOrderInfoModel> getPreOrderEvent(ShopLifeCommodityAddToCartDialog dialog) {
            return preOrderResult;
        }

        @Override
        public PiningGroupListModel getGroupInfo(ShopLifeCommodityAddToCartDialog dialog) {
            // Returns the group picked in a pin dialog; null until one has been chosen.
            return pinGroup;
        }

        @Override
        public void onPrompt(int type, String typeInfo) {
            // Login prompts from the dialog use the same save-and-redirect flow as the coupon and
            // customer service actions.
            openLoginForType(type, typeInfo);
        }

        @Override
        public void showToast(String contentText) {
            showShortToast(contentText);
        }
    }

    /**
     * Creates the dialog and its listener once and shows it for the given code: 0 from the
     * specification row, 1 and 2 from the shop bar, 3 and 5 from the pin bar, 4 after choosing a
     * pin group, 6 from the chou bar.
     */
    public final void showAddToCartDialog(int type) {
        if (addToCartDialog == null) {
            addToCartListener = new DefaultAddToCartListener();
            addToCartDialog = ShopLifeCommodityAddToCartDialog.create(this, this, viewModel, addToCartListener);
        }
        addToCartDialog.showFor(type);
    }

    /**
     * Sets the content view, binds the fixed views and inflates each bottom bar's ViewStub on
     * demand. It also handles clicks for the tabs, the back-to-top button and every bottom-bar
     * button.
     */
    public class ActivityViews implements View.OnClickListener, AutoCloseable {

        public CommonTitleBar titleBar;
        public LinearLayoutCompat idBottomBar;
        public AppCompatTextView idGoodsTab, idDetailTab;
        public SmartRefreshLayout idRefreshLayout;
        public RecyclerView recyclerView;
        public AppCompatImageView idBackToTopButton;

        /**
         * Each stub field is cleared once inflated, which is how the inflate methods know their
         * bar already exists.
         */
        public ViewStub idNoNetworkStub, idShopActionStub, idPinActionStub, idPriceActionStub;
        public CustomNoNetworkView idNoNetworkView;

        public LinearLayoutCompat shopActionLayout, pinActionLayout, chouActionLayout;
        public AppCompatTextView shopContactButton, shopBuyNowButton, shopAddToCartButton;
        public FrameLayout shopCartLayout;
        public AppCompatTextView shopStatusText;

        public AppCompatTextView chouContactButton, chouActionButton;
        public AppCompatTextView chouStatusText;

        public AppCompatTextView pinContactButton;
        public AppCompatTextView pinUnitPriceText, pinPromotionText;
        public AppCompatTextView pinStatusText;
        public LinearLayoutCompat pinSingleBuyLayout, pinGroupBuyLayout;
        public AppCompatTextView shopCartBadge;

        public ActivityViews(Activity activity) {
            super();
            int id;
            activity.setContentView(2131492986);

            id = 2131297691;
            titleBar = activity.findViewById(id);

            id = 2131297089;
            idBottomBar = activity.findViewById(id);

            id = 2131297983;
            idGoodsTab = activity.findViewById(id);
            idGoodsTab.setOnClickListener(this);

            id = 2131297984;
            idDetailTab = activity.findViewById(id);
            idDetailTab.setOnClickListener(this);

            id = 2131297645;
            idRefreshLayout = activity.findViewById(id);

            id = 2131297533;
            recyclerView = activity.findViewById(id);

            id = 2131296863;
            idBackToTopButton = activity.findViewById(id);
            idBackToTopButton.setOnClickListener(this);

            id = 2131296637;
            idNoNetworkStub = activity.findViewById(id);

            id = 2131298363;
            idShopActionStub = activity.findViewById(id);

            id = 2131298362;
            idPinActionStub = activity.findViewById(id);

            id = 2131298361;
            idPriceActionStub = activity.findViewById(id);
        }

        /**
         * Inflates the no-network view once; returns true only on the inflating call.
         */
        public final boolean inflateNoNetworkView() {
            if (this.idNoNetworkStub == null) {
                return false;
            }
            View containerView = this.idNoNetworkStub.inflate();
            this.idNoNetworkStub = null;
            this.idNoNetworkView = containerView.findViewById(2131296550);
            return true;
        }

        /**
         * Inflates the chou bar once and wires its contact and action buttons; returns true only
         * on the inflating call.
         */
        public final boolean inflateChouActions() {
            if (this.idPriceActionStub == null) {
                return false;
            }
            View containerView = this.idPriceActionStub.inflate();
            this.idPriceActionStub = null;
            this.chouActionLayout = containerView.findViewById(2131297039);
            this.chouContactButton = containerView.findViewById(2131297829);
            this.chouContactButton.setOnClickListener(this);
            this.chouActionButton = containerView.findViewById(2131297825);
            this.chouActionButton.setOnClickListener(this);
            this.chouStatusText = containerView.findViewById(2131297830);
            return true;
        }

        /**
         * Same pattern for the pin bar, wiring the contact button and both buy layouts.
         */
        public final boolean inflatePinActions() {
            if (this.idPinActionStub == null) {
                return false;
            }
            View containerView = this.idPinActionStub.inflate();
            this.idPinActionStub = null;
            this.pinActionLayout = containerView.findViewById(2131297061);
            this.pinContactButton = containerView.findViewById(2131297913);
            this.pinContactButton.setOnClickListener(this);
            this.pinSingleBuyLayout = containerView.findViewById(2131297063);
            this.pinSingleBuyLayout.setOnClickListener(this);
            this.pinUnitPriceText = containerView.findViewById(2131297911);
            this.pinGroupBuyLayout = containerView.findViewById(2131297062);
            this.pinGroupBuyLayout.setOnClickListener(this);
            this.pinPromotionText = containerView.findViewById(2131297910);
            this.pinStatusText = containerView.findViewById(2131297914);
            return true;
        }

        /**
         * Same pattern for the shop bar, wiring contact, cart, add-to-cart and buy-now; from here
         * on shopCartBadge is non-null, which refreshShopCart checks.
         */
        public final boolean inflateShopActions() {
            if (this.idShopActionStub == null) {
                return false;
            }
            View containerView = this.idShopActionStub.inflate();
            this.idShopActionStub = null;
            this.shopActionLayout = containerView.findViewById(2131297121);
            this.shopContactButton = containerView.findViewById(2131298112);
            this.shopContactButton.setOnClickListener(this);
            this.shopCartLayout = containerView.findViewById(2131296695);
            this.shopCartLayout.setOnClickListener(this);
            this.shopCartBadge = containerView.findViewById(2131298110);
            this.shopAddToCartButton = containerView.findViewById(2131298111);
            this.shopAddToCartButton.setOnClickListener(this);
            this.shopBuyNowButton = containerView.findViewById(2131298109);
            this.shopBuyNowButton.setOnClickListener(this);
            this.shopStatusText = containerView.findViewById(2131298113);
            return true;
        }

        @Override
        public void close() {
            titleBar = null;
            idBottomBar = null;
            if (idGoodsTab != null) {
                idGoodsTab.setOnClickListener(null);
                idGoodsTab = null;
            }
            if (idDetailTab != null) {
                idDetailTab.setOnClickListener(null);
                idDetailTab = null;
            }
            idRefreshLayout = null;
            recyclerView = null;
            if (idBackToTopButton != null) {
                idBackToTopButton.setOnClickListener(null);
                idBackToTopButton = null;
            }
            idNoNetworkStub = null;
            idShopActionStub = null;
            idPinActionStub = null;
            idPriceActionStub = null;
            idNoNetworkView = null;
            shopActionLayout = null;
            if (shopContactButton != null) {
                shopContactButton.setOnClickListener(null);
                shopContactButton = null;
            }
            if (shopCartLayout != null) {
                shopCartLayout.setOnClickListener(null);
                shopCartLayout = null;
            }
            shopCartBadge = null;
            if (shopAddToCartButton != null) {
                shopAddToCartButton.setOnClickListener(null);
                shopAddToCartButton = null;
            }
            if (shopBuyNowButton != null) {
                shopBuyNowButton.setOnClickListener(null);
                shopBuyNowButton = null;
            }
            shopStatusText = null;
            pinActionLayout = null;
            if (pinContactButton != null) {
                pinContactButton.setOnClickListener(null);
                pinContactButton = null;
            }
            if (pinSingleBuyLayout != null) {
                pinSingleBuyLayout.setOnClickListener(null);
                pinSingleBuyLayout = null;
            }
            pinUnitPriceText = null;
            if (pinGroupBuyLayout != null) {
                pinGroupBuyLayout.setOnClickListener(null);
                pinGroupBuyLayout = null;
            }
            pinPromotionText = null;
            pinStatusText = null;
            chouActionLayout = null;
            if (chouContactButton != null) {
                chouContactButton.setOnClickListener(null);
                chouContactButton = null;
            }
            if (chouActionButton != null) {
                chouActionButton.setOnClickListener(null);
                chouActionButton = null;
            }
            chouStatusText = null;
        }

        @Override
        public void onClick(View v) {
            // Tabs and back-to-top scroll the list: the goods tab and back-to-top go to position
            // 0, the detail tab to the first content image (getPinSectionEnd + 1) aligned to the
            // top. Bottom-bar buttons route to customer service, the cart screen or the
            // add-to-cart dialog with their type codes.
            int id = v.getId();
            if (2131297983 == id) {
                views.recyclerView.scrollToPosition(0);
            } else if (2131297984 == id) {
                ((LinearLayoutManager) views.recyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(adapter.getPinSectionEnd() + 1, 0);
            } else if (2131296863 == id) {
                views.recyclerView.scrollToPosition(0);
            } else if (2131298112 == id) {
                contactService();
            } else if (2131296695 == id) {
                ShopLifeMyCartActivity.startCartOrLogin(getHostActivity());
            } else if (2131298111 == id) {
                showAddToCartDialog(1);
            } else if (2131298109 == id) {
                showAddToCartDialog(2);
            } else if (2131297913 == id) {
                contactService();
            } else if (2131297063 == id) {
                showAddToCartDialog(5);
                MobclickAgent.onEvent(getHostActivity(), "4066", "单独购买");
            } else if (2131297062 == id) {
                showAddToCartDialog(3);
                MobclickAgent.onEvent(getHostActivity(), "4067", "发起拼单");
            } else if (2131297829 == id) {
                contactService();
            } else if (2131297825 == id) {
                showAddToCartDialog(6);
            }
        }
    }

    /**
     * Only shop pages whose bar has been inflated update the badge, whose text is set by
     * ShopLifeViewModel.updateCartBadge.
     */
    public final void refreshShopCart(EventLiveData.EventData<Integer> cartCount) {
        if ("shop".equals(viewModel.getShopType()) && views.shopCartBadge != null) {
            ShopLifeViewModel.updateCartBadge(views.shopCartBadge);
        }
    }
}
