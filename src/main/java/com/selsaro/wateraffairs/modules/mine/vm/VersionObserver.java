/*
 * Turns the response to the version check started by SystemSettingViewModel.checkVersion into
 * events on versionLiveData, each carrying the caller's needApk flag as an extra argument. A
 * response with data is posted as COMPLETE, which also makes later checkVersion calls repost it
 * without another request. A response without data, or a thrown error, is posted with null data.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.VersionModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;

public class VersionObserver extends BaseViewModel.ResultObserver<VersionModel> {

    private final SystemSettingViewModel viewModel;
    private final boolean needApk;

    public VersionObserver(SystemSettingViewModel viewModel, boolean showLoading, boolean needApk) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.needApk = needApk;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<VersionModel> response) {
        super.onSuccess(response);

        if (response.hasData()) {
            // 还原详情中的换行符
            response.data.setDetail(response.data.getDetail().replace("\\n", "\n"));
            // 通知更新内容
            viewModel.versionLiveData.postEvent(EventLiveData.EventType.COMPLETE, response.data, "", needApk);
        } else {
            // 检测更新失败
            viewModel.versionLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message, needApk);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);

        // 检测更新失败
        SystemSettingViewModel.postError(viewModel, viewModel.versionLiveData, null, new Object[]{SystemSettingViewModel.errorTag(viewModel), needApk});
    }
}
