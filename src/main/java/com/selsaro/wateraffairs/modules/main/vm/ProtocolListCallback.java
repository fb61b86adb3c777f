/*
 * Delivers the agreement list requested by ProtocolViewModel.loadProtocol into the view model's
 * protocolList. A reply with data posts the whole list, a reply without data posts ERROR_CONTENT
 * with the server message, and a failed request posts the network-error event.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;

class ProtocolListCallback extends BaseViewModel.ResultObserver<List<ProtocolModel>> {

    private final ProtocolViewModel viewModel;

    ProtocolListCallback(ProtocolViewModel viewModel, boolean showLoading) {
        // The call is qualified with the view model because ResultObserver is an inner class of
        // BaseViewModel and needs an enclosing instance.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<ProtocolModel>> response) {
        super.onSuccess(response);
        if (response.hasData()) {
            viewModel.protocolList.postDefault(response.data);
        } else {
            viewModel.protocolList.postEvent(EventLiveData.EventType.ERROR_CONTENT, null,
                    response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        viewModel.postNetworkError(viewModel.protocolList, null, new Object[]{viewModel.networkErrorText()});
    }


}
