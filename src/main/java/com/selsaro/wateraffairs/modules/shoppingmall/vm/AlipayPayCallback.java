/*
 * Delivers Alipay prepay data for an unpaid mall order to the caller's EventLiveData. A reply
 * without data posts ERROR_CONTENT with the server message and a null value. A failed request
 * posts the view model's network error text.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

class AlipayPayCallback extends BaseViewModel.ResultObserver<WaterAffairsAlipayPrePayModel> {

    private final ShopLifeOrderDetailViewModel viewModel;
    private final EventLiveData data;

    AlipayPayCallback(ShopLifeOrderDetailViewModel viewModel, boolean isShowLoadable, EventLiveData data) {
        viewModel.super(isShowLoadable);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<WaterAffairsAlipayPrePayModel> response) {
        super.onSuccess(response);
        if (response.hasData()) {
            // The empty string fills the message argument that follows the prepay data.
            data.postRefresh(response.data, "");
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        viewModel.postError(data, null, viewModel.errorText());
    }
}
