/*
 * Receives the advertisement-list response, waits briefly through the view model, then hands the
 * whole list to the caller's EventLiveData when the response has data; nothing is posted
 * otherwise.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;

class AdvertisementListCallback extends BaseViewModel.ResponseObserver<List<AdvertisementModel>> {
    private final EventLiveData data;
    private final MyWaterMeterViewModel viewModel;

    AdvertisementListCallback(MyWaterMeterViewModel viewModel, boolean errorToast, EventLiveData data) {
        viewModel.super(errorToast);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<AdvertisementModel>> response) {
        super.onSuccess(response);
        // The pause runs before the data check, so every delivered response is delayed by the 100
        // ms sleep, with or without data.
        viewModel.pauseBriefly();
        if (response.hasData()) {
            data.postRefresh(response.data);
        }
    }

}
