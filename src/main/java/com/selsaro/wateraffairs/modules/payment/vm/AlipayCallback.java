/*
 * Reports the Alipay prepay response to the caller's EventLiveData. A success posts the prepay
 * model, a server failure posts the server message as an error-content event, and a failed request
 * posts the view model's network error text.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

/**
 * 支付宝支付
 */
class AlipayCallback extends BaseViewModel.ResultObserver<WaterAffairsAlipayPrePayModel> {
    @NonNull private final MyWaterMeterDrinkPaymentViewModel viewModel;
    private final EventLiveData data;

    AlipayCallback(MyWaterMeterDrinkPaymentViewModel viewModel, boolean showLoading, EventLiveData data) {
        // Supplies the view model as the enclosing instance of the inner ResultObserver class and
        // passes showLoading through to it.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override public void onSuccess(ApiResponse<WaterAffairsAlipayPrePayModel> model) {
        super.onSuccess(model);
        if (model.isSuccess()) {
            //预付款信息
            WaterAffairsAlipayPrePayModel pay = model.data;
            data.postRefresh(pay);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, model.message);
        }
    }

    @Override public void onError(@NonNull Throwable e) {
        super.onError(e);
        // Posts a null value with the network error text as the only argument.
        MyWaterMeterDrinkPaymentViewModel.postAlipayError(viewModel, data, null,
                new Object[]{MyWaterMeterDrinkPaymentViewModel.getAlipayErrorMessage(viewModel)});
    }
}
