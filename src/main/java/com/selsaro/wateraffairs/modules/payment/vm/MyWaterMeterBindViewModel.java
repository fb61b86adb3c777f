/*
 * Drives the bind-water-meter screen in three steps: pick the water company, look up a meter by
 * user number for that company, then submit the binding. companyInfo must hold a company before
 * loadWaterMeter or bindWaterMeter sends anything, and waterMeter must hold a meter before
 * binding. Otherwise each posts an error-content event with a string resource. Results come back
 * through CompanyListCallback, WaterMeterCallback and BindCallback, which write into companyInfo,
 * waterMeter or the caller's data.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterModel;

import glong.libs.util.EventLiveData;

import unnamed.HttpApi;
import unnamed.LocationPrefs;
import unnamed.LoginUtils;

/**
 * 绑定水表
 */
public class MyWaterMeterBindViewModel extends BaseViewModel {

    public MyWaterMeterBindViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Holds the current water company. It is filled from the saved choice or from a city search,
     * or posted empty when neither gives a company.
     */
    public final EventLiveData<CompanyInfoModel> companyInfo = new EventLiveData<>();

    public void loadCompanyInfo() {
        CompanyInfoModel model = LocationPrefs.getChoosedCompany(getApplication());
        String city = LocationPrefs.getLocationCityHistory(getApplication());
        // A saved company that lacks a business type or a system type is discarded, because both
        // values are sent with later meter lookups and bindings.
        if (model != null && (TextUtils.isEmpty(model.getBusinessType())
                || TextUtils.isEmpty(model.getSystemType()))) {
            model = null;
        }

        if (model != null) {
            companyInfo.postDefault(model);
        } else if (!TextUtils.isEmpty(city)) {
            // The search always gets a name that ends in 市. For example 广州 becomes 广州市, while 广州市
            // is passed unchanged.
            if (city.endsWith("市")) {
                searchCompanyByCity(city);
            } else {
                searchCompanyByCity(city + "市");
            }
        } else {
            companyInfo.postEmpty();
        }
    }

    /**
     * Posts false with an error text to data when the company or the meter is missing. Otherwise
     * it sends the login user id, the owner, meter number, type and address from the meter, and
     * the name, id, business type and system type from the company.
     */
    public void bindWaterMeter(EventLiveData<Boolean> data) {
        CompanyInfoModel companyInfoModel = companyInfo.getData();
        //判断公司信息为空
        if (companyInfoModel == null) {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, getApplication().
                    getString(R.string.enterprise_info_error));
            return;
        }

        //判断水表信息为空
        WaterMeterModel waterMeterModel = waterMeter.getData();
        if (waterMeterModel == null) {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, getApplication().
                    getString(R.string.water_meter_error));
            return;
        }

        String loginWaterUserId = LoginUtils.getUserId2(getApplication());
        //水司公司信息
        CompanyInfoModel companyModel = companyInfo.getData();
        //水司公司ID
        String companyId = companyModel.getId(); //供绑定成功调用
        //水表信息
        WaterMeterModel meterModel = waterMeter.getData();

        // The company id is also handed to BindCallback, which records it for the application once
        // the bind succeeds.
        HttpApi.getApiService(getApplication())
                .addWaterMeter(loginWaterUserId, meterModel.getOwner(), companyModel.getName(),
                        meterModel.getWaterMeterNo(), companyModel.getId(),
                        meterModel.getWaterMeterType(),
                        meterModel.getAddress(), companyModel.getBusinessType(),
                        companyModel.getSystemType())
                .subscribe(new BindCallback(this, true, companyId, data));
    }

    /**
     * 通过城市查询营业厅信息
     *
     * @param city 城市名
     */
    public final void searchCompanyByCity(String city) {
        // CompanyListCallback puts the first matching company into companyInfo, or empties it.
        HttpApi.getApiService(getApplication())
                .getWaterCompanies(city)
                .subscribe(new CompanyListCallback(this, true));
    }

    //======================== 绑定水表 ===========================
    public final EventLiveData<WaterMeterModel> waterMeter = new EventLiveData<>();

    /**
     * 根据水表编号获取水表信息
     *
     * @param waterMeterNumber 用水户编号
     */
    public void loadWaterMeter(String waterMeterNumber) {
        // A meter lookup needs the company id, business type and system type, so with no company
        // set it stops early with an error-content event on waterMeter.
        CompanyInfoModel companyInfoModel = companyInfo.getData();
        if (companyInfoModel == null) {
            waterMeter.postEvent(EventLiveData.EventType.ERROR_CONTENT, null,
                    getApplication().getString(R.string.enterprise_info_error));
            return;
        }

        CompanyInfoModel companyModel = companyInfo.getData();
        HttpApi.getApiService(getApplication())
                .getWaterMeter(waterMeterNumber, companyModel.getId(), companyModel.getBusinessType(),
                        companyModel.getSystemType())
                .subscribe(new WaterMeterCallback(this, true));
    }

    /**
     * The callbacks call these static pairs to read the network error text and post a network
     * error through this view model.
     */
    public static String getWaterMeterErrorMessage(MyWaterMeterBindViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postWaterMeterError(MyWaterMeterBindViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }

    public static String getBindErrorMessage(MyWaterMeterBindViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postBindError(MyWaterMeterBindViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }
}
