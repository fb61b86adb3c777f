/*
 * Handles the floating-ad result for the drink payment view model: a successful, non-empty list
 * puts only its first advertisement into the view model's advertisement data, and anything else
 * posts nothing.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;

/**
 * 饮用水广告回调
 */
class AdvertCallback extends BaseViewModel.ResultObserver<List<AdvertisementModel>> {
    private final MyWaterMeterDrinkPaymentViewModel viewModel;

    AdvertCallback(MyWaterMeterDrinkPaymentViewModel viewModel, boolean showLoading) {
        // ResultObserver is an inner class of BaseViewModel, so the owning view model is passed as
        // its enclosing instance.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<AdvertisementModel>> model) {
        super.onSuccess(model);
        if (model.isSuccess() && model.data != null && !model.data.isEmpty()) {
            viewModel.advertisement.postRefresh(model.data.get(0));
        }
    }
}
