/*
 * Reacts to SmsCodeLoginViewModel.sendLoginCode. Success reported by the server starts the resend
 * countdown, a refusal posts ERROR_CONTENT with the server message on codeState, and a failed
 * request posts the network-error event on codeState.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

class SmsSendCodeCallback extends BaseViewModel.ResultObserver<Object> {

    private final SmsCodeLoginViewModel viewModel;

    SmsSendCodeCallback(SmsCodeLoginViewModel viewModel, boolean showLoading) {
        // This is a qualified superclass constructor call, needed because ResultObserver is an
        // inner class of BaseViewModel.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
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
