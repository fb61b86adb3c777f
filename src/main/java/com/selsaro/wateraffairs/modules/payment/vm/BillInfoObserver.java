/*
 * Handles one month's bill info request for the record list view model and posts into the live
 * data the caller supplied. A response that has data is checked once more: an empty bill list
 * gives the empty state, and otherwise the whole WaterMeterBillInfoModel is posted as a refresh. A
 * response without data gives ERROR_CONTENT with the server message, and network errors go through
 * the bill info helpers.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterBillInfoModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;
import unnamed.ListUtils;

public class BillInfoObserver extends BaseViewModel.ResultObserver<WaterMeterBillInfoModel> {
    private final MyWaterMeterBillRecordListViewModel viewModel;
    private final EventLiveData data;
    public BillInfoObserver(MyWaterMeterBillRecordListViewModel viewModel, boolean showLoading, EventLiveData data) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<WaterMeterBillInfoModel> response) {
        super.onSuccess(response);
        if(response.hasData()){
            // Emptiness is judged on the model's bill list, not on the model itself, so a present
            // model with a null or empty bill list still shows as empty.
            if(ListUtils.isEmpty(response.data.getBill())){
                data.postEmpty();
            }else {
                data.postRefresh(response.data);
            }
        }else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable ex) {
        super.onError(ex);
        MyWaterMeterBillRecordListViewModel.postBillInfoError(viewModel, data, null,
                new Object[]{MyWaterMeterBillRecordListViewModel.getBillInfoFallbackMessage(viewModel)});
    }
}
