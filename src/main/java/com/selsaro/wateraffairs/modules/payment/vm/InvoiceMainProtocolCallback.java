/*
 * Receives the invoice agreement list for the invoice main view model and posts the first entry to
 * its protocolData as a refresh tagged with the refresh flag. A response without data posts
 * nothing. A thrown error posts the network error text along with the flag.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import java.util.List;

import unnamed.ApiResponse;

public class InvoiceMainProtocolCallback extends BaseViewModel.ResultObserver<List<ProtocolModel>> {
    public final MyWaterMeterInvoiceMainViewModel model;
    public final boolean refresh;

    public InvoiceMainProtocolCallback(MyWaterMeterInvoiceMainViewModel model, boolean showLoading, boolean refresh) {
        model.super(showLoading);
        this.model = model;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<ProtocolModel>> t) {
        super.onSuccess(t);
        if (t.hasData()) {
            // Only the first entry is posted; any further entries are dropped.
            model.protocolData.postRefresh(t.data.get(0), "", refresh);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        MyWaterMeterInvoiceMainViewModel.postProtocolError(model, model.protocolData, null,
                new Object[]{MyWaterMeterInvoiceMainViewModel.getProtocolErrorTag(model), refresh});
    }
}
