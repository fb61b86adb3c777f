/*
 * Runs the screen where a user pays a water meter's outstanding bill or tops it up in advance,
 * with a selectable list of discount offers. onCreate reads a Serializable bean from the Intent,
 * then asks the view model for the bill, the discount offers and a floating advert. Bill results
 * call refreshPaymentView, which lays out either bill or prepay mode and hands the offers to
 * DiscountAdapter. Selecting an offer, or typing a custom amount, recomputes the shared payAmount
 * field. The pay button checks that amount against a minimum, opens a pay-type dialog and requests
 * an Alipay or WeChat prepay order. Success leads to the success screen, either from the Alipay
 * result or from a PayResult event on the event bus.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.entity.WxRequestModel;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementArticleDetailsActivity;
import com.selsaro.wateraffairs.modules.common.widget.dialog.CheckPayDialog;
import com.selsaro.wateraffairs.modules.main.ui.ProtocolActivity;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;
import com.selsaro.wateraffairs.modules.payment.model.PaymentBillPreModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterPaymentDiscountModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterPaymentViewModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import io.reactivex.rxjava3.annotations.NonNull;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdTracker;
import unnamed.AdvertisementJumper;
import unnamed.AlipayResult;
import unnamed.AndroidUtils;
import unnamed.AppConfig;
import unnamed.EventBusHelper;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ListUtils2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Function;
import unnamed.MessageDialog;
import unnamed.PayResult;
import unnamed.PriceFormatter;
import unnamed.ReactiveSingle;
import unnamed.ResultObserver;
import unnamed.SchedulerUtil;

/**
 * 我的水表-缴费
 */
public class MyWaterMeterPaymentActivity extends BaseActivity {

    // init param as Intent Extra
    private static final String EXTRA_IS_PREPAID = "isPrepaid";
    /**
     * Both keys are written by start and read back in onCreate; the bean travels as a Serializable
     * extra, so every field it holds has to stay serializable.
     */
    private static final String EXTRA_INNER_BEAN = "innerBean";

    // populated data bean
    private InnerWaterMeterBean innerBean;
    /**
     * Starts from the Intent extra, but bill results overwrite it: CLEAR switches the page to
     * prepay mode and REFRESH switches it to bill mode, whichever mode the caller asked for.
     */
    private boolean isPrepaid = false;
    /**
     * Amount sent with every prepay request and to the success screen. Inside the activity only
     * DiscountAdapter.updatePayAmount assigns it, so it stays 0 until an offer is selected, and
     * onPayButtonClicked rejects any value under 0.01.
     */
    private double payAmount = 0;

    // view
    private LayoutHolder views;

    // data
    private MyWaterMeterPaymentViewModel viewModel;
    /**
     * Besides feeding the list, the adapter owns the selected offer and the minimum amount that
     * the pay flow reads through its fields.
     */
    private DiscountAdapter discountAdapter;
    /**
     * Owned by the activity, not the view model. It is passed into each prepay request so the view
     * model can post the order that onAlipayPrePayLoaded then consumes.
     */
    private final EventLiveData<WaterAffairsAlipayPrePayModel> alipayPrePayLiveData = new EventLiveData<>();
    private final EventLiveData<WaterAffairsWechatPrePayModel> wechatPrePayLiveData = new EventLiveData<>();

    /**
     * Overwritten by each prepay response before the payment app is opened. navigateToSuccess
     * forwards it, so it always refers to the most recent order request.
     */
    private String paymentRecordId;

    /**
     * Built lazily on the first pay click and reused afterwards; later clicks only push the
     * current payAmount into it.
     */
    private CheckPayDialog payDialog;

    /**
     * Built on the first advert result; later results refresh its image and show it again instead
     * of stacking new dialogs.
     */
    private MessageDialog adDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These base-class flags are set before super.onCreate so they are already in place while
        // the base class runs its own setup.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        isPrepaid = intent.getBooleanExtra(EXTRA_IS_PREPAID, false);
        innerBean = (InnerWaterMeterBean) intent.getSerializableExtra(EXTRA_INNER_BEAN);
        // Everything below dereferences innerBean, so a missing bean closes the screen and returns
        // at once. This leaves views and viewModel null.
        if (innerBean == null) {
            showDebugToast("InnerWaterMeterBean为空");
            finish();
            return;
        }

        // LayoutHolder calls setContentView in its constructor, so it must run before any view is
        // touched.
        views = new LayoutHolder(this);
        setStatusBarForView(views.titleBar, true);

        viewModel = getViewModel(MyWaterMeterPaymentViewModel.class);
        observeModel(viewModel);

        // The right title button opens the discount policy article by its descid.
        // refreshPaymentView shows that button only when a descid exists, and the handler checks
        // again in case no discount data has arrived yet.
        views.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                // 优惠政策链接
                WaterMeterPaymentDiscountModel discountModel = viewModel.discountLiveData.getData();
                if (discountModel == null) {
                    return;
                }
                String descid = discountModel.descid;
                if (TextUtils.isEmpty(descid)) {
                    return;
                }

