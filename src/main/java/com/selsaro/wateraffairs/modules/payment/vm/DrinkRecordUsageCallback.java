/*
 * Maps the drinking-water usage record response onto the owning view model's usageRecords. It
 * posts an empty state for an empty list and a refresh for a non-empty one. A response that
 * reports failure posts an error-content event with the server message, and a request that throws
 * posts the network error text.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.DrinkUsageRecordModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

public class DrinkRecordUsageCallback extends BaseViewModel.ResultObserver<List<DrinkUsageRecordModel>> {
    public final MyWaterMeterDrinkRecordViewModel model;

    public DrinkRecordUsageCallback(MyWaterMeterDrinkRecordViewModel model, boolean shouldLoading) {
        model.super(shouldLoading);
        this.model = model;
    }

    @Override
    public void onSuccess(ApiResponse<List<DrinkUsageRecordModel>> t) {
        super.onSuccess(t);
        // isSuccess picks the branch, so a successful response with no records is posted as an
        // empty state rather than an error.
        if (t.isSuccess()) {
            if (ListUtils2.isEmpty(t.data)) {
                model.usageRecords.postEmpty();
            } else {
                model.usageRecords.postRefresh(t.data);
            }
        } else {
            model.usageRecords.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, t.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        MyWaterMeterDrinkRecordViewModel.postUsageError(model, model.usageRecords, null,
                new Object[]{MyWaterMeterDrinkRecordViewModel.getUsageErrorTag(model)});
    }
}
