/*
 * Applies a meter lookup to the bind view model's waterMeter. A success posts the meter, a server
 * failure posts the server message as an error-content event, and a failed request posts the
 * network error text with a null value.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

/**
 * 根据用水户号获取水表信息回调
 */
class WaterMeterCallback extends BaseViewModel.ResultObserver<WaterMeterModel> {

    @NonNull
    private final MyWaterMeterBindViewModel viewModel;

    WaterMeterCallback(MyWaterMeterBindViewModel viewModel, boolean showLoading) {
        // ResultObserver is an inner class of BaseViewModel, so the view model is passed as its
        // enclosing instance.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<WaterMeterModel> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            viewModel.waterMeter.postRefresh(response.data);
        } else {
            viewModel.waterMeter.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        MyWaterMeterBindViewModel.postWaterMeterError(viewModel, viewModel.waterMeter, null,
                new Object[]{MyWaterMeterBindViewModel.getWaterMeterErrorMessage(viewModel)});
    }
}
