/*
 * Backs the payment success screen with three independent loads: advertisements, coupons for the
 * paid amount, and a discount order. Each load publishes on its own EventLiveData. The
 * advertisement and coupon loads first pass their live data to tryStartLoading and send nothing if
 * it returns false. The discount order is polled. When the server returns data with an empty order
 * number, the callback sleeps one second, posts EMPTY and calls requestDiscountOrder again.
 * Polling stops when an order number arrives, a response fails, a network error occurs, the view
 * model is cleared, or the attempt limit is passed.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ApiResponse;
import unnamed.HttpApi;
import unnamed.LoginUtils;
import unnamed.WaterMarketOrderDetailModel;

/**
 * 支付成功页面的ViewModel
 *
 */
public class MyWaterMeterPaymentSuccessViewModel extends BaseViewModel {

    public final EventLiveData<List<AdvertisementModel>> adList = new EventLiveData<>();
    public final EventLiveData<List<CouponModel>> couponList = new EventLiveData<>();
    /**
     * Carries the polled discount order, with EMPTY events posted while the order number is still
     * blank.
     */
    public final EventLiveData<WaterMarketOrderDetailModel> discountOrder = new EventLiveData<>();
    
    /** 防止ViewModel持续请求 */
    public final AtomicBoolean isActive = new AtomicBoolean(true);

    /** 限制循环请求次数 */
    public final AtomicInteger requestCount = new AtomicInteger(0);

    public MyWaterMeterPaymentSuccessViewModel(@NonNull Application application) {
        super(application);
    }
    
    public void loadAdvertisements() {
        // The adList object itself is handed to tryStartLoading, so its state decides whether a
        // request is sent.
        if (!tryStartLoading(adList, null))
            return;
        // The area key, a null second argument and "1" are fixed here; only the response is
        // handled below.
        HttpApi.getApiService(getApplication()).getOnlineSlideByArea("WaterPayAd", null, "1")
                .subscribe(new AdvertisementCallback(this, true));
    }
    
    public void loadCoupons(double waterBill, String currency) {
        if (!tryStartLoading(couponList, null))
            return;
        // The user id is read at call time, so the coupons follow whoever is logged in when the
        // load starts.
        final String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication()).getPaySuccessCoupons(userId, waterBill, currency)
                .subscribe(new CouponCallback(this, true));
    }

    /**
     * The limit check runs before the increment, so calls that see counts 0 through 10 go ahead.
     * The eleventh request logs 10 and raises the count to 11, and every later call returns at
     * once. The count is never reset for this instance.
     */
    public void requestDiscountOrder(String orderNo, String currency) {
        if (!isActive.get() || requestCount.get() > 10)
            return;
        // The counter only advances through getAndIncrement inside this log call, so removing the
        // log line would also remove the attempt limit.
        Logger.debug(tag, "requestDiscountOrder-count:%d", requestCount.getAndIncrement());
        final String userId = LoginUtils.getUserId2(this.getApplication());
        // Unlike the other two loads, this subscribes with onlyError false.
        getRepository().getWaterMarketOrderDetail(userId, orderNo, currency)
                .subscribe(new DiscountOrderCallback(this, false, orderNo, currency));
    }

    @Override
    public void onCleared() {
        // Clearing the flag before the base cleanup makes any retry still queued in
        // DiscountOrderCallback return at the isActive check.
        isActive.set(false);
        super.onCleared();
    }

    private static class AdvertisementCallback extends BaseViewModel.ResultObserver<List<AdvertisementModel>> {
        private final MyWaterMeterPaymentSuccessViewModel outer;

        public AdvertisementCallback(MyWaterMeterPaymentSuccessViewModel outer, boolean onlyError) {
            // ResultObserver is an inner class of BaseViewModel
            outer.super(onlyError);
            this.outer = outer;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<List<AdvertisementModel>> t) {
            super.onSuccess(t);
            if (t.isSuccessWithData())
                outer.adList.postRefresh(t.data);
            else
                outer.adList.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, t.message);
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            super.onError(e);
            outer.postNetworkError(outer.adList, null, outer.getNetworkErrorText());
        }
    }

    private static class CouponCallback extends BaseViewModel.ResultObserver<List<CouponModel>> {
        private final MyWaterMeterPaymentSuccessViewModel outer;

        public CouponCallback(MyWaterMeterPaymentSuccessViewModel outer, boolean onlyError) {
            // ResultObserver is an inner class of BaseViewModel
            outer.super(onlyError);
            this.outer = outer;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<List<CouponModel>> t) {
            super.onSuccess(t);
            if (t.isSuccessWithData())
                outer.couponList.postRefresh(t.data);
            else
                outer.couponList.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, t.message);
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            super.onError(e);
            outer.postNetworkError(outer.couponList, null, outer.getNetworkErrorText());
        }
    }

    private static class DiscountOrderCallback extends BaseViewModel.ResultObserver<WaterMarketOrderDetailModel> {

        private final MyWaterMeterPaymentSuccessViewModel outer;
        /**
         * The original arguments are kept so that each retry asks for the same order and currency.
         */
        private final String orderNo, currency;

        public DiscountOrderCallback(MyWaterMeterPaymentSuccessViewModel outer, boolean onlyError,
                                     String orderNo, String currency) {
            // ResultObserver is an inner class of BaseViewModel
            outer.super(onlyError);
            this.outer = outer;
            this.orderNo = orderNo;
            this.currency = currency;
        }

        @Override
        public void onSuccess(ApiResponse<WaterMarketOrderDetailModel> t) {
            super.onSuccess(t);
            if (t.isSuccessWithData()) {
                // A success with data but an empty orderNo is treated as not yet ready rather than
                // as a result.
                if (!TextUtils.isEmpty(t.data.orderNo))
                    outer.discountOrder.postRefresh(t.data);
                else {
                    // This blocks whatever thread the callback runs on for one second, which
                    // spaces the polls.
                    SystemClock.sleep(1000);
                    outer.discountOrder.postEvent(EventLiveData.EventType.EMPTY, null, t.message);
                    // The retry goes back through requestDiscountOrder, so the isActive and count
                    // checks apply to every attempt.
                    outer.requestDiscountOrder(orderNo, currency);
                }
            } else
                outer.discountOrder.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, t.message);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A network error also ends the polling, because no retry is made from here.
            outer.postNetworkError(outer.discountOrder, null, outer.getNetworkErrorText());
        }
    }
}
