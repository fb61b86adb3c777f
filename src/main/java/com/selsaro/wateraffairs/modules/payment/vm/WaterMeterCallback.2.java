package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;
import unnamed.AppConfig;
import unnamed.xp;

/**
 * Result handler for loadWaterMeter. It registers itself as the closeable of data on subscribe and
 * removes itself once a result arrives.
 */
class WaterMeterCallback extends BaseViewModel.ResponseObserver<WaterMeterModel> {
    private final EventLiveData data;
    private final String waterMeterNo;
    private final String waterCompanyId;
    private final boolean refreshing;
    private final String extra;
    private final MyWaterMeterViewModel viewModel;

    WaterMeterCallback(MyWaterMeterViewModel viewModel, boolean errorToast, EventLiveData data, String waterMeterNo, String waterCompanyId, boolean refreshing, String extra) {
        viewModel.super(errorToast);
        this.viewModel = viewModel;
        this.data = data;
        this.waterMeterNo = waterMeterNo;
        this.waterCompanyId = waterCompanyId;
        this.refreshing = refreshing;
        this.extra = extra;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<WaterMeterModel> response) {
        super.onSuccess(response);
        MyWaterMeterViewModel.pauseBriefly();
        // A cancelled load posts nothing, not even an error.
        if (data.isCancel()) {
            return;
        }
        data.removeCloseable(this);
        if (response.hasData()) {
            // Every event repeats the meter number, company id, refresh flag and extra of its
            // request, so it can be matched to that request.
            data.postEvent(EventLiveData.EventType.COMPLETE, response.data, "", waterMeterNo, waterCompanyId, refreshing, extra);
        } else {
            // Code 12001 always shows the server's message. Other failures show the fixed no-data
            // text, unless test mode is on, in which case the server message is shown.
            if (12001 == response.code) {
                data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message, waterMeterNo, waterCompanyId, refreshing, extra);
            } else {
                if (AppConfig.testMode) {
                    data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message, waterMeterNo, waterCompanyId, refreshing, extra);
                } else {
                    data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, viewModel.getApplication().getString(R.string.watermeter_no_data), waterMeterNo, waterCompanyId, refreshing, extra);
                }
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        MyWaterMeterViewModel.pauseBriefly();
        if (data.isCancel()) {
            return;
        }
        data.removeCloseable(this);
        MyWaterMeterViewModel.retryLoadWaterMeter(viewModel, data, null,
                new Object[]{MyWaterMeterViewModel.getWaterMeterErrorTag(viewModel), waterMeterNo, waterCompanyId, refreshing, extra});
    }

    @Override
    public void onSubscribe(@NonNull xp disposable) {
        super.onSubscribe(disposable);
        data.setCloseable(this);
    }
}
