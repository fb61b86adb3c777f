package com.selsaro.wateraffairs.modules.main.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class MyHeWeatherInfoModel extends BaseModel {
    /**
     * 城市id
     */
    @SerializedName("locationId")
    public String locationId;
    /**
     * 温度
     */
    @SerializedName("temp")
    public String temp;
    /**
     * 天气情况编号
     */
    @SerializedName("icon")
    public String icon;
    /**
     * 天气情况描述
     */
    @SerializedName("text")
    public String text;
    /**
     * 更新时间
     */
    @SerializedName("cwUpdateTime")
    public String cwUpdateTime;

    /**
     * Builds a drawable name from the icon code. For example, icon "100" gives "qh_100". Returns
     * null when icon is null or empty.
     */
    public String getWeatherLogo() {
        if (TextUtils.isEmpty(icon)) return null;
        return "qh_" + icon;
    }

    /**
     * Gets weather logo url.
     *
     * @return the weather logo url
     */
    public String getWeatherLogoUrl() {
        // Uses the same name as getWeatherLogo, wrapped in an android.resource URI for this
        // package. The URI resolves only if a drawable with that name exists.
        if (TextUtils.isEmpty(icon)) return null;

        return "android.resource://com.selsaro.wateraffairs/drawable/" + "qh_" + icon;
    }

    /**
     * Gets weather info.
     *
     * @return the weather info
     */
    public String getWeatherInfo() {
        return text;
    }

    /**
     * Gets weather temp.
     *
     * @return the weather temp
     */
    public String getWeatherTemp() {
        return temp;
    }


    /**
     * True when temp, icon or text is null or empty. locationId and cwUpdateTime are not checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(temp) || TextUtils.isEmpty(icon) || TextUtils.isEmpty(text);
    }

}
