/*
 * Reading and payment data for one meter, parsed by Gson: readings and consumption as int, money
 * and dates as String, plus five fields mapped without @SerializedName. MyWaterMeterListItemModel
 * keeps one of these in its waterMeterInfo holder. Apart from the isIntelligent predicate, the
 * class has only getters and setters with no checks.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class WaterMeterModel extends BaseModel {
    @SerializedName("owner")
    private String owner;
    @SerializedName("waterMeterNo")
    private String waterMeterNo;
    @SerializedName("address")
    private String address;
    /**
     * These three are int, so an absent key leaves 0, which cannot be told apart from a real zero.
     * A fractional or non-numeric value such as 12.5 makes Gson throw and abort the parse.
     * PaymentBillPreModel keeps the same period keys as text.
     */
    @SerializedName("currentPeriod")
    private int currentPeriod;
    @SerializedName("priorPeriod")
    private int priorPeriod;
    @SerializedName("waterConsumption")
    private int waterConsumption;
    /**
     * Money and dates are Strings. Gson stores a JSON number's text, so 8.5 becomes "8.5", and
     * arithmetic needs parsing first.
     */
    @SerializedName("arrears")
    private String arrears;
    @SerializedName("amountPayable")
    private String amountPayable;
    @SerializedName("arrearsFirstTime")
    private String arrearsFirstTime;
    @SerializedName("arrearsLastTime")
    private String arrearsLastTime;
    @SerializedName("lastReadDate")
    private String lastReadDate;
    @SerializedName("balance")
    private String balance;
    @SerializedName("billMoney")
    private String billMoney;
    private String yul;
    private String waterCompanyId;
    private String waterMeterType;
    private String deductionAmount;
    private String payChannel;

    public String getAddress() {
        return address;
    }

    public String getAmountPayable() {
        return amountPayable;
    }

    public String getArrears() {
        return arrears;
    }

    public String getArrearsFirstTime() {
        return arrearsFirstTime;
    }

    public String getArrearsLastTime() {
        return arrearsLastTime;
    }

    public String getBalance() {
        return balance;
    }

    public String getBillMoney() {
        return billMoney;
    }

    public int getCurrentPeriod() {
        return currentPeriod;
    }

    public String getDeductionAmount() {
        return deductionAmount;
    }

    public String getLastReadDate() {
        return lastReadDate;
    }

    public String getOwner() {
        return owner;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public int getPriorPeriod() {
        return priorPeriod;
    }

    public String getWaterCompanyId() {
        return waterCompanyId;
    }

    public int getWaterConsumption() {
        return waterConsumption;
    }

    public String getWaterMeterNo() {
        return waterMeterNo;
    }

    public String getWaterMeterType() {
        return waterMeterType;
    }

    public String getYul() {
        return yul;
    }

    /**
     * Uses the same prefix rule as MyWaterMeterListItemModel.isIntelligent: a non-empty value
     * starting with 智能 gives true. Null, "" or any other start gives false, and the empty check
     * keeps startsWith from running on null.
     */
    public boolean isIntelligent() {
        return !TextUtils.isEmpty(waterMeterType) && waterMeterType.startsWith("智能");
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmountPayable(String amountPayable) {
        this.amountPayable = amountPayable;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public void setArrearsFirstTime(String arrearsFirstTime) {
        this.arrearsFirstTime = arrearsFirstTime;
    }

    public void setArrearsLastTime(String arrearsLastTime) {
        this.arrearsLastTime = arrearsLastTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBillMoney(String billMoney) {
        this.billMoney = billMoney;
    }

    public void setCurrentPeriod(int currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public void setDeductionAmount(String deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public void setLastReadDate(String lastReadDate) {
        this.lastReadDate = lastReadDate;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPriorPeriod(int priorPeriod) {
        this.priorPeriod = priorPeriod;
    }

    public void setWaterCompanyId(String waterCompanyId) {
        this.waterCompanyId = waterCompanyId;
    }

    public void setWaterConsumption(int waterConsumption) {
        this.waterConsumption = waterConsumption;
    }

    public void setWaterMeterNo(String waterMeterNo) {
        this.waterMeterNo = waterMeterNo;
    }

    public void setWaterMeterType(String waterMeterType) {
        this.waterMeterType = waterMeterType;
    }

    public void setYul(String yul) {
        this.yul = yul;
    }
}
