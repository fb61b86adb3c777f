/*
 * Reports an order status change back to the order screen. On success it reposts the caller's
 * event type (DELETE, CANCEL or COMPLETE) with true. A failed response or a thrown error posts
 * false. Each event carries the list position that was passed to updateOrderStatus.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

class OrderStatusCallback extends BaseViewModel.ApiObserver<Object> {
    final MyOrderViewModel owner;
    final EventLiveData<Boolean> data;
    /**
     * The type the caller requested, reused as the success event type, so one LiveData can serve
     * delete, cancel and complete.
     */
    final EventLiveData.EventType type;
    final int position;

    OrderStatusCallback(MyOrderViewModel owner, boolean showLoading, EventLiveData<Boolean> data, EventLiveData.EventType type,int position) {
        owner.super(showLoading);
        this.owner = owner;
        this.data = data;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> result) {
        super.onSuccess(result);
        if (result.isSuccess()) {
            data.postEvent(type, true, "",position);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, result.message, position);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        owner.postNetworkErrorEvent(data, false, owner.networkErrorText(),position);
    }
}
