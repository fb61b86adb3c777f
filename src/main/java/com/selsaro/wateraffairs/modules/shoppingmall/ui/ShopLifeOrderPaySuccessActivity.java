/*
 * Shows the payment-success screen for a mall order: it reads the order id, paid price, purchase
 * source and optional group-buy details from the launching Intent, sets the title and
 * return-button text by source, and fills a price label, a share message and an advertisement
 * list. start and startPinGroup build that Intent; onCreate checks it, then asks
 * ShopLifeOrderPaySuccessViewModel for ads and share text, whose LiveData updates reach
 * onAdsChanged and onMessageChanged. PaySuccessViews holds the views and routes button clicks,
 * AdAdapter renders the ads, and both read the activity's shopType and groupType to choose
 * analytics events. Only a created group buy inflates the invite panel, whose button opens a
 * share-image dialog that is built once and reused.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.mine.ui.MyOrdersActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.vm.ShopLifeOrderPaySuccessViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.List;

import unnamed.AdvertisementJumper;
import unnamed.ImagePreviewDialog;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import unnamed.OrderChangedEvent;
import unnamed.OrderIdEvent;
import unnamed.PriceFormatter;
import unnamed.RefreshEvent;
import unnamed.EventBusHelper;
import unnamed.ShareHelper;

/**
 * 商城支付成功页面
 */
public class ShopLifeOrderPaySuccessActivity extends BaseActivity {

    /**
     * Built in onCreate before the Intent check, so it is set whenever onCreate has run past its
     * first lines.
     */
    private PaySuccessViews views;
    private String orderId;
    /**
     * A missing extra defaults to 0.00, and onCreate treats exactly 0 as missing and closes the
     * screen.
     */
    private double finalPayPrice;
    private String shopType;//商城支付来源（shop、chou、pin）
    /**
     * Read from the Intent only when shopType is "pin"; otherwise it stays null, and every
     * TextUtils.equals branch in the click handlers matches nothing.
     */
    private String groupType;//拼团（partakeGroup 参团拼团、createGroup 创建拼团、single 单独购买）
    /**
     * Filled only for a "createGroup" purchase, together with commodityImageUrl, and read only by
     * showInviteDialog.
     */
    private String commodityName;//商品名称
    private boolean isVirtual;//是否虚拟
    private String commodityImageUrl;//商品图片
    private ShopLifeOrderPaySuccessViewModel viewModel;
    /**
     * Created on the first invite tap and reused afterwards; only its options are replaced on each
     * tap.
     */
    private ImagePreviewDialog inviteDialog;

    private AdAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are cleared before super.onCreate, because this class sets its own content
        // view through PaySuccessViews and applies the status bar with setStatusBarForView just
        // below.
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        // The constructor calls setContentView, so every later access to a view field depends on
        // this running first.
        views = new PaySuccessViews(this);
        setStatusBarForView(views.titleBar, false);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        finalPayPrice = intent.getDoubleExtra("finalPayPrice", 0.00);
        shopType = intent.getStringExtra("shopType");
        isVirtual = intent.getBooleanExtra("isVirtual", false);//是否是虚拟商品
        // Example: shopType "shop" with no price extra gives finalPayPrice 0.0, so the screen
        // shows a debug toast and closes without loading anything.
        if (TextUtils.isEmpty(shopType) || 0 == finalPayPrice) {
            showDebugToast("没有传参");
            // This goes through the overridden finish, so OrderChangedEvent is posted even on this
            // early exit.
            finish();
            return;
        }
        //关联操作实例
        viewModel = getViewModel(ShopLifeOrderPaySuccessViewModel.class);
        //观察
        observeModel(viewModel);
        //数据赋值、UI初始化、设置不同样式
        views.priceText.setText(PriceFormatter.format(finalPayPrice));
        //根据商城支付来源
        switch (shopType) {
            case "chou":
                views.titleBar.setTitle(getString(R.string.shop_life_order_pay_success_title_chou));//标题
                views.returnButton.setText(R.string.shop_life_order_pay_success_return_button_text_chou);//按钮文字-返回众筹
                break;
            case "shop":
                views.titleBar.setTitle(getString(R.string.shop_life_order_pay_success_title));//标题
                views.returnButton.setText(R.string.shop_life_order_pay_success_return_button_text);//按钮文字-返回精挑细选
                break;
            case "pin"://拼团购买
                views.returnButton.setText(R.string.shop_life_order_pay_success_return_button_text_pin);//按钮文字-返回拼团
                // groupType is read only inside the "pin" case; any value other than the three
                // checked keeps the layout's default title.
                groupType = intent.getStringExtra("groupType");
                if ("createGroup".equals(groupType)) {
                    //创建拼团
                    views.titleBar.setTitle(getString(R.string.shop_life_order_pay_success_title_pin_creat));//标题
                    // The invite panel exists only for a created group, so the invite button and
                    // its dialog can only be reached on this path.
                    views.inflateStub();
                    commodityName = intent.getStringExtra("commodityName");
                    commodityImageUrl = intent.getStringExtra("commodityImageUrl");
                } else if ("partakeGroup".equals(groupType)) {
                    //参团拼团
                    views.titleBar.setTitle(getString(R.string.shop_life_order_pay_success_title_pin_partake));//标题
                } else if ("single".equals(groupType)) {
                    //单独购买
                    views.titleBar.setTitle(getString(R.string.shop_life_order_pay_success_title));//标题
                }
                break;
            // An unknown source keeps the layout's default title and return-button text, and later
            // clicks log no analytics event.
            default:

                break;
        }
        RecyclerView recyclerView = views.recyclerView;
        adapter = new AdAdapter();
        // The adapter starts with no list, and getItemCount relies on ListUtils2.size for that
        // null list until the first REFRESH arrives.
        recyclerView.setAdapter(adapter);
        //请求观察
        viewModel.adsLiveData.observe(this, this::onAdsChanged);
        // Both observers are tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.shareTextLiveData.observe(this, this::onMessageChanged);

