/*
 * One data point in the usage trend: a month label, the quantity used that month and an associated
 * bill date string, all decoded by Gson.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * 用水趋势数据项模型
 */

public class WaterTrendsValueModel extends BaseModel {
    @SerializedName("month")
    private String month;
    /**
     * Starts at 0, so a point with no quantity in the JSON reports 0 rather than failing.
     */
    @SerializedName("waterQuantity")
    private int waterQuantity = 0;
    /**
     * Gson matches this key letter for letter, so its spelling must stay as the server sends it.
     */
    @SerializedName("cherkBillDate")
    private String cherkBillDate;

    public String getCherkBillDate() {
        return cherkBillDate;
    }

    public String getMonth() {
        return month;
    }

    public int getWaterQuantity() {
        return waterQuantity;
    }

    public void setCherkBillDate(String cherkBillDate) {
        this.cherkBillDate = cherkBillDate;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setWaterQuantity(int waterQuantity) {
        this.waterQuantity = waterQuantity;
    }
}
