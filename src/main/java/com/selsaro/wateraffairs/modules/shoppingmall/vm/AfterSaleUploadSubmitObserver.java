/*
 * Handles the final after-sale submission, made after the selected images were compressed and
 * uploaded and their URLs joined. It posts true on success, or false with the server message
 * otherwise. An exception thrown earlier in that chain, such as a missing path, an undecodable
 * image or an invalid upload response, arrives here through onError and is reported with the
 * network error text.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class AfterSaleUploadSubmitObserver extends BaseViewModel.ResultObserver<Object> {
    private final ShopLifeOrderAfterSaleViewModel viewModel;
    private final EventLiveData data;

    public AfterSaleUploadSubmitObserver(ShopLifeOrderAfterSaleViewModel viewModel, boolean showLoading, EventLiveData data) {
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
