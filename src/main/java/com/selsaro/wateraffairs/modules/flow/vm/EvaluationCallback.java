/*
 * Passes a record's evaluation unchanged to the view model's evaluation data when the response has
 * data, and otherwise posts the response message as a content error. Any thrown error, including a
 * parse error, becomes a network error through notifyErrorOf, because there is no
 * JsonParseException branch here.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordEvaluateModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;

class EvaluationCallback extends BaseViewModel.ResultObserver<FlowRecordEvaluateModel> {
    private final WaterBusinessRecordDetailViewModel viewModel;

    public EvaluationCallback(WaterBusinessRecordDetailViewModel viewModel, boolean refreshing) {
        viewModel.super(refreshing);
        this.viewModel = viewModel;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        WaterBusinessRecordDetailViewModel.notifyErrorOf(viewModel, viewModel.evaluation, null,
                new Object[]{WaterBusinessRecordDetailViewModel.errorTextOf(viewModel)});
    }

    @Override
    public void onSuccess(ApiResponse<FlowRecordEvaluateModel> response) {
        super.onSuccess(response);
        if (response.hasData()) {
            viewModel.evaluation.postRefresh(response.data);
        } else {
            viewModel.evaluation.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
    }
}
