/*
 * Holds the detail of one water bill as decoded from JSON, covering arrears, penalty, the period
 * readings, the last read date, the unit, the quantity and a creation time. Every value is kept as
 * a String and passed through plain getters and setters. Parsing and formatting are left to
 * whichever screen shows the bill.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * 水费账单详细 数据模型
 */

public class WatermeterBillDetailsModel extends BaseModel {

    /**
     * Monetary values stay as strings, so the server's formatting is shown unchanged, and a
     * missing key leaves the field null.
     */
    @SerializedName("arrears")
    private String arrears;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("currentPeriod")
    private String currentPeriod;
    @SerializedName("lastreaddate")
    private String lastreaddate;
    @SerializedName("penalty")
    private String penalty;
    @SerializedName("priorPeriod")
    private String priorPeriod;
    @SerializedName("unit")
    private String unit;
    /**
     * Unlike the trend models, the quantity here is a String, so it must be parsed before any
     * arithmetic.
     */
    @SerializedName("waterQuantity")
    private String waterQuantity;

    public String getArrears() {
        return arrears;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrentPeriod() {
        return currentPeriod;
    }

    public String getLastreaddate() {
        return lastreaddate;
    }

    public String getPenalty() {
        return penalty;
    }

    public String getPriorPeriod() {
        return priorPeriod;
    }

    public String getUnit() {
        return unit;
    }

    public String getWaterQuantity() {
        return waterQuantity;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentPeriod(String currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public void setLastreaddate(String lastreaddate) {
        this.lastreaddate = lastreaddate;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public void setPriorPeriod(String priorPeriod) {
        this.priorPeriod = priorPeriod;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWaterQuantity(String waterQuantity) {
        this.waterQuantity = waterQuantity;
    }
}
