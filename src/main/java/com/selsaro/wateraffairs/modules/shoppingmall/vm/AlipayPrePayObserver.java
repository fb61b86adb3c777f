/*
 * Relays the result of an Alipay pre-pay request to the EventLiveData given by payWithAlipay. A
 * successful response is posted as a refresh with its payload. A failed one is posted as an
 * error-content event with the server message. A transport error goes out through the view model's
 * network-error helpers.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class AlipayPrePayObserver extends BaseViewModel.ResultObserver<WaterAffairsAlipayPrePayModel> {
    public final ShopLifeOrderCommitViewModel viewModel;
    public final EventLiveData data;

    public AlipayPrePayObserver(ShopLifeOrderCommitViewModel viewModel, boolean enableLoading, EventLiveData data) {
        // ResultObserver is an inner class of BaseViewModel, so this qualified super call binds
        // the observer to that view model instance.
        viewModel.super(enableLoading);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<WaterAffairsAlipayPrePayModel> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            data.postRefresh(response.data);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        ShopLifeOrderCommitViewModel.reportNetworkError(viewModel, data, null, new Object[]{ShopLifeOrderCommitViewModel.networkErrorText(viewModel)});
    }
}
