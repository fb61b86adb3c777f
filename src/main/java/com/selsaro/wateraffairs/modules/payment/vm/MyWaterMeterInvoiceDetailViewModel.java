/*
 * Loads one invoice's detail and the invoice agreement text. loadInvoice goes through the
 * repository into invoiceData, while loadProtocol calls the HTTP API service directly into
 * protocolData. Each response is posted by a callback, which reaches the base class's error
 * helpers through the static methods here.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import glong.libs.util.EventLiveData;

import unnamed.HttpApi;
import unnamed.InvoiceInfo;

public class MyWaterMeterInvoiceDetailViewModel extends BaseViewModel {
    public final EventLiveData<InvoiceInfo> invoiceData = new EventLiveData<>();
    public final EventLiveData<ProtocolModel> protocolData = new EventLiveData<>();

    public MyWaterMeterInvoiceDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadInvoice(String recordId, String id, String invoiceNo) {
        getRepository().getInvoiceRecordDetail(recordId, id, invoiceNo).subscribe(new InvoiceDetailCallback(this, true));
    }

    public void loadProtocol(boolean shouldLoading) {
        // Once a REFRESH has been posted, the stored agreement is posted again with the new flag
        // instead of being fetched. Any other state, including an error, triggers a fresh request.
        if (EventLiveData.EventType.REFRESH.equals(protocolData.getEventType())) {
            protocolData.postRefresh(protocolData.getData(), "", shouldLoading);
        } else {
            // The callback is always built with showLoading true; shouldLoading only travels along
            // as its refresh flag.
            HttpApi.getApiService(getApplication()).getAgreement("invoice").subscribe(new InvoiceDetailProtocolCallback(this, true, shouldLoading));
        }
    }

    // Give the callbacks access to the base class's error helpers.
    public static String getInvoiceErrorTag(MyWaterMeterInvoiceDetailViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postInvoiceError(MyWaterMeterInvoiceDetailViewModel model, EventLiveData data, Object value, Object[] params) {
        model.postNetworkError(data, value, params);
    }

    public static String getProtocolErrorTag(MyWaterMeterInvoiceDetailViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postProtocolError(MyWaterMeterInvoiceDetailViewModel model, EventLiveData data, Object value, Object[] params) {
        model.postNetworkError(data, value, params);
    }
}
