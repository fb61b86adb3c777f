/*
 * Handles a meter's bill-info response after the brief pause and cancel check. With data, it
 * copies the bill's unit onto every month entry before posting COMPLETE. Code 11107 becomes a
 * COMPLETE result with no month entries, and anything else posts the server message as a content
 * error. On a refresh, both failure paths keep the previously shown data in their event. The
 * object registers itself as the live data's closeable when subscribed and removes itself before
 * posting.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterBillInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterMonthBillModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;
import unnamed.ListUtils2;
import io.reactivex.rxjava3.disposables.Disposable;

class WaterMeterBillCallback extends BaseViewModel.ResponseObserver<WaterMeterBillInfoModel> {
    private final EventLiveData data;
    private final String waterMeterNo;
    private final String waterCompanyId;
    private final boolean refreshing;
    private final String extra;
    private final MyWaterMeterViewModel viewModel;

    WaterMeterBillCallback(MyWaterMeterViewModel viewModel, boolean errorToast, EventLiveData data, String waterMeterNo, String waterCompanyId, boolean refreshing, String extra) {
        viewModel.super(errorToast);
        this.viewModel = viewModel;
        this.data = data;
        this.waterMeterNo = waterMeterNo;
        this.waterCompanyId = waterCompanyId;
        this.refreshing = refreshing;
        this.extra = extra;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<WaterMeterBillInfoModel> response) {
        super.onSuccess(response);
        viewModel.pauseBriefly();
        if (data.isCancel()) {
            return;
        }
        data.removeCloseable(this);
        if (response.hasData()) {
            // Each month entry receives the parent's unit string; a null or empty bill list is
            // left untouched.
            if (ListUtils2.isNotEmpty(response.data.getBill())) {
                String unit = response.data.getUnit();
                for (WaterMeterMonthBillModel item : response.data.getBill()) {
                    item.setUnit(unit);
                }
            }
            data.postEvent(EventLiveData.EventType.COMPLETE, response.data, "", waterMeterNo, waterCompanyId, refreshing, extra);
        } else if (11107 == response.code) {
            // For 11107, a missing body is replaced with a new model and any bills are cleared.
            // COMPLETE is therefore posted with a non-null object whose bill list, if present, is
            // empty.
            if (null == response.data) {
                response.data = new WaterMeterBillInfoModel();
            }
            if (ListUtils2.isNotEmpty(response.data.getBill())) {
                response.data.getBill().clear();
            }
            data.postEvent(EventLiveData.EventType.COMPLETE, response.data, "", waterMeterNo, waterCompanyId, refreshing, extra);
        } else {
            // refreshing decides whether the old data stays in the error event; on a first load
            // the data is null.
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, refreshing ? data.getData() : null, response.message, waterMeterNo, waterCompanyId, refreshing, extra);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        viewModel.pauseBriefly();
        if (data.isCancel()) {
            return;
        }
        data.removeCloseable(this);
        // Network failures follow the same rule: old data is kept only on a refresh.
        MyWaterMeterViewModel.retryLoadBillInfo(viewModel, data, refreshing ? data.getData() : null,
                new Object[]{MyWaterMeterViewModel.getBillErrorTag(viewModel), waterMeterNo, waterCompanyId, refreshing, extra});
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        super.onSubscribe(disposable);
        data.setCloseable(this);
    }
}
