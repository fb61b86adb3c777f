/*
 * Requests a meter's water usage trend between a start and end time and publishes the list to
 * trendsLiveData. TendencyCallback turns a successful response into a refresh, a failing response
 * code into ERROR_CONTENT carrying the server message, and a thrown error into the base view
 * model's network error text.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterTrendsModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.HttpApi;

public class MyWaterMeterTendencyViewModel extends BaseViewModel {
    public final EventLiveData<List<WaterTrendsModel>> trendsLiveData = new EventLiveData<>();
    public MyWaterMeterTendencyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * There is no in-flight guard: each call subscribes a new callback, so overlapping calls each
     * post to trendsLiveData in the order their responses finish.
     */
    public void requestTendency(String companyId, String waterMeterNo, String startTime, String endTime) {
        HttpApi.getApiService(getApplication())
                .getWaterTrends(companyId, waterMeterNo, startTime, endTime)
                .subscribe(new TendencyCallback(this, true));
    }

    public static class TendencyCallback extends BaseViewModel.ResultObserver<List<WaterTrendsModel>> {
        private final MyWaterMeterTendencyViewModel viewModel;

        public TendencyCallback(MyWaterMeterTendencyViewModel viewModel, boolean silence) {
            viewModel.super(silence);
            this.viewModel = viewModel;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<List<WaterTrendsModel>> it) {
            super.onSuccess(it);
            if (it.isSuccess()) {
                viewModel.trendsLiveData.postRefresh(it.data);
            } else {
                viewModel.trendsLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, it.message);
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            super.onError(e);
            // Uses the shared network error text rather than the exception's message, so every
            // failed call shows the same wording.
            viewModel.postNetworkError(viewModel.trendsLiveData, null, viewModel.getNetworkErrorText());
        }
    }
}
