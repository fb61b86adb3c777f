/*
 * Turns a page of orders into list events for the order screen. An empty page 1 becomes EMPTY,
 * page 1 with data becomes REFRESH and later pages become APPEND. Each event carries the flattened
 * entries, whether this is the first page, whether fewer than 5 orders came back, and the page
 * number.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.MyOrderOriginModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

class OrderListCallback extends BaseViewModel.ApiObserver<List<MyOrderOriginModel>> {
    final MyOrderViewModel owner;
    final int page;
    final EventLiveData<List<MyOrderViewModel.OrderListEntry>> data;

    OrderListCallback(MyOrderViewModel owner, boolean showLoading, int page, EventLiveData<List<MyOrderViewModel.OrderListEntry>> data) {
        owner.super(showLoading);
        this.owner = owner;
        this.page = page;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<MyOrderOriginModel>> result) {
        super.onSuccess(result);
        if (result.isSuccess()) {
            List<MyOrderOriginModel> originData = result.data;
            // Emptiness is checked only on page 1. An empty later page goes to the else branch and
            // posts APPEND with an empty list, with the short-page flag true since 0 < 5.
            if (1 == page && ListUtils2.isEmpty(originData)) {
                data.postEvent(EventLiveData.EventType.EMPTY, null, "", true, ListUtils2.size(originData) < 5, page);
            } else {
                data.postEvent(1 == page ? EventLiveData.EventType.REFRESH : EventLiveData.EventType.APPEND, owner.flattenOrders(originData),
                        result.message, 1 == page, ListUtils2.size(originData) < 5, page);
            }
        } else {
            // Failures keep the first-page flag but always pass false for the short-page flag.
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, result.message, 1 == page, false, page);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        owner.postNetworkErrorEvent(data, null, owner.networkErrorText(), 1 == page, false, page);
    }
}
