/*
 * Reports the WeChat prepay request to the caller's data. A success posts the prepay model, a
 * server failure posts the server message as an error-content event, and a failed request posts
 * the network error text from the drink payment view model.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

/**
 * 微信支付回调
 */
class WechatCallback extends BaseViewModel.ResultObserver<WaterAffairsWechatPrePayModel> {
    private final MyWaterMeterDrinkPaymentViewModel viewModel;
    private final EventLiveData data;

    WechatCallback(MyWaterMeterDrinkPaymentViewModel viewModel, boolean showLoading, EventLiveData data) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onSuccess(ApiResponse<WaterAffairsWechatPrePayModel> model) {
        super.onSuccess(model);
        if (model.isSuccess()) {
            data.postRefresh(model.data);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, model.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        // The posted value is null, the same value the server-failure path uses.
        MyWaterMeterDrinkPaymentViewModel.postWechatError(viewModel, data, null,
                new Object[]{MyWaterMeterDrinkPaymentViewModel.getWechatErrorMessage(viewModel)});
    }
}
