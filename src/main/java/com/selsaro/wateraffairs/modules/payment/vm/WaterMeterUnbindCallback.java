/*
 * Handles the unbind response after the brief pause. On success it refreshes company info through
 * LoginUtils and posts true with the unbound item. A failed response posts false with the server's
 * message. A transport error goes to the view model's network-error poster with false and the
 * item. Unlike the bill and meter callbacks, it neither checks for cancellation nor registers as a
 * closeable.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;
import unnamed.LoginUtils;

class WaterMeterUnbindCallback extends BaseViewModel.ResponseObserver<Object> {
    private final EventLiveData data;
    private final MyWaterMeterListItemModel item;
    private final MyWaterMeterViewModel viewModel;

    WaterMeterUnbindCallback(MyWaterMeterViewModel viewModel, boolean errorToast, EventLiveData data, MyWaterMeterListItemModel item) {
        viewModel.super(errorToast);
        this.viewModel = viewModel;
        this.data = data;
        this.item = item;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> response) {
        super.onSuccess(response);
        viewModel.pauseBriefly();
        if (response.isSuccess()) {
            LoginUtils.fetchWaterCompanyInfo();
            data.postDefault(true, "", item);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, response.message, item);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        viewModel.pauseBriefly();
        MyWaterMeterViewModel.retryUnbindWaterMeter(viewModel, data, Boolean.FALSE,
                new Object[]{MyWaterMeterViewModel.getUnbindErrorTag(viewModel), item});
    }
}
