/*
 * Completes the SMS code request started by UserInfoViewModel.sendSmsCode and drives the model's
 * countdownLiveData. A successful response starts the 60 second timer. A failed response or a
 * network error instead posts an error event with null data, replacing the START event posted
 * before the request, so no countdown begins.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class SendCodeObserver extends BaseViewModel.ResultObserver<Object> {

    private final UserInfoViewModel viewModel;

    public SendCodeObserver(UserInfoViewModel viewModel, boolean showLoading) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> response) {
        super.onSuccess(response);

        if (response.isSuccess()) {
            // The timer is started only here; sendSmsCode only posted START before the request.
            viewModel.startCountdown();
        } else {
            viewModel.countdownLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);

        UserInfoViewModel.postError(viewModel, viewModel.countdownLiveData, null, new Object[]{UserInfoViewModel.errorTag(viewModel)});
    }
}
