/*
 * Completes the detail screen when only the steps are fetched, for a record the caller already
 * holds. buildDetail combines the stored record and the returned steps into a FlowDetailModel with
 * form rows and step markers, and the result is posted to detail. A failed response posts its
 * message, and a thrown error posts a network error, to the same detail data that DetailCallback
 * uses.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowStepModel;

import glong.libs.util.EventLiveData;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResponse;

class StepsCallback extends BaseViewModel.ResultObserver<List<FlowStepModel>> {
    private final WaterBusinessRecordDetailViewModel viewModel;
    private final FlowRecordModel record;

    public StepsCallback(WaterBusinessRecordDetailViewModel viewModel, boolean refreshing, FlowRecordModel record) {
        viewModel.super(refreshing);
        this.viewModel = viewModel;
        // The record is kept here because the response carries only steps. buildDetail reads the
        // billno, name, date, contact and meter fields from this record.
        this.record = record;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        WaterBusinessRecordDetailViewModel.notifyErrorOf(viewModel, viewModel.detail, null,
                new Object[]{WaterBusinessRecordDetailViewModel.errorTextOf(viewModel)});
    }

    @Override
    public void onSuccess(ApiResponse<List<FlowStepModel>> listApiResponse) {
        super.onSuccess(listApiResponse);
        // buildDetail needs a non-null step list, because markCurrentStep iterates it: a missing
        // list counts as no steps.
        if (listApiResponse.isSuccess()) {
            viewModel.detail.postRefresh(viewModel.buildDetail(record, listApiResponse.data != null ? listApiResponse.data : new ArrayList<>()));
        } else {
            viewModel.detail.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, listApiResponse.message);
        }
    }
}
