/*
 * Handles the invoice record items response for the invoice main view model. Results go to
 * whichever EventLiveData the caller passed in rather than to a fixed field. An empty list posts
 * the empty state and a non-empty one a refresh. A failed response posts an error-content event
 * with the server message, and a thrown error posts the network error text.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.InvoiceInfo2;
import unnamed.ListUtils2;

public class InvoiceMainItemsCallback extends BaseViewModel.ResultObserver<List<InvoiceInfo2>> {
    public final MyWaterMeterInvoiceMainViewModel model;
    /**
     * The list this request fills; the view model checks this same object for a load in progress
     * before subscribing.
     */
    public final EventLiveData data;

    public InvoiceMainItemsCallback(MyWaterMeterInvoiceMainViewModel model, boolean shouldLoading, EventLiveData data) {
        model.super(shouldLoading);
        this.model = model;
        this.data = data;
    }

    @Override
    public void onSuccess(ApiResponse<List<InvoiceInfo2>> t) {
        super.onSuccess(t);
        if (t.isSuccess()) {
            if (ListUtils2.isEmpty(t.data)) {
                data.postEmpty();
            } else {
                data.postRefresh(t.data);
            }
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, t.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        MyWaterMeterInvoiceMainViewModel.postItemsError(model, data, null,
                new Object[]{MyWaterMeterInvoiceMainViewModel.getItemsErrorTag(model)});
    }
}
