/*
 * Turns the reply to an order-address change into events on the caller's EventLiveData. An
 * accepted reply posts true, a rejected reply posts false with the server message, and a failed
 * request posts false with the view model's network error text.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;

class AddressChangeCallback extends BaseViewModel.ResultObserver<Object> {

    private final ShopLifeOrderDetailViewModel viewModel;
    private final EventLiveData data;

    AddressChangeCallback(ShopLifeOrderDetailViewModel viewModel, boolean isShowLoadable, EventLiveData data) {
        // ResultObserver is an inner class of BaseViewModel, so this qualified superclass
        // constructor call makes the given view model its enclosing instance.
        viewModel.super(isShowLoadable);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onSuccess(ApiResponse<Object> objectApiResponse) {
        super.onSuccess(objectApiResponse);
        if (objectApiResponse.isSuccess()) {
            data.postRefresh(true);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, objectApiResponse.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        viewModel.postError(data, false, viewModel.errorText());
    }
}
