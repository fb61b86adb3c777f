/*
 * Receives a record's full detail for the detail screen. A response with data goes through
 * markCurrentStep before it is posted to detail, so currentIndex and forceCloseIndex are already
 * set when observers see it. A response without data posts its message as a content error. A
 * thrown error posts a network error to the same detail data.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowDetailModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;

class DetailCallback extends BaseViewModel.ResultObserver<FlowDetailModel> {
    private final WaterBusinessRecordDetailViewModel viewModel;

    public DetailCallback(WaterBusinessRecordDetailViewModel viewModel, boolean refreshing) {
        viewModel.super(refreshing);
        this.viewModel = viewModel;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        WaterBusinessRecordDetailViewModel.notifyErrorOf(viewModel, viewModel.detail, null,
                new Object[]{WaterBusinessRecordDetailViewModel.errorTextOf(viewModel)});
    }

    @Override
    public void onSuccess(ApiResponse<FlowDetailModel> response) {
        super.onSuccess(response);
        if (response.hasData()) {
            viewModel.detail.postRefresh(viewModel.markCurrentStep(response.data));
        } else {
            viewModel.detail.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
    }
}
