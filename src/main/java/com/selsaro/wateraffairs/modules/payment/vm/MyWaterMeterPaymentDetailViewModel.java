/*
 * Loads one payment record's details by order number and publishes them on the public details live
 * data. A response that is a success with data posts a refresh. Any other response posts
 * ERROR_CONTENT with the server message. A transport error goes through postNetworkError.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.PaymentDetailsModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;
import unnamed.HttpApi;

/**
 * 水费缴纳信息缴纳详情ViewModel
 *
 */
public class MyWaterMeterPaymentDetailViewModel extends BaseViewModel {

    /**
     * The screen observes this field, and all three outcomes of a request land here.
     */
    public final EventLiveData<PaymentDetailsModel> details = new EventLiveData<>();

    public MyWaterMeterPaymentDetailViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The showDetail and showRequest flags are forwarded unchanged as strings to the API.
     */
    public void requestPaymentDetail(String orderNo, String showDetail, String showRequest) {
        // This goes straight to the HttpApi service built from the application context, not
        // through getRepository.
        HttpApi.getApiService(getApplication()).getPaymentRecordDetail(orderNo, showDetail, showRequest)
                .subscribe(new PaymentDetailCallback(this, true));
    }

    private static class PaymentDetailCallback extends BaseViewModel.ResultObserver<PaymentDetailsModel> {
        private final MyWaterMeterPaymentDetailViewModel outer;

        public PaymentDetailCallback(MyWaterMeterPaymentDetailViewModel outer, boolean onlyError) {
            // ResultObserver is an inner class of BaseViewModel
            outer.super(onlyError);
            this.outer = outer;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<PaymentDetailsModel> t) {
            super.onSuccess(t);
            // A success response with no data counts as a failure here, so the screen is shown the
            // message instead.
            if (t.isSuccessWithData())
                outer.details.postRefresh(t.data);
            else
                outer.details.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, t.message);
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            super.onError(e);
            outer.postNetworkError(outer.details, null, outer.getNetworkErrorText());
        }
    }
}
