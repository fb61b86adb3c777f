/*
 * Delivers the invoice detail response to the owning view model's invoiceData. It posts the data
 * as a refresh when present, an error-content event with the server message when absent, and the
 * network error text when the request throws.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;
import unnamed.InvoiceInfo;

public class InvoiceDetailCallback extends BaseViewModel.ResultObserver<InvoiceInfo> {
    public final MyWaterMeterInvoiceDetailViewModel model;

    public InvoiceDetailCallback(MyWaterMeterInvoiceDetailViewModel model, boolean shouldLoading) {
        model.super(shouldLoading);
        this.model = model;
    }

    @Override
    public void onSuccess(ApiResponse<InvoiceInfo> t) {
        super.onSuccess(t);
        // A response without data always lands in the error branch, whatever the server reported.
        if (t.hasData()) {
            model.invoiceData.postRefresh(t.data);
        } else {
            model.invoiceData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, t.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        MyWaterMeterInvoiceDetailViewModel.postInvoiceError(model, model.invoiceData, null,
                new Object[]{MyWaterMeterInvoiceDetailViewModel.getInvoiceErrorTag(model)});
    }
}
