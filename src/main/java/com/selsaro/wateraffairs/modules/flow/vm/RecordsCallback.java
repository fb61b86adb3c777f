/*
 * Fills the main screen's short list of recent records, which loadMainData requests as page 1 with
 * size 2. A successful response with data is sorted before it is posted, a successful empty
 * response posts an empty state, and a failed response posts its message as a content error. A
 * JsonParseException gets a fixed content message; other errors become a network error through
 * notifyErrorOf.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import com.google.gson.JsonParseException;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

class RecordsCallback extends BaseViewModel.ResultObserver<List<FlowRecordModel>> {
    private final WaterBusinessMainViewModel viewModel;

    public RecordsCallback(WaterBusinessMainViewModel viewModel, boolean refreshing) {
        viewModel.super(refreshing);
        this.viewModel = viewModel;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        if (throwable instanceof JsonParseException) {
            viewModel.flowRecords.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, "系统异常，查询失败");
        } else {
            WaterBusinessMainViewModel.notifyErrorOf(viewModel, viewModel.flowRecords, null,
                    new Object[]{WaterBusinessMainViewModel.errorTextOf(viewModel)});
        }
    }

    @Override
    public void onSuccess(ApiResponse<List<FlowRecordModel>> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            if (response.hasData()) {
                // The list is sorted in place before postRefresh, so observers receive it already
                // ordered.
                ListUtils2.setSortType(response.data, 2);
                viewModel.flowRecords.postRefresh(response.data);
            } else {
                viewModel.flowRecords.postEmpty();
            }
        } else {
            viewModel.flowRecords.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
    }
}
