/*
 * Carries the bill preview for one meter as Gson reads it: meter number, two owner and address
 * pairs, readings, money amounts and arrears dates. Every field is a String with a plain getter
 * and setter, so callers get the text exactly as sent.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class PaymentBillPreModel extends BaseModel {
    /**
     * The same waterMeterNo, owner and address keys are also mapped in MyWaterMeterListItemModel
     * and WaterMeterModel.
     */
    @SerializedName("waterMeterNo")
    private String waterMeterNo;
    @SerializedName("owner")
    private String owner;
    @SerializedName("address")
    private String address;
    @SerializedName("realOwner")
    private String realOwner;
    @SerializedName("realAddress")
    private String realAddress;

    /**
     * WaterMeterModel maps these two keys as int. Here they stay text, so a value such as 12.5,
     * which would fail int parsing there, is kept as "12.5".
     */
    @SerializedName("currentPeriod")
    private String currentPeriod;
    @SerializedName("priorPeriod")
    private String priorPeriod;
    /**
     * Gson's String adapter also accepts a JSON number and stores its text, so 30 arrives as "30".
     * Any sum or comparison must parse it first, and an absent key leaves null.
     */
    @SerializedName("balance")
    private String balance;
    @SerializedName("amountPayable")
    private String amountPayable;
    @SerializedName("waterQuantity")
    private String waterQuantity;
    @SerializedName("arrears")
    private String arrears;
    /**
     * These dates are kept as sent with no parsing, so their format is whatever the JSON carries.
     */
    @SerializedName("arrearsFirstTime")
    private String arrearsFirstTime;
    @SerializedName("arrearsLastTime")
    private String arrearsLastTime;
    @SerializedName("lastReadDate")
    private String lastReadDate;

    public String getWaterMeterNo() {
        return waterMeterNo;
    }

    public void setWaterMeterNo(String waterMeterNo) {
        this.waterMeterNo = waterMeterNo;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRealOwner() {
        return realOwner;
    }

    public void setRealOwner(String realOwner) {
        this.realOwner = realOwner;
    }

    public String getRealAddress() {
        return realAddress;
    }

    public void setRealAddress(String realAddress) {
        this.realAddress = realAddress;
    }

    public String getCurrentPeriod() {
        return currentPeriod;
    }

    public void setCurrentPeriod(String currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public String getPriorPeriod() {
        return priorPeriod;
    }

    public void setPriorPeriod(String priorPeriod) {
        this.priorPeriod = priorPeriod;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(String amountPayable) {
        this.amountPayable = amountPayable;
    }

    public String getWaterQuantity() {
        return waterQuantity;
    }

    public void setWaterQuantity(String waterQuantity) {
        this.waterQuantity = waterQuantity;
    }

    public String getArrears() {
        return arrears;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public String getArrearsFirstTime() {
        return arrearsFirstTime;
    }

    public void setArrearsFirstTime(String arrearsFirstTime) {
        this.arrearsFirstTime = arrearsFirstTime;
    }

    public String getArrearsLastTime() {
        return arrearsLastTime;
    }

    public void setArrearsLastTime(String arrearsLastTime) {
        this.arrearsLastTime = arrearsLastTime;
    }

    public String getLastReadDate() {
        return lastReadDate;
    }

    public void setLastReadDate(String lastReadDate) {
        this.lastReadDate = lastReadDate;
    }
}
