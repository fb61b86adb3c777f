/*
 * Handles the invoice bill list response for the invoice main view model, posting to the
 * EventLiveData the caller supplied. It posts the empty state for an empty list and a refresh for
 * a non-empty one. A failed response posts an error-content event with the server message, and a
 * request that throws posts the network error text.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.WaterFeeInfo;
import unnamed.ListUtils2;

public class InvoiceMainListCallback extends BaseViewModel.ResultObserver<List<WaterFeeInfo>> {
    public final MyWaterMeterInvoiceMainViewModel model;
    public final EventLiveData data;

    public InvoiceMainListCallback(MyWaterMeterInvoiceMainViewModel model, boolean shouldLoading, EventLiveData data) {
        // loadInvoiceList passes false for shouldLoading, because it marks the target list as
        // loading itself.
        model.super(shouldLoading);
        this.model = model;
        this.data = data;
    }

    @Override
    public void onSuccess(ApiResponse<List<WaterFeeInfo>> t) {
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
        MyWaterMeterInvoiceMainViewModel.postListError(model, data, null,
                new Object[]{MyWaterMeterInvoiceMainViewModel.getListErrorTag(model)});
    }
}
