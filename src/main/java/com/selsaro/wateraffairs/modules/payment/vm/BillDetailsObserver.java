/*
 * Receives the bill details result for MyWaterMeterBillViewModel and routes it into that view
 * model's billDetails live data. A response with data is posted as a refresh. A response without
 * data is posted as a CLEAR event when its code is 11107, and as an ERROR_CONTENT event otherwise,
 * both carrying the server message. Network failures go through the view model's static error
 * helpers, using its network error text as the message.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WatermeterBillDetailsModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

/**
 * 获取账单详情的观测者
 */
public class BillDetailsObserver extends BaseViewModel.ResultObserver<WatermeterBillDetailsModel> {

    private final MyWaterMeterBillViewModel viewModel;

    public BillDetailsObserver(MyWaterMeterBillViewModel viewModel, boolean showLoading) {
        // ResultObserver is an inner class of BaseViewModel, so it needs an enclosing instance;
        // the qualified super call makes the passed view model that instance and forwards
        // showLoading to the base observer.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<WatermeterBillDetailsModel> response) {
        super.onSuccess(response);

        if (response.hasData()) {
            viewModel.billDetails.postRefresh(response.data);
        } else {
            // Code 11107 is the only no-data case posted as CLEAR instead of as an error, and
            // response.data is passed along as it is.
            if (11107 == response.code) {
                viewModel.billDetails.postEvent(EventLiveData.EventType.CLEAR, response.data, response.message);
            } else {
                viewModel.billDetails.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable ex) {
        super.onError(ex);
        // The fallback message is wrapped in a one-element array, which postNetworkError receives
        // as its argument list.
        MyWaterMeterBillViewModel.postDetailsError(viewModel, viewModel.billDetails, null,
                new Object[]{MyWaterMeterBillViewModel.getDetailsFallbackMessage(viewModel)});
    }

}
