/*
 * Runs the shop's order confirmation screen. A pre-order is handed over through the static
 * pendingOrder field, ShopLifeOrderCommitViewModel calculates it, and the result is shown in one
 * RecyclerView whose rows are the address, the product groups, a coupon row, an optional points
 * row and a price summary. Address, coupon and payment-result events arrive through EventBus and
 * change the shared PreOrderInfoModel held by viewModel.preOrderInfo, after which the affected
 * rows and the bottom bar are redrawn. Submitting checks the address and whether the order can be
 * bought, then opens a payment dialog. The dialog's choice asks the view model for an Alipay or
 * WeChat prepay order, the answer comes back through alipayLiveData or wechatLiveData, and the
 * matching SDK is started. The screen ends by opening either the pay-success screen or the order
 * detail for the stored paymentRecordId; the starters must fill pendingOrder before onCreate reads
 * and clears it.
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
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.WxRequestModel;
import com.selsaro.wateraffairs.modules.common.widget.dialog.CheckPayDialog;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.mine.ui.AddOrEditAddressActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ManageAddressActivity;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.custom.SwitchButton;
import com.selsaro.wateraffairs.modules.shoppingmall.vm.ShopLifeOrderCommitViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddressChooseEvent;
import unnamed.AddressUpdateEvent;
import unnamed.AlipayResult;
import unnamed.AppConfig;
import unnamed.CouponSelection;
import unnamed.DeleteAddressEvent;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.EventBusHelper;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Function;
import unnamed.PayResult;
import unnamed.PriceFormatter;
import unnamed.ReactiveSingle;
import unnamed.ResultObserver;
import unnamed.SchedulerUtil;
import unnamed.StringUtils;

/**
 * 购物-订单-确认订单
 */
public class ShopLifeOrderCommitActivity extends BaseActivity {

    /**
     * Hand-off slot between the static starters and onCreate. The starters put the order here
     * instead of into the Intent, and onCreate reads it once and clears it, so an activity created
     * without a fresh start finds null and finishes.
     */
    @Nullable
    public static PreOrderInfoModel pendingOrder;

    /**
     * Marks the order as a group buy by forcing shopType to "pin" and recording groupType.
     * groupType later decides which price each product row shows ("single" shows the normal
     * price), and "pin" makes openPaySuccess open the group-buy success screen.
     */
    public static void startGroupBuy(Context context, @NonNull String groupType, @NonNull PreOrderInfoModel data) {
        Intent intent = new Intent(context, ShopLifeOrderCommitActivity.class);
        data.shopType = "pin";
        data.groupType = groupType;
        pendingOrder = data;
        context.startActivity(intent);
    }

    /**
     * Takes the shop type from the caller. openPaySuccess recognises "shop" and "chou" here, so
     * any other value leaves it with no success screen to open.
     */
    public static void startOrder(Context context, @NonNull String shopType, @NonNull PreOrderInfoModel data) {
        Intent intent = new Intent(context, ShopLifeOrderCommitActivity.class);
        data.shopType = shopType;
        pendingOrder = data;
        context.startActivity(intent);
    }

    /**
     * Holds the activity's fixed views. It is built in onCreate only after an order is present, so
     * it stays null when onCreate returns early.
     */
    public ContentViews views;
    public ShopLifeOrderCommitViewModel viewModel;
    /**
     * Set from the prepay answer of either payment method before the payment app is started, then
     * passed to the success and order detail screens. It stays null until a prepay answer has
     * arrived.
     */
    public String paymentRecordId;

    public OrderAdapter adapter;

    /**
     * Created on the first submit and reused by later submits with an updated amount.
     */
    public CheckPayDialog payDialog;
    /**
     * Carry the prepay answers of viewModel.payWithAlipay and payWithWechat. submitOrder hands
     * them to the view model, and onCreate observes them.
     */
    public final EventLiveData<WaterAffairsAlipayPrePayModel> alipayLiveData = new EventLiveData<>();
    public final EventLiveData<WaterAffairsWechatPrePayModel> wechatLiveData = new EventLiveData<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The hand-off is read and cleared before anything else, so the static field neither keeps
        // this order alive nor passes it to a later launch.
        PreOrderInfoModel orderInfo = pendingOrder;
        pendingOrder = null;

        // Both flags are set before super.onCreate so that they are already in place while the
        // base class's onCreate runs; the views are built here by ContentViews instead.
        bindViewsEnabled = false; // 别绑
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        // Without an order there is nothing to calculate or show, so the screen closes at once.
        // This happens when the activity is started without one of the static starters, because
        // the field has already been cleared.
        if (orderInfo == null) {
            showDebugToast("没有传订单信息");
            finish();
            return;
        }

        // ContentViews calls setContentView, so it must run after super.onCreate and before any
        // view is used.
        views = new ContentViews(this);
        setStatusBarForView(views.titleBar, true);
        viewModel = getViewModel(ShopLifeOrderCommitViewModel.class);
        observeModel(viewModel);

        // The adapter reads all its data from viewModel.preOrderInfo, and getItemCount reports 0
        // rows until that holds an order.
        views.recyclerView.setAdapter(adapter = new OrderAdapter());

        // The observer is attached before the calculation starts, so the first REFRESH result
        // fills the list and the bottom bar.
        viewModel.preOrderInfo.observe(this, this::handleOrderResult);
        // Starts calculating the handed-over order; handleOrderResult only runs when preOrderInfo
        // delivers an event.
        viewModel.calculateInBackground(orderInfo);

