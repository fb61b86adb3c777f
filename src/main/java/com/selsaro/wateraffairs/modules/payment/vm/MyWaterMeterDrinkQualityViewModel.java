/*
 * Loads realtime water quality readings and quality reports for one meter, and exposes each
 * through its own EventLiveData. Each load method subscribes to a repository call with a callback
 * that does all the posting of results. The static helpers let those callbacks reach the base
 * class's network error text and error posting. The two loads share only the meter fields and can
 * be called in either order.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.DrinkQualityRealtime;
import com.selsaro.wateraffairs.modules.payment.model.DrinkQualityReport;

import glong.libs.util.EventLiveData;

import java.util.List;

/**
 * Holds realtime readings and reports for one meter. Set waterCompanyId and waterMeterNo before
 * calling either load method, because both are passed to the repository exactly as stored.
 */
public class MyWaterMeterDrinkQualityViewModel extends BaseViewModel {
    /**
     * Written only by DrinkQualityRealtimeCallback, which posts data that convertLine has already
     * processed.
     */
    public final EventLiveData<DrinkQualityRealtime> realtimeData = new EventLiveData<>();
    public final EventLiveData<List<DrinkQualityReport>> reportList = new EventLiveData<>();
    public String waterMeterNo;
    public String waterCompanyId;

    public MyWaterMeterDrinkQualityViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadRealtime() {
        getRepository().getDrinkingWaterQuota(waterCompanyId, waterMeterNo).subscribe(new DrinkQualityRealtimeCallback(this, true));
    }

    public void loadReports() {
        getRepository().getDrinkingWaterReports(waterCompanyId, waterMeterNo).subscribe(new DrinkQualityReportCallback(this, true));
    }

    // Give the callbacks access to the base class's error helpers.
    public static String getRealtimeErrorTag(MyWaterMeterDrinkQualityViewModel model) {
        // Callbacks pass this text as the only entry of the params array they hand to
        // postRealtimeError.
        return model.getNetworkErrorText();
    }

    public static void postRealtimeError(MyWaterMeterDrinkQualityViewModel model, EventLiveData data, Object value, Object[] params) {
        model.postNetworkError(data, value, params);
    }

    public static String getReportErrorTag(MyWaterMeterDrinkQualityViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postReportError(MyWaterMeterDrinkQualityViewModel model, EventLiveData data, Object value, Object[] params) {
        model.postNetworkError(data, value, params);
    }
}
