/*
 * Publishes the reply to ProtocolViewModel.loadProtocolType on protocolState, keeping only the
 * first agreement of the returned list. A reply without data posts ERROR_CONTENT with the server
 * message, and a failed request posts the network-error event.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;

class SingleProtocolCallback extends BaseViewModel.ResultObserver<List<ProtocolModel>> {

    private final ProtocolViewModel viewModel;

    SingleProtocolCallback(ProtocolViewModel viewModel, boolean showLoading) {
        // The call is qualified with the view model because ResultObserver is an inner class of
        // BaseViewModel.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<ProtocolModel>> response) {
        super.onSuccess(response);
        if (response.hasData()) {
            // Only element 0 is kept; any further agreements in the list are dropped.
            viewModel.protocolState.postDefault(response.data.get(0));
        } else {
            viewModel.protocolState.postEvent(EventLiveData.EventType.ERROR_CONTENT, null,
                    response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        viewModel.postNetworkError(viewModel.protocolState, null, new Object[]{viewModel.networkErrorText()});
    }


}