        // The pay observers are bound to this activity's lifecycle in the same way as the order
        // observer.
        alipayLiveData.observe(this, this::handleAlipayResult);
        wechatLiveData.observe(this, this::handleWechatResult);
    }

    /**
     * Applies an address picked on the address screens by passing it to viewModel.commitOrder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChoseAddressEvent(AddressChooseEvent event) {
        if (event == null) {
            return;
        }

        viewModel.commitOrder(event.address);
    }

    /**
     * Decides whether an edited or newly created address affects this order. When the order has no
     * address id, only a newly created address is taken. When it has one, only an update to that
     * same id is taken, so edits to other saved addresses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateAddressEvent(AddressUpdateEvent event) {
        if (event == null) {
            return;
        }

        // The order is read from preOrderInfo, so this handler relies on a calculation result
        // already being there.
        PreOrderInfoModel orderInfo = viewModel.preOrderInfo.getData();
        if (orderInfo.getAddress() == null || orderInfo.getAddress().getId() == null) {
            if (event.isNew) {
                viewModel.commitOrder(event.address);
            }
        } else {
            if (TextUtils.equals(orderInfo.getAddress().getId(), event.address.getId())) {
                viewModel.commitOrder(event.address);
            }
        }
    }


    /**
     * Removes the order's address only when the deleted address is the one in use, comparing by
     * id; deleting any other address leaves the order unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeleteAddressEvent(DeleteAddressEvent event) {
        if (event == null) {
            return;
        }

        PreOrderInfoModel orderInfo = viewModel.preOrderInfo.getData();
        AddressInfoModel addressInfo = orderInfo.getAddress();
        if (addressInfo != null && TextUtils.equals(event.addressId, addressInfo.getId())) {
            viewModel.commitOrder(null); // 清空地址
        }
    }

    /**
     * Stores or clears the chosen coupon directly on the shared order model. refreshOrder then
     * recalculates the totals and redraws the bottom rows and the summary bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChooseCouponEvent(CouponSelection event) {
        PreOrderInfoModel orderInfo = viewModel.preOrderInfo.getData();
        if (event.selected) {
            orderInfo.useCoupon = event.coupon;
        } else {
            orderInfo.useCoupon = null;
        }

        adapter.refreshOrder();
    }


    /**
     * Maps the payment result code to the next screen. 0 opens the success screen; -2 shows the
     * cancel toast, and -1 or any other code shows the failure toast, both of which then open the
     * order detail. Every branch ends by finishing this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PayResult event) {
        switch (event.payResult) {
            case 0:
                openPaySuccess();
                return;
            case -2:
                showShortToast(getString(R.string.mediator_payCancel));
                openOrderDetail();
                return;
            case -1:
            default:
                showShortToast(getString(R.string.mediator_payFailed));
                openOrderDetail();
        }
    }

    /**
     * Runs on every start, but the check prevents a second registration when the activity is
     * started again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    /**
     * Unregisters only when the activity is finishing. While it is merely stopped with another
     * screen in front, such as address or coupon selection, it still receives their events.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isFinishing() && EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }
    }

    /**
     * Handles the view model's calculation result. REFRESH replaces the adapter rows with the new
     * listData, redraws the whole list and updates the bottom bar; the two error types only toast
     * the message carried as parameter 0.
     */
    public final void handleOrderResult(EventLiveData.EventData<PreOrderInfoModel> eventData) {
        String message = (String) eventData.getParam(0);
        switch (eventData.getType()) {
            case REFRESH:
                adapter.items = eventData.getData().listData;
                adapter.notifyDataSetChanged();
                refreshSummary();
                break;
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast(message);
                break;
            default:
                break;
        }
    }


    public final void handleAlipayResult(EventLiveData.EventData<WaterAffairsAlipayPrePayModel> eventData) {
        String message = (String) eventData.getParam(0);
        switch (eventData.getType()) {
            case REFRESH:
                // The record id is stored first so that whichever screen follows can look up this
                // payment.
                this.paymentRecordId = eventData.getData().getPayMentRecordId();
                // The Alipay payV2 call blocks until the user leaves the payment flow, so it runs
                // on the io scheduler and only the outcome is switched back to the main thread for
                // the toasts and navigation.
                ReactiveSingle.just(eventData.getData())
                        .subscribeOn(SchedulerUtil.io())
                        .map(new Function<WaterAffairsAlipayPrePayModel, Boolean>() {
                            @Override
                            public Boolean apply(WaterAffairsAlipayPrePayModel payModel) {
                                PayTask payTask = new PayTask(getHostActivity());
                                String payBody = payModel.getBody();
                                // The body from the prepay answer is passed unchanged to payV2,
                                // and the returned map is wrapped in AlipayResult so its status
                                // can be read.
                                Map<String, String> result = payTask.payV2(payBody, true);
                                AlipayResult alipayResult = new AlipayResult(result);
                                Logger.debug(tag, "支付宝结果:\n%s", alipayResult.toString());
                                // Only the status string "9000" yields true; every other status
                                // takes the failure path below.
                                return "9000".equals(alipayResult.getStatus());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<Boolean>() {
                            @Override
                            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                            }

                            @Override
                            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull Boolean aBoolean) {
                                if (aBoolean) {
                                    showShortToast(getString(R.string.mediator_paySuccessful));
                                    openPaySuccess();
                                } else {
                                    showShortToast(getString(R.string.mediator_payFailed));
                                    openOrderDetail();
                                }
                            }

                            @Override
                            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                            }
                        });
                break;
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast(message);
                break;
            default:
                break;
        }
    }


    public final void handleWechatResult(EventLiveData.EventData<WaterAffairsWechatPrePayModel> eventData) {
        String message = (String) eventData.getParam(0);
        switch (eventData.getType()) {
            case REFRESH:
                // Unlike the Alipay path, this branch only sends the pay request and does not wait
                // for its outcome.
                WaterAffairsWechatPrePayModel payModel = eventData.getData();
                this.paymentRecordId = payModel.getPaymentRecordId();
                WxRequestModel requestModel = payModel.getBody();
                // The app id from the prepay answer is written to the shared AppConfig.wechatAppId
                // before the API object is created, so other code reading that field sees the id
                // used for this payment.
                AppConfig.wechatAppId = requestModel.getAppid();
                // The API is created with the third argument true and then registered under the
                // same app id before any request is sent.
                IWXAPI api = WXAPIFactory.createWXAPI(getHostActivity(), AppConfig.wechatAppId, true);
                api.registerApp(AppConfig.wechatAppId);
                // Without the WeChat app installed the request cannot be sent, so the user gets a
                // toast and is taken to the order detail instead.
                if (api.isWXAppInstalled()) {
                    // Each PayReq field is copied from the prepay request; packageValue comes from
                    // the getter named getPackagew.
                    PayReq pay = new PayReq();
                    pay.appId = requestModel.getAppid();
                    pay.partnerId = requestModel.getPartnerid();
                    pay.prepayId = requestModel.getPrepayid();
                    pay.packageValue = requestModel.getPackagew();
                    pay.nonceStr = requestModel.getNoncestr();
                    pay.timeStamp = requestModel.getTimestamp();
                    pay.sign = requestModel.getSign();
                    api.sendReq(pay);
                } else {
                    showShortToast(getString(R.string.no_wechat_tips));
                    openOrderDetail();
                }
                break;
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast(message);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the success screen by shopType and then finishes. A shopType other than "pin",
     * "shop" or "chou" opens no screen but still finishes.
     */
    public final void openPaySuccess() {
        PreOrderInfoModel orderInfo = viewModel.preOrderInfo.getData();
        switch (orderInfo.shopType) {
            case "pin":
                // Defaults are the fallback name string and no thumbnail. The try block replaces
                // them with the first product of the first group, and any exception on the way,
                // such as a null or empty list, leaves the defaults in place.
                String productName = getString(R.string.mediator_productAttributes);
                String thumb = null;
                try {
                    productName = orderInfo.getProductContent().get(0).getProductList().get(0).getProductName();
                    thumb = orderInfo.getProductContent().get(0).getProductList().get(0).getImageUrl().get(0);
                } catch (Exception e) {
                    // nothing
                }

                // The group-buy success screen needs the product name, thumbnail and groupType in
                // addition to the record id and the paid amount.
                ShopLifeOrderPaySuccessActivity.startPinGroup(getHostActivity(), paymentRecordId, orderInfo.finalPayPrice.doubleValue(), orderInfo.groupType, productName, thumb, orderInfo.isVirtualGoods());
                break;
            case "shop":
            case "chou":
                ShopLifeOrderPaySuccessActivity.start(getHostActivity(), paymentRecordId, orderInfo.finalPayPrice.doubleValue(), orderInfo.shopType, orderInfo.isVirtualGoods());
                break;
        }

        finish();
    }

    /**
     * Opens the order detail for the stored payment record and closes this screen. It is used
     * after a failure, a cancellation or a missing WeChat app.
     */
    public final void openOrderDetail() {
        ShopLifeOrderDetailActivity.startOrderDetail(getHostActivity(), paymentRecordId, null, false);
        finish();
    }

    /**
     * Validates the order and opens the payment dialog; virtual goods skip both the address check
     * and the purchasability check.
     */
    public final void submitOrder() {
        PreOrderInfoModel orderInfo = viewModel.preOrderInfo.getData();

        if (!orderInfo.isVirtualGoods()) {
            // Physical goods need an address that has its street text. Otherwise the list scrolls
            // to row 0, where the address row sits.
            if (orderInfo.getAddress() == null || orderInfo.getAddress().getAddress() == null) {
                showShortToast(getString(R.string.add_address_first));
                views.recyclerView.smoothScrollToPosition(0);
                return;
            }

            // noBuy blocks payment. The message depends on shopType, and for any other shopType
            // the method returns without a toast.
            if (orderInfo.noBuy) {
                if ("pin".equals(orderInfo.shopType) || "chou".equals(orderInfo.shopType)) {
                    showShortToast(getString(R.string.commodities_not_satisfy_purchase));
                } else if ("shop".equals(orderInfo.shopType)) {
                    showShortToast(getString(R.string.exist_commodities_not_satisfy));
                }

                return;
            }

        }

        MobclickAgent.onEvent(getHostActivity(), "4060", "去付款"); // 埋点
        // The dialog and its callback are built only once. Later submits only update the amount
        // and show the dialog again, so the callback keeps using the orderInfo object read on the
        // first submit.
        if (payDialog == null) {

            CheckPayDialog.PayCallback callback = new CheckPayDialog.PayCallback() {
                @Override
                public void onPay(CheckPayDialog.ChoosePayType choosePayType, CheckPayDialog payDialog) {
                    // The typed coupon code is read from the coupon row's input at payment time. A
                    // missing adapter, a coupon row not yet created or empty text all give null.
                    String couponCode = adapter != null && adapter.couponHolder != null ? StringUtils.getText(adapter.couponHolder.couponInput) : null;
                    if (TextUtils.isEmpty(couponCode)) {
                        couponCode = null;
                    }

                    if (choosePayType.equals(CheckPayDialog.ChoosePayType.ALIPAY)) {
                        viewModel.payWithAlipay(orderInfo, couponCode, alipayLiveData);
                        MobclickAgent.onEvent(getHostActivity(), "4022", "支付宝支付"); // 埋点
                    } else if (choosePayType.equals(CheckPayDialog.ChoosePayType.WECHAT)) {
                        viewModel.payWithWechat(orderInfo, couponCode, wechatLiveData);
                        MobclickAgent.onEvent(getHostActivity(), "4021", "微信支付"); // 埋点
                    }
                }
            };

            payDialog = CheckPayDialog.createAndShowDark(this, orderInfo.finalPayPrice.doubleValue(), false, callback);
        } else {
            payDialog.updateAmount(orderInfo.finalPayPrice.doubleValue());
            payDialog.show();
        }
    }

    /**
     * Fills the bottom bar with finalDiscount and finalPayPrice through format string resources.
     * The submit button is marked selected only when noBuy is false.
     */
    public final void refreshSummary() {
        PreOrderInfoModel orderInfo = viewModel.preOrderInfo.getData();
        views.discountText.setText(getString(2131755248, PriceFormatter.format(orderInfo.finalDiscount.doubleValue())));
        views.payPriceText.setText(getString(2131755247, PriceFormatter.format(orderInfo.finalPayPrice.doubleValue())));

        // The selected state only changes the button's look; for physical goods, submitOrder
        // checks noBuy again itself.
        views.submitButton.setSelected(!orderInfo.noBuy);
    }

    /**
     * Lays the order out as one list. Row 0 holds the address, or an invisible placeholder for
     * virtual goods; one row follows for each entry of items, then the coupon row, then a points
     * row when getProductUseScore is not 0, and the summary row comes last. Every row reads the
     * shared order from viewModel.preOrderInfo, so the screen updates by changing that model and
     * notifying the affected rows.
     */
    public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Mixed list of ShopLifeCartGroupModel headers and ShopLifeCartItemModel products,
         * replaced on each REFRESH; row n shows items[n - 1].
         */
        public List<Object> items;
        /**
         * Last coupon holder created, kept so that submitOrder can read the typed coupon code.
         */
        public CouponViewHolder couponHolder;

        /**
         * Opens the detail screen only for product rows; a position that resolves to a group
         * header or to anything else is ignored.
         */
        public void openProductDetail(int position) {
            PreOrderInfoModel orderInfoModel = viewModel.preOrderInfo.getData();

            Object obj = getItem(position);
            if (obj instanceof ShopLifeCartItemModel) {
                ShopLifeCartItemModel itemModel = (ShopLifeCartItemModel) obj;

                ShopLifeCommodityDetailActivity.createIntent(getHostActivity(), orderInfoModel.shopType, itemModel.getProductId(), null, false);
            }
        }

        // 按优惠价合计商品金额
        public final double sumPromotion(List<ShopLifeCartItemModel> productList) {

            // Each product adds promotion times count. For example, one item at 12.5 with count 2
            // and another at 5 with count 1 sum to 30.0, and a null or empty list gives 0.0.
            double sum = 0.0;
            if (ListUtils2.isNotEmpty(productList)) {
                for (ShopLifeCartItemModel item : productList) {
                    sum += item.getPromotion() * item.getCount();
                }
            }

            return sum;
        }

        /**
         * Picks the address screen. With no address on the order, getIsHaveAddress "0" goes
         * straight to adding a default address and any other value opens the address list. With an
         * address, the list opens with that address's id passed along.
         */
        public void selectAddress() {
            PreOrderInfoModel orderInfoModel = viewModel.preOrderInfo.getData();

            boolean noAddress = orderInfoModel.getAddress() == null || orderInfoModel.getAddress().getId() == null;

            if (noAddress) {
                if (TextUtils.equals(orderInfoModel.getIsHaveAddress(), "0")) {
                    AddOrEditAddressActivity.startForDefault(getHostActivity(), true);
                } else {
                    ManageAddressActivity.start(getHostActivity(), true, null);
                }
            } else {
                ManageAddressActivity.start(getHostActivity(), true, orderInfoModel.getAddress().getId());
            }

            MobclickAgent.onEvent(getHostActivity(), "4059", "选择收获地址"); // 埋点
        }

        public void selectCoupon() {
            PreOrderInfoModel orderInfoModel = viewModel.preOrderInfo.getData();

            // Opens coupon selection with the platform coupon list and the coupon currently in
            // use.
            ShopLifeOrderCommitSelectCouponActivity.start(getHostActivity(), orderInfoModel.getPlatformCouponList(), orderInfoModel.useCoupon);
        }

        /**
         * Counts the fixed rows around items: row 0, the coupon row and the summary make 3, and
         * the points row makes 4. For example, 2 items give 5 rows without points and 6 with them.
         * Before the first result arrives there is no order, so the list is empty.
         */
        @Override
        public int getItemCount() {
            PreOrderInfoModel orderInfoModel = viewModel.preOrderInfo.getData();
            if (orderInfoModel == null) {
                return 0;
            }

            if (0 == orderInfoModel.getProductUseScore()) {
                return ListUtils2.size(items) + 3;
            }
            else {
                return ListUtils2.size(items) + 4;
            }
        }

        // 1 地址, 2 分割线, 3 营销活动, 4 商品, 5 优惠券, 6 积分, 7 总价, 8 占位, 其他 底部
        @Override
        public int getItemViewType(int position) {
            // Positions mirror getItemCount. With 2 items and points, position 0 is the address or
            // placeholder, 1 to 2 are items, 3 is the coupon row (5), 4 the points row (6) and 5
            // the summary (7). Without points, position 4 is the summary.
            final int itemCount = ListUtils2.size(items);
            if (position == 0) {
                PreOrderInfoModel orderInfoModel = viewModel.preOrderInfo.getData();
                // Virtual goods need no address, so row 0 becomes a zero-size placeholder. Keeping
                // the row means the position - 1 offset in getItem stays the same for both kinds
                // of order.
                if (orderInfoModel.isVirtualGoods()) {
                    return 8;
                } else {
                    return 1;
                }
            } else if (position < itemCount + 1) {
                // 商品
                Object obj = getItem(position);
                if (obj instanceof ShopLifeCartGroupModel) {
                    // 分类
                    ShopLifeCartGroupModel cartGroup = (ShopLifeCartGroupModel) obj;

                    String marketType = cartGroup.getMarketType();

                    // 无有效活动类型时只显示分割线
                    if (!TextUtils.isEmpty(marketType) && !TextUtils.equals("expire", marketType) && !TextUtils.equals("useless", marketType) && !TextUtils.equals("common", marketType)) {
                        return 3;
                    } else {
                        return 2;
                    }

                } else if (obj instanceof ShopLifeCartItemModel) {
                    // 商品
                    return 4;
                }

                // Entries of any other class get type 0, which onCreateViewHolder builds as a
                // footer.
                return 0;
            } else if (position == itemCount + 1) {
                return 5;
            } else if (position == itemCount + 2) {
                PreOrderInfoModel orderInfoModel = viewModel.preOrderInfo.getData();
                // When points do not apply, the row after the coupon row is already the summary,
                // and the count from getItemCount ends there.
                if (0 == orderInfoModel.getProductUseScore()) {
                    return 7;
                }
                else {
                    return 6;
                }
            } else if (position == itemCount + 3) {
                return 7;
            }

            return 0;
        }

        @androidx.annotation.NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            // Type 0 and any unknown type reach the default footer.
            switch (viewType) {
                case 1:
                    return AddressViewHolder.create(parent);
                case 2:
                    return DividerViewHolder.create(parent);
                case 3:
                    return MarketViewHolder.create(parent);
                case 4: {
                    ProductViewHolder holder = ProductViewHolder.create(parent);
                    // Original prices are drawn struck through. The flag is set once per holder
                    // because holders are only reused for the same view type.
                    holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间线
                    return holder;
                }
                case 5:
                    // The holder is also recorded so that the typed coupon code can be read at
                    // payment time.
                    return couponHolder = CouponViewHolder.create(parent);
                case 6: {
                    ScoreViewHolder holder = ScoreViewHolder.create(parent);
                    // Changes to the points switch go straight to onScoreToggled.
                    holder.scoreSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onScoreToggled(buttonView, isChecked));
                    return holder;
                }
                case 7:
                    return SummaryViewHolder.create(parent);
                case 8:
                    return PlaceholderViewHolder.create(parent);
                default:
                    return FooterViewHolder.create(parent);
            }
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // Binds by holder class, with each branch reading the current order from the view
            // model; placeholder, divider and footer holders get no data.
            if (viewHolder instanceof AddressViewHolder) {
                AddressViewHolder holder = (AddressViewHolder) viewHolder;
                PreOrderInfoModel orderInfoModel = viewModel.preOrderInfo.getData();
                // An address counts as present only when its street text exists; otherwise the
                // empty hint replaces the address group.
                if (orderInfoModel.getAddress() != null && orderInfoModel.getAddress().getAddress() != null) {
                    holder.addressGroup.setVisibility(View.VISIBLE);
                    holder.emptyAddressText.setVisibility(View.GONE);

                    AddressInfoModel addressInfoModel = orderInfoModel.getAddress();
                    // Province, city, district and street are joined in that order with single
                    // spaces into one line.
                    String address = addressInfoModel.getProvince() + " " + addressInfoModel.getCity() + " " + addressInfoModel.getDistrict() + " " + addressInfoModel.getAddress();
                    holder.addressDetailText.setText(address);
                    holder.phoneText.setText(addressInfoModel.getPhone());
                    holder.contactText.setText(addressInfoModel.getContact());
                } else {
                    holder.addressGroup.setVisibility(View.GONE);
                    holder.emptyAddressText.setVisibility(View.VISIBLE);
                }
            } else if (viewHolder instanceof ProductViewHolder) {
                ProductViewHolder holder = (ProductViewHolder) viewHolder;
                Object item = getItem(position);
                if (item instanceof ShopLifeCartItemModel) {

                    PreOrderInfoModel data = viewModel.preOrderInfo.getData();

                    ShopLifeCartItemModel cartItemModel = (ShopLifeCartItemModel) item;
                    ImageLoader2.load(holder.imageView,
                            ListUtils2.get(cartItemModel.getImageUrl(), 0));

                    holder.nameText.setText(cartItemModel.getProductName());

                    // For a single-person buy the normal price is shown and the struck-through
                    // price is hidden. In every other case the promotion price is shown, with the
                    // original price struck through unless it is 0.
                    if("single".equals(data.groupType)) {
                        // 一人购买
                        // 价格, 根据groupTye判断
                        holder.priceText.setText(PriceFormatter.formatPrice(getHostActivity(), cartItemModel.getPrice()));
                        holder.originalPriceText.setVisibility(View.GONE);
                    }
                    else {
                        holder.priceText.setText(PriceFormatter.formatPrice(getHostActivity(), cartItemModel.getPromotion()));
                        // An original price of 0 gives nothing to compare against, so the
                        // struck-through price is hidden.
                        if (0 == cartItemModel.getPrice()) {
                            holder.originalPriceText.setVisibility(View.GONE);
                        }
                        else {
                            holder.originalPriceText.setVisibility(View.VISIBLE);
                            holder.originalPriceText.setText(PriceFormatter.formatPrice(getHostActivity(), cartItemModel.getPrice()));
                        }
                    }
                    holder.unitText.setText(cartItemModel.getUnit());
                    // The count is prefixed with "x ", so 3 becomes "x 3".
                    holder.countText.setText("x " + cartItemModel.getCount());

                    // The forbid-sale label and text are shown only when the product carries a
                    // forbid-sale text.
                    if (TextUtils.isEmpty(cartItemModel.getForbidSale())) {
                        holder.forbidSaleLabel.setVisibility(View.GONE);
                        holder.forbidSaleText.setVisibility(View.GONE);
                    } else {
                        holder.forbidSaleLabel.setVisibility(View.VISIBLE);
                        holder.forbidSaleText.setVisibility(View.VISIBLE);
                        holder.forbidSaleText.setText(cartItemModel.getForbidSale());
                    }

                    // The divider is hidden under the last product of its own group, which is
                    // found through the item's parent group, so the divider only separates
                    // products within a group.
                    if (item == ListUtils2.getLast(cartItemModel.parent.get().getProductList())) {
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }

                }
            } else if (viewHolder instanceof MarketViewHolder) {
                MarketViewHolder holder = (MarketViewHolder) viewHolder;
                Object item = getItem(position);
                if (item instanceof ShopLifeCartGroupModel) {
                    ShopLifeCartGroupModel bean = (ShopLifeCartGroupModel) item;
                    holder.marketNameText.setText(bean.getMarketName());
                    // Without a marketType, the group's own marketTips text is shown as it is;
                    // with one, the tip is built here from the group's sums.
                    if (TextUtils.isEmpty(bean.getMarketType())) {
                        holder.marketTipsText.setText(bean.getMarketTips());
                    } else {
                        switch (bean.getMarketType()) {
                            // Threshold reduction. For example, minPrice 100, discount 10 and a
                            // group sum of 80 pass the shortfall 20 and the discount 10 to the
                            // first format; once the sum reaches 100, the threshold and the
                            // discount go to the second format.
                            case "reduce": {

                                double totalPrice = sumPromotion(bean.getProductList());
                                double los = bean.getMinPrice();
                                if (totalPrice < los) {
                                    String tip1 = PriceFormatter.format(los - totalPrice);
                                    String tip2 = PriceFormatter.format(bean.getDiscount());
                                    holder.marketTipsText.setText(getString(R.string.mediator_purchaseAlso, tip1, tip2));
                                } else {
                                    String tip1 = PriceFormatter.format(los);
                                    String tip2 = PriceFormatter.format(bean.getDiscount());
                                    holder.marketTipsText.setText(getString(R.string.mediator_magistratePurchaseAlso, tip1, tip2));
                                }
                            }
                            break;
                            case "discount": {

                                double zhekou = bean.getDiscount();
                                double totalPrice = sumPromotion(bean.getProductList());
                                // discount is used as a percentage, so the saving is sum times
                                // (100 - discount) / 100; sum 200 with discount 85 gives 30. A
                                // rate divisible by 10 is passed as a whole number (80 gives 8),
                                // and any other rate as a decimal (85 gives 8.5).
                                String tip1 = PriceFormatter.format(totalPrice * ((double) (100 - bean.getDiscount())) / 100);
                                if (zhekou % 10 == 0) {
                                    holder.marketTipsText.setText(getString(R.string.mediator_magistratePurchaseAlso2, (int) zhekou / 10, tip1));
                                } else {
                                    holder.marketTipsText.setText(getString(R.string.mediator_magistratePurchaseAlso3, zhekou / 10, tip1));
                                }
                            }
                            break;
                            case "ms": {

                                double los = bean.getMinPrice();
                                double zhekou = bean.getDiscount();
                                double curTotalPrice = sumPromotion(bean.getProductList());
                                // Uses the same threshold check as "reduce", but the discount is
                                // formatted once up front. For example, minPrice 100, discount 5
                                // and a sum of 60 pass the shortfall 40 together with 5.
                                String tip1 = PriceFormatter.format(zhekou);
                                if (curTotalPrice < los) {
                                    String tip2 = PriceFormatter.format(los - curTotalPrice);
                                    holder.marketTipsText.setText(getString(R.string.mediator_purchaseAlso3, tip2, tip1));
                                } else {
                                    String tip2 = PriceFormatter.format(los);
                                    holder.marketTipsText.setText(getString(R.string.mediator_magistratePurchaseAlso4, tip2, tip1));
                                }
                            }
                            break;
                            case "seckill":
                                holder.marketTipsText.setText("");
                                break;
                            case "product":
                                // "product" shows only the formatted discount, and "seckill" above
                                // clears the tip.
                                holder.marketTipsText.setText(getString(R.string.mediator_magistratePurchaseAlso5, PriceFormatter.format(bean.getDiscount())));
                                break;
                        }
                    }
                }
            } else if (viewHolder instanceof CouponViewHolder) {
                CouponViewHolder holder = (CouponViewHolder) viewHolder;
                PreOrderInfoModel orderInfoModel = viewModel.preOrderInfo.getData();
                // With no available coupons the count shows 0 together with the unselected hint.
                // Otherwise the number of available coupons is shown, with either the hint or the
                // chosen coupon's discount.
                if (ListUtils2.isEmpty(orderInfoModel.availableCouponList)) {
                    holder.couponCountText.setText(getString(R.string.coupon_count_tips, 0));
                    holder.couponValueText.setText(R.string.un_select_coupon_tips);
                } else {
                    holder.couponCountText.setText(getString(R.string.coupon_count_tips, ListUtils2.size(orderInfoModel.availableCouponList)));
                    if (orderInfoModel.useCoupon == null) {
                        holder.couponValueText.setText(R.string.un_select_coupon_tips);
                    } else {
                        holder.couponValueText.setText(PriceFormatter.formatDiscount(getHostActivity(), orderInfoModel.useCoupon.getDiscount()));
                    }
                }
            } else if (viewHolder instanceof ScoreViewHolder) {
                PreOrderInfoModel orderInfoModel = viewModel.preOrderInfo.getData();
                ScoreViewHolder holder = (ScoreViewHolder) viewHolder;
                // The listener is removed while the switch is synced to useScore, so this
                // programmatic change does not run onScoreToggled and recalculate the order. The
                // check skips the work when the switch already matches.
                if (holder.scoreSwitch.isChecked() != orderInfoModel.useScore) {
                    holder.scoreSwitch.setOnCheckedChangeListener(null);
                    holder.scoreSwitch.setChecked(orderInfoModel.useScore);
                    holder.scoreSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onScoreToggled(buttonView, isChecked));
                }

                // canUseScore must be a whole number within int range, or intValueExact throws
                // ArithmeticException. canUseScorePrice is cut to its int part, so 12.8 shows as
                // 12.
                holder.scoreText.setText(ShopLifeOrderCommitActivity.this.getString(R.string.scores_for_integral, orderInfoModel.canUseScore.intValueExact(), orderInfoModel.canUseScorePrice.intValue() + ""));
            } else if (viewHolder instanceof SummaryViewHolder) {
                PreOrderInfoModel orderInfoModel = viewModel.preOrderInfo.getData();
                SummaryViewHolder holder = (SummaryViewHolder) viewHolder;
                // The postage lines are visible only for "shop" orders, though their texts are
                // filled for every type.
                if ("shop".equals(orderInfoModel.shopType)) {
                    holder.postageGroup.setVisibility(View.VISIBLE);
                } else {
                    holder.postageGroup.setVisibility(View.GONE);
                }

                holder.postageText.setText(PriceFormatter.formatPrice(getHostActivity(), orderInfoModel.getConfigurePostage()));
                // The reduction is the configured postage minus the charged postage; 10 configured
                // and 0 charged shows 10.
                holder.freightDiscountText.setText(PriceFormatter.formatDiscount(getHostActivity(), orderInfoModel.getConfigurePostage() - orderInfoModel.getPostage())); // 活动减免能减的运费


                holder.totalPriceText.setText(PriceFormatter.formatPrice(getHostActivity(), orderInfoModel.getTotalPrice()));

                holder.totalDiscountText.setText(PriceFormatter.formatDiscount(getHostActivity(), orderInfoModel.getTotalDiscount()));

                // Without a chosen coupon the coupon discount shows as 0.0.
                if (orderInfoModel.useCoupon == null) {
                    holder.couponDiscountText.setText(PriceFormatter.formatDiscount(getHostActivity(), 0.0));
                } else {
                    holder.couponDiscountText.setText(PriceFormatter.formatDiscount(getHostActivity(), orderInfoModel.useCoupon.getDiscount()));
                }
            }
        }

        /**
         * Recalculates the order in place, then notifies only the last three rows, because a
         * coupon change affects only the bottom of the list. With points these rows are coupon,
         * points and summary (6 rows give positions 3 to 5); without points the range also covers
         * the last product row (5 rows give 2 to 4). The guard skips notifying when there are 3
         * rows or fewer.
         */
        public void refreshOrder() {
            PreOrderInfoModel orderInfoModel = viewModel.preOrderInfo.getData();
            orderInfoModel.calculate();

            int first = getItemCount() - 3;
            if (first > 0) {
                notifyItemRangeChanged(first, 3);
            }

            refreshSummary();
        }

        /**
         * Writes the switch state into useScore, recalculates, and redraws only the last row,
         * which is the summary whenever the points row exists; the bottom bar is refreshed as
         * well.
         */
        public final void onScoreToggled(CompoundButton buttonView, boolean isChecked) {
            PreOrderInfoModel orderInfoModel = viewModel.preOrderInfo.getData();
            orderInfoModel.useScore = isChecked;
            orderInfoModel.calculate();
            int first = getItemCount() - 1;
            if (first > 0) {
                notifyItemChanged(first);
            }

            refreshSummary();
        }

        /**
         * Shifts by one because row 0 is the address or placeholder row, so position 1 maps to
         * items[0].
         */
        public final Object getItem(int position) {
            return ListUtils2.get(items, position - 1);
        }
    }

    /**
     * Owns the activity's fixed views and the submit click, and is built once in onCreate. close()
     * drops the view references and detaches the click listener.
     */
    public class ContentViews implements View.OnClickListener, AutoCloseable {

        public CommonTitleBar titleBar;

        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;

        public AppCompatTextView payPriceText;
        public AppCompatTextView discountText;

        public AppCompatTextView submitButton;

        /**
         * Sets the content layout itself, so constructing it replaces whatever content the
         * activity had.
         */
        public ContentViews(Activity act) {
            act.setContentView(R.layout.shoppingmall_activity_order_commit);

            titleBar = act.findViewById(R.id.titleBar);
            refreshLayout = act.findViewById(R.id.refreshLayout);
            recyclerView = act.findViewById(R.id.recyclerView);
            payPriceText = act.findViewById(R.id.payPriceText);
            discountText = act.findViewById(R.id.discountText);
            submitButton = act.findViewById(R.id.submitButton);

            submitButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the submit button has this listener, so submitOrder runs only for its clicks.
            if (R.id.submitButton == v.getId()) {
                submitOrder();
            }
        }

        @Override
        public void close() {
            titleBar = null;
            refreshLayout = null;
            recyclerView = null;
            payPriceText = null;
            discountText = null;
            if (submitButton != null) {
                submitButton.setOnClickListener(null);
                submitButton = null;
            }
        }
    }


    /**
     * Fallback row for view type 0 and any unknown type; it only inflates the footer layout.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public static FooterViewHolder create(ViewGroup parent) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shoppingmall_view_order_footer_item, parent, false));
        }

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
        }

        @Override
        public void close() {

        }
    }

    /**
     * Plain divider row (type 2) for a group without an active marketing activity.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public static DividerViewHolder create(ViewGroup parent) {
            return new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_divider, parent, false));
        }

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
        }

        @Override
        public void close() {

        }
    }

    /*
     * 总价格, 相关优惠信息
     * */
    public static class SummaryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Summary row (type 7); onBindViewHolder fills its postage, freight reduction, total,
         * total discount and coupon discount.
         */
        public static SummaryViewHolder create(ViewGroup parent) {
            return new SummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shoppingmall_view_order_summary_item, parent, false));
        }

        public AppCompatTextView totalPriceText;

        public AppCompatTextView postageText;
        public AppCompatTextView totalDiscountText;
        public AppCompatTextView couponDiscountText;
        public AppCompatTextView freightDiscountText;

        /**
         * Toggles the postage views together; it is visible only for "shop" orders.
         */
        public Group postageGroup;

        public SummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.totalPriceText = itemView.findViewById(R.id.totalPriceText);
            this.postageText = itemView.findViewById(R.id.postageText);
            this.totalDiscountText = itemView.findViewById(R.id.totalDiscountText);
            this.couponDiscountText = itemView.findViewById(R.id.couponDiscountText);
            this.freightDiscountText = itemView.findViewById(R.id.freightDiscountText);
            this.postageGroup = itemView.findViewById(R.id.postageGroup);
        }
    }

    /*
     * 积分总数, 积分可以抵用价格
     * */
    public static class ScoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        /**
         * Points row (type 6), created only when getProductUseScore is not 0. Its switch listener
         * is attached by the adapter, not here.
         */
        public static ScoreViewHolder create(ViewGroup parent) {
            return new ScoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shoppingmall_view_order_score_item, parent, false));
        }

        public AppCompatTextView scoreText;
        public SwitchButton scoreSwitch;

        public ScoreViewHolder(@NonNull View itemView) {
            super(itemView);

            this.scoreText = itemView.findViewById(R.id.scoreText);
            this.scoreSwitch = itemView.findViewById(R.id.scoreSwitch);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
        }

        @Override
        public void close() {
            scoreText = null;
            scoreSwitch = null;
        }
    }


    /*
     * 优惠券, 点击选择优惠券
     * */
    public static class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Coupon row (type 5). Tapping the value text opens coupon selection, and couponInput
         * holds a typed code that submitOrder reads.
         */
        public static CouponViewHolder create(ViewGroup parent) {
            return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shoppingmall_view_order_coupon_item, parent, false));
        }

        public AppCompatTextView couponCountText;
        public AppCompatTextView couponValueText;
        public AppCompatEditText couponInput;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            this.couponCountText = itemView.findViewById(R.id.couponCountText);
            this.couponValueText = itemView.findViewById(R.id.couponValueText);
            // Only couponValueText is clickable; the adapter is looked up at click time through
            // getBindingAdapter.
            this.couponValueText.setOnClickListener(this);
            this.couponInput = itemView.findViewById(R.id.couponInput);
        }

        @Override
        public void onClick(View v) {
            // A holder that is no longer bound to an adapter ignores the click.
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (R.id.couponValueText == v.getId()) {
                adapter.selectCoupon();
            }
        }

    }

    /*
     * 商品
     * */
    public static class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Product row (type 4); a click on the item layout opens the product detail for the bound
         * position.
         */
        public static ProductViewHolder create(ViewGroup parent) {
            return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shoppingmall_view_shoplife_order_commit_product_item, parent, false));
        }

        public ConstraintLayout itemLayout; // 容器
        public AppCompatTextView countText;
        public AppCompatTextView priceText;
        public AppCompatTextView originalPriceText;
        public AppCompatTextView nameText;
        public AppCompatImageView imageView;
        public AppCompatTextView forbidSaleLabel;
        public AppCompatTextView forbidSaleText;
        public AppCompatTextView unitText;

        public View divider;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemLayout = itemView.findViewById(R.id.itemLayout);
            this.itemLayout.setOnClickListener(this);
            this.divider = itemView.findViewById(R.id.divider);
            this.imageView = itemView.findViewById(R.id.imageView);

            this.nameText = itemView.findViewById(R.id.nameText);
            this.unitText = itemView.findViewById(R.id.unitText);
            this.priceText = itemView.findViewById(R.id.priceText);

            this.originalPriceText = itemView.findViewById(R.id.originalPriceText); // 原价
            this.countText = itemView.findViewById(R.id.countText);
            this.forbidSaleLabel = itemView.findViewById(R.id.forbidSaleLabel);
            this.forbidSaleText = itemView.findViewById(R.id.forbidSaleText);

        }

        @Override
        public void onClick(View v) {
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (R.id.itemLayout == v.getId()) {
                // The adapter position is passed on as it is, and openProductDetail subtracts one
                // through getItem.
                adapter.openProductDetail(getBindingAdapterPosition());
            }
        }
    }

    /*
     * 营销活动提示
     * */
    public static class MarketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        /**
         * Activity header row (type 3), showing the group's activity name and the tip built in
         * onBindViewHolder.
         */
        public static MarketViewHolder create(ViewGroup parent) {
            return new MarketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shoppingmall_view_order_market_item, parent, false));
        }

        public AppCompatTextView marketNameText;
        public AppCompatTextView marketTipsText;

        public MarketViewHolder(@NonNull View itemView) {
            super(itemView);

            this.marketNameText = itemView.findViewById(R.id.marketNameText);
            this.marketTipsText = itemView.findViewById(R.id.marketTipsText);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
        }

        @Override
        public void close() {
            marketNameText = null;
            marketTipsText = null;
        }
    }

    /*
     * 订单地址
     * */
    public static class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        /**
         * Address row (type 1); tapping its container runs selectAddress.
         */
        public static AddressViewHolder create(ViewGroup parent) {
            return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shoppingmall_view_order_address_item, parent, false));
        }

        public ConstraintLayout addressLayout;
        public AppCompatTextView emptyAddressText;
        public Group addressGroup;

        public AppCompatTextView addressDetailText;
        public AppCompatTextView contactText;
        public AppCompatTextView phoneText;


        public AddressViewHolder(View itemView) {
            super(itemView);

            this.addressLayout = itemView.findViewById(R.id.itemLayout);
            this.addressLayout.setOnClickListener(this);
            this.emptyAddressText = itemView.findViewById(R.id.emptyAddressText);
            this.addressGroup = itemView.findViewById(R.id.addressGroup);
            this.addressDetailText = itemView.findViewById(R.id.addressDetailText);
            // The contact name view has the id nameText in this layout.
            contactText = itemView.findViewById(R.id.nameText);
            phoneText = itemView.findViewById(R.id.phoneText);
        }

        /**
         * Detaches the click listener before dropping the view references.
         */
        @Override
        public void close() {
            if (addressLayout != null) {
                addressLayout.setOnClickListener(null);
                addressLayout = null;
            }

            emptyAddressText = null;
            addressGroup = null;
            addressDetailText = null;
            contactText = null;
            phoneText = null;
        }

        @Override
        public void onClick(View v) {
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }

            if (R.id.itemLayout == v.getId()) {
                adapter.selectAddress();
            }

        }
    }

    /**
     * Zero-size row (type 8) that takes position 0 for virtual goods.
     */
    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public static PlaceholderViewHolder createPlaceholder(ViewGroup parent) {
            View view = new View(parent.getContext());
            // A bare View with 0 by 0 layout params takes no space, so the list starts directly
            // with the first product group.
            view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            return new PlaceholderViewHolder(view);
        }

        public static PlaceholderViewHolder create(ViewGroup parent) {
            return createPlaceholder(parent);
        }

        public PlaceholderViewHolder(View itemView) {
            super(itemView);

        }
    }

}
