/*
 * Turns the reply to QRCodeScanViewModel.requestAdvertisement into events on the caller's
 * EventLiveData. Code 51999 gives CHANGE with the message, a reply with data gives REFRESH with
 * the advertisement, and any other reply gives ERROR_CONTENT. A failed request posts the view
 * model's network-error event.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;

class AdvertisementCallback extends BaseViewModel.ResultObserver<AdvertisementModel> {

    private final QRCodeScanViewModel viewModel;
    private final EventLiveData eventData;

    AdvertisementCallback(QRCodeScanViewModel viewModel, boolean showLoading, EventLiveData eventData) {
        // ResultObserver is an inner class of BaseViewModel, so the superclass constructor call
        // must be qualified with the outer instance it binds to.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.eventData = eventData;
    }

    @Override
    public void onSuccess(ApiResponse<AdvertisementModel> response) {
        super.onSuccess(response);
        // This check runs before hasData, so code 51999 yields CHANGE whether or not data came
        // back.
        if (51999 == response.code) {
            eventData.postEvent(EventLiveData.EventType.CHANGE, null, response.message);
        } else if (response.hasData()) {
            eventData.postRefresh(response.data);
        } else {
            eventData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null,
                    response.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        viewModel.postNetworkError(eventData, null, new Object[]{viewModel.networkErrorText()});
    }


}
