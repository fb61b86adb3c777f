/*
 * Holds one month's water bill for a meter as decoded from JSON by Gson, exposed through plain
 * getters and setters. Amounts, quantities and dates are all kept as raw strings, so callers parse
 * or format them. The bill body is an optional list of name and value pairs in billDetail. Besides
 * the decoded data, an instance can carry a weak link back to the meter list item it was loaded
 * for, which Gson skips in both directions.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 水费月账单 数据模型
 */

public class WaterMeterMonthBillModel extends BaseModel {
    /**
     * Every scalar field is a String, so a missing JSON key leaves it null rather than zero;
     * callers must null-check before parsing a number or a date.
     */
    @SerializedName("arrears")
    private String arrears;
    @SerializedName("arrearsDate")
    private String arrearsDate;
    @SerializedName("billDate")
    private String billDate;
    @SerializedName("billType")
    private String billType;
    @SerializedName("currentPeriod")
    private String currentPeriod;
    /**
     * The JSON key is matched exactly as written, in lower case, unlike the camel-case keys around
     * it.
     */
    @SerializedName("lastreaddate")
    private String lastreaddate;
    @SerializedName("penalty")
    private String penalty;
    @SerializedName("priorPeriod")
    private String priorPeriod;
    @SerializedName("unit")
    private String unit;
    @SerializedName("useGiveMoney")
    private String useGiveMoney;
    @SerializedName("useGiveQuantity")
    private String useGiveQuantity;
    @SerializedName("useMoney")
    private String useMoney;
    @SerializedName("waterQuantity")
    private String waterQuantity;
    @SerializedName("writeOffDate")
    private String writeOffDate;
    @SerializedName("writeOffStatus")
    private String writeOffStatus;

    /**
     * With no SerializedName, Gson maps this field from the JSON key "billDetail", which is its
     * field name; it stays null when the key is absent.
     */
    private List<BillDetail> billDetail;

    /**
     * 获取关联水表
     */
    @Expose(serialize = false, deserialize = false)
    public transient WeakReference<MyWaterMeterListItemModel> waterMeterListItemModel;

    public String getArrears() {
        return arrears;
    }

    public String getArrearsDate() {
        return arrearsDate;
    }

    public String getBillDate() {
        return billDate;
    }

    /**
     * May return null when the response had no detail list, so callers should check before
     * iterating.
     */
    public List<BillDetail> getBillDetail() {
        return billDetail;
    }

    public String getBillType() {
        return billType;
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

    public String getUseGiveMoney() {
        return useGiveMoney;
    }

    public String getUseGiveQuantity() {
        return useGiveQuantity;
    }

    public String getUseMoney() {
        return useMoney;
    }

    public String getWaterQuantity() {
        return waterQuantity;
    }

    public String getWriteOffDate() {
        return writeOffDate;
    }

    public String getWriteOffStatus() {
        return writeOffStatus;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public void setArrearsDate(String arrearsDate) {
        this.arrearsDate = arrearsDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillDetail(List<BillDetail> billDetail) {
        this.billDetail = billDetail;
    }

    public void setBillType(String billType) {
        this.billType = billType;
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

    public void setUseGiveMoney(String useGiveMoney) {
        this.useGiveMoney = useGiveMoney;
    }

    public void setUseGiveQuantity(String useGiveQuantity) {
        this.useGiveQuantity = useGiveQuantity;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }

    public void setWaterQuantity(String waterQuantity) {
        this.waterQuantity = waterQuantity;
    }

    public void setWriteOffDate(String writeOffDate) {
        this.writeOffDate = writeOffDate;
    }

    public void setWriteOffStatus(String writeOffStatus) {
        this.writeOffStatus = writeOffStatus;
    }

    /**
     * One display row of the bill body; both values are free strings copied straight from JSON,
     * with no ordering or uniqueness enforced.
     */
    public static class BillDetail {
        public String itemName;
        public String itemValue;
    }
}
