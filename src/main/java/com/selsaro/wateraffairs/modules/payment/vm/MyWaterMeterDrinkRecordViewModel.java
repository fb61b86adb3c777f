/*
 * Loads drinking-water usage records for one meter, over a month range held in the first two
 * params of monthFrom. The results are exposed through usageRecords, which
 * DrinkRecordUsageCallback fills. Set waterCompanyId and waterMeterNo before loading, because they
 * are passed to the repository as stored.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.DrinkUsageRecordModel;

import glong.libs.util.EventLiveData;

import java.util.List;

public class MyWaterMeterDrinkRecordViewModel extends BaseViewModel {
    public final EventLiveData<String> monthFrom = new EventLiveData<>();
    public final EventLiveData<List<DrinkUsageRecordModel>> usageRecords = new EventLiveData<>();
    public String waterMeterNo;
    public String waterCompanyId;

    public MyWaterMeterDrinkRecordViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadUsageRecords() {
        String from = (String) monthFrom.getParam(0);
        String to = (String) monthFrom.getParam(1);
        // TextUtils.isEmpty is also true for null, so an unset bound skips the request and posts
        // nothing to usageRecords.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return;
        }
        // The bounds are joined with a hyphen, so params A and B are sent as "A-B".
        getRepository().getDrinkingWaterUseRecords(waterCompanyId, waterMeterNo, from + "-" + to).subscribe(new DrinkRecordUsageCallback(this, true));
    }

    // Give the callback access to the base class's error helpers.
    public static String getUsageErrorTag(MyWaterMeterDrinkRecordViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postUsageError(MyWaterMeterDrinkRecordViewModel model, EventLiveData data, Object value, Object[] params) {
        model.postNetworkError(data, value, params);
    }
}
