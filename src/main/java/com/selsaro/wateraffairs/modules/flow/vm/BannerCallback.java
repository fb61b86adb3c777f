/*
 * Handles the final response of the main screen's chained load, which is the banner slides, and
 * fills the view model's banners data. Every response that reaches onSuccess, including a failed
 * one, then signals the caller's data with true. Thrown errors go to the caller's data instead of
 * banners: a parse failure gets a fixed content message, and any other error gets a network error.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import com.google.gson.JsonParseException;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementBannerModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

class BannerCallback extends BaseViewModel.ResultObserver<List<AnnouncementBannerModel>> {
    private final WaterBusinessMainViewModel viewModel;
    private final EventLiveData data;

    public BannerCallback(WaterBusinessMainViewModel viewModel, boolean refreshing, EventLiveData data) {
        // ResultObserver is an inner class of BaseViewModel, so the qualified super call must name
        // the enclosing view model instance.
        viewModel.super(refreshing);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        if (throwable instanceof JsonParseException) {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, "系统异常，查询失败");
        } else {
            WaterBusinessMainViewModel.notifyErrorOf(viewModel, data, false,
                    new Object[]{WaterBusinessMainViewModel.errorTextOf(viewModel)});
        }
    }

    @Override
    public void onSuccess(ApiResponse<List<AnnouncementBannerModel>> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            if (ListUtils2.isNotEmpty(response.data)) {
                viewModel.banners.postRefresh(response.data);
            } else {
                viewModel.banners.postEmpty();
            }
        } else {
            viewModel.banners.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
        // This runs after both the success branch and the failure branch, so the caller's
        // refreshing state ends either way.
        data.postRefresh(true);
    }

}
