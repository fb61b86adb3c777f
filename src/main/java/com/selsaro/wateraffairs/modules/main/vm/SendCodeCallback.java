/*
 * Reacts to RegisterViewModel's code request. When the server reports success it starts the
 * 60-second countdown; otherwise it posts ERROR_CONTENT with the server message on codeState. A
 * failed request posts the network-error event there.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

class SendCodeCallback extends BaseViewModel.ResultObserver<Object> {

    private final RegisterViewModel viewModel;

    SendCodeCallback(RegisterViewModel viewModel, boolean showLoading) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            // The countdown starts only after the server accepts, so a refused request never shows
            // ticks.
            viewModel.startCountdown();
        } else {
            viewModel.codeState.postEvent(EventLiveData.EventType.ERROR_CONTENT, null,
                    response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        viewModel.postNetworkError(viewModel.codeState, null, new Object[]{viewModel.networkErrorText()});
    }


}
