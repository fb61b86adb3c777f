/*
 * Delivers the drink charge detail lookup to the recharge view model's drinkChargeDetail. A
 * success posts the detail, a server failure posts the server message as an error-content event,
 * and a failed request posts the network error text with a null value.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.DrinkChargeDetailModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;

/**
 * 饮用水品卡回调
 */
class DrinkChargeCallback extends BaseViewModel.ResultObserver<DrinkChargeDetailModel> {
    private final MyWaterMeterDrinkBillRechargeViewModel viewModel;

    DrinkChargeCallback(MyWaterMeterDrinkBillRechargeViewModel viewModel, boolean showLoading) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(ApiResponse<DrinkChargeDetailModel> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            viewModel.drinkChargeDetail.postRefresh(response.data);
        } else {
            viewModel.drinkChargeDetail.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Errors go to the same drinkChargeDetail data that the success path uses, so observers
        // watch a single stream.
        MyWaterMeterDrinkBillRechargeViewModel.postRechargeError(viewModel, viewModel.drinkChargeDetail, null,
                new Object[]{MyWaterMeterDrinkBillRechargeViewModel.getRechargeErrorMessage(viewModel)});
    }
}
