/*
 * Ends the payByRecharge chain. A successful meter response goes into the view model's waterMeter
 * and posts true to the caller's data. A server failure posts the server message as an
 * error-content event.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;

/**
 * 自来水充值
 */
class RechargePayCallback extends BaseViewModel.ResultObserver<WaterMeterModel> {

    private final MyWaterMeterDrinkPaymentViewModel viewModel;
    private final EventLiveData data;

    RechargePayCallback(MyWaterMeterDrinkPaymentViewModel viewModel, boolean showLoading, EventLiveData data) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.data = data;
    }


    @Override
    public void onSuccess(ApiResponse<WaterMeterModel> modelApiResponse) {
        super.onSuccess(modelApiResponse);
        if (modelApiResponse.isSuccess()) {
            //用水户信息
            viewModel.waterMeter.postRefresh(modelApiResponse.data);
            data.postRefresh(true);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, modelApiResponse.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // An error whose message is "1" was already posted by payByRecharge. Any other error,
        // including network failures, posts the network error text with a null value.
        if (!"1".equals(e.getMessage())) {
            MyWaterMeterDrinkPaymentViewModel.postRechargePayError(viewModel, data, null,
                    new Object[]{MyWaterMeterDrinkPaymentViewModel.getRechargePayErrorMessage(viewModel)});
        }
    }
}
