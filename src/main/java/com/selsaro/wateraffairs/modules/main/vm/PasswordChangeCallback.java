/*
 * Reports the result of RegisterViewModel.registerUser on the EventLiveData the caller hands in.
 * It decides by isSuccess rather than by whether the reply carries data, so a successful reply
 * with an empty body still counts as success.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

/**
 * Outcome is carried in the Boolean value: true when isSuccess holds, false otherwise. Success
 * is posted as REFRESH, a failure as ERROR_CONTENT.
 */
class PasswordChangeCallback extends BaseViewModel.ResultObserver<Object> {

    private final RegisterViewModel viewModel;
    private final EventLiveData eventData;

    PasswordChangeCallback(RegisterViewModel viewModel, boolean showLoading, EventLiveData eventData) {
        // This is a qualified superclass constructor call, needed because ResultObserver is an
        // inner class that requires an enclosing BaseViewModel.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.eventData = eventData;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            eventData.postEvent(EventLiveData.EventType.REFRESH, true);
        } else {
            eventData.postEvent(EventLiveData.EventType.ERROR_CONTENT, false,
                    response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        // A failed request posts false through the view model's network-error helper, with the
        // network error text as the message argument.
        viewModel.postNetworkError(eventData, false, new Object[]{viewModel.networkErrorText()});
    }


}
