/*
 * Loads the detail of one invoice bill and exposes it through billDetailData.
 * InvoiceBillDetailCallback fills it with the bill, an error-content event or the network error
 * text. The three arguments of loadBillDetail go to the repository unchanged.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import unnamed.WaterBill;

public class MyWaterMeterInvoiceBillDetailViewModel extends BaseViewModel {
    public final EventLiveData<WaterBill> billDetailData = new EventLiveData<>();

    public MyWaterMeterInvoiceBillDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadBillDetail(String watCodeId, String accountCode, String billMonth) {
        getRepository().getInvoiceBillDetail(watCodeId, accountCode, billMonth).subscribe(new InvoiceBillDetailCallback(this, true));
    }

    // Give the callback access to the base class's error helpers.
    public static String getBillDetailErrorTag(MyWaterMeterInvoiceBillDetailViewModel model) {
        // The callback passes this text as the only params entry when it posts an error.
        return model.getNetworkErrorText();
    }

    public static void postBillDetailError(MyWaterMeterInvoiceBillDetailViewModel model, EventLiveData data, Object value, Object[] params) {
        model.postNetworkError(data, value, params);
    }
}
