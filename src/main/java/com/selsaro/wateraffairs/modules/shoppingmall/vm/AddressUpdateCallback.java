/*
 * Reports the result of changing an order's delivery address and attaches the chosen address to
 * every event it posts. An accepted reply posts true; a rejected reply or a failed request posts
 * false with a message.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

class AddressUpdateCallback extends BaseViewModel.ResultObserver<Object> {

    private final ShopLifeOrderDetailViewModel viewModel;
    private final EventLiveData data;
    /**
     * The address that was sent in the request; it is kept only so it can be passed back with the
     * result.
     */
    private final AddressInfoModel address;

    AddressUpdateCallback(ShopLifeOrderDetailViewModel viewModel, boolean isShowLoadable, EventLiveData data,
                          AddressInfoModel address) {
        viewModel.super(isShowLoadable);
        this.viewModel = viewModel;
        this.data = data;
        this.address = address;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            // The empty string fills the message argument, which lets the address go in the
            // argument after it.
            data.postRefresh(true, "", address);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, response.message, address);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        viewModel.postError(data, false, viewModel.errorText(), address);
    }

}
