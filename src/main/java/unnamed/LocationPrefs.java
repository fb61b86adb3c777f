/*
 * Reads and writes the home screen's city, district and location history strings, the last
 * location info and the chosen service company through SharedPrefsHelper. Each value is stored
 * under its own fixed key.
 */
package unnamed;

import android.content.Context;

import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;

/**
 * 城市、区县与服务商选择记录的存储辅助类
 */
public class LocationPrefs {

    /**
     * Prefixing with "" turns a null from getString2 into the text "null" instead of returning
     * null. The other three history getters behave the same way.
     */
    public static String getChoosedCityHistory(Context context) {
        return "" + SharedPrefsHelper.getString2(context, "HomeChoosedCityHistory");
    }

    public static String getChoosedDistrictHistory(Context context) {
        return "" + SharedPrefsHelper.getString2(context, "HomeChoosedDistrictHistory");
    }

    public static String getLocationCityHistory(Context context) {
        return "" + SharedPrefsHelper.getString2(context, "HomeLocationCityHistory");
    }

    public static String getDistrictCityHistory(Context context) {
        return "" + SharedPrefsHelper.getString2(context, "HomeDistrictCityHistory");
    }

    /**
     * 获取最后一次定位位置信息
     */
    public static String getLastLocationInfo(Context context){
        // Has no "" prefix, so getString2's result, including a possible null, is returned
        // unchanged.
        return SharedPrefsHelper.getString2(context, "last_location_info");
    }

    public static void setChoosedCityHistory(Context context, String code) {
        SharedPrefsHelper.putString(context, "HomeChoosedCityHistory", code);
    }

    /**
     * 设置当前服务商
     */
    public static void setChoosedCompany(Context context, CompanyInfoModel companyInfoModel) {
        // Saved as an object under the HomeChoosedCompany key. getChoosedCompany reads the same
        // key back as a CompanyInfoModel, and FlowPresenter.buildFormItems uses it for the company
        // row.
        SharedPrefsHelper.putObject(context, "HomeChoosedCompany", companyInfoModel);
    }

    /**
     * 获取当前服务商
     */
    public static CompanyInfoModel getChoosedCompany(Context context) {
        return SharedPrefsHelper.getObject(context, "HomeChoosedCompany", CompanyInfoModel.class);
    }

    public static void setChoosedDistrictHistory(Context context, String code) {
        SharedPrefsHelper.putString(context, "HomeChoosedDistrictHistory", code);
    }
}
