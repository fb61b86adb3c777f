/*
 * Reports the outcome of an evaluation submission only to the data passed in by the caller. A
 * successful response gives true. A failed response gives false with the server message, and a
 * thrown error gives false with the view model's network error text.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;

class SubmitCallback extends BaseViewModel.ResultObserver<Object> {
    private final WaterBusinessEvaluateViewModel viewModel;
    private final EventLiveData data;

    public SubmitCallback(WaterBusinessEvaluateViewModel viewModel, boolean refreshing, EventLiveData data) {
        viewModel.super(refreshing);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        data.postRefresh(false, WaterBusinessEvaluateViewModel.errorTextOf(viewModel));
    }

    @Override
    public void onSuccess(ApiResponse<Object> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            data.postRefresh(true);
        } else {
            data.postRefresh(false, response.message);
        }
    }

}
