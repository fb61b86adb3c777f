/*
 * A summary of a meter's bills as Gson reads it: owner, address, meter number and money totals as
 * text, plus a list of WaterMeterMonthBillModel entries. MyWaterMeterListItemModel holds one of
 * these in its billInfoModel holder.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class WaterMeterBillInfoModel extends BaseModel {
    @SerializedName("address")
    private String address;
    @SerializedName("ownerName")
    private String ownerName;
    @SerializedName("totalArrears")
    private String totalArrears;
    @SerializedName("unit")
    private String unit;
    @SerializedName("waterMeterNo")
    private String waterMeterNo;
    @SerializedName("balance")
    private String balance;
    private List<WaterMeterMonthBillModel> bill;

    public String getAddress() {
        return address;
    }

    public String getBalance() {
        return balance;
    }

    public List<WaterMeterMonthBillModel> getBill() {
        return bill;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference show up
     * here.
     */
    public void setBill(List<WaterMeterMonthBillModel> bill) {
        this.bill = bill;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getTotalArrears() {
        return totalArrears;
    }

    public String getUnit() {
        return unit;
    }

    public String getWaterMeterNo() {
        return waterMeterNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setTotalArrears(String totalArrears) {
        this.totalArrears = totalArrears;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWaterMeterNo(String waterMeterNo) {
        this.waterMeterNo = waterMeterNo;
    }
}
