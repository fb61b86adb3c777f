/*
 * Runs the water-meter screen's network requests: floating and listed advertisements, the user's
 * meter list, one meter's details, its bill info, and unbinding. Each method builds a call through
 * HttpApi and subscribes a callback object, which writes the outcome into the caller's
 * EventLiveData; that is the only way results leave this class. The details and bill loads skip a
 * call while the live data is loading and mark it LOADING first. The static helpers at the bottom
 * route the callbacks' error handling to getNetworkErrorText and postNetworkError.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterBillInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.AppConfig;
import unnamed.HttpApi;
import unnamed.LoginUtils;
import unnamed.SchedulerUtil;

public class MyWaterMeterViewModel extends BaseViewModel {

    public MyWaterMeterViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Asks for the "waterFloatAd" area with error toasts on. Unlike loadAdvertisements, no
     * background scheduler is requested here.
     */
    @SuppressWarnings("ConstantConditions")
    public void loadFloatAdvertisement(@NonNull final EventLiveData<AdvertisementModel> data) {
        HttpApi.getApiService(getApplication())
                .getOnlineSlideByArea("waterFloatAd", null, "1")
                .subscribe(new AdvertisementCallback(this, true, data));
    }

    /**
     * Asks for the "WaterAd" area on the background scheduler with toasts off; the callback
     * publishes the whole list.
     */
    @SuppressWarnings("ConstantConditions")
    public void loadAdvertisements(@NonNull final EventLiveData<List<AdvertisementModel>> data) {
        HttpApi.getApiService(getApplication())
                .getOnlineSlideByArea("WaterAd", null, "1")
                .subscribeOn(SchedulerUtil.background())
                .subscribe(new AdvertisementListCallback(this, false, data));

    }

    /**
     * Uses the user id stored by LoginUtils and status "0". The requested meter number and company
     * id also go to the callback, which uses them to choose the selected index.
     */
    public void loadWaterMeterList(String waterMeterNo, String waterCompanyId, @NonNull final EventLiveData<List<MyWaterMeterListItemModel>> data) {
        final String userId = LoginUtils.getUserId2(getApplication());
        String status = "0";
        HttpApi.getApiService(getApplication())
                .getWaterMeterList(userId, waterMeterNo, waterCompanyId, status)
                .subscribe(new MyWaterMeterListCallback(this, true, data, waterMeterNo, waterCompanyId));
    }

    /**
     * Blocks the calling thread for 100 ms; most callbacks here call it through pauseBriefly
     * before publishing.
     */
    public static void sleepBriefly() {
        SystemClock.sleep(100L);
    }

    @SuppressWarnings("ConstantConditions")
    public void loadWaterMeter(String waterMeterNo, String waterCompanyId, String businessType, String systemType, String gqcm, @NonNull final EventLiveData<WaterMeterModel> data) {
        // While a request is in flight for this live data, a second call starts nothing.
        if (data.isLoading()) {
            return;
        }
        // A previous COMPLETE result marks a refresh. The old data stays in the LOADING event, and
        // the flag is carried into every later event of this request.
        final boolean refreshing = EventLiveData.EventType.COMPLETE == data.getEventType();
        data.setEvent(EventLiveData.EventType.LOADING, refreshing ? data.getData() : null, "", waterMeterNo, waterCompanyId, refreshing);
        HttpApi.getApiService(getApplication())
                .getWaterMeter(waterMeterNo, waterCompanyId, businessType, systemType)
                .subscribeOn(SchedulerUtil.background())
                .subscribe(new WaterMeterCallback(this, false, data, waterMeterNo, waterCompanyId, refreshing, gqcm));
    }

    /**
     * Same loading guard and refresh handling as loadWaterMeter, against the bill endpoint.
     */
    public void loadBillInfo(String waterMeterNo, String waterCompanyId, String businessType, String systemType, String gqcm, @NonNull final EventLiveData<WaterMeterBillInfoModel> data) {
        if (data.isLoading()) {
            return;
        }
        final boolean refreshing = EventLiveData.EventType.COMPLETE == data.getEventType();
        data.setEvent(EventLiveData.EventType.LOADING, refreshing ? data.getData() : null, "", waterMeterNo, waterCompanyId, refreshing);
        HttpApi.getApiService(getApplication())
                .getWaterMeterBill(waterMeterNo, waterCompanyId, businessType, systemType)
                .subscribeOn(SchedulerUtil.background())
                .subscribe(new WaterMeterBillCallback(this, false, data, waterMeterNo, waterCompanyId, refreshing, gqcm));
    }

    /**
     * Unbinds by the item's id, business type and system type; the item itself is attached to the
     * result events.
     */
    public void unbindWaterMeter(MyWaterMeterListItemModel pos, @NonNull final EventLiveData<Boolean> data) {
        HttpApi.getApiService(getApplication())
                .removeWaterMeter(pos.getId(), pos.getBusinessType(), pos.getSystemType())
                .subscribeOn(SchedulerUtil.background())
                .subscribe(new WaterMeterUnbindCallback(this, true, data, pos));
    }

    // Accessors used by the response callbacks in this package.
    public static String getListErrorTag(MyWaterMeterViewModel model) {
        return model.getNetworkErrorText();
    }

    /**
     * None of the retry helpers re-issues a request; each one only forwards its value and
     * arguments to postNetworkError.
     */
    public static void retryLoadWaterMeterList(MyWaterMeterViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }

    public static void pauseBriefly() {
        sleepBriefly();
    }

    public static String getWaterMeterErrorTag(MyWaterMeterViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void retryLoadWaterMeter(MyWaterMeterViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }

    public static String getBillErrorTag(MyWaterMeterViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void retryLoadBillInfo(MyWaterMeterViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }

    public static String getUnbindErrorTag(MyWaterMeterViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void retryUnbindWaterMeter(MyWaterMeterViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }

    /**
     * After the pause, it drops the result if data was cancelled. Otherwise it unregisters itself
     * and posts COMPLETE or ERROR_CONTENT, tagged with the meter number, company id, refresh flag
     * and the gqcm value held in extra.
     */
    static class WaterMeterCallback extends BaseViewModel.ResponseObserver<WaterMeterModel> {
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
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<WaterMeterModel> response) {
            super.onSuccess(response);
            MyWaterMeterViewModel.pauseBriefly();
            // Checked after the pause, so a cancel made during the 100 ms still suppresses the
            // result.
            if (data.isCancel()) {
                return;
            }
            data.removeCloseable(this);
            if (response.hasData()) {
                data.postEvent(EventLiveData.EventType.COMPLETE, response.data, "", waterMeterNo, waterCompanyId, refreshing, extra);
            } else {
                // For code 12001, or in test mode, the server's message is shown; otherwise a
                // fixed local string replaces it.
                if (12001 == response.code) {
                    data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message, waterMeterNo, waterCompanyId, refreshing, extra);
                } else {
                    if (AppConfig.isTestMode) {
                        data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message, waterMeterNo, waterCompanyId, refreshing, extra);
                    } else {
                        data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, viewModel.getApplication().getString(R.string.watermeter_no_data), waterMeterNo, waterCompanyId, refreshing, extra);
                    }
                }
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            super.onError(e);
            MyWaterMeterViewModel.pauseBriefly();
            if (data.isCancel()) {
                return;
            }
            data.removeCloseable(this);
            // The error event carries the same tags as a normal event, with null as its data even
            // on a refresh.
            MyWaterMeterViewModel.retryLoadWaterMeter(viewModel, data, null,
                    new Object[]{MyWaterMeterViewModel.getWaterMeterErrorTag(viewModel), waterMeterNo, waterCompanyId, refreshing, extra});
        }

        /**
         * Registers this observer with data when subscribed; both result paths remove it again
         * after the cancel check.
         */
        @Override
        public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {
            super.onSubscribe(disposable);
            data.setCloseable(this);
        }
    }
}
