/*
 * Backs the bill details for one water meter. It keeps the selected meter item and two live data
 * holders, one for each version of the details request. loadBillDetails and loadBillDetailsV2 each
 * start a request whose observer fills billDetails or billDetailsV2. The static helpers give those
 * observers the network error text and error posting. The meter item is only stored and returned
 * here; the requests do not read it.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;
import com.selsaro.wateraffairs.modules.payment.model.WatermeterBillDetailsModel;
import com.selsaro.wateraffairs.modules.payment.model.WatermeterBillDetailsV2Model;

import glong.libs.util.EventLiveData;

import unnamed.HttpApi;
import unnamed.MessageOpener;

public class MyWaterMeterBillViewModel extends BaseViewModel {

    public final EventLiveData<WatermeterBillDetailsModel> billDetails = new EventLiveData<>();
    public final EventLiveData<WatermeterBillDetailsV2Model> billDetailsV2 = new EventLiveData<>();

    /**
     * Nothing in this class assigns the field, so it stays null until setMeterItem or a direct
     * assignment sets it.
     */
    public MyWaterMeterListItemModel meterItem;

    public MyWaterMeterListItemModel getMeterItem() {
        return meterItem;
    }

    public void setMeterItem(MyWaterMeterListItemModel meterItem) {
        this.meterItem = meterItem;
    }

    public MyWaterMeterBillViewModel(@NonNull Application application) {
        super(application);
    }

    // 请求账单详情
    public void loadBillDetails(String wSnapshotId, String companyId, String year) {
        // There is no in-flight guard here, unlike in loadCompanies, so each call starts a new
        // request and both results post to billDetails.
        HttpApi.getApiService(getApplication())
                .getWaterMeterBillDetail(wSnapshotId, companyId, year)
                .subscribe(new BillDetailsObserver(this, true));
    }

    public void loadBillDetailsV2(String wSnapshotId, String companyId, String year) {
        // This takes the same three arguments as loadBillDetails but calls the V2 endpoint, and
        // its observer posts into billDetailsV2.
        HttpApi.getApiService(getApplication())
                .getWaterMeterBillDetailV2(wSnapshotId, companyId, year)
                .subscribe(new BillDetailsV2Observer(this, true));
    }

    public void showToast(String msg) {
        // The message is shown with the application context, so it does not depend on a screen.
        MessageOpener.show(getApplication(), msg);
    }

    public static String getDetailsFallbackMessage(MyWaterMeterBillViewModel model) {
        return model.getNetworkErrorText();
    }

    /**
     * BillDetailsObserver uses this to post a network error into billDetails.
     */
    public static void postDetailsError(MyWaterMeterBillViewModel model, EventLiveData data, Object o, Object[] os) {
        model.postNetworkError(data, o, os);
    }

    public static String getDetailsV2FallbackMessage(MyWaterMeterBillViewModel model) {
        return model.getNetworkErrorText();
    }

    /**
     * BillDetailsV2Observer uses this to post a network error into billDetailsV2.
     */
    public static void postDetailsV2Error(MyWaterMeterBillViewModel model, EventLiveData data, Object o, Object[] os) {
        model.postNetworkError(data, o, os);
    }

}
