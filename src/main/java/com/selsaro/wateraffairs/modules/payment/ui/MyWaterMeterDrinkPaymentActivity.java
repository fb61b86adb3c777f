/*
 * Runs a recharge screen for one water meter: it loads the meter and its deposit options through
 * the view model, lets the user pick a preset amount or type one, works out the amount due, and
 * pays through Alipay or WeChat. The load outcome arrives on discountLiveData, and
 * handleDiscountLoaded fills the header and the option list and picks a default option. From then
 * on, every selection or typed amount goes through DiscountAdapter.updateAmount, which rewrites
 * the shared payAmount field. The pay button runs submitPayment, which checks payAmount against
 * the arrears before showPayDialog hands it to one of the view model's pay calls. Pre-pay
 * responses return on alipayLiveData or wechatLiveData, and a successful Alipay result or a
 * PayResult event with code 0 opens the success screen through jumpToSuccess.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.app.Activity;
import android.content.Context;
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
import com.selsaro.wateraffairs.modules.common.widget.dialog.CheckPayDialog;
import com.selsaro.wateraffairs.modules.main.ui.ProtocolActivity;
import com.selsaro.wateraffairs.modules.payment.model.DrinkRechargeDiscountModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterDrinkPaymentViewModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import io.reactivex.rxjava3.annotations.NonNull;

import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.SchedulerUtil;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.ResultObserver;
import unnamed.MessageDialog;
import unnamed.AndroidUtils;
import unnamed.AlipayResult;
import unnamed.AdvertisementJumper;
import unnamed.PriceFormatter;
import unnamed.ListUtils2;
import unnamed.EventBusHelper;
import unnamed.AdTracker;
import unnamed.AppConfig;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ReactiveSingle;
import unnamed.PayResult;

/**
 * The five identifiers below come from the launch intent, and onCreate finishes before any other
 * setup when one is empty, so every later method can use them as set.
 */
public class MyWaterMeterDrinkPaymentActivity extends BaseActivity {
    private MyWaterMeterDrinkPaymentViewModel viewModel;
    private String waterMeterNo;
    private String waterCompanyId;
    private String waterCompanyCode;
    private String businessType;
    private String systemType;
    /**
     * Set from the latest pre-pay response in either pay handler and passed on to the success
     * screen; it stays null until a pre-pay call comes back without an error type.
     */
    private String paymentRecordId;
    private ContentViews views;
    private DiscountAdapter adapter;

    /**
     * Carries the outcome of the initial load. True means the view model has filled waterMeter and
     * discountOptions. False carries a message in param 0. hasActiveDiscount also reads its last
     * value.
     */
    private final EventLiveData<Boolean> discountLiveData = new EventLiveData<>();
    /**
     * Total to charge in yuan. Only updateAmount writes it; submitPayment, the pay dialog, both
     * pay calls and jumpToSuccess read it. It starts at 0, so submitPayment refuses to pay until
     * an option or a typed amount has set it.
     */
    private double payAmount = 0D;
    private final EventLiveData<WaterAffairsAlipayPrePayModel> alipayLiveData = new EventLiveData<>();
    private final EventLiveData<WaterAffairsWechatPrePayModel> wechatLiveData = new EventLiveData<>();
    /**
     * Built on the first advertisement event and reused for later ones.
     */
    private MessageDialog adPopup;
    /**
     * Built on the first successful submit and reused, so the pay channels offered are fixed at
     * that moment.
     */
    private CheckPayDialog payDialog;

    /**
     * Packs the five identifiers under the same extra keys that onCreate reads back; an empty
     * value makes the new screen close right after opening.
     */
    public static void start(Activity activity, String waterMeterNo, String waterCompanyId, String waterCompanyCode, String businessType, String systemType) {
        Intent starter = new Intent(activity, MyWaterMeterDrinkPaymentActivity.class);
        starter.putExtra("waterMeterNo", waterMeterNo);
        starter.putExtra("waterCompanyId", waterCompanyId);
        starter.putExtra("waterCompanyCode", waterCompanyCode);
        starter.putExtra("businessType", businessType);
        starter.putExtra("systemType", systemType);
        activity.startActivity(starter);
    }

