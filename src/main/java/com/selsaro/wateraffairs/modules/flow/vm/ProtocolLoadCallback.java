/*
 * Receives the result of the protocol-list request that
 * WaterBusinessWorkflowDescriptionViewModel.loadDescriptions starts. It turns that result into one
 * event on the view model's protocols live data: an empty state, a refresh with the list, or an
 * error. Transport failures go through the view model's static helpers to reach the base-class
 * network-error text and posting.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

public class ProtocolLoadCallback extends BaseViewModel.ResultObserver<List<ProtocolModel>>{

    /**
     * Owning view model whose protocols live data receives each outcome.
     */
    private  final WaterBusinessWorkflowDescriptionViewModel viewModel;

    @Override
    public void onSuccess(ApiResponse<List<ProtocolModel>> data) {
        super.onSuccess(data);

        // A reply the server marks unsuccessful goes to the error branch with its message. Only
        // successful replies reach the split between empty and refresh.
        if (data.isSuccess()){
            if (ListUtils2.isEmpty(data.data)){
                //empty message
                viewModel.protocols.postEmpty();
            }else{
                viewModel.protocols.postRefresh(data.data);
            }
        }else{
            viewModel.protocols.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, data.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        // error message
        WaterBusinessWorkflowDescriptionViewModel.postEvent(viewModel, viewModel.protocols, null,
                WaterBusinessWorkflowDescriptionViewModel.getErrorMessage(viewModel));
    }


    public ProtocolLoadCallback(WaterBusinessWorkflowDescriptionViewModel viewModel,boolean showLoading) {
        // ResultObserver is an inner class of BaseViewModel, so its constructor needs an enclosing
        // instance; this qualified super call supplies the view model and passes showLoading
        // through.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }
}
