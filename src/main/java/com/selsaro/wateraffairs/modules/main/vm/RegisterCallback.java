/*
 * Handles the reply to RegisterViewModel.registerAccount. A reply with data is stored as the
 * logged-in session through LoginUtils.onLogin and then reported as REFRESH with true on the
 * caller's EventLiveData. A reply without data yields ERROR_CONTENT with false and the server
 * message, and a failed request yields the network-error event with false.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.LoginInfoModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;
import unnamed.LoginUtils;

class RegisterCallback extends BaseViewModel.ResultObserver<LoginInfoModel> {

    private final RegisterViewModel viewModel;
    private final EventLiveData eventData;

    RegisterCallback(RegisterViewModel viewModel, boolean showLoading, EventLiveData eventData) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.eventData = eventData;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<LoginInfoModel> response) {
        super.onSuccess(response);
        if (response.hasData()) {
            // The login data is stored before REFRESH is posted, so observers reacting to the
            // event find the session already saved.
            LoginUtils.onLogin(viewModel.getApplication(), response.data);
            eventData.postEvent(EventLiveData.EventType.REFRESH,true);
        } else {
            eventData.postEvent(EventLiveData.EventType.ERROR_CONTENT, false,
                    response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        viewModel.postNetworkError(eventData, false, new Object[]{viewModel.networkErrorText()});
    }
}
