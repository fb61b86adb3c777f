package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterBillInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.HttpApi;
import unnamed.LoginUtils;
import unnamed.SchedulerUtil;

/**
 * View model for the water meter screens. It holds no result state itself: every request posts
 * into the EventLiveData the caller passes in.
 */
public class MyWaterMeterViewModel extends BaseViewModel {

    public MyWaterMeterViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Only the first advertisement of the reply is published (see AdvertisementCallback). When the
     * reply has no data, nothing is posted and the previous value stays.
     */
    @SuppressWarnings("ConstantConditions")
    public void loadFloatAdvertisement(@NonNull final EventLiveData<AdvertisementModel> data) {
        HttpApi.getApiService(getApplication())
                .getAdvertisements("waterFloatAd", null, "1")
                .a(new AdvertisementCallback(this, true, data));
    }

    /**
     * Publishes the whole list. A reply without data posts nothing, so the previous list stays.
     */
    @SuppressWarnings("ConstantConditions")
    public void loadAdvertisements(@NonNull final EventLiveData<List<AdvertisementModel>> data) {
        HttpApi.getApiService(getApplication())
                .getAdvertisements("WaterAd", null, "1")
                .i(SchedulerUtil.background())
                .a(new AdvertisementListCallback(this, false, data));

    }

    /**
     * waterMeterNo and waterCompanyId are sent with the request. The callback also uses them to
     * pick which returned item starts selected.
     */
    public void loadWaterMeterList(String waterMeterNo, String waterCompanyId, @NonNull final EventLiveData<List<MyWaterMeterListItemModel>> data) {
        final String userId = LoginUtils.getUserId2(getApplication());
        String status = "0";
        HttpApi.getApiService(getApplication())
                .getMyWaterMeterList(userId, waterMeterNo, waterCompanyId, status)
                .a(new MyWaterMeterListCallback(this, true, data, waterMeterNo, waterCompanyId));
    }

    /**
     * Blocks the calling thread for 100 ms. The response callbacks call it before posting, and
     * running it on the main thread would freeze the UI for that time.
     */
    public static void sleepBriefly() {
        SystemClock.sleep(100L);
    }

    /**
     * A call made while a load is in progress is ignored. A load after a COMPLETE counts as a
     * refresh: the current value stays visible while loading, and the refresh flag travels on to
     * the result event.
     */
    @SuppressWarnings("ConstantConditions")
    public void loadWaterMeter(String waterMeterNo, String waterCompanyId, String businessType, String systemType, String gqcm, @NonNull final EventLiveData<WaterMeterModel> data) {
        if (data.isLoading()) {
            return;
        }
        final boolean refreshing = EventLiveData.EventType.COMPLETE == data.getEventType();
        data.setEvent(EventLiveData.EventType.LOADING, refreshing ? data.getData() : null, "", waterMeterNo, waterCompanyId, refreshing);
        HttpApi.getApiService(getApplication())
                .getWaterMeter(waterMeterNo, waterCompanyId, businessType, systemType)
                .i(SchedulerUtil.background())
                .a(new WaterMeterCallback(this, false, data, waterMeterNo, waterCompanyId, refreshing, gqcm));
    }

    /**
     * Same loading and refresh rules as loadWaterMeter.
     */
    public void loadBillInfo(String waterMeterNo, String waterCompanyId, String businessType, String systemType, String gqcm, @NonNull final EventLiveData<WaterMeterBillInfoModel> data) {
        if (data.isLoading()) {
            return;
        }
        final boolean refreshing = EventLiveData.EventType.COMPLETE == data.getEventType();
        data.setEvent(EventLiveData.EventType.LOADING, refreshing ? data.getData() : null, "", waterMeterNo, waterCompanyId, refreshing);
        HttpApi.getApiService(getApplication())
                .getWaterMeterBillInfo(waterMeterNo, waterCompanyId, businessType, systemType)
                .i(SchedulerUtil.background())
                .a(new WaterMeterBillCallback(this, false, data, waterMeterNo, waterCompanyId, refreshing, gqcm));
    }

    /**
     * pos is the list row being unbound. It is passed back with every outcome so the result can be
     * tied to that row.
     */
    public void unbindWaterMeter(MyWaterMeterListItemModel pos, @NonNull final EventLiveData<Boolean> data) {
        HttpApi.getApiService(getApplication())
                .unbindWaterMeter(pos.getId(), pos.getBusinessType(), pos.getSystemType())
                .i(SchedulerUtil.background())
                .a(new WaterMeterUnbindCallback(this, true, data, pos));
    }

    // Accessors used by the response callbacks in this package.
    public static String getListErrorTag(MyWaterMeterViewModel model) {
        return model.getErrorTag();
    }

    /**
     * Each retry helper only forwards to postError. The args array carries the error tag first,
     * then the parameters of the failed request.
     */
    public static void retryLoadWaterMeterList(MyWaterMeterViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postError(data, value, args);
    }

    public static void pauseBriefly() {
        sleepBriefly();
    }

    public static String getWaterMeterErrorTag(MyWaterMeterViewModel model) {
        return model.getErrorTag();
    }

    public static void retryLoadWaterMeter(MyWaterMeterViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postError(data, value, args);
    }

    public static String getBillErrorTag(MyWaterMeterViewModel model) {
        return model.getErrorTag();
    }

    public static void retryLoadBillInfo(MyWaterMeterViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postError(data, value, args);
    }

    public static String getUnbindErrorTag(MyWaterMeterViewModel model) {
        return model.getErrorTag();
    }

    public static void retryUnbindWaterMeter(MyWaterMeterViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postError(data, value, args);
    }
}
