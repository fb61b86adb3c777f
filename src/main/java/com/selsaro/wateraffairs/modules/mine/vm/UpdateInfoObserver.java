/*
 * Handles the response to UserInfoViewModel.updateUserInfo, which serves both nickname and gender
 * changes. After a successful response, only whichever of nickname and genderSymbol is non-empty
 * is written to local login storage. The customer service profile is then synced and the refreshed
 * login info is reposted. On failure or error it reposts the cached login info with a message, so
 * views revert to the stored values. resultLiveData is optional because updateGender passes null,
 * so every post to it is guarded.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import android.text.TextUtils;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.LoginInfoModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;
import unnamed.CustomerServiceLauncher;
import unnamed.LoginUtils;

public class UpdateInfoObserver extends BaseViewModel.ResultObserver<Object> {

    private final UserInfoViewModel viewModel;
    private final String nickname;
    private final String genderSymbol;
    private final EventLiveData resultLiveData;

    public UpdateInfoObserver(UserInfoViewModel viewModel, boolean showLoading, String nickname, String genderSymbol, EventLiveData resultLiveData) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.nickname = nickname;
        this.genderSymbol = genderSymbol;
        this.resultLiveData = resultLiveData;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> response) {
        super.onSuccess(response);

        if (response.isSuccess()) {
            // 保存修改的字段
            if (!TextUtils.isEmpty(nickname)) {
                LoginUtils.updateNickname(viewModel.getApplication(), nickname);
            }
            if (!TextUtils.isEmpty(genderSymbol)) {
                // This value was already converted by LoginInfoModel.toGenderSymbol in
                // updateUserInfo, so the stored value matches the one sent to the server.
                LoginUtils.updateGender(viewModel.getApplication(), genderSymbol);
            }

            // 修改成功，刷新相关信息
            CustomerServiceLauncher.syncUserInfo();
            viewModel.userInfoLiveData.postRefresh(LoginUtils.getLoginInfo(viewModel.getApplication()));
            // 执行成功
            if (resultLiveData != null) {
                resultLiveData.postDefault(Boolean.TRUE);
            }
        } else {
            // 修改失败，显示消息
            EventLiveData<LoginInfoModel> userInfo = viewModel.userInfoLiveData;
            // The error event still carries the unchanged login info, so observers can redraw the
            // old values alongside the message.
            userInfo.postEvent(EventLiveData.EventType.ERROR_CONTENT, LoginUtils.getLoginInfo(viewModel.getApplication()), response.message);
            // 执行失败
            if (resultLiveData != null) {
                resultLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, Boolean.FALSE, response.message);
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);

        // 修改时发生异常，恢复缓存信息（重发通知）
        UserInfoViewModel.postError(viewModel, viewModel.userInfoLiveData, LoginUtils.getLoginInfo(viewModel.getApplication()), new Object[]{UserInfoViewModel.errorTag(viewModel)});
        // 执行失败
        if (resultLiveData != null) {
            // Both channels receive the error, so the profile observers and the caller are each
            // notified.
            UserInfoViewModel.postError(viewModel, resultLiveData, Boolean.FALSE, new Object[]{UserInfoViewModel.errorTag(viewModel)});
        }
    }
}
