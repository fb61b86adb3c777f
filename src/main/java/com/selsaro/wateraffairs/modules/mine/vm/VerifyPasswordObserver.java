/*
 * Reports the outcome of UserInfoViewModel.verifyPassword only through the caller-supplied
 * resultLiveData. A successful response posts TRUE, a failed response posts FALSE with the server
 * message, and a thrown error posts FALSE with the model's network error text. Unlike the other
 * profile observers, it touches neither userInfoLiveData nor local login storage.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class VerifyPasswordObserver extends BaseViewModel.ResultObserver<Object> {

    private final UserInfoViewModel viewModel;
    private final EventLiveData resultLiveData;

    public VerifyPasswordObserver(UserInfoViewModel viewModel, boolean showLoading, EventLiveData resultLiveData) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.resultLiveData = resultLiveData;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> response) {
        super.onSuccess(response);

        if (response.isSuccess()) {
            // 执行成功
            resultLiveData.postDefault(Boolean.TRUE);
        } else {
            // 修改密码失败
            resultLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, Boolean.FALSE, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);

        // 修改密码异常
        UserInfoViewModel.postError(viewModel, resultLiveData, Boolean.FALSE, new Object[]{UserInfoViewModel.errorTag(viewModel)});
    }
}
