/*
 * Receives the final result of the avatar upload chain built in UserInfoViewModel.uploadAvatar and
 * turns it into updates on that model's userInfoLiveData. On success it stores the avatar URL the
 * model captured earlier, syncs the customer service profile and reposts the refreshed login info.
 * A failed response or a thrown error reposts the cached login info with a message, so observers
 * fall back to the unchanged profile.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;
import unnamed.CustomerServiceLauncher;
import unnamed.LoginUtils;

public class AvatarUploadObserver extends BaseViewModel.ResultObserver<Object> {

    private final UserInfoViewModel viewModel;

    public AvatarUploadObserver(UserInfoViewModel viewModel, boolean showLoading) {
        // Qualified superclass call: ResultObserver is an inner class of BaseViewModel, so it must
        // be bound to the owning model instance; showLoading is passed straight through.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> response) {
        super.onSuccess(response);

        if (response.isSuccess()) {
            // 修改成功，刷新相关信息
            LoginUtils.updateAvatar(viewModel.getApplication(), viewModel.avatarUrl);
            CustomerServiceLauncher.syncUserInfo();
            viewModel.userInfoLiveData.postRefresh(LoginUtils.getLoginInfo(viewModel.getApplication()));
        } else {
            // 修改失败，显示消息
            viewModel.userInfoLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, LoginUtils.getLoginInfo(viewModel.getApplication()), response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);

        // 修改时发生异常，恢复缓存信息（重发通知）
        UserInfoViewModel.postError(viewModel, viewModel.userInfoLiveData, LoginUtils.getLoginInfo(viewModel.getApplication()), new Object[]{UserInfoViewModel.errorTag(viewModel)});
    }
}
