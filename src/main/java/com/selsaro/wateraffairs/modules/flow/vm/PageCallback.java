/*
 * Handles one page of the paged record list. The page number given at construction decides whether
 * the result replaces the list (page 1) or is appended. The end of the list is reached when fewer
 * than pageSize items arrive. currentPage moves only after a successful response, so a failed
 * loadNextPage asks for the same page again.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import com.google.gson.JsonParseException;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

class PageCallback extends BaseViewModel.ResultObserver<List<FlowRecordModel>> {
    private final WaterBusinessRecordListViewModel viewModel;
    private final int page;

    public PageCallback(WaterBusinessRecordListViewModel viewModel, boolean refreshing, int page) {
        viewModel.super(refreshing);
        this.viewModel = viewModel;
        this.page = page;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        if (throwable instanceof JsonParseException) {
            // Error events still carry the page and the first-page flag, and they pass false as
            // the end flag, so a failure does not stop paging.
            viewModel.records.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, "系统异常，查询失败", 1 == page, false, page);
        } else {
            viewModel.records.postEvent(EventLiveData.EventType.ERROR_NETWORK, null, WaterBusinessRecordListViewModel.errorTextOf(viewModel), 1 == page, false, page);
        }
    }

    @Override
    public void onSuccess(ApiResponse<List<FlowRecordModel>> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            // Only an empty first page becomes EMPTY. An empty later page is appended with the end
            // flag true, because 0 < pageSize (10).
            if (1 == page && ListUtils2.isEmpty(response.data)) {
                viewModel.records.postEvent(EventLiveData.EventType.EMPTY, null, "", true, ListUtils2.getSize(response.data) < viewModel.pageSize, page);
            } else {
                EventLiveData.EventType type = 1 == page ? EventLiveData.EventType.REFRESH : EventLiveData.EventType.APPEND;
                viewModel.records.postEvent(type, response.data, response.message, 1 == page, ListUtils2.getSize(response.data) < viewModel.pageSize, page);
            }
            viewModel.currentPage = page;
        } else {
            viewModel.records.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message, 1 == page, false, page);
        }
    }

}
