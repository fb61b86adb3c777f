/*
 * Handles the payment record list request and posts its result into the live data the caller
 * supplied. A successful response posts empty for a null or empty list and a refresh otherwise. An
 * unsuccessful response posts ERROR_CONTENT with the server message. Network errors go through the
 * record list view model's record helpers.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.PaymentRecordItemModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils;

public class PaymentRecordObserver extends BaseViewModel.ResultObserver<List<PaymentRecordItemModel>> {
    private final MyWaterMeterBillRecordListViewModel viewModel;
    private final EventLiveData data;

    public PaymentRecordObserver(MyWaterMeterBillRecordListViewModel viewModel, boolean showLoading, EventLiveData data) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<PaymentRecordItemModel>> listApiResponse) {
        super.onSuccess(listApiResponse);
        // isSuccess is checked here rather than hasData, so an empty record list on a successful
        // response shows as empty instead of as an error.
        if (listApiResponse.isSuccess()) {
            if (ListUtils.isEmpty(listApiResponse.data)) {
                data.postEmpty();
            } else {
                data.postRefresh(listApiResponse.data);
            }
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, listApiResponse.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable ex) {
        super.onError(ex);
        // The error is posted into the same caller-supplied data that the success path fills.
        MyWaterMeterBillRecordListViewModel.postRecordError(viewModel, data, null,
                new Object[]{MyWaterMeterBillRecordListViewModel.getRecordFallbackMessage(viewModel)});
    }
}