        // Ads are requested by purchase source and the share message by order id; their results
        // reach onAdsChanged and onMessageChanged.
        viewModel.loadAdvertisements(shopType);
        viewModel.loadShareText(orderId);

        // Two events are broadcast through EventBusHelper on every successful open: a refresh
        // request and the paid order's id.
        EventBusHelper.getInstance().post(new RefreshEvent(true));
        EventBusHelper.getInstance().post(new OrderIdEvent(orderId));
    }

    /**
     * Only REFRESH events are handled: the ad group becomes visible and the whole list is swapped
     * in and redrawn with notifyDataSetChanged; every other event type is ignored.
     */
    private void onAdsChanged(EventLiveData.EventData<List<AdvertisementModel>> event) {
        String tag = (String) event.getParam(0);
        switch (event.getType()) {
            case REFRESH: {
                views.group.setVisibility(View.VISIBLE);
                adapter.setAds(event.getData());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * Sets whatever text the event carries, including null, straight into the message label.
     */
    private void onMessageChanged(EventLiveData.EventData<String> event) {
        views.messageText.setText(event.getData());
    }

    /**
     * Every finish call, whether from the early exit, either button or a back press, first posts
     * OrderChangedEvent.
     */
    @Override
    public void finish() {
        EventBusHelper.getInstance().post(new OrderChangedEvent());
        super.finish();
    }

    /**
     * Holds one ad image and forwards its clicks to the owning AdAdapter; close detaches the
     * listener and drops the view reference.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        AppCompatImageView imageView;

        static AdViewHolder create(ViewGroup parent) {
            return inflateHolder(parent);
        }

        static AdViewHolder inflateHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_life_order_pay_success_item_ad, parent, false);
            return new AdViewHolder(itemView);
        }

        private AdViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // getBindingAdapter returns null once the holder is no longer bound, and the click is
            // then ignored.
            AdAdapter adapter = (AdAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (R.id.image == id) {
                adapter.onAdClick(this);
            }
        }

        @Override
        public void close() {
            if (imageView != null) {
                imageView.setOnClickListener(null);
                imageView = null;
            }
        }
    }

    /**
     * Declared as an inner class so onAdClick can read the activity's shopType and groupType.
     */
    class AdAdapter extends RecyclerView.Adapter<AdViewHolder> {
        private List<AdvertisementModel> ads;

        @NonNull
        @Override
        public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return AdViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
            AppCompatImageView imageView = holder.imageView;
            // Binding is skipped when getItem yields null for this position.
            AdvertisementModel model = ListUtils2.getItem(ads, position);
            if (model != null) {
                ImageLoader2.load(imageView, model.getImageUrl());
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(ads);
        }

        /**
         * Stores the reference only; the caller must notify the adapter, as onAdsChanged does.
         */
        public void setAds(List<AdvertisementModel> ads) {
            this.ads = ads;
        }

        public void onAdClick(AdViewHolder holder) {

            // The position is taken at click time, so the model matches the item currently shown
            // even after list changes.
            AdvertisementModel model = ListUtils2.getItem(ads, holder.getBindingAdapterPosition());
            if (model == null) {
                return;
            }
            // Opens the ad first, then logs one analytics event chosen by source and, for "pin",
            // by groupType; unmatched values open the ad without logging.
            AdvertisementJumper.openAdvertisementWithBackStack(getHostActivity(), model, shopType);
            switch (shopType) {
                case "shop":
                    MobclickAgent.onEvent(getHostActivity(), "4063", "广告位点击");
                    break;
                case "pin":
                    if (TextUtils.equals("createGroup", groupType)) {
                        MobclickAgent.onEvent(getHostActivity(), "4080", "广告位点击");
                    } else if (TextUtils.equals("partakeGroup", groupType)) {
                        MobclickAgent.onEvent(getHostActivity(), "4076", "广告位点击");
                    } else if (TextUtils.equals("single", groupType)) {
                        MobclickAgent.onEvent(getHostActivity(), "4083", "广告位点击");
                    }
                    break;
                case "chou":
                    MobclickAgent.onEvent(getHostActivity(), "4242", "众筹-支付成功广告位");
                    break;
            }
        }
    }

    /**
     * Inner class that owns the screen's views and handles the view-orders, return and invite
     * buttons using the activity's fields.
     */
    private class PaySuccessViews implements View.OnClickListener {
        private CommonTitleBar titleBar;
        private AppCompatTextView priceText;
        private AppCompatTextView messageText;
        private AppCompatTextView viewOrdersButton;
        private AppCompatTextView returnButton;
        private ViewStub inviteStub;
        private LinearLayoutCompat contentLayout;
        private AppCompatTextView inviteButton;
        private RecyclerView recyclerView;
        private Group group;

        /**
         * ViewStub can inflate only once, so the stub reference is cleared after inflating and a
         * second call returns false without touching the views.
         */
        public boolean inflateStub() {
            ViewStub stub = inviteStub;
            if (stub == null) {
                return false;
            }
            View view = stub.inflate();
            inviteStub = null;
            contentLayout = view.findViewById(R.id.content_layout);
            inviteButton = view.findViewById(R.id.invite_button);
            inviteButton.setOnClickListener(this);
            return true;
        }

        /**
         * Sets the activity layout and looks up every view; the invite views stay null until
         * inflateStub runs.
         */
        private PaySuccessViews(Activity activity) {
            activity.setContentView(R.layout.shop_life_order_pay_success_activity);
            titleBar = activity.findViewById(R.id.title_bar);
            priceText = activity.findViewById(R.id.price_text);
            messageText = activity.findViewById(R.id.message_text);
            viewOrdersButton = activity.findViewById(R.id.view_orders_button);
            viewOrdersButton.setOnClickListener(this);
            returnButton = activity.findViewById(R.id.return_button);
            returnButton.setOnClickListener(this);
            inviteStub = activity.findViewById(R.id.invite_stub);
            recyclerView = activity.findViewById(R.id.recycler_view);
            group = activity.findViewById(R.id.group);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.view_orders_button == id) {
                // isVirtual selects which of two values MyOrdersActivity.start receives, with 3
                // for virtual goods and 2 otherwise.
                if (isVirtual) {
                    MyOrdersActivity.start(getHostActivity(), 3);
                } else {
                    MyOrdersActivity.start(getHostActivity(), 2);
                }
                //根据 商城支付来源（shop、chou、pin）查看订单打点
                switch (shopType) {
                    case "shop"://精挑细选来源
                        MobclickAgent.onEvent(getHostActivity(), "4061", "查看订单");
                        break;
                    case "chou"://众筹来源
                        MobclickAgent.onEvent(getHostActivity(), "4268", "众筹支持成功-查看订单");
                        break;
                    case "pin"://拼团来源
                        if (TextUtils.equals("createGroup", groupType)) {
                            MobclickAgent.onEvent(getHostActivity(), "4078", "查看订单");
                        } else if (TextUtils.equals("partakeGroup", groupType)) {
                            MobclickAgent.onEvent(getHostActivity(), "4074", "查看订单");
                        } else if (TextUtils.equals("single", groupType)) {
                            MobclickAgent.onEvent(getHostActivity(), "4081", "查看订单");
                        }
                        break;
                }
                // The screen closes after opening the orders list, which also posts
                // OrderChangedEvent.
                finish();
            } else if (R.id.return_button == id) {
                //根据 商城支付来源（shop、chou、pin）返回打点
                switch (shopType) {
                    case "shop"://精挑细选来源
                        MobclickAgent.onEvent(getHostActivity(), "4062", "返回精挑细选");
                        break;
                    case "chou"://众筹来源
                        MobclickAgent.onEvent(getHostActivity(), "4269", "众筹支持成功-返回众筹");
                        break;
                    case "pin"://拼团来源
                        if (TextUtils.equals("createGroup", groupType)) {
                            MobclickAgent.onEvent(getHostActivity(), "4079", "返回拼团");
                        } else if (TextUtils.equals("partakeGroup", groupType)) {
                            MobclickAgent.onEvent(getHostActivity(), "4075", "返回拼团");
                        } else if (TextUtils.equals("single", groupType)) {
                            MobclickAgent.onEvent(getHostActivity(), "4082", "返回拼团");
                        }
                        break;
                }
                // The mall screen opens for every source, including "chou" and "pin"; only the
                // analytics event differs by source.
                ShopLifeActivity.start(getHostActivity(), "商城支付成功-返回商城");
                finish();
            } else if (R.id.invite_button == id) {//邀好友拼单
                showInviteDialog();
            }
        }
    }

    /**
     * Sets no groupType, so a "pin" purchase launched here gets the default title and logs no
     * group-buy events.
     */
    public static void start(Context context, String orderId, double finalPayPrice, String shopType, boolean isVirtual) {
        Intent intent = new Intent(context, ShopLifeOrderPaySuccessActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("finalPayPrice", finalPayPrice);
        intent.putExtra("shopType", shopType);
        intent.putExtra("isVirtual", isVirtual);
        context.startActivity(intent);
    }

    /**
     * Fixes shopType to "pin"; only a groupType of "createGroup" makes commodityName and
     * commodityImageUrl appear on screen.
     */
    public static void startPinGroup(Context context, String orderId, double finalPayPrice, String groupType,
                                     String commodityName, String commodityImageUrl,
                                     boolean isVirtual) {
        Intent intent = new Intent(context, ShopLifeOrderPaySuccessActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("finalPayPrice", finalPayPrice);
        intent.putExtra("shopType", "pin");
        intent.putExtra("groupType", groupType);
        intent.putExtra("commodityName", commodityName);
        intent.putExtra("commodityImageUrl", commodityImageUrl);
        intent.putExtra("isVirtual", isVirtual);
        context.startActivity(intent);
    }

    /**
     * 显示邀请好友拼单的分享图片弹窗
     */
    private void showInviteDialog() {
        // The listener is attached only when the dialog is first created, so later taps reuse it
        // unchanged.
        ImagePreviewDialog dialog = inviteDialog;
        if (dialog == null) {
            dialog = ImagePreviewDialog.create(getHostActivity(), new ImagePreviewDialog.ImagePreviewListener() {

                @Override
                public void onSaved(ImagePreviewDialog dialog, boolean saved, byte[] data) {
                    // Saves the image described by the dialog's current options, then hides the
                    // loading indicator that retryLoad shows.
                    ShareHelper.saveImage(getHostActivity(), dialog.getOptions());
                    dismissLoading();
                }

                @Override
                public void onCancel(ImagePreviewDialog dialog) {
                    retryLoad(dialog);
                }

                @Override
                public void onConfirm(ImagePreviewDialog dialog) {
                    retryLoad(dialog);
                }

                // Shows a loading indicator, then asks the dialog to load the image whose URL is
                // stored in its options.
                private void retryLoad(ImagePreviewDialog dialog) {
                    showLoading(null);
                    dialog.loadImage(dialog.getOptions().imageUrl);
                }
            });
            inviteDialog = dialog;
        }
        // Fresh options are built on each tap, so the dialog always reflects the current order and
        // commodity fields.
        ShareHelper.Options imageOptions = new ShareHelper.Options();
        ShareHelper.fillInviteOptions(getHostActivity(), orderId, finalPayPrice, commodityName, imageOptions);
        // Set after fillInviteOptions, so the commodity image URL replaces any imageUrl that call
        // may have filled.
        imageOptions.imageUrl = commodityImageUrl;
        dialog.setOptions(imageOptions);
        dialog.show();
        // The invite event is logged every time the dialog is shown, not only on the first
        // creation.
        MobclickAgent.onEvent(getHostActivity(), "4077", "邀请好友拼单");
    }

}
