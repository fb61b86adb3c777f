/*
 * Relays two repository calls into EventLiveData objects supplied by the caller, so each screen
 * keeps its own stream of results: getInvoiceMoney for a meter, sn and meterSn, and
 * submitInvoiceRecord for an order's invoice fields. Each call subscribes a static callback that
 * holds the view model. A successful response posts its payload as a refresh. A response not
 * counted as success posts ERROR_CONTENT with the server message. A thrown error goes through
 * postNetworkError with the view model's network error text.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;

/**
 *  开票信息
 *
 */
public class MyWaterMeterInvoiceMakeViewModel extends BaseViewModel {

    public MyWaterMeterInvoiceMakeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The result is posted only to the data argument; the view model keeps no field for it, so the
     * caller must observe the object it passes in.
     */
    public void fetchInvoiceTitle(String meter, String sn, String meterSn
            , EventLiveData<String> data) {
        // This call passes false for onlyError, while makeInvoice passes true.
        getRepository().getInvoiceMoney(meter, sn, meterSn).subscribe(new InvoiceTitleCallback(this, false, data));
    }

    /**
     * The twelve strings are forwarded to submitInvoiceRecord in this exact order, so a new or
     * reordered field must change both signatures together.
     */
    public void makeInvoice(String orderNo, String taxnum, String type, String user,
                            String address, String tel, String bank, String account,
                            String openEmail, String recEmail, String org, String sname,
                            EventLiveData<Object> data) {
        getRepository().submitInvoiceRecord(orderNo, taxnum, type, user, address, tel, bank,
                account, openEmail, recEmail, org, sname).subscribe(new InvoiceMakeCallback(this, true, data));
    }

    private static class InvoiceTitleCallback extends BaseViewModel.ResultObserver<String> {

        private final EventLiveData<String> data;
        /**
         * A static nested class has no implicit outer instance, so the view model is stored to
         * reach postNetworkError and getNetworkErrorText.
         */
        private final MyWaterMeterInvoiceMakeViewModel outer;

        public InvoiceTitleCallback(MyWaterMeterInvoiceMakeViewModel outer, boolean onlyError
                , EventLiveData<String> data) {
            // ResultObserver is an inner class of BaseViewModel
            outer.super(onlyError);
            this.outer = outer;
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<String> details) {
            // The base handling runs first, before anything is posted to the observer.
            super.onSuccess(details);
            // Only isSuccess is checked here, so whatever details.data holds is posted as the
            // refresh.
            if (details.isSuccess())
                data.postRefresh(details.data);
            else
                data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, details.message);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // The error goes to the same data object as the success result, so one observer sees
            // every outcome.
            outer.postNetworkError(data, null, outer.getNetworkErrorText());
        }
    }

    private static class InvoiceMakeCallback extends BaseViewModel.ResultObserver<Object> {

        private final EventLiveData<Object> data;
        private final MyWaterMeterInvoiceMakeViewModel outer;

        public InvoiceMakeCallback(MyWaterMeterInvoiceMakeViewModel outer, boolean onlyError,
                                   EventLiveData<Object> data) {
            // ResultObserver is an inner class of BaseViewModel
            outer.super(onlyError);
            this.outer = outer;
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<Object> details) {
            super.onSuccess(details);
            // As with the title lookup, only isSuccess is checked, so the submitted record's data
            // is posted as it comes back.
            if (details.isSuccess())
                data.postRefresh(details.data);
            else
                data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, details.message);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            outer.postNetworkError(data, null, outer.getNetworkErrorText());
        }

    }

}
