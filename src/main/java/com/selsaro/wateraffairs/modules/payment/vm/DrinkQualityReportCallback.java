/*
 * Maps the drinking-water report list response onto the owning view model's reportList. An empty
 * list posts the empty state and a non-empty list posts a refresh. A failed response posts an
 * error-content event with the server message, and a thrown error posts the network error text.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.DrinkQualityReport;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

public class DrinkQualityReportCallback extends BaseViewModel.ResultObserver<List<DrinkQualityReport>> {
    public final MyWaterMeterDrinkQualityViewModel model;

    public DrinkQualityReportCallback(MyWaterMeterDrinkQualityViewModel model, boolean shouldLoading) {
        // The view model is the enclosing instance that the inner ResultObserver class needs.
        model.super(shouldLoading);
        this.model = model;
    }

    @Override
    public void onSuccess(ApiResponse<List<DrinkQualityReport>> t) {
        super.onSuccess(t);
        if (t.isSuccess()) {
            if (ListUtils2.isEmpty(t.data)) {
                model.reportList.postEmpty();
            } else {
                model.reportList.postRefresh(t.data);
            }
        } else {
            model.reportList.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, t.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        MyWaterMeterDrinkQualityViewModel.postReportError(model, model.reportList, null,
                new Object[]{MyWaterMeterDrinkQualityViewModel.getReportErrorTag(model)});
    }
}
