/*
 * Turns the realtime drinking-water quality response into events on the owning view model's
 * realtimeData. It posts an empty state, converted data or the server's error message, and posts
 * the network error text when the request throws.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.DrinkQualityRealtime;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

public class DrinkQualityRealtimeCallback extends BaseViewModel.ResultObserver<DrinkQualityRealtime> {
    public final MyWaterMeterDrinkQualityViewModel model;

    public DrinkQualityRealtimeCallback(MyWaterMeterDrinkQualityViewModel model, boolean shouldLoading) {
        // ResultObserver is an inner class of BaseViewModel, so the view model has to be supplied
        // as its enclosing instance.
        model.super(shouldLoading);
        this.model = model;
    }

    @Override
    public void onSuccess(ApiResponse<DrinkQualityRealtime> t) {
        super.onSuccess(t);
        if (t.isSuccess()) {
            if (ListUtils2.isEmpty(t.data.list)) {
                model.realtimeData.postEmpty();
            } else {
                // convertLine runs only on non-empty data, so observers receive the data already
                // converted.
                t.data.convertLine();
                model.realtimeData.postRefresh(t.data);
            }
        } else {
            model.realtimeData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, t.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        MyWaterMeterDrinkQualityViewModel.postRealtimeError(model, model.realtimeData, null,
                new Object[]{MyWaterMeterDrinkQualityViewModel.getRealtimeErrorTag(model)});
    }
}