    /**
     * True only when the load succeeded, the discount model is present, it has a yhhd block and
     * that block's leixingbh is non-empty; in every other case updateAmount treats the screen as
     * having no discount activity.
     */
    private boolean hasActiveDiscount() {
        boolean useDiscount = discountLiveData.getDataOrDefault(false);
        if (useDiscount) {
            DrinkRechargeDiscountModel model = viewModel.discountOptions.getData();
            if (null != model) {
                if (null != model.yhhd) {
                    return !TextUtils.isEmpty(model.yhhd.leixingbh);
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Both flags are set before super.onCreate, so the base class already sees them when its
        // own onCreate runs.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        waterMeterNo = intent.getStringExtra("waterMeterNo");
        waterCompanyCode = intent.getStringExtra("waterCompanyCode");
        waterCompanyId = intent.getStringExtra("waterCompanyId");
        businessType = intent.getStringExtra("businessType");
        systemType = intent.getStringExtra("systemType");

        // A screen without all five identifiers cannot load or pay, so it closes at once, and
        // nothing below (views, view model, observers) is created.
        if (TextUtils.isEmpty(waterMeterNo)
                || TextUtils.isEmpty(waterCompanyId)
                || TextUtils.isEmpty(waterCompanyCode)
                || TextUtils.isEmpty(businessType)
                || TextUtils.isEmpty(systemType)) {
            showDebugToast("传参错误");
            finish();
            return;
        }

        // ContentViews calls setContentView, so it must be built before any view is looked up or
        // styled.
        views = new ContentViews(this);
        setStatusBarForView(views.titleBar, true);

        viewModel = createViewModel(MyWaterMeterDrinkPaymentViewModel.class);

        this.adapter = new DiscountAdapter();
        views.discountList.setAdapter(adapter);
        // Without an item animator, the notifyItemChanged calls in selectPosition rebind the tiles
        // in place instead of playing the default change animation.
        views.discountList.setItemAnimator(null);

        alipayLiveData.observe(this, this::handleAlipayResult);
        wechatLiveData.observe(this, this::handleWechatResult);
        discountLiveData.observe(this, this::handleDiscountLoaded);

        // Starts the meter and discount load; the view model posts the outcome to
        // discountLiveData, which handleDiscountLoaded observes.
        viewModel.payByRecharge(waterMeterNo, waterCompanyId, businessType, systemType, discountLiveData);

        viewModel.advertisement.observe(this, this::showAdvertisement);
        viewModel.loadFloatAd(waterCompanyId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back to the front, so the check keeps the
        // activity from registering twice.
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters only when the activity is finishing. While it is merely stopped, for example
        // while another app is in front during payment, it stays registered and a PayResult event
        // still reaches onReceiveEvent.
        if (isFinishing()) {
            if (EventBusHelper.getInstance().isRegistered(this)) {
                EventBusHelper.getInstance().unregister(this);
            }
        }
    }

    private void showAdvertisement(EventLiveData.EventData<AdvertisementModel> event) {
        AdvertisementModel advertisement = event.getData();
        String imageUrl = advertisement.getImageUrl();
        int windowSize = advertisement.getType();
        // The callbacks are bound to the advertisement of this first event; later events only swap
        // the image and window size and show the same popup again.
        if (null == adPopup) {
            adPopup = MessageDialog.showDialog(getHostActivity(), imageUrl, windowSize, new MessageDialog.DialogCallback() {
                @Override
                public void onClose() {
                    AdTracker.trackClose(getHostActivity(), "广告位-水表缴费(悬浮)");
                }

                @Override
                public void onConfirm() {
                    AdvertisementJumper.openAdvertisement(getHostActivity(), advertisement, "shop", "广告位-水表缴费(悬浮)");
                    AdTracker.trackClick(getHostActivity(), "广告位-水表缴费(悬浮)");
                }
            });
        } else {
            adPopup.updateMessage(imageUrl, windowSize);
            adPopup.show();
        }
    }

    /**
     * Does nothing if the meter data has not loaded yet. Otherwise it builds the channel dialog
     * once, with the current payAmount, and re-shows it on later calls.
     */
    private void showPayDialog() {
        if (null == payDialog) {
            WaterMeterModel waterMeter = viewModel.waterMeter.getData();
            if (null == waterMeter) {
                return;
            }
            String payChannel = waterMeter.getPayChannel();
            CheckPayDialog.ChoosePayType[] type = new CheckPayDialog.ChoosePayType[]{CheckPayDialog.ChoosePayType.WECHAT, CheckPayDialog.ChoosePayType.ALIPAY};
            // An empty payChannel offers both channels. Otherwise each slot stays only if its
            // keyword occurs in the string: with "alipay" the array becomes [null, ALIPAY], and
            // with "wechat,alipay" both stay.
            if (!TextUtils.isEmpty(payChannel)) {
                if (!payChannel.contains("wechat")) {
                    type[0] = null;
                }
                if (!payChannel.contains("alipay")) {
                    type[1] = null;
                }
            }
            // The callback reads payAmount, the amount field and the adapter selection when the
            // user taps, not when the dialog is built, so later amount changes are still sent.
            payDialog = CheckPayDialog.createAndShowWithTypes(this, payAmount, true, type, new CheckPayDialog.PayCallback() {
                @Override
                public void onPay(CheckPayDialog.ChoosePayType chooseType, CheckPayDialog dialog) {
                    if (chooseType.equals(CheckPayDialog.ChoosePayType.ALIPAY)) {
                        // The amount text passed here comes from the amountInput in the activity
                        // layout, not from the input row inside the option list; the result is
                        // posted to alipayLiveData.
                        viewModel.payWithAlipay(
                                waterCompanyId,
                                businessType,
                                systemType,
                                payAmount,
                                views.amountInput.getText().toString(),
                                adapter.selectedPosition,
                                alipayLiveData
                        );
                        // Analytics event for the chosen channel; the WeChat branch below sends
                        // its own id.
                        MobclickAgent.onEvent(getHostActivity(), "4022", "支付宝支付");
                    } else if (chooseType.equals(CheckPayDialog.ChoosePayType.WECHAT)) {
                        viewModel.payWithWechat(
                                waterCompanyId,
                                businessType,
                                systemType,
                                payAmount,
                                views.amountInput.getText().toString(),
                                adapter.selectedPosition,
                                wechatLiveData
                        );
                        MobclickAgent.onEvent(getHostActivity(), "4021", "微信支付");
                    }
                }
            });
        } else {
            // The channel array computed above is kept from the first build; only the amount is
            // refreshed.
            payDialog.updateAmount(payAmount);
            payDialog.show();
        }
    }

    /**
     * An error type shows the message from param 0. Any other type is taken as a usable pre-pay
     * order and passed to the Alipay SDK.
     */
    private void handleAlipayResult(EventLiveData.EventData<WaterAffairsAlipayPrePayModel> result) {
        String message = (String) result.getParam(0);
        switch (result.getType()) {
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(message);
                break;
            default:
                // Stored before the payment runs, so jumpToSuccess can pass the record id once the
                // SDK reports success.
                paymentRecordId = result.getData().getPayMentRecordId();
                ReactiveSingle<WaterAffairsAlipayPrePayModel> single = ReactiveSingle.just(result.getData());
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on the IO scheduler
                // and only the Boolean outcome is moved back to the main thread.
                single.subscribeOn(SchedulerUtil.io())
                        .map(input -> {
                            PayTask payTask = new PayTask(getHostActivity());
                            Map<String, String> aliResult = payTask.payV2(input.getBody(), true);
                            AlipayResult payResult = new AlipayResult(aliResult);
                            Logger.debug(tag, "支付宝结果:\n%s", payResult.toString());
                            // Only result status "9000" counts as success; any other status,
                            // including a user cancel, maps to false and the failure toast.
                            return "9000".equals(payResult.getResultStatus());
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<Boolean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onSuccess(@NonNull Boolean success) {
                                // Success shows a toast and leaves for the success screen; failure
                                // keeps the user on this screen so they can try again.
                                if (success) {
                                    showShortToast(getString(R.string.alipay_success));
                                    jumpToSuccess();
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
     * Same error handling as the Alipay handler. On success, the response's WeChat body is copied
     * field by field into a PayReq and sent to the WeChat app.
     */
    private void handleWechatResult(EventLiveData.EventData<WaterAffairsWechatPrePayModel> result) {
        String message = (String) result.getParam(0);
        switch (result.getType()) {
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(message);
                break;
            default:
                WaterAffairsWechatPrePayModel data = result.getData();
                paymentRecordId = data.getPaymentRecordId();
                WxRequestModel body = data.getBody();
                // Stores the app id from this response in the shared AppConfig before the API
                // object is created and registered with it.
                AppConfig.wechatAppId = body.getAppid();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(getHostActivity(), AppConfig.wechatAppId, true);
                msgApi.registerApp(AppConfig.wechatAppId);
                // Without WeChat installed, no request is sent and only a toast is shown.
                if (msgApi.isWXAppInstalled()) {
                    PayReq req = new PayReq();
                    req.appId = body.getAppid();
                    req.partnerId = body.getPartnerid();
                    req.prepayId = body.getPrepayid();
                    req.packageValue = body.getPackagew();
                    req.nonceStr = body.getNoncestr();
                    req.timeStamp = body.getTimestamp();
                    req.sign = body.getSign();
                    // sendReq only hands the request over and does not report the outcome; in this
                    // class, the outcome shows up only when a PayResult event reaches
                    // onReceiveEvent.
                    msgApi.sendReq(req);
                } else {
                    showShortToast(getString(R.string.no_communications_app));
                }
                break;
        }
    }

    /**
     * Opens the success screen with the stored record id and current payAmount, then finishes, so
     * Back does not return to a form that has already been paid.
     */
    private void jumpToSuccess() {
        MyWaterMeterPaymentSuccessActivity.launch(getHostActivity(), 0, paymentRecordId, waterCompanyId, waterCompanyCode, payAmount, businessType, systemType);
        finish();
    }

    /**
     * A true event fills the header from waterMeter, shows or hides the arrears panels, marks
     * which options can be picked, chooses a default and enables the pay button. A false event
     * shows the message in param 0 and closes the screen.
     */
    private void handleDiscountLoaded(EventLiveData.EventData<Boolean> data) {
        boolean query = data.getDataOrDefault(false);
        if (query) {
            DrinkRechargeDiscountModel model = viewModel.discountOptions.getData();
            // 判断下是否需要展示优惠面板
            final WaterMeterModel waterMeterModel = viewModel.waterMeter.getData();

            // Balance and arrears fall back to 0 when empty or not a number, so one bad field
            // cannot stop the screen from rendering.
            double balance = 0D;
            if (!TextUtils.isEmpty(waterMeterModel.getBalance())) {
                try {
                    balance = Double.parseDouble(waterMeterModel.getBalance());
                } catch (NumberFormatException e) {
                    Logger.errorWithThrowable(tag, e);
                }
            }
            double arrears = 0D;
            if (!TextUtils.isEmpty(waterMeterModel.getArrears())) {
                try {
                    arrears = Double.parseDouble(waterMeterModel.getArrears());
                } catch (NumberFormatException e) {
                    Logger.errorWithThrowable(tag, e);
                }
            }

            // A meter that is not intelligent shows its bill amount under the arrears label. An
            // intelligent meter shows its balance, and a negative balance such as -12.5 is passed
            // as 12.5 to the negative formatter.
            if (!waterMeterModel.isIntelligent()) {
                // 非智能表
                views.balanceText.setText(R.string.arrears_wrapper);
                double billAmount = 0;
                if (!TextUtils.isEmpty(waterMeterModel.getBillMoney())) {
                    try {
                        billAmount = Double.parseDouble(waterMeterModel.getBillMoney());
                    } catch (Exception e) {
                        Logger.errorWithThrowable(tag, e);
                    }
                }
                views.billAmountText.setText(PriceFormatter.formatAmount(getApplicationContext(), billAmount));
            } else {
                views.balanceText.setText(R.string.water_balance);
                if (balance < 0) {
                    views.billAmountText.setText(PriceFormatter.formatNegativeAmount(getApplicationContext(), Math.abs(balance)));
                } else {
                    views.billAmountText.setText(PriceFormatter.formatAmount(getApplicationContext(), balance));
                }
            }

            // Header line: the owner followed by the meter number in brackets.
            views.ownerText.setText(waterMeterModel.getOwner() + "（" + waterMeterModel.getWaterMeterNo() + ")");
            views.addressText.setText(waterMeterModel.getAddress());

            // The bottom balance uses the same sign handling as the intelligent-meter header.
            if (balance >= 0) {
                views.balanceAmountText.setText(PriceFormatter.formatAmount(getApplicationContext(), balance));
            } else {
                views.balanceAmountText.setText(PriceFormatter.formatNegativeAmount(getApplicationContext(), Math.abs(balance)));
            }
            // 如果有欠费，在底部展示出欠费金额
            if (arrears > 0) {
                // Any arrears above 0 show the arrears panels and switch the title to the arrears
                // text. With zero or unparsable arrears both panels stay hidden.
                views.arrearsText.setText(PriceFormatter.formatPlain(arrears));
                views.arrearsAmountText.setText(PriceFormatter.formatAmount(getApplicationContext(), arrears));
                views.arrearsPanel.setVisibility(View.VISIBLE);
                views.arrearsDetailPanel.setVisibility(View.VISIBLE);
                views.titleBar.setTitle(getString(R.string.pay_water_arrears));
            } else {
                views.arrearsPanel.setVisibility(View.GONE);
                views.arrearsDetailPanel.setVisibility(View.GONE);
                views.titleBar.setTitle(getString(R.string.pay_water_bill));
            }

            // 有优惠活动
            int selectedOption = -1;
            // A non-empty leixingbh means a discount activity is running. Its deadline is shown
            // and the first option becomes the default, without the per-option selectable check
            // that the other branch does.
            if (null != model.yhhd && !TextUtils.isEmpty(model.yhhd.leixingbh)) {
                String deadLine = model.yhhd.jieshushijian;
                // 处理时间，只保留年月日
                if (null != deadLine && deadLine.length() > 10) {
                    // Keeps the first 10 characters, so a longer timestamp shows only its date
                    // part; a string of 10 characters or fewer is shown as it is.
                    deadLine = deadLine.substring(0, 10);
                }
                views.deadlineText.setText(getString(R.string.discount_deadline, deadLine));
                views.deadlineText.setVisibility(View.VISIBLE);
                selectedOption = 0;
            } else {
                // 无优惠活动
                views.deadlineText.setVisibility(View.GONE);
                // With no activity running, the arrears detail panel is hidden even when the
                // arrears check above made it visible.
                views.arrearsDetailPanel.setVisibility(View.GONE);
                views.giftText.setVisibility(View.GONE);
                // 找到一个合适的优惠
                if (ListUtils2.isNotEmpty(model.hdgz)) {
                    // 找到一个合适的位置，默认的价格都低于欠费金额，默认什么都不选
                    boolean allLessThanArrears = true;
                    // firstSelectable is the first option that covers the arrears;
                    // firstZeroArrears is the last option with an empty or zero amount, since
                    // later matches overwrite it.
                    int firstSelectable = -1;
                    int firstZeroArrears = -1;
                    for (int i = 0, size = model.hdgz.size(); i < size; i++) {
                        final DrinkRechargeDiscountModel.HdgzBean option = model.hdgz.get(i);
                        // An option can be picked when its amount is at least the arrears. With
                        // arrears 30, "50" can be picked and "20" cannot.
                        if (!TextUtils.isEmpty(option.yucunguize) && arrears <= Double.parseDouble(option.yucunguize)) {
                            allLessThanArrears = false;
                            option.isSelectable = true;
                            if (-1 == firstSelectable) {
                                firstSelectable = i;
                            }
                        } else {
                            option.isSelectable = false;
                        }
                        // An empty or zero-amount option, the free-input row, can always be
                        // picked, even when the check above rejected it.
                        if (TextUtils.isEmpty(option.yucunguize) || 0D == Double.parseDouble(option.yucunguize)) {
                            option.isSelectable = true;
                            firstZeroArrears = i;
                        }
                    }
                    // Trace with arrears 30 and options "20","50","0": only "50" covers the
                    // arrears, so allLessThanArrears is false and option 1 is chosen. With arrears
                    // 100 and options "20","50", nothing qualifies and there is no zero option, so
                    // the sentinel below is used.
                    if (allLessThanArrears) {
                        if (-1 == firstZeroArrears) {
                            // Integer.MAX_VALUE marks "select no option", and the code below then
                            // charges the arrears directly.
                            selectedOption = Integer.MAX_VALUE;
                        } else {
                            selectedOption = firstZeroArrears;
                            adapter.updateAmount(waterMeterModel.getArrears(), false);
                        }
                    } else {
                        // 有优惠的
                        selectedOption = firstSelectable;
                    }
                }
            }

            // The model is handed over before notifyDataSetChanged, because getItemCount reports 0
            // until rechargeModel is set.
            adapter.rechargeModel = model;
            adapter.notifyDataSetChanged();

            // For the sentinel, the arrears string becomes the amount with no tile selected.
            // Otherwise the chosen option is selected, which also sets the payable amount; with -1
            // and nothing selected yet, selectPosition returns at once.
            if (Integer.MAX_VALUE == selectedOption) {
                adapter.updateAmount(waterMeterModel.getArrears(), false);
            } else {
                adapter.selectPosition(selectedOption);
            }

            // Marks the pay button active only once the data has loaded and the defaults are in
            // place.
            views.payButton.setActivated(true);
        } else {
            // A failed load leaves nothing to show, so the message is shown and the screen closes.
            showShortToast((String) data.getParam(0));
            finish();
        }
    }

    private void openProtocol() {
        ProtocolActivity.start(getHostActivity(), 10, null, null);
    }

    /**
     * Checks the current payAmount before any channel dialog is shown. Arrears are parsed again
     * here, with the same fallback to 0.
     */
    private void submitPayment() {
        final WaterMeterModel waterMeterModel = viewModel.waterMeter.getData();

        double arrears = 0D;
        if (!TextUtils.isEmpty(waterMeterModel.getArrears())) {
            try {
                arrears = Double.parseDouble(waterMeterModel.getArrears());
            } catch (NumberFormatException e) {
                Logger.errorWithThrowable(tag, e);
            }
        }
        // Anything below 0.01, including 0 from an empty field, is refused. Paying 20 against
        // arrears of 30 is also refused, so every payment covers at least the arrears.
        if (payAmount < 0.01D) {
            showShortToast(getString(R.string.cannot_submit_this_recharge));
            return;
        } else if (arrears > payAmount) {
            showShortToast(getString(R.string.payment_amount_cannot_less_than_arrears));
            return;
        }

        showPayDialog();
    }

    /**
     * Shows the deposit options of the loaded model. It owns the selected position and, through
     * updateAmount, writes the activity's payAmount and amount texts.
     */
    private class DiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private DrinkRechargeDiscountModel rechargeModel;
        /**
         * -1 means nothing is selected; the pay calls also receive this value as the chosen
         * option.
         */
        private int selectedPosition = -1;
        /**
         * Drops trailing zeros and keeps at most two decimals: "50.00" is shown as 50 and "12.5"
         * as 12.5.
         */
        private DecimalFormat decimalFormat = new DecimalFormat("#.##");
        private final String fixedFormat = MyWaterMeterDrinkPaymentActivity.this.getString(R.string.discount_info_fixed);
        private final String percentFormat = MyWaterMeterDrinkPaymentActivity.this.getString(R.string.discount_info_percent);
        private final String giftLabel = MyWaterMeterDrinkPaymentActivity.this.getString(R.string.discount_gift);
        private final String unitMark = "L";
        private final String yuanUnit = MyWaterMeterDrinkPaymentActivity.this.getString(R.string.unit_yuan);

        @Override
        public int getItemCount() {
            if (null != rechargeModel) {
                return ListUtils2.size(rechargeModel.hdgz);
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            final DrinkRechargeDiscountModel.HdgzBean option = ListUtils2.getItem(rechargeModel.hdgz, position);
            if (null == option) {
                return 1;
            }
            if ("0".equals(option.yucunguize)) {
                return 2;
            }
            return 1;
        }

        @androidx.annotation.NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            if (2 == viewType) {
                return AmountInputViewHolder.create(parent);
            }
            return DiscountViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
            // Tiles show their amount, an optional discount line and their selection state. The
            // input row switches between its hint and the text field depending on whether it is
            // selected.
            final DrinkRechargeDiscountModel.HdgzBean option = ListUtils2.getItem(rechargeModel.hdgz, position);
            boolean selected = position == selectedPosition;
            if (holder instanceof DiscountViewHolder) {
                DiscountViewHolder discountViewHolder = (DiscountViewHolder) holder;
                if (null != option) {
                    // A tile that cannot be picked is disabled and never drawn as selected, even
                    // when selectedPosition points at it.
                    if (option.isSelectable) {
                        discountViewHolder.itemContainer.setEnabled(true);
                        discountViewHolder.itemContainer.setSelected(selected);
                    } else {
                        discountViewHolder.itemContainer.setEnabled(false);
                        discountViewHolder.itemContainer.setSelected(false);
                    }
                    try {
                        // An amount that does not parse leaves the value text as it was and only
                        // logs the error.
                        discountViewHolder.valueText.setText(decimalFormat.format(Double.parseDouble(option.yucunguize)) + yuanUnit);
                    } catch (Exception e) {
                        Logger.errorWithThrowable(tag, e);
                    }
                    String activityNameValue = "";
                    if (!TextUtils.isEmpty(option.huodongneirong)) {
                        try {
                            // A zero or non-numeric huodongneirong adds no discount text. A
                            // non-zero value is placed in the fixed-amount template for YCSSF, in
                            // the percent template for YCSSL, and shown as a plain number for
                            // other types.
                            double value = Double.parseDouble(option.huodongneirong);
                            if (0D != value) {
                                String discountInfo = decimalFormat.format(value);
                                if ("YCSSF".equals(rechargeModel.yhhd.leixingbh)) {
                                    discountInfo = String.format(fixedFormat, discountInfo);
                                } else if ("YCSSL".equals(rechargeModel.yhhd.leixingbh)) {
                                    discountInfo = String.format(percentFormat, discountInfo);
                                }
                                if (!TextUtils.isEmpty(discountInfo)) {
                                    activityNameValue = discountInfo;
                                }
                            }
                        } catch (Exception e) {
                            Logger.errorWithThrowable(tag, e);
                        }
                    }

                    // An option with gift content adds the gift label, on a new line when a
                    // discount text is already shown.
                    if (!TextUtils.isEmpty(option.lipinneirong)) {
                        if (!TextUtils.isEmpty(activityNameValue)) {
                            activityNameValue += "\n" + giftLabel;
                        } else {
                            activityNameValue = giftLabel;
                        }
                    }

                    if (!TextUtils.isEmpty(activityNameValue)) {
                        discountViewHolder.descriptionText.setText(activityNameValue);
                        discountViewHolder.descriptionText.setVisibility(View.VISIBLE);
                    } else {
                        discountViewHolder.descriptionText.setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof AmountInputViewHolder) {
                AmountInputViewHolder inputViewHolder = (AmountInputViewHolder) holder;
                inputViewHolder.itemContainer.setSelected(selected);
                // The watcher is taken off while the field is cleared, because clearing it would
                // otherwise call updateAmount with an empty string and reset payAmount to 0 after
                // another option was chosen.
                if (!selected) {
                    inputViewHolder.amountInput.setVisibility(View.GONE);
                    inputViewHolder.hintText.setVisibility(View.VISIBLE);
                    inputViewHolder.amountInput.removeTextChangedListener(inputViewHolder.amountWatcher);
                    inputViewHolder.amountInput.setText("");
                    inputViewHolder.amountInput.addTextChangedListener(inputViewHolder.amountWatcher);
                    InputMethodManager methodManager = (InputMethodManager) MyWaterMeterDrinkPaymentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    methodManager.hideSoftInputFromWindow(inputViewHolder.amountInput.getWindowToken(), 0);
                    inputViewHolder.amountInput.clearFocus();
                } else {
                    // Selecting the input row shows the field, focuses it and opens the keyboard
                    // so the user can type right away.
                    inputViewHolder.amountInput.setVisibility(View.VISIBLE);
                    inputViewHolder.hintText.setVisibility(View.GONE);
                    inputViewHolder.amountInput.requestFocus();
                    InputMethodManager methodManager = (InputMethodManager) MyWaterMeterDrinkPaymentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    methodManager.showSoftInput(inputViewHolder.amountInput, 0);
                }
            }
        }

        /**
         * Selecting the position that is already selected does nothing. Otherwise it stores the
         * new position and, for a real option, sets the payable text, recomputes the totals from
         * the option's amount and shows or hides its gift line.
         */
        public void selectPosition(int position) {
            if (selectedPosition == position) {
                return;
            }
            int lastSelectedPosition = selectedPosition;
            selectedPosition = position;
            DrinkRechargeDiscountModel.HdgzBean optionBean = ListUtils2.getItem(rechargeModel.hdgz, position);
            // The payable text set first is then replaced by updateAmount, which also writes
            // payAmount and the total.
            if (null != optionBean) {
                // 更新实付金额
                views.payAmountText.setText(PriceFormatter.formatRawAmount(optionBean.yucunguize));
                // 底部合计
                updateAmount(optionBean.yucunguize, false);
                if (!TextUtils.isEmpty(optionBean.lipinneirong)) {
                    views.giftText.setText(MyWaterMeterDrinkPaymentActivity.this.getString(R.string.gift_content_prefix) + optionBean.lipinneirong);
                    views.giftText.setVisibility(View.VISIBLE);
                } else {
                    views.giftText.setVisibility(View.GONE);
                }
            }
            // The old and new positions are both rebound, so the previous tile loses its highlight
            // and the new one gains it.
            if (lastSelectedPosition > -1) {
                notifyItemChanged(lastSelectedPosition);
            }
            notifyItemChanged(position);
        }

        /**
         * Parses the raw amount, with empty or unparsable text counting as 0, and parses the
         * arrears the same way, then sets payAmount, the payable text and the total text.
         */
        private void updateAmount(String raw, boolean fromUser) {
            boolean useDiscount = hasActiveDiscount();

            final WaterMeterModel waterMeterModel = viewModel.waterMeter.getData();

            double amount = 0D;
            if (!TextUtils.isEmpty(raw)) {
                try {
                    amount = Double.parseDouble(raw);
                } catch (NumberFormatException e) {
                    Logger.errorWithThrowable(tag, e);
                }
            }
            double arrears = 0D;
            if (!TextUtils.isEmpty(waterMeterModel.getArrears())) {
                try {
                    arrears = Double.parseDouble(waterMeterModel.getArrears());
                } catch (NumberFormatException e) {
                    Logger.errorWithThrowable(tag, e);
                }
            }

            // With a discount active, arrears are added on top. For arrears 30 and amount 50,
            // payAmount is 80 and the payable text shows 50.
            if (useDiscount) {
                if (arrears > 0) {
                    payAmount = AndroidUtils.add2(arrears, amount);
                } else {
                    payAmount = amount;
                }
                views.payAmountText.setText(PriceFormatter.formatPlain(amount));
            } else {
                // Without a discount, the amount is the total. For amount 50 and arrears 30,
                // payAmount is 50 and the payable text shows 20.
                payAmount = amount;
                views.payAmountText.setText(PriceFormatter.formatPlain(AndroidUtils.subtract2(payAmount, arrears)));
            }

            views.totalText.setText(PriceFormatter.formatAmount(getApplicationContext(), payAmount));
        }
    }

    /**
     * Fixed-amount tile. A tap asks its adapter to select this row.
     */
    public static class DiscountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayoutCompat itemContainer;
        private AppCompatTextView valueText;
        private AppCompatTextView descriptionText;

        private DiscountViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.id_itemDiscount_select);
            valueText = itemView.findViewById(R.id.id_itemDiscount_amount);
            descriptionText = itemView.findViewById(R.id.id_itemDiscount_info);
            itemContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The holder is not attached to an adapter at the moment, so the tap is ignored.
            final DiscountAdapter adapter = (DiscountAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }
            if (R.id.id_itemDiscount_select == id) {
                adapter.selectPosition(getBindingAdapterPosition());
            }
        }

        public static DiscountViewHolder create(ViewGroup parent) {
            return new DiscountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_discount_item, parent, false));
        }
    }

    /**
     * Free-amount row. A tap selects it, and each edit of its field feeds the typed text to
     * updateAmount.
     */
    public static class AmountInputViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout itemContainer;
        private AppCompatEditText amountInput;
        private AppCompatTextView hintText;
        /**
         * Kept as a field so onBindViewHolder can detach and reattach this same instance while it
         * clears the text.
         */
        private final TextWatcher amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A holder that is no longer attached has no adapter to update, so the edit
                // changes no totals.
                DiscountAdapter adapter = (DiscountAdapter) getBindingAdapter();
                if (null == adapter) {
                    return;
                }
                adapter.updateAmount(s.toString(), true);
            }
        };

        private AmountInputViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.id_itemDiscount_select);
            amountInput = itemView.findViewById(R.id.id_itemAmountInput_input);
            hintText = itemView.findViewById(R.id.id_itemDiscount_amount);
            itemContainer.setOnClickListener(this);
            setupInput();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            final DiscountAdapter adapter = (DiscountAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }
            if (R.id.id_itemDiscount_select == id) {
                adapter.selectPosition(getBindingAdapterPosition());
            }
        }

        /**
         * Limits the field to two decimal places and caps the integer part. The watcher is added
         * after the filter, so only accepted edits reach updateAmount.
         */
        private void setupInput() {
            // 整数部分最多6位，小数部分最多2位
            amountInput.setFilters(new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // A decimal point typed into an empty field becomes "0.", so the text
                            // never starts with a bare point.
                            if (dest.length() == 0 && ".".contentEquals(source)) {
                                return "0.";
                            }
                            // The check works on the text already in the field. "12." splits into
                            // one piece because String.split drops trailing empty strings, so the
                            // decimal limit only applies once digits follow the point.
                            String[] split = dest.toString().split("\\.");
                            // Once the part before the point is six characters long, every
                            // insertion is rejected.
                            if (0 != split.length && split[0].length() == 6) {
                                return "";
                            }
                            // Two digits after the point, as in "12.34", reject any further
                            // insertion.
                            if (split.length > 1 && split[1].length() >= 2) {
                                return "";
                            }
                            // Returning null keeps the inserted text unchanged.
                            return null;
                        }
                    }
            });
            amountInput.addTextChangedListener(amountWatcher);
        }

        public static AmountInputViewHolder create(ViewGroup parent) {
            return new AmountInputViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_amount_input, parent, false));
        }
    }

    /**
     * Holds the screen's views and routes the protocol and pay buttons to openProtocol and
     * submitPayment.
     */
    private class ContentViews implements View.OnClickListener {
        private CommonTitleBar titleBar;
        private AppCompatTextView ownerText;
        private AppCompatTextView addressText;
        private AppCompatTextView balanceText;
        private AppCompatTextView billAmountText;
        private AppCompatTextView deadlineText;
        private RecyclerView discountList;
        private AppCompatTextView giftText;
        private AppCompatTextView hintText;
        private LinearLayoutCompat bottomPanel;
        private AppCompatEditText amountInput;
        private AppCompatTextView balanceAmountText;
        private LinearLayoutCompat arrearsPanel;
        private AppCompatTextView arrearsAmountText;
        private AppCompatTextView protocolButton;
        private LinearLayoutCompat arrearsDetailPanel;
        private AppCompatTextView arrearsText;
        private AppCompatTextView payAmountText;
        private AppCompatTextView totalText;
        private AppCompatTextView payButton;

        private ContentViews(Activity activity) {
            // Inflates the activity layout here, so the activity must build this object before
            // touching any view.
            activity.setContentView(R.layout.activity_my_water_meter_drink_payment);
            this.titleBar = activity.findViewById(R.id.id_top_bar);
            this.ownerText = activity.findViewById(R.id.id_waterMeter_owner);
            this.addressText = activity.findViewById(R.id.id_waterMeterAddress);
            this.balanceText = activity.findViewById(R.id.id_waterBalance_label);
            this.billAmountText = activity.findViewById(R.id.id_top_balance);
            this.deadlineText = activity.findViewById(R.id.id_waterBalance_label2);
            this.discountList = activity.findViewById(R.id.id_discount_list);
            this.giftText = activity.findViewById(R.id.id_calcResult_gift);
            this.hintText = activity.findViewById(R.id.id_waterBalance_hint);
            this.bottomPanel = activity.findViewById(R.id.id_bottom_balance_layout);
            this.amountInput = activity.findViewById(R.id.id_amountInput);
            this.balanceAmountText = activity.findViewById(R.id.id_bottom_balance);
            this.arrearsPanel = activity.findViewById(R.id.id_arrears_layout);
            this.arrearsAmountText = activity.findViewById(R.id.id_bottom_arrears);
            this.protocolButton = activity.findViewById(R.id.id_floatLayout_protocol);
            this.protocolButton.setOnClickListener(this);
            this.arrearsDetailPanel = activity.findViewById(R.id.id_forGift);
            this.arrearsText = activity.findViewById(R.id.id_calcResult_haveArrears);
            this.payAmountText = activity.findViewById(R.id.id_calcResult_payableAmount);
            this.totalText = activity.findViewById(R.id.id_calcResult_total);
            this.payButton = activity.findViewById(R.id.id_payButton);
            this.payButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.id_floatLayout_protocol == id) {
                openProtocol();
            } else if (R.id.id_payButton == id) {
                submitPayment();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PayResult payResult) {
        switch (payResult.payResult) {
            case 0:
                // 成功
                jumpToSuccess();
                break;
            case -1:
                // 失败
                showShortToast(getString(R.string.pay_failed));
                break;
            case -2:
                // 取消
                showShortToast(getString(R.string.pay_cancel));
                break;
            default:
                // Any other code is shown as a failure.
                showShortToast(getString(R.string.pay_failed));
                break;
        }
    }
}
