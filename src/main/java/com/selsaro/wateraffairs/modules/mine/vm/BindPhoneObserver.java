/*
 * Handles the response to UserInfoViewModel.bindPhone and reports on two channels: the shared
 * userInfoLiveData and the caller-supplied resultLiveData. The phone number is kept in a field
 * because the server reply carries no data. It is written to local login storage only after the
 * server reports success; then the profile is reposted and TRUE is delivered. Failed responses and
 * errors deliver FALSE with a message on resultLiveData only, leaving the profile untouched.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;
import unnamed.LoginUtils;

public class BindPhoneObserver extends BaseViewModel.ResultObserver<Object> {

    private final UserInfoViewModel viewModel;
    private final String phone;
    private final EventLiveData resultLiveData;

    public BindPhoneObserver(UserInfoViewModel viewModel, boolean showLoading, String phone, EventLiveData resultLiveData) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.phone = phone;
        this.resultLiveData = resultLiveData;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> response) {
        super.onSuccess(response);

        if (response.isSuccess()) {
            // 保存修改的手机号码
            LoginUtils.updateMobile(viewModel.getApplication(), phone);

            // 修改成功，刷新相关信息
            viewModel.userInfoLiveData.postRefresh(LoginUtils.getLoginInfo(viewModel.getApplication()));
            // 执行成功
            resultLiveData.postDefault(Boolean.TRUE);
        } else {
            // 绑定手机号码失败
            resultLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, Boolean.FALSE, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);

        // 绑定手机号码异常
        UserInfoViewModel.postError(viewModel, resultLiveData, Boolean.FALSE, new Object[]{UserInfoViewModel.errorTag(viewModel)});
    }
}
