/*
 * Reports the result of a status change (delete, cancel or complete) on the caller's
 * EventLiveData. Success echoes the requested event type with true. A rejected reply or a failed
 * request posts false. Every event carries the position the caller passed in.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

class OrderStatusCallback extends BaseViewModel.ResultObserver<Object> {

    /**
     * This is the event type the caller asked for. It is echoed back on success, so one
     * EventLiveData can carry all three status actions.
     */
    private final EventLiveData.EventType type;
    private final EventLiveData data;
    private final int position;
    private final ShopLifeOrderDetailViewModel viewModel;

    OrderStatusCallback(ShopLifeOrderDetailViewModel viewModel, boolean isShowLoadable, EventLiveData data,
                        EventLiveData.EventType type, int position) {
        viewModel.super(isShowLoadable);
        this.viewModel = viewModel;
        this.data = data;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            data.postEvent(type, true, "", position);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, response.message, position);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        viewModel.postError(data, false, viewModel.errorText(), position);
    }
}
