/*
 * Delivers an order's after-sale record list to the caller's EventLiveData. It separates three
 * outcomes: records present, no records, and a failed response. Every failure event, from a bad
 * response or a transport error, carries null as its value.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.AfterSoldRecordsItemModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

public class AfterSoldRecordsObserver extends BaseViewModel.ResultObserver<List<AfterSoldRecordsItemModel>> {
    private final ShopLifeOrderAfterSaleViewModel viewModel;
    private final EventLiveData data;

    public AfterSoldRecordsObserver(ShopLifeOrderAfterSaleViewModel viewModel, boolean showLoading, EventLiveData data) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<AfterSoldRecordsItemModel>> listApiResponse) {
        super.onSuccess(listApiResponse);
        if (listApiResponse.isSuccess()) {
            // A successful response whose list ListUtils2 reports empty becomes an EMPTY event
            // rather than a refresh, so observers see EMPTY instead of a list with no items.
            if (ListUtils2.isEmpty(listApiResponse.data)) {
                data.postEvent(EventLiveData.EventType.EMPTY, null);
            } else {
                data.postRefresh(listApiResponse.data);
            }
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, listApiResponse.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        // Passes null as the value, matching the failed-response branch in onSuccess.
        ShopLifeOrderAfterSaleViewModel.postNetworkErrorTo(viewModel, data, null,
                new Object[]{ShopLifeOrderAfterSaleViewModel.networkErrorTextOf(viewModel)});
    }
}