                startActivity(AnnouncementArticleDetailsActivity.createIntent(getHostActivity(), descid, null));
            }

            @Override
            public boolean onBackIntercepted() {
                return CommonTitleBar.TitleBarListener.super.onBackIntercepted();
            }

            @Override
            public boolean onCloseIntercepted() {
                return CommonTitleBar.TitleBarListener.super.onCloseIntercepted();
            }
        });
        // Fills the header from the list item straight away; a REFRESH bill result later replaces
        // it with the server's owner and meter number.
        if (innerBean.owner != null
                && innerBean.waterMeterNo != null) {
            views.ownerView.setText(getString(
                    R.string.format_owner_water_meter_no,
                    innerBean.owner,
                    innerBean.waterMeterNo));
        }
        views.addressView.setText(innerBean.address);
        discountAdapter = new DiscountAdapter();
        views.marketListView.setAdapter(discountAdapter);
        // Selection changes call notifyItemChanged; with no item animator the rows rebind in place
        // without a change animation.
        views.marketListView.setItemAnimator(null);

        // The observers are attached before loadBill and loadFloatAd below start the requests
        // whose results they handle.
        viewModel.discountLiveData.observe(this, data -> onDiscountLoaded(data));
        viewModel.billLiveData.observe(this, data -> onBillPreLoaded(data));
        alipayPrePayLiveData.observe(this, data -> onAlipayPrePayLoaded(data));
        wechatPrePayLiveData.observe(this, data -> onWechatPrePayLoaded(data));

        viewModel.adLiveData.observe(this, data -> onAdvertisementLoaded(data));

        viewModel.loadBill(innerBean.waterMeterNo, innerBean.waterCompanyId);
        viewModel.loadFloatAd(innerBean.waterCompanyId);
    }

    /**
     * Only failures are acted on here. Successful discount data is not pushed to the UI from this
     * callback; refreshPaymentView reads it from discountLiveData when a bill result arrives.
     */
    private void onDiscountLoaded(EventLiveData.EventData<WaterMeterPaymentDiscountModel> eventData) {
        String message = eventData.getParam(0);
        switch (eventData.getType()) {
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(message);
                break;
            default:
                break;
        }
    }

    /**
     * Maps each bill event to a page state. CLEAR switches to prepay mode, FORBID and both error
     * types show a message and close the screen, and REFRESH updates the header and lays out bill
     * mode. Other event types, such as loading, are ignored.
     */
    private void onBillPreLoaded(EventLiveData.EventData<PaymentBillPreModel> eventData) {
        String message = eventData.getParam(0);
        switch (eventData.getType()) {
            case CLEAR:
                isPrepaid = true;
                refreshPaymentView();
                break;
            case FORBID:
                showShortToast(getString(R.string.water_meter_cant_payment));
                finish();
                break;
            case REFRESH:
                // REFRESH is treated as carrying data, and the owner line is rewritten only when
                // both owner and meter number are present.
                PaymentBillPreModel model = eventData.getData();
                String owner = model.getOwner();
                String waterMeterNo = model.getWaterMeterNo();
                if (owner != null
                        && waterMeterNo != null) {
                    views.ownerView.setText(getString(
                            R.string.format_owner_water_meter_no,
                            owner,
                            waterMeterNo));
                }
                views.addressView.setText(model.getAddress());
                isPrepaid = false;
                refreshPaymentView();
                break;
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(message);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Both error types only show the message. Any other event type is taken as a ready order and
     * starts the Alipay payment.
     */
    private void onAlipayPrePayLoaded(EventLiveData.EventData<WaterAffairsAlipayPrePayModel> eventData) {
        String message = eventData.getParam(0);
        switch (eventData.getType()) {
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(message);
                break;
            default:
                WaterAffairsAlipayPrePayModel model = eventData.getData();
                // Stored before the payment starts, so navigateToSuccess can pass the record of
                // this order.
                paymentRecordId = model.getPayMentRecordId();

                // request alipay
                ReactiveSingle.just(model)
                        .subscribeOn(SchedulerUtil.io())
                        .map(new Function<WaterAffairsAlipayPrePayModel, Boolean>() {
                            @Override
                            public Boolean apply(@io.reactivex.rxjava3.annotations.NonNull WaterAffairsAlipayPrePayModel model) {
                                String orderInfo = model.getBody();

                                // payV2 blocks until the Alipay flow returns, which is why the
                                // chain subscribes on the io scheduler and moves back to the main
                                // thread before touching the UI.
                                PayTask payTask = new PayTask(getHostActivity());
                                Map<String, String> result = payTask.payV2(orderInfo, true);

                                AlipayResult alipayResult = new AlipayResult(result);
                                Logger.debug(tag, "支付宝结果:\n%s", alipayResult.toString());

                                String resultStatus = alipayResult.getResultStatus();
                                // TextUtils.equals accepts a null status. Only the exact status
                                // string "9000" maps to true, and onSuccess treats true as a
                                // completed payment.
                                return TextUtils.equals(resultStatus, "9000");
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<Boolean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable disposable) {
                            }

                            @Override
                            public void onSuccess(@NonNull Boolean success) {
                                // navigateToSuccess also finishes this activity. A false result
                                // keeps the screen open so the user can try again.
                                if (success) {
                                    showShortToast(getString(R.string.payment_succeed));
                                    navigateToSuccess();
                                } else {
                                    showShortToast(getString(R.string.pay_failed));
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                            }
                        });
                break;
        }
    }

    /**
     * Mirrors the Alipay handler for WeChat, but no result is awaited here. After sendReq the
     * screen learns the outcome only through onReceiveEvent.
     */
    private void onWechatPrePayLoaded(EventLiveData.EventData<WaterAffairsWechatPrePayModel> eventData) {
        String message = eventData.getParam(0);
        switch (eventData.getType()) {
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(message);
                break;
            default:
                WaterAffairsWechatPrePayModel model = eventData.getData();
                paymentRecordId = model.getPaymentRecordId();

                // request wechat
                WxRequestModel wxRequestModel = model.getBody();
                // The app id from the order is stored in the shared AppConfig before the API
                // object is created and registered with it, so the same id is used throughout.
                AppConfig.wechatAppId = wxRequestModel.getAppid();
                IWXAPI wxPayAPI = WXAPIFactory.createWXAPI(getHostActivity(),
                        AppConfig.wechatAppId,
                        true);
                wxPayAPI.registerApp(AppConfig.wechatAppId);
                // Without the WeChat app nothing is sent and only a message is shown, although
                // paymentRecordId has already been replaced by this order's id.
                if (wxPayAPI.isWXAppInstalled()) {
                    PayReq request = new PayReq();
                    request.appId = wxRequestModel.getAppid();
                    request.partnerId = wxRequestModel.getPartnerid();
                    request.prepayId = wxRequestModel.getPrepayid();
                    request.packageValue = wxRequestModel.getPackagew();
                    request.nonceStr = wxRequestModel.getNoncestr();
                    request.timeStamp = wxRequestModel.getTimestamp();
                    request.sign = wxRequestModel.getSign();
                    wxPayAPI.sendReq(request);
                } else {
                    showShortToast(getString(R.string.wechat_app_not_install));
                }
                break;
        }
    }

    /**
     * The advert's getType value is passed as the dialog's height argument. Confirm opens the
     * advert and records a click, close records a close, and both use the same placement label.
     */
    private void onAdvertisementLoaded(EventLiveData.EventData<AdvertisementModel> eventData) {
        AdvertisementModel adModel = eventData.getData(); // 广告
        String url = adModel.getImageUrl();
        int height = adModel.getType();
        if (adDialog == null) {
            adDialog = MessageDialog.showDialog(getHostActivity(),
                    url,
                    height,
                    new MessageDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            AdvertisementJumper.openAdvertisement(
                                    getHostActivity(),
                                    adModel,
                                    "shop",
                                    "广告位-水表缴费(悬浮)");
                            AdTracker.trackClick(getHostActivity(), "广告位-水表缴费(悬浮)");
                        }

                        @Override
                        public void onClose() {
                            AdTracker.trackClose(getHostActivity(), "广告位-水表缴费(悬浮)");
                        }
                    });
        } else {
            adDialog.updateMessage(url, height);
            adDialog.show();
        }
    }

    /**
     * Lays out the page for the current mode from the discount data and, in bill mode, the bill
     * data. It then sets the minimum amount an offer must reach. Prepay mode uses a flat 0.01.
     * Bill mode uses the amount payable, floored at 0.01. The method ends by handing the discount
     * model to the adapter, which picks a default offer and recomputes payAmount.
     */
    private void refreshPaymentView() {
        WaterMeterPaymentDiscountModel discountModel = viewModel.discountLiveData.getData();
        if (TextUtils.isEmpty(discountModel.descid)) {
            // 没有对应的优惠政策说明链接
            views.titleBar.setRightButtonVisible(false);
        } else {
            views.titleBar.setRightButtonVisible(true);
            views.titleBar.setRightButtonText(getString(R.string.concession_policies));
        }
        if (TextUtils.isEmpty(discountModel.name)) {
            // 没有对应的名称
            views.nameView.setVisibility(View.GONE);
        } else {
            views.nameView.setText(discountModel.name);
            views.nameView.setVisibility(View.VISIBLE);
        }
        if (isPrepaid) {
            // 预存
            discountAdapter.minAmount = 0.01;
            views.titleBar.setTitle(getString(R.string.payment_precharge));
            views.amountView.setText(PriceFormatter.formatMoney(this, 0.0));
            views.payHintView.setText(R.string.recalculate_payment_for_firm);

            if (TextUtils.isEmpty(innerBean.balance)) {
                views.balanceView.setText(R.string.payment_precharge_balance_empty_hint);
            } else {
                views.balanceView.setText(PriceFormatter.formatBalance(this, innerBean.balance));
            }

            views.discountContainer.setVisibility(View.GONE);
            views.discountAmountView.setVisibility(View.GONE);
            views.feeLabelView.setText(R.string.this_payment_amount);
            views.payButton.setText(R.string.payment_precharge);
            views.prestoreContainer.setVisibility(View.GONE);
            views.prestoreDivider.setVisibility(View.GONE);
            views.prestoreAmountView.setText(PriceFormatter.formatNumber(0.0));
        } else {
            // 缴费
            PaymentBillPreModel billModel = viewModel.billLiveData.getData();
            // If the bill has not arrived the method returns before setDiscountModel, so the offer
            // list is neither refreshed nor given a default selection.
            if (billModel == null) {
                // 账单尚未加载
                return;
            }

            views.titleBar.setTitle(getString(R.string.water_meter_payment_page_title));

            String arrearsStr = billModel.getArrears();
            String balanceStr = billModel.getBalance();

            String amountPayableStr = billModel.getAmountPayable();

            // 解析失败时按0处理
            double arrears = 0D;
            if (!TextUtils.isEmpty(arrearsStr)) {
                try {
                    arrears = Double.parseDouble(arrearsStr);
                } catch (Exception e) {
                }
            }
            double balance = 0D;
            if (!TextUtils.isEmpty(balanceStr)) {
                try {
                    balance = Double.parseDouble(balanceStr);
                } catch (Exception e) {
                }
            }

            double amountPayable = 0D; // 应付额
            if (!TextUtils.isEmpty(amountPayableStr)) {
                try {
                    amountPayable = Double.parseDouble(amountPayableStr);
                } catch (Exception e) {
                }
            }

            // Example: an amount payable of "35.6" makes 35.6 the least an ordinary offer must be
            // worth to be enabled or picked by default.
            discountAdapter.minAmount = Math.max(0.01, amountPayable);

            views.amountView.setText(PriceFormatter.formatMoney(this, arrears));
            // When arrears do not exceed the balance, the raw arrears string is shown. Otherwise
            // the balance is shown as credit. For example, arrears 20 with balance 50 shows the
            // arrears text, while arrears 80 with balance 50 shows a credit of 50.
            if (arrears <= balance) {
                views.balanceView.setText(PriceFormatter.formatArrears(this, arrearsStr));
            } else {
                views.balanceView.setText(PriceFormatter.formatCredit(this, balance));
            }
            views.totalAmountView.setText(PriceFormatter.formatMoney(this, amountPayable));
            views.payHintView.setText(R.string.recalculate_payment_for_amount);

            views.discountContainer.setVisibility(View.VISIBLE);
            views.discountAmountView.setVisibility(View.VISIBLE);
            views.feeLabelView.setText(R.string.total_amount);
            views.payButton.setText(R.string.point_payment);

            views.prestoreAmountView.setText(PriceFormatter.formatNumber(amountPayable));
            // Mixed-type offers add on top of the bill, so the row showing the amount payable is
            // shown only for them.
            if (discountModel.isPrestoreType()) {
                // 混合类型优惠
                views.prestoreContainer.setVisibility(View.VISIBLE);
                views.prestoreDivider.setVisibility(View.VISIBLE);
            } else {
                views.prestoreContainer.setVisibility(View.GONE);
                views.prestoreDivider.setVisibility(View.GONE);
            }
        }

        // 刷新优惠政策列表显示
        discountAdapter.setDiscountModel(discountModel);
    }

    /**
     * The dialog and its callback are created once. The callback reads the adapter's selection and
     * payAmount when Pay is pressed, not when the dialog was built, so later changes are honoured.
     * The dialog's own displayed amount is refreshed through updateAmount on reuse.
     */
    private void showPayDialog() {
        if (payDialog == null) {
            payDialog = CheckPayDialog.createAndShowDark(
                    this,
                    payAmount,
                    true,
                    new CheckPayDialog.PayCallback() {
                        @Override
                        public void onPay(CheckPayDialog.ChoosePayType type, CheckPayDialog dialog) {
                            // Without discount data or a selected offer, Pay does nothing, because
                            // both the discount id and the market item id are sent with every
                            // request.
                            if (discountAdapter.discountModel == null) {
                                return;
                            }
                            WaterMeterPaymentDiscountModel.MarketItemsBean itemsBean = ListUtils2.getItemAt(
                                    discountAdapter.discountModel.marketItems,
                                    discountAdapter.selectedPosition);
                            if (itemsBean == null) {
                                return;
                            }
                            String discountId = discountAdapter.discountModel.id;
                            String marketId = itemsBean.id;
                            // Prepay requests also send the meter number, real owner and real
                            // address from the bean. Bill requests send only the company id,
                            // amount and discount ids. Both variants post into this activity's
                            // live data.
                            if (type.equals(CheckPayDialog.ChoosePayType.ALIPAY)) {
                                // 支付宝支付
                                if (isPrepaid) {
                                    // 水表预存
                                    viewModel.requestAlipayPrePay(
                                            innerBean.waterCompanyId,
                                            innerBean.waterMeterNo,
                                            innerBean.realOwner,
                                            innerBean.realAddress,
                                            payAmount,
                                            discountId,
                                            marketId,
                                            alipayPrePayLiveData);
                                } else {
                                    // 水表缴费
                                    viewModel.requestAlipayPrePayWithBill(
                                            innerBean.waterCompanyId,
                                            payAmount,
                                            discountId,
                                            marketId,
                                            alipayPrePayLiveData);
                                }

                                MobclickAgent.onEvent(getHostActivity(), "4022", "支付宝支付");
                            } else if (type.equals(CheckPayDialog.ChoosePayType.WECHAT)) {
                                // 微信支付
                                if (isPrepaid) {
                                    // 水表预存
                                    viewModel.requestWechatPrePayWithDiscount(
                                            innerBean.waterCompanyId,
                                            innerBean.waterMeterNo,
                                            innerBean.realOwner,
                                            innerBean.realAddress,
                                            payAmount,
                                            discountId,
                                            marketId,
                                            wechatPrePayLiveData);
                                } else {

                                    // 水表缴费
                                    viewModel.requestWechatPrePay(
                                            innerBean.waterCompanyId,
                                            payAmount,
                                            discountId,
                                            marketId,
                                            wechatPrePayLiveData);
                                }

                                MobclickAgent.onEvent(getHostActivity(), "4021", "微信支付");
                            }
                        }
                    });
        } else {
            payDialog.updateAmount(payAmount);
            payDialog.show();
        }
    }

    /**
     * Guards the pay click in order. An amount under 0.01 is rejected, which also covers the 0
     * left before any offer is chosen. Prepay mode goes straight to the dialog. In bill mode, with
     * no bill data, a click during loading is ignored and any other click starts the bill query
     * again. Otherwise payNow checks the minimum.
     */
    private void onPayButtonClicked() {
        if (payAmount < 0.01) {
            showShortToast(getString(R.string.price_error_back_correct));
            return;
        }
        if (isPrepaid) {
            payPrepaid();
        } else {
            if (viewModel.billLiveData.getData() == null) {
                if (EventLiveData.EventType.LOADING == viewModel.billLiveData.getEventType()) {
                    // 正在查询水表账单，点击无效
                } else {
                    // 重新查询水表账单
                    viewModel.loadBill(innerBean.waterMeterNo, innerBean.waterCompanyId);
                }
            } else {
                payNow();
            }
        }
    }

    /**
     * giftFlag becomes 1 only when the selected offer has both deliverytype "1" and givegift "1".
     * Then it opens the success screen with the order details and finishes, so Back does not
     * return to a paid order.
     */
    private void navigateToSuccess() {
        int giftFlag = 0;
        DiscountAdapter adp = discountAdapter;
        if (adp.discountModel != null) {
            WaterMeterPaymentDiscountModel.MarketItemsBean itemBean = ListUtils2.getItemAt(
                    adp.discountModel.marketItems,
                    adp.selectedPosition
            );
            if (itemBean != null && "1".equals(itemBean.deliverytype) && "1".equals(itemBean.givegift)) {
                // 选中的商品需要配送且有赠品
                giftFlag = 1;
            }
        }
        MyWaterMeterPaymentSuccessActivity.launch(
                getHostActivity(),
                giftFlag,
                paymentRecordId,
                innerBean.waterCompanyId,
                innerBean.waterCompanyCode,
                payAmount,
                innerBean.businessType,
                innerBean.systemType);
        finish();
    }

    private void payPrepaid() {
        MobclickAgent.onEvent(getHostActivity(), "4013", "预存水费");
        showPayDialog();
    }

    private void payNow() {
        // Example: with a minimum of 35.6, choosing a custom amount of 30 shows the
        // minimum-arrears message and no dialog opens.
        if (payAmount < discountAdapter.minAmount) {
            showShortToast(getString(R.string.tips_pay_min_arrears));
            return;
        }
        MobclickAgent.onEvent(getHostActivity(), "4020", "立即缴费");
        showPayDialog();
    }

    private void openProtocol() {
        ProtocolActivity.start(getHostActivity(), 1, null, null);
    }

    /**
     * Delivered on the main thread. Code 0 goes to the success screen, -1 and any unknown code
     * show the failure message, and -2 shows the cancelled message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PayResult event) {
        switch (event.payResult) {
            case 0: // 支付成功
                navigateToSuccess();
                break;

            case -1: // 支付失败
                showShortToast(getString(R.string.pay_failed));
                break;

            case -2: // 取消支付
                showShortToast(getString(R.string.pay_canceled));
                break;

            default:
                showShortToast(getString(R.string.pay_failed));
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 避免重复注册
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering only while finishing keeps the screen subscribed while it is merely
        // stopped. This lets it still receive a payment result while the payment app is in front.
        if (isFinishing()) {
            if (EventBusHelper.getDefault().isRegistered(this)) {
                EventBusHelper.getDefault().unregister(this);
            }
        }
    }

    /**
     * A snapshot of the list item's fields. It is built in start and read back from the Intent, so
     * the payment screen does not depend on the list model's lifetime.
     */
    public static class InnerWaterMeterBean implements Serializable {

        public final String owner;
        public final String realOwner;
        public final String waterMeterNo;
        public final String waterCompanyId;
        public final String waterCompanyCode;
        public final String address;
        public final String realAddress;
        public final String businessType;
        public final String systemType;

        public final String balance;

        public InnerWaterMeterBean(MyWaterMeterListItemModel model) {
            owner = model.getOwner();
            realOwner = model.getRealOwner();
            waterMeterNo = model.getWaterMeterNo();
            waterCompanyId = model.getWaterCompanyId();
            waterCompanyCode = model.getWaterCompanyCode();
            address = model.getAddress();
            realAddress = model.getRealAddress();
            businessType = model.getBusinessType();
            systemType = model.getSystemType();

            // balance stays null when the list item has no loaded meter data. Prepay mode then
            // shows the empty-balance hint instead of a figure.
            WaterMeterModel waterMeterModel = model.waterMeterInfo.getData();
            if (waterMeterModel == null) {
                balance = null;
            } else {
                balance = waterMeterModel.getBalance();
            }
        }
    }

    /**
     * A null model shows a debug toast and opens nothing. Otherwise the mode flag and a new bean
     * are packed into the Intent that onCreate reads.
     */
    public static void start(
            @NonNull BaseActivity activity,
            @Nullable MyWaterMeterListItemModel model,
            boolean isPrepaid) {
        if (model == null) {
            activity.showDebugToast("MyWaterMeterListItemModel为空");
            return;
        }
        Intent intent = new Intent(activity, MyWaterMeterPaymentActivity.class);
        intent.putExtra(EXTRA_IS_PREPAID, isPrepaid);
        intent.putExtra(EXTRA_INNER_BEAN, new InnerWaterMeterBean(model));
        activity.startActivity(intent);
    }

    /**
     * Shows the market items of one discount model and owns the selection state the payment flow
     * depends on. Custom items use the input row (view type 2). All others use the amount row
     * (type 1). Every selection runs updatePayAmount, which rewrites the activity's payAmount and
     * summary labels.
     */
    private class DiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Drops trailing zeros, so 50.00 is shown as "50" and 12.5 as "12.5", followed by the
         * currency suffix.
         */
        final DecimalFormat priceFormat = new DecimalFormat("#.##");
        final String amountSuffix = getString(R.string.yuan);

        WaterMeterPaymentDiscountModel discountModel;

        /**
         * 由缴费金额决定,可选择的最少金额
         */
        double minAmount = 0.01;

        /**
         * 当前选中项在marketItems列表中的position, 未选中时为-1
         */
        int selectedPosition = -1;

        DiscountAdapter() {
        }

        /**
         * Re-selecting the current row is ignored. Otherwise the summary labels and payAmount are
         * updated for the new item, and both old and new rows are rebound so their highlight
         * changes. A custom item starts from a null input, so its total begins from the bill alone
         * until the user types.
         */
        void selectItem(int pos) {
            if (selectedPosition == pos) {
                return;
            }
            int oldPos = selectedPosition;
            selectedPosition = pos;

            WaterMeterPaymentDiscountModel.MarketItemsBean itemBean = ListUtils2.getItemAt(discountModel.marketItems, pos);
            if (itemBean != null) {
                views.payLabelView.setText(PriceFormatter.formatAmountLabel(itemBean.amount));

                if (itemBean.isCustomer()) {
                    updatePayAmount(null, itemBean.isCustomer());
                } else {
                    updatePayAmount(itemBean.amount, itemBean.isCustomer());
                }

                if ("1".equals(itemBean.givegift)) {
                    views.giftNameView.setText(itemBean.proname);
                    views.giftContainer.setVisibility(View.VISIBLE);
                } else {
                    views.giftContainer.setVisibility(View.GONE);
                }
            }

            // NO_POSITION is -1, the initial value, so the first selection rebinds only the new
            // row.
            if (oldPos > RecyclerView.NO_POSITION) {
                notifyItemChanged(oldPos);
            }
            notifyItemChanged(pos);
        }

        void setDiscountModel(WaterMeterPaymentDiscountModel model) {
            this.discountModel = model;
            notifyDataSetChanged();

            // Mixed-type models always default to index 0. Other models default to the first item
            // that is custom or worth at least minAmount. For example, with a minimum of 35.6 and
            // items 20, 50 and custom, index 1 is picked. If nothing qualifies, no new selection
            // is made.
            if (model.isPrestoreType()) {
                // 混合类型，默认选择第一项
                selectItem(0);
            } else {
                // 非预存类型，默认选择第一项可以交费的选项
                for (int i = 0; i < ListUtils2.sizeOf(model.marketItems); i++) {
                    WaterMeterPaymentDiscountModel.MarketItemsBean itemBean = model.marketItems.get(i);
                    if (itemBean.isCustomer() || itemBean.getAmount() >= minAmount) {
                        selectItem(i);
                        return;
                    }
                }
            }
        }

        /**
         * The bill's amount payable counts only while the last bill event is REFRESH, so prepay
         * mode starts from 0. Three cases follow. A mixed non-custom offer adds its amount to a
         * positive payable: 35.6 plus 50 gives 85.6, with 50 shown on the label. Custom input pays
         * exactly what was typed and labels the part above payable: typing 40 against 35.6 shows
         * 4.4. An ordinary offer pays the larger of payable and offer: 50 against 35.6 pays 50 and
         * shows 14.4.
         */
        void updatePayAmount(String input, boolean isInput) {
            WaterMeterPaymentDiscountModel discountModel = this.discountModel;
            boolean prestore = discountModel.isPrestoreType();
            double _payment = 0d;
            if (EventLiveData.EventType.REFRESH == viewModel.billLiveData.getEventType()) {
                PaymentBillPreModel _billPreModel = viewModel.billLiveData.getData();
                String strPayment = _billPreModel.getAmountPayable();
                if (!TextUtils.isEmpty(strPayment)) {
                    try {
                        _payment = Double.parseDouble(strPayment);
                    } catch (NumberFormatException e) {
                        Logger.errorWithThrowable(tag, e);
                    }
                }
            }

            double _input = 0d;
            // An empty or unparsable entry counts as 0, so clearing the custom field drops the
            // total to 0 and the pay click is then rejected.
            if (!TextUtils.isEmpty(input)) {
                try {
                    _input = Double.parseDouble(input);
                } catch (NumberFormatException e) {
                    Logger.errorWithThrowable(tag, e);
                }
            }

            if (prestore && !isInput) {
                // 混合类型优惠
                double amount = _payment;
                if (amount > 0) {
                    amount = AndroidUtils.add2(_payment, _input);
                } else {
                    amount = _input;
                }
                views.payLabelView.setText(PriceFormatter.formatNumber(_input));
                _payment = amount;
            } else if (isInput) {
                // 用户手动输入
                views.payLabelView.setText(PriceFormatter.formatNumber(Math.max(
                        0.0,
                        AndroidUtils.subtract2(_input, _payment))));
                _payment = _input;
            } else {
                // 普通优惠
                double amount = Math.max(_payment, _input);
                views.payLabelView.setText(PriceFormatter.formatNumber(AndroidUtils.subtract2(_input, _payment)));
                _payment = amount;
            }

            views.totalPayView.setText(PriceFormatter.formatMoney(getApplicationContext(), _payment));
            payAmount = _payment;
            views.payButton.setActivated(true);
        }

        @Override
        public int getItemCount() {
            // With no model yet, the list is empty, so the binding methods below are never reached
            // before setDiscountModel.
            return discountModel != null ? ListUtils2.sizeOf(discountModel.marketItems) : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // A missing item falls back to the plain amount row rather than failing.
            WaterMeterPaymentDiscountModel.MarketItemsBean itemBean = ListUtils2.getItemAt(discountModel.marketItems, position);
            if (itemBean == null) {
                return 1;
            } else if (itemBean.isCustomer()) {
                return 2;
            } else {
                return 1;
            }
        }

        @androidx.annotation.NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            if (2 == viewType) {
                return InputViewHolder.create(parent);
            } else {
                return AmountViewHolder.create(parent);
            }
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
            WaterMeterPaymentDiscountModel.MarketItemsBean itemBean = ListUtils2.getItemAt(discountModel.marketItems, position);
            if (itemBean == null) {
                return;
            }
            // An unparsable amount counts as 0. Because minAmount is at least 0.01, such an
            // ordinary item is shown disabled.
            double amount = 0;
            try {
                amount = Double.parseDouble(itemBean.amount);
            } catch (Exception e) {
                Logger.errorWithThrowable(tag, e);
            }
            boolean selected = position == selectedPosition;
            if (holder instanceof AmountViewHolder) {
                AmountViewHolder vh = (AmountViewHolder) holder;
                // 各种金额
                if (discountModel.isPrestoreType()) {
                    // 预存
                    vh.container.setEnabled(true);
                    vh.container.setSelected(selected);

                } else if (amount >= minAmount) {
                    // 其他,金额达标
                    vh.container.setEnabled(true);
                    vh.container.setSelected(selected);

                } else {
                    // 其他,金额未达标
                    vh.container.setEnabled(false);
                    vh.container.setSelected(false);
                }

                // 金额
                try {
                    vh.amountView.setText(priceFormat.format(Double.parseDouble(itemBean.amount)) + amountSuffix);
                } catch (Exception e) {
                    Logger.errorWithThrowable(tag, e);
                }
                // 赠品名
                if ("1".equals(itemBean.givegift)) {
                    vh.giftView.setText(itemBean.proshortname);
                    vh.giftView.setVisibility(View.VISIBLE);
                } else {
                    vh.giftView.setVisibility(View.GONE);
                }

            } else if (holder instanceof InputViewHolder) {
                InputViewHolder vh = (InputViewHolder) holder;
                // 自定义金额
                vh.container.setSelected(selected);
                // The selected custom row swaps its title for the input, focuses it, raises the
                // keyboard and hides the amount-payable row.
                if (selected) {
                    vh.amountInput.setVisibility(View.VISIBLE);
                    vh.titleView.setVisibility(View.GONE);

                    vh.amountInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(vh.amountInput, 0);
                    views.prestoreContainer.setVisibility(View.INVISIBLE);
                } else {
                    vh.amountInput.setVisibility(View.GONE);
                    vh.titleView.setVisibility(View.VISIBLE);

                    // The watcher is detached while the text is cleared. Otherwise clearing an
                    // unselected row would call updatePayAmount with empty input and wipe out the
                    // amount of the offer that is actually selected.
                    vh.amountInput.removeTextChangedListener(vh.textWatcher);
                    vh.amountInput.setText("");
                    vh.amountInput.addTextChangedListener(vh.textWatcher);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(vh.amountInput.getWindowToken(), 0);
                    vh.amountInput.clearFocus();
                    // The amount-payable row comes back only in bill mode with a mixed-type model,
                    // matching when refreshPaymentView shows it.
                    if (!isPrepaid && discountModel.isPrestoreType()) {
                        views.prestoreContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Amount row. A tap selects its current adapter position. getBindingAdapter is null once the
     * holder is detached, and the click is then dropped.
     */
    private static class AmountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final LinearLayoutCompat container;
        final AppCompatTextView amountView;
        final AppCompatTextView giftView;

        AmountViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.item_container);
            container.setOnClickListener(this);
            amountView = itemView.findViewById(R.id.amount_view);
            giftView = itemView.findViewById(R.id.gift_view);
        }

        static AmountViewHolder inflateAmountHolder(ViewGroup parent) {
            return new AmountViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_water_meter_payment_amount, parent, false)
            );
        }

        static AmountViewHolder create(ViewGroup parent) {
            return inflateAmountHolder(parent);
        }

        @Override
        public void onClick(View view) {
            final int viewId = view.getId();
            final DiscountAdapter adapter = (DiscountAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (R.id.item_container == viewId) {
                adapter.selectItem(getBindingAdapterPosition());
            }
        }
    }

    private static class InputViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final FrameLayout container;
        final AppCompatTextView titleView;
        final AppCompatEditText amountInput;
        /**
         * Every edit of the custom field recomputes the totals as user input.
         */
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final DiscountAdapter adapter = (DiscountAdapter) getBindingAdapter();
                if (adapter == null) {
                    return;
                }

                adapter.updatePayAmount(editable.toString(), true);
            }
        };

        InputViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.item_container);
            container.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.amount_view);
            amountInput = itemView.findViewById(R.id.amount_input_view);
            initInput();
        }

        static InputViewHolder inflateInputHolder(ViewGroup parent) {
            return new InputViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_water_meter_payment_custom, parent, false)
            );
        }

        static InputViewHolder create(ViewGroup parent) {
            return inflateInputHolder(parent);
        }

        /**
         * The filter judges the text already in the field, not where the new characters go. A lone
         * "." typed into an empty field becomes "0.". Once the part before the first dot is six
         * characters long, or the part after it is two, every insertion is rejected. For example,
         * "12.34" refuses another "5". Deletions still work, because replacing a deleted range
         * with "" removes it anyway.
         */
        private void initInput() {
            // 整数部分最多6位, 小数部分最多2位
            InputFilter[] filters = {new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
                    if (spanned.length() == 0 && ".".contentEquals(charSequence)) {
                        return "0.";
                    }
                    String[] s = spanned.toString().split("\\.");
                    if (s.length != 0 && s[0].length() == 6) {
                        return "";
                    }
                    if (s.length > 1 && s[1].length() >= 2) {
                        return "";
                    }
                    return null;
                }
            }};
            amountInput.setFilters(filters);
            amountInput.addTextChangedListener(textWatcher);
        }

        /**
         * Same selection path as the amount row, so tapping the custom row makes it the selected
         * offer and shows its input.
         */
        @Override
        public void onClick(View view) {
            final int viewId = view.getId();
            final DiscountAdapter adapter = (DiscountAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (R.id.item_container == viewId) {
                adapter.selectItem(getBindingAdapterPosition());
            }
        }
    }

    /**
     * Sets the activity's content view, looks up every view once, and sends protocol and pay taps
     * to the activity through the static helpers below.
     */
    private class LayoutHolder implements View.OnClickListener {
        final CommonTitleBar titleBar;
        final AppCompatTextView ownerView;
        final AppCompatTextView addressView;
        final AppCompatTextView tipView;
        final AppCompatTextView amountView;
        final AppCompatTextView nameView;
        final RecyclerView marketListView;
        final LinearLayoutCompat giftContainer;
        final AppCompatTextView giftNameView;
        final AppCompatTextView totalView;
        final AppCompatTextView payHintView;
        final AppCompatTextView balanceView;
        final View discountAmountView;
        final LinearLayoutCompat discountContainer;
        final AppCompatTextView totalAmountView;
        final AppCompatTextView feeLabelView;
        final AppCompatTextView protocolView;
        final LinearLayoutCompat prestoreContainer;
        final AppCompatTextView prestoreAmountView;
        final AppCompatTextView payLabelView;
        final View prestoreDivider;
        final AppCompatTextView totalPayView;
        final AppCompatTextView payButton;

        LayoutHolder(Activity activity) {
            activity.setContentView(R.layout.activity_water_meter_payment);

            titleBar = activity.findViewById(R.id.title_bar);

            ownerView = activity.findViewById(R.id.owner_view);
            addressView = activity.findViewById(R.id.address_view);
            tipView = activity.findViewById(R.id.tip_view);
            amountView = activity.findViewById(R.id.arrears_amount_view);
            nameView = activity.findViewById(R.id.tv_name);
            marketListView = activity.findViewById(R.id.rv_activity_market_list);

            giftContainer = activity.findViewById(R.id.ll_give_container);
            giftNameView = activity.findViewById(R.id.tv_give_name);

            totalView = activity.findViewById(R.id.total_view);
            payHintView = activity.findViewById(R.id.pay_hint_view);
            balanceView = activity.findViewById(R.id.balance_view);

            discountAmountView = activity.findViewById(R.id.discount_amount_view);
            discountContainer = activity.findViewById(R.id.discount_container);
            totalAmountView = activity.findViewById(R.id.total_amount_view);
            feeLabelView = activity.findViewById(R.id.fee_label_view);
            protocolView = activity.findViewById(R.id.protocol_view);
            protocolView.setOnClickListener(this);

            prestoreContainer = activity.findViewById(R.id.prestore_container);
            prestoreAmountView = activity.findViewById(R.id.prestore_amount_view);
            payLabelView = activity.findViewById(R.id.pay_label_view);

            prestoreDivider = activity.findViewById(R.id.prestore_divider);
            totalPayView = activity.findViewById(R.id.total_pay_view);
            payButton = activity.findViewById(R.id.pay_button);
            payButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            final int viewId = view.getId();
            if (R.id.protocol_view == viewId) {
                onProtocolClicked(MyWaterMeterPaymentActivity.this);
            } else if (R.id.pay_button == viewId) {
                onPayClicked(MyWaterMeterPaymentActivity.this);
            }
        }
    }

    /**
     * The static helpers forward to the activity's private members. LayoutHolder.onClick uses the
     * first two.
     */
    static void onProtocolClicked(MyWaterMeterPaymentActivity activity) {
        activity.openProtocol();
    }

    static void onPayClicked(MyWaterMeterPaymentActivity activity) {
        activity.onPayButtonClicked();
    }

    // 获得ViewModel
    static MyWaterMeterPaymentViewModel getViewModel(MyWaterMeterPaymentActivity activity) {
        // Returns null if onCreate stopped early because the bean was missing, since viewModel is
        // assigned only after that check.
        return activity.viewModel;
    }

    // 是否为预存
    static boolean isPrepaid(MyWaterMeterPaymentActivity activity) {
        return activity.isPrepaid;
    }

    // 获得内部水表实体
    static InnerWaterMeterBean getInnerBean(MyWaterMeterPaymentActivity activity) {
        return activity.innerBean;
    }

    // 获得支付金额
    static double getPayAmount(MyWaterMeterPaymentActivity activity) {
        return activity.payAmount;
    }

    // 设置支付金额
    static double setPayAmount(MyWaterMeterPaymentActivity activity, double amount) {
        // Writes payAmount directly and returns it, without going through updatePayAmount, so the
        // total label and button state are not refreshed.
        return activity.payAmount = amount;
    }

    // 获得优惠列表适配器
    static DiscountAdapter getDiscountAdapter(MyWaterMeterPaymentActivity activity) {
        return activity.discountAdapter;
    }

    // 获得支付宝预支付显示数据
    static EventLiveData<WaterAffairsAlipayPrePayModel> getAlipayPrePayLiveData(MyWaterMeterPaymentActivity activity) {
        return activity.alipayPrePayLiveData;
    }

    // 获得微信预支付显示数据
    static EventLiveData<WaterAffairsWechatPrePayModel> getWechatPrePayLiveData(MyWaterMeterPaymentActivity activity) {
        return activity.wechatPrePayLiveData;
    }

    // 跳转缴费成功页面
    static void forwardToSuccess(MyWaterMeterPaymentActivity activity) {
        activity.navigateToSuccess();
    }

    // 获得日志使用的标签
    static String getAlipayLogTag(MyWaterMeterPaymentActivity activity) {
        // All five log-tag accessors return the same activity tag.
        return activity.tag;
    }

    // 获得日志使用的标签
    static String getBindLogTag(MyWaterMeterPaymentActivity activity) {
        return activity.tag;
    }

    // 获得日志使用的标签
    static String getBindPriceLogTag(MyWaterMeterPaymentActivity activity) {
        return activity.tag;
    }

    // 获得日志使用的标签
    static String getPriceLogTag(MyWaterMeterPaymentActivity activity) {
        return activity.tag;
    }

    // 获得日志使用的标签
    static String getAmountLogTag(MyWaterMeterPaymentActivity activity) {
        return activity.tag;
    }

    // 获得ViewHolder
    static LayoutHolder getViewHolder(MyWaterMeterPaymentActivity activity) {
        // Null when onCreate returned early, because the LayoutHolder is created only after the
        // bean check.
        return activity.views;
    }
}
