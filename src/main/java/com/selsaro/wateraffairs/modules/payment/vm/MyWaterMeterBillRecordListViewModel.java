/*
 * Starts three bill record requests: the full bill history, one month's bill info and the payment
 * records. Each request delivers into an EventLiveData passed in by the caller instead of one held
 * by the view model, so a single instance can feed several lists. Each request subscribes its own
 * observer with loading shown. The static helpers give those observers the inherited network error
 * text and error posting.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.PaymentRecordItemModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterBillHistoryModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterBillInfoModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.HttpApi;
import unnamed.LoginUtils;

public class MyWaterMeterBillRecordListViewModel extends BaseViewModel {


    public MyWaterMeterBillRecordListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 获取全部账单
     */
    public void loadBillHistory(String uId, String id, String ledgerCode, EventLiveData<List<WaterBillHistoryModel>> data) {
        // The history comes back as a raw response body, and BillHistoryObserver parses its JSON.
        HttpApi.getApiService(getApplication())
                .downloadHistoryBill(uId, id, ledgerCode)
                .subscribe(new BillHistoryObserver(this, true, data));
    }

    /**
     * 账单详情
     */
    public void loadBillInfo(String uId, String id, String ledgerCode, String year, String month, EventLiveData<WaterMeterBillInfoModel> data) {
        HttpApi.getApiService(getApplication())
                .getDrinkingWaterHistoryBill(uId, id, ledgerCode, year, month)
                .subscribe(new BillInfoObserver(this, true, data));
    }

    /**
     * 缴费记录
     */
    public void loadPaymentRecords(String id, String site_id, String site_no, String year, String month, EventLiveData<List<PaymentRecordItemModel>> data) {
        // The user id comes from LoginUtils instead of from a parameter, and the remaining
        // arguments are passed through unchanged.
        HttpApi.getApiService(getApplication())
                .getPaymentRecordList(LoginUtils.getUserId2(getApplication()), id, site_id, site_no, year, month)
                .subscribe(new PaymentRecordObserver(this, true, data));
    }

    /**
     * The three fallback helpers all return the same inherited network error text, one per request
     * type.
     */
    public static String getHistoryFallbackMessage(MyWaterMeterBillRecordListViewModel model) {
        return model.getNetworkErrorText();
    }

    /**
     * Each post helper forwards to postNetworkError with whatever live data the observer holds.
     */
    public static void postHistoryError(MyWaterMeterBillRecordListViewModel model, EventLiveData data, Object o, Object[] os) {
        model.postNetworkError(data, o, os);
    }

    public static String getBillInfoFallbackMessage(MyWaterMeterBillRecordListViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postBillInfoError(MyWaterMeterBillRecordListViewModel model, EventLiveData data, Object o, Object[] os) {
        model.postNetworkError(data, o, os);
    }

    public static String getRecordFallbackMessage(MyWaterMeterBillRecordListViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postRecordError(MyWaterMeterBillRecordListViewModel model, EventLiveData data, Object o, Object[] os) {
        model.postNetworkError(data, o, os);
    }

}
