/*
 * Receives the floating-advertisement response and, when it has data, hands only the first
 * advertisement of the returned list to the caller's EventLiveData; the rest of the list is not
 * forwarded.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;

class AdvertisementCallback extends BaseViewModel.ResponseObserver<List<AdvertisementModel>> {
    private final EventLiveData data;

    AdvertisementCallback(MyWaterMeterViewModel viewModel, boolean errorToast, EventLiveData data) {
        // ResponseObserver is an inner class of BaseViewModel, so the view model is given as its
        // enclosing instance here.
        viewModel.super(errorToast);
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<AdvertisementModel>> response) {
        super.onSuccess(response);
        if (response.hasData()) {
            data.postRefresh(response.data.get(0));
        }
    }

}
