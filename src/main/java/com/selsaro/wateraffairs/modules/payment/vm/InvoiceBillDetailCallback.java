/*
 * Delivers the invoice bill detail response to the owning view model's billDetailData. A response
 * with data becomes a refresh, one without data becomes an error-content event with the server
 * message, and a thrown error posts the network error text.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;
import unnamed.WaterBill;

public class InvoiceBillDetailCallback extends BaseViewModel.ResultObserver<WaterBill> {
    public final MyWaterMeterInvoiceBillDetailViewModel model;

    public InvoiceBillDetailCallback(MyWaterMeterInvoiceBillDetailViewModel model, boolean shouldLoading) {
        model.super(shouldLoading);
        this.model = model;
    }

    @Override
    public void onSuccess(ApiResponse<WaterBill> t) {
        super.onSuccess(t);
        // Unlike the list callbacks, this checks hasData rather than isSuccess, so there is no
        // separate empty state.
        if (t.hasData()) {
            model.billDetailData.postRefresh(t.data);
        } else {
            model.billDetailData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, t.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        MyWaterMeterInvoiceBillDetailViewModel.postBillDetailError(model, model.billDetailData, null,
                new Object[]{MyWaterMeterInvoiceBillDetailViewModel.getBillDetailErrorTag(model)});
    }
}
