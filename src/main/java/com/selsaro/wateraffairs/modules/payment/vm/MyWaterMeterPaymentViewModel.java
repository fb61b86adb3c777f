/*
 * Loads a water meter's discount and bill for the payment screen and starts WeChat or Alipay
 * prepay requests, publishing each result through EventLiveData fields the screen observes.
 * loadBill asks for the discount first and chains the arrears query only when that succeeds, so
 * discountLiveData is filled before billLiveData. The two bill-based prepay methods read the bill
 * last held by billLiveData, so they expect loadBill to have delivered one first. Each request
 * subscribes a static callback that holds the view model and turns the ApiResponse code into a
 * refresh, CLEAR, FORBID or ERROR_CONTENT event, or a network error when the call throws.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.payment.model.PaymentBillPreModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterPaymentDiscountModel;
import com.selsaro.wateraffairs.net.MessageException;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.core.SingleSource;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.HttpApi;
import unnamed.IpAddressUtils;
import unnamed.LoginUtils;
import unnamed.SchedulerUtil;

public class MyWaterMeterPaymentViewModel extends BaseViewModel {
    /**
     * Response code that BillPreCallback turns into a FORBID event on billLiveData; the two
     * discount prepay callbacks test the same value written as the literal 16003.
     */
    public final int forbidCode = 16003;

    // Publishes the bill result and, if it succeeded, chains the discount query
    private SingleSource<ApiResponse<PaymentBillPreModel>> getDiscountQuery(
            String companyId, String waterNumber,
            ApiResponse<WaterMeterPaymentDiscountModel> it)
            throws Throwable {
        // On success the discount is published and the arrears Single is returned for flatMap to
        // subscribe. On failure the server message goes to discountLiveData as ERROR_CONTENT and
        // the MessageException ends the chain, so the arrears query is never sent and
        // BillPreCallback.onError does not report the same failure again on the bill.
        if (it.isSuccess()) {
            discountLiveData.postRefresh(it.data);
        } else {
            discountLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, it.message);
            throw new MessageException(it.message);
        }
        return HttpApi.getApiService(getApplication())
                .getWaterMeterArrears(companyId, waterNumber);
    }

    /**
     * Builds the WeChat prepay from the bill held in billLiveData plus the device's local IP,
     * which goes alongside the caller's createIp; the result or network error reaches the caller's
     * liveData through WechatPrePayCallback.
     */
    public void requestWechatPrePay(
            String wechatCouponId, double payAmount, String createIp, String returnUrl,
            EventLiveData<WaterAffairsWechatPrePayModel> liveData
    ) {
        String userId = LoginUtils.getUserId2(getApplication());
        String ip = IpAddressUtils.getLocalIpAddress(getApplication());
        PaymentBillPreModel payBill = billLiveData.getData();
        HttpApi.getApiService(getApplication())
                .prePayWechat(
                        payBill.getArrears(), payBill.getRealOwner(), ip,
                        String.valueOf(payAmount), userId, wechatCouponId, payBill.getWaterMeterNo(),
                        payBill.getRealAddress(), payBill.getCurrentPeriod(), payBill.getPriorPeriod(),
                        payBill.getWaterQuantity(), payBill.getLastReadDate(), payBill.getBalance(), createIp, returnUrl
                ).subscribe(new WechatPrePayCallback(this, true, liveData));
    }

    /**
     * Takes meter, company and payer from the caller rather than from the bill;
     * AlipayDiscountPrePayCallback sends a 16003 reply to billLiveData as FORBID instead of to the
     * caller's liveData.
     */
    public void requestAlipayPrePay(
            String waterMeterNo, String companyId, String createIp, String orderPayer,
            double payAmount, String couponId, String ipAddress,
            EventLiveData<WaterAffairsAlipayPrePayModel> liveData
    ) {
        String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication())
                .prePayAlipay(
                        String.valueOf(payAmount),waterMeterNo,userId,
                        createIp, companyId, orderPayer, couponId,ipAddress
                )
                .subscribe(new AlipayDiscountPrePayCallback(this, true, liveData));
    }

    /**
     * Owner-based WeChat prepay that needs no loaded bill; only the local IP and user id are
     * gathered here, the rest comes from the caller, and a 16003 reply is turned into FORBID on
     * billLiveData.
     */
    public void requestWechatPrePayWithDiscount(
            String companyId, String receivablesQrCode, String couponId, String notifyUrl,
            double payAmount, String orderPayer, String prepareId,
            EventLiveData<WaterAffairsWechatPrePayModel> liveData
    ) {
        String userId = LoginUtils.getUserId2(getApplication());
        String ip = IpAddressUtils.getLocalIpAddress(getApplication());

        HttpApi.getApiService(getApplication())
                .prePayWechatWithOwner(
                        couponId, ip, String.valueOf(payAmount), userId, companyId, receivablesQrCode,
                        notifyUrl, orderPayer, prepareId
                ).subscribe(new WechatDiscountPrePayCallback(this, true, liveData));
    }

    /**
     * Holds the bill that requestWechatPrePay and requestAlipayPrePayWithBill read; its LOADING
     * state also keeps loadBill from starting a second request, and the discount prepay callbacks
     * post FORBID here as well.
     */
    public final EventLiveData<PaymentBillPreModel> billLiveData = new EventLiveData<>();
    /**
     * Filled by getDiscountQuery before the arrears query is sent, so the discount is known before
     * the bill.
     */
    public final EventLiveData<WaterMeterPaymentDiscountModel> discountLiveData = new EventLiveData<>();

    public void loadBill(String providerCode, String waterMeterNo) {
        String userId = LoginUtils.getUserId2(getApplication());
        // Without a logged-in user id nothing is requested and billLiveData keeps its current
        // state.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // A call made while a request is in flight returns at once; BillPreCallback posts an event
        // or resets on each outcome, so a later call can pass this check.
        if (billLiveData.getEventType() == EventLiveData.EventType.LOADING) {
            return;
        }
        // LOADING is set on the calling thread before the request is subscribed, so a second call
        // right after this one already sees it.
        billLiveData.setEvent(EventLiveData.EventType.LOADING, null);
        HttpApi.getApiService(getApplication())
                .getWaterMarketDiscount(userId, providerCode, waterMeterNo)
                .flatMap(it -> getDiscountQuery(providerCode, waterMeterNo, it))
                // The discount was posted to the main thread; the bill is published there after it,
                // so an observer never sees the bill before the discount it is drawn with.
                .observeOn(SchedulerUtil.mainThread())
                .subscribe(new BillPreCallback(this, true));
    }

    /**
     * Receives only the first advertisement of the returned list.
     */
    public final EventLiveData<AdvertisementModel> adLiveData = new EventLiveData<>();

    /**
     * Errors are not mapped to adLiveData, since FloatAdCallback handles only onSuccess and leaves
     * errors to the base observer.
     */
    public void loadFloatAd(String waterCode){
        HttpApi.getApiService(getApplication())
                .getSlideImages("waterPayPageFloatAd", waterCode, "1")
                .subscribe(new FloatAdCallback(this, false));
    }

    /**
     * Alipay counterpart of requestWechatPrePay: the same bill fields are read from billLiveData,
     * with the coupon id sent third, and no local IP is gathered here.
     */
    public void requestAlipayPrePayWithBill(
            String wechatCouponId, double payAmount, String createIp, String returnUrl,
            EventLiveData<WaterAffairsAlipayPrePayModel> liveData
    ){

        String userId = LoginUtils.getUserId2(getApplication());
        PaymentBillPreModel payBill = billLiveData.getData();
        HttpApi.getApiService(getApplication())
                .prePayAlipayWithArrears(
                        payBill.getArrears(), String.valueOf(payAmount), wechatCouponId, userId,
                        payBill.getRealOwner(), payBill.getWaterMeterNo(), payBill.getRealAddress(),
                        payBill.getCurrentPeriod(), payBill.getPriorPeriod(), payBill.getWaterQuantity(),
                        payBill.getLastReadDate(), payBill.getBalance(), createIp, returnUrl
                ).subscribe(new AlipayPrePayCallback(this, true, liveData));
    }

    public MyWaterMeterPaymentViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Turns the arrears response into billLiveData events; the discount is already published when
     * this runs.
     */
    public static class BillPreCallback extends BaseViewModel.ResultObserver<PaymentBillPreModel> {
        private final MyWaterMeterPaymentViewModel viewModel;

        public BillPreCallback(MyWaterMeterPaymentViewModel viewModel, boolean silence) {
            viewModel.super(silence);
            this.viewModel = viewModel;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<PaymentBillPreModel> it) {
            super.onSuccess(it);
            if (it.isSuccess()) {
                viewModel.billLiveData.postRefresh(it.data);
            } else {
                // Code 11107 clears the bill and 16003 marks it forbidden, each carrying the
                // server message; any other failing code, e.g. 500, falls through to
                // ERROR_CONTENT.
                if (11107 == it.code) {
                    viewModel.billLiveData.postEvent(EventLiveData.EventType.CLEAR, null, it.message);
                } else if (viewModel.forbidCode == it.code) {
                    viewModel.billLiveData.postEvent(EventLiveData.EventType.FORBID, null, it.message);
                }else {
                    viewModel.billLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, it.message);
                }
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            super.onError(e);
            // A MessageException was already reported on the discount data
            if (!(e instanceof MessageException)) {
                // Errors other than the discount's MessageException, such as a failed connection,
                // are shown on billLiveData with the shared network error text.
                viewModel.postNetworkError(viewModel.billLiveData, null, viewModel.getNetworkErrorText());
            } else {
                // Leaves LOADING, so a tap on pay loads the bill again.
                viewModel.billLiveData.reset();
            }
        }
    }

    /**
     * Every failing code goes to the caller's liveData as ERROR_CONTENT; unlike the discount
     * callbacks, 16003 gets no separate handling.
     */
    public static class AlipayPrePayCallback extends BaseViewModel.ResultObserver<WaterAffairsAlipayPrePayModel> {
        private final MyWaterMeterPaymentViewModel viewModel;
        private final EventLiveData<WaterAffairsAlipayPrePayModel> liveData;

        public AlipayPrePayCallback(MyWaterMeterPaymentViewModel viewModel, boolean silence, EventLiveData<WaterAffairsAlipayPrePayModel> liveData) {
            viewModel.super(silence);
            this.viewModel = viewModel;
            this.liveData = liveData;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<WaterAffairsAlipayPrePayModel> it) {
            super.onSuccess(it);
            if (it.isSuccess()) {
                liveData.postRefresh(it.data);
            } else {
                liveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, it.message);
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            super.onError(e);
            viewModel.postNetworkError(liveData, null, viewModel.getNetworkErrorText());
        }
    }

    /**
     * Same mapping as AlipayPrePayCallback for the WeChat prepay: failing codes and network errors
     * both go to the caller's liveData.
     */
    public static class WechatPrePayCallback extends BaseViewModel.ResultObserver<WaterAffairsWechatPrePayModel> {
        private final MyWaterMeterPaymentViewModel viewModel;
        private final EventLiveData<WaterAffairsWechatPrePayModel> liveData;

        public WechatPrePayCallback(MyWaterMeterPaymentViewModel viewModel, boolean silence, EventLiveData<WaterAffairsWechatPrePayModel> liveData) {
            viewModel.super(silence);
            this.viewModel = viewModel;
            this.liveData = liveData;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<WaterAffairsWechatPrePayModel> it) {
            super.onSuccess(it);
            if (it.isSuccess()) {
                liveData.postRefresh(it.data);
            } else {
                liveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, it.message);
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            super.onError(e);
            viewModel.postNetworkError(liveData, null, viewModel.getNetworkErrorText());
        }
    }

    /**
     * A 16003 reply is posted to billLiveData as FORBID, so the bill observer reacts and the
     * caller's liveData receives nothing for it; other failing codes go to the caller's liveData.
     */
    public static class AlipayDiscountPrePayCallback extends BaseViewModel.ResultObserver<WaterAffairsAlipayPrePayModel> {
        private final MyWaterMeterPaymentViewModel viewModel;
        private final EventLiveData<WaterAffairsAlipayPrePayModel> liveData;

        public AlipayDiscountPrePayCallback(MyWaterMeterPaymentViewModel viewModel, boolean silence, EventLiveData<WaterAffairsAlipayPrePayModel> liveData) {
            viewModel.super(silence);
            this.viewModel = viewModel;
            this.liveData = liveData;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<WaterAffairsAlipayPrePayModel> it) {
            super.onSuccess(it);
            if (it.isSuccess()) {
                liveData.postRefresh(it.data);
            } else if (16003 == it.code) {
                viewModel.billLiveData.postEvent(EventLiveData.EventType.FORBID, null, it.message);
            } else {
                liveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, it.message);
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            super.onError(e);
            viewModel.postNetworkError(liveData, null, viewModel.getNetworkErrorText());
        }
    }

    /**
     * WeChat twin of AlipayDiscountPrePayCallback: 16003 goes to billLiveData as FORBID, other
     * failing codes to the caller's liveData.
     */
    public static class WechatDiscountPrePayCallback extends BaseViewModel.ResultObserver<WaterAffairsWechatPrePayModel> {
        private final MyWaterMeterPaymentViewModel viewModel;
        private final EventLiveData<WaterAffairsWechatPrePayModel> liveData;

        public WechatDiscountPrePayCallback(MyWaterMeterPaymentViewModel viewModel, boolean silence, EventLiveData<WaterAffairsWechatPrePayModel> liveData) {
            viewModel.super(silence);
            this.viewModel = viewModel;
            this.liveData = liveData;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<WaterAffairsWechatPrePayModel> it) {
            super.onSuccess(it);
            if (it.isSuccess()) {
                liveData.postRefresh(it.data);
            } else if (16003 == it.code) {
                viewModel.billLiveData.postEvent(EventLiveData.EventType.FORBID, null, it.message);
            } else {
                liveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, it.message);
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            super.onError(e);
            viewModel.postNetworkError(liveData, null, viewModel.getNetworkErrorText());
        }
    }

    public static class FloatAdCallback extends BaseViewModel.ResultObserver<List<AdvertisementModel>> {
        private final MyWaterMeterPaymentViewModel viewModel;

        public FloatAdCallback(MyWaterMeterPaymentViewModel viewModel, boolean silence) {
            viewModel.super(silence);
            this.viewModel = viewModel;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<List<AdvertisementModel>> response) {
            super.onSuccess(response);
            // isSuccess is checked first so data is read only on success; a failing code or an
            // empty list posts nothing and adLiveData keeps what it held.
            if (response.isSuccess() && !response.data.isEmpty()) {
                viewModel.adLiveData.postRefresh(response.data.get(0));
            }
        }
    }
}
