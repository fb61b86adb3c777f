/*
 * Backs the invoice main screen. It keeps a date range and filters in EventLiveData, loads a bill
 * list and per-record item lists into EventLiveData objects the caller supplies, and caches the
 * invoice agreement in protocolData. Both list loaders mark their target as loading before
 * subscribing and skip the call while the target reports a load in progress. The callbacks post
 * results to that same target and use the static helpers for the network error text.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.HttpApi;
import unnamed.WaterFeeInfo;
import unnamed.InvoiceInfo2;

public class MyWaterMeterInvoiceMainViewModel extends BaseViewModel {
    /**
     * Both list loaders read fromDate and toDate through getData and send them as the range.
     */
    public final EventLiveData<String> fromDate = new EventLiveData<>();
    public final EventLiveData<String> toDate = new EventLiveData<>();
    public final EventLiveData<String> orderStatus = new EventLiveData<>();
    public final EventLiveData<String> orderType = new EventLiveData<>();
    public final EventLiveData<ProtocolModel> protocolData = new EventLiveData<>();
    public final EventLiveData<Boolean> loadingFlag = new EventLiveData<>();

    public MyWaterMeterInvoiceMainViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadInvoiceList(String watCodeId, EventLiveData<List<WaterFeeInfo>> liveData) {
        if (liveData != null) {
            // The call is skipped while the target reports isLoading. The LOADING event is set
            // with the current data kept, before the request is subscribed.
            if (!liveData.isLoading()) {
                liveData.setEvent(EventLiveData.EventType.LOADING, liveData.getData());
                // The callback is built with shouldLoading false; the LOADING event on the target
                // was already set just above.
                getRepository().getInvoiceBillList(fromDate.getData(), toDate.getData()).subscribe(
                        new InvoiceMainListCallback(this, false, liveData));
            }
        }
    }

    public void loadProtocol(boolean shouldLoading) {
        // After a REFRESH, the stored agreement is posted again with the new flag; in any other
        // state it is fetched again.
        if (EventLiveData.EventType.REFRESH.equals(protocolData.getEventType())) {
            protocolData.postRefresh(protocolData.getData(), "", shouldLoading);
        } else {
            HttpApi.getApiService(getApplication()).getAgreement("invoice").subscribe(new InvoiceMainProtocolCallback(this, true, shouldLoading));
        }
    }

    public void loadInvoiceItems(String id, EventLiveData<List<InvoiceInfo2>> liveData) {
        if (liveData != null) {
            if (!liveData.isLoading()) {
                liveData.setEvent(EventLiveData.EventType.LOADING, liveData.getData());
                // Unlike the bill list request, this one also sends the record id along with the
                // date range.
                getRepository().getInvoiceRecordList(fromDate.getData(), toDate.getData(), id).subscribe(
                        new InvoiceMainItemsCallback(this, false, liveData));
            }
        }
    }

    // Give the callbacks access to the base class's error helpers.
    public static String getProtocolErrorTag(MyWaterMeterInvoiceMainViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postProtocolError(MyWaterMeterInvoiceMainViewModel model, EventLiveData data, Object value, Object[] params) {
        model.postNetworkError(data, value, params);
    }

    public static String getListErrorTag(MyWaterMeterInvoiceMainViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postListError(MyWaterMeterInvoiceMainViewModel model, EventLiveData data, Object value, Object[] params) {
        model.postNetworkError(data, value, params);
    }

    public static String getItemsErrorTag(MyWaterMeterInvoiceMainViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postItemsError(MyWaterMeterInvoiceMainViewModel model, EventLiveData data, Object value, Object[] params) {
        model.postNetworkError(data, value, params);
    }
}
