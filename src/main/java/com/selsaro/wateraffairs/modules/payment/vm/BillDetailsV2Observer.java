/*
 * Handles the result of the V2 bill details request and fills billDetailsV2 of
 * MyWaterMeterBillViewModel. Data is posted as a refresh. Every no-data success becomes an EMPTY
 * event with the server message, with no branch on the response code. Network errors use the V2
 * error helpers on the same view model.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WatermeterBillDetailsV2Model;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

/**
 * 获取账单详情的观测者
 */
public class BillDetailsV2Observer extends BaseViewModel.ResultObserver<WatermeterBillDetailsV2Model> {

    private final MyWaterMeterBillViewModel viewModel;

    public BillDetailsV2Observer(MyWaterMeterBillViewModel viewModel, boolean showLoading) {
        // This binds the inner observer to the given view model as its enclosing BaseViewModel
        // instance.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<WatermeterBillDetailsV2Model> response) {
        super.onSuccess(response);

        if (response.hasData()) {
            viewModel.billDetailsV2.postRefresh(response.data);
        } else {
            viewModel.billDetailsV2.postEvent(EventLiveData.EventType.EMPTY, null, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable ex) {
        super.onError(ex);
        // The error state lands on billDetailsV2, the same live data the success path uses, so one
        // observer of it sees every outcome.
        MyWaterMeterBillViewModel.postDetailsV2Error(viewModel, viewModel.billDetailsV2, null,
                new Object[]{MyWaterMeterBillViewModel.getDetailsV2FallbackMessage(viewModel)});
    }

}
