/*
 * Receives the invoice agreement list for the detail view model and posts its first entry to
 * protocolData as a refresh, carrying the refresh flag given at construction. A response without
 * data posts nothing, so protocolData keeps its previous state. A thrown error posts the network
 * error text along with the same flag.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import java.util.List;

import unnamed.ApiResponse;

public class InvoiceDetailProtocolCallback extends BaseViewModel.ResultObserver<List<ProtocolModel>> {
    public final MyWaterMeterInvoiceDetailViewModel model;
    /**
     * Forwarded unchanged to protocolData, both on success and on error.
     */
    public final boolean refresh;

    public InvoiceDetailProtocolCallback(MyWaterMeterInvoiceDetailViewModel model, boolean showLoading, boolean refresh) {
        model.super(showLoading);
        this.model = model;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<ProtocolModel>> t) {
        super.onSuccess(t);
        if (t.hasData()) {
            model.protocolData.postRefresh(t.data.get(0), "", refresh);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        MyWaterMeterInvoiceDetailViewModel.postProtocolError(model, model.protocolData, null,
                new Object[]{MyWaterMeterInvoiceDetailViewModel.getProtocolErrorTag(model), refresh});
    }
}
