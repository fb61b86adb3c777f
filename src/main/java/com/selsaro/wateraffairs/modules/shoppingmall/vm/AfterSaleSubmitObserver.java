/*
 * Turns the reply to an after-sale submission made without images into one event on the caller's
 * EventLiveData. It posts a refresh carrying true when the response reports success, and otherwise
 * an error-content event carrying false and the server message. Transport failures are posted
 * through the view model's static helpers.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class AfterSaleSubmitObserver extends BaseViewModel.ResultObserver<Object> {
    private final ShopLifeOrderAfterSaleViewModel viewModel;
    private final EventLiveData data;

    public AfterSaleSubmitObserver(ShopLifeOrderAfterSaleViewModel viewModel, boolean showLoading, EventLiveData data) {
        // A qualified superclass call binds the inner base observer to this view model as its
        // enclosing instance and hands it the showLoading flag.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> objectApiResponse) {
        super.onSuccess(objectApiResponse);
        if (objectApiResponse.isSuccess()) {
            data.postRefresh(true);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, objectApiResponse.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        ShopLifeOrderAfterSaleViewModel.postNetworkErrorTo(viewModel, data, false,
                new Object[]{ShopLifeOrderAfterSaleViewModel.networkErrorTextOf(viewModel)});
    }
}
