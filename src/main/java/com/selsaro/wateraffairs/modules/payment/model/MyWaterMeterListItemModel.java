/*
 * Holds one entry of a water-meter list. Gson fills the @SerializedName fields from JSON, while
 * the transient fields hold state kept only on the client. Each item owns two EventLiveData
 * holders for follow-up data on its meter: a WaterMeterBillInfoModel and a WaterMeterModel. A
 * position index and two volatile flags sit beside them. isIntelligent derives the meter kind from
 * the waterMeterType text.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import glong.libs.util.EventLiveData;

public class MyWaterMeterListItemModel extends BaseModel {
    /**
     * Being transient, these fields are skipped by Gson's default handling in both directions, so
     * they are never read from JSON and never appear in Gson output.
     */
    @Expose(deserialize = false, serialize = false)
    public transient String uuid;//该表单的唯一标识
    /**
     * Final and created with the item, so one holder serves the item for its whole life. Gson
     * builds this class through its implicit no-arg constructor, so parsed items also get a fresh
     * holder rather than null.
     */
    @Expose(deserialize = false, serialize = false)
    public final transient EventLiveData<WaterMeterBillInfoModel> billInfoModel = new EventLiveData<>();
    /**
     * Starts at -1, below any valid index, so an item that was never placed can be told apart from
     * one at index 0.
     */
    @Expose(deserialize = false, serialize = false)
    public transient int position = -1;
    @Expose(deserialize = false, serialize = false)
    public final transient EventLiveData<WaterMeterModel> waterMeterInfo = new EventLiveData<>();
    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("waterMeterNo")
    private String waterMeterNo;
    @SerializedName("waterCompanyId")
    private String waterCompanyId;
    @SerializedName("waterCompanyCode")
    private String waterCompanyCode;
    @SerializedName("waterCompanyName")
    private String waterCompanyName;
    @SerializedName("owner")
    private String owner;
    @SerializedName("servicePhone")
    private String servicePhone;
    @SerializedName("address")
    private String address;
    @SerializedName("realOwner")
    private String realOwner;
    @SerializedName("realAddress")
    private String realAddress;
    /**
     * Read as a JSON number into a double; when the key is absent the value stays 0.0, the same as
     * a real zero balance.
     */
    @SerializedName("balance")
    private double balance;
    /**
     * The other balance key is still mapped, as a String rather than a double, so both keys parse
     * when present.
     */
    @Deprecated
    @SerializedName("newBalance")
    private String newBalance;
    @SerializedName("systemType")
    private String systemType;
    @SerializedName("waterCompanyStatus")
    private String waterCompanyStatus;
    @SerializedName("invoiceStatus")
    private String invoiceStatus;
    @SerializedName("businessType")
    private String businessType;
    @SerializedName("waterMeterType")
    private String waterMeterType;

    /**
     * Volatile, so a value written on one thread is seen by reads on another without locking; both
     * flags start false.
     */
    @Expose(deserialize = false, serialize = false)
    public volatile transient boolean billInList = false;
    @Expose(deserialize = false, serialize = false)
    public volatile transient boolean payBtnInList = false;

    public String getAddress() {
        return address;
    }

    public double getBalance() {
        return balance;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getId() {
        return id;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    @Deprecated
    public String getNewBalance() {
        return newBalance;
    }

    public String getOwner() {
        return owner;
    }

    public String getRealAddress() {
        return realAddress;
    }

    public String getRealOwner() {
        return realOwner;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getUserId() {
        return userId;
    }

    public String getWaterCompanyCode() {
        return waterCompanyCode;
    }

    public String getWaterCompanyId() {
        return waterCompanyId;
    }

    public String getWaterCompanyName() {
        return waterCompanyName;
    }

    public String getWaterCompanyStatus() {
        return waterCompanyStatus;
    }

    public String getWaterMeterNo() {
        return waterMeterNo;
    }

    public String getWaterMeterType() {
        return waterMeterType;
    }

    /**
     * True only when waterMeterType is non-empty and begins with the exact prefix 智能. Null or ""
     * give false before startsWith runs, and a value with leading spaces gives false too.
     */
    public boolean isIntelligent() {
        return !TextUtils.isEmpty(waterMeterType) && waterMeterType.startsWith("智能");
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    @Deprecated
    public void setNewBalance(String newBalance) {
        this.newBalance = newBalance;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRealAddress(String realAddress) {
        this.realAddress = realAddress;
    }

    public void setRealOwner(String realOwner) {
        this.realOwner = realOwner;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWaterCompanyCode(String waterCompanyCode) {
        this.waterCompanyCode = waterCompanyCode;
    }

    public void setWaterCompanyId(String waterCompanyId) {
        this.waterCompanyId = waterCompanyId;
    }

    public void setWaterCompanyName(String waterCompanyName) {
        this.waterCompanyName = waterCompanyName;
    }

    public void setWaterCompanyStatus(String waterCompanyStatus) {
        this.waterCompanyStatus = waterCompanyStatus;
    }

    public void setWaterMeterNo(String waterMeterNo) {
        this.waterMeterNo = waterMeterNo;
    }

    public void setWaterMeterType(String waterMeterType) {
        this.waterMeterType = waterMeterType;
    }
}
