/*
 * One historical water bill as parsed by Gson, keyed by all-lowercase JSON names such as
 * watermeterno and currentperiod. It has only plain getters and setters. The one renamed accessor
 * pair is getCreateDate and setCreateDate, which wrap createdate.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class WaterBillHistoryModel extends BaseModel {
    /**
     * id is an int, so an absent key gives 0. A value Gson cannot read as an int, such as "abc" or
     * 3.5, throws and fails the whole parse.
     */
    @SerializedName("id")
    private int id;
    /**
     * A long that defaults to 0 when absent, while billtime beside it is text kept as sent.
     */
    @SerializedName("createdate")
    private long createdate;
    @SerializedName("billtime")
    private String billtime;
    @SerializedName("owner")
    private String owner;
    @SerializedName("address")
    private String address;
    @SerializedName("userid")
    private String userid;
    @SerializedName("watermeterno")
    private String watermeterno;
    /**
     * Readings, arrears, unit and quantity are Strings, so a JSON number such as 15 is stored as
     * "15" and must be parsed before any arithmetic.
     */
    @SerializedName("priorperiod")
    private String priorperiod;
    @SerializedName("lastreaddate")
    private String lastreaddate;
    @SerializedName("currentperiod")
    private String currentperiod;
    @SerializedName("arrears")
    private String arrears;
    @SerializedName("unit")
    private String unit;
    @SerializedName("waterquantity")
    private String waterquantity;
    /**
     * Follows the same int rules as id. WaterMeterModel holds its waterCompanyId as a String, so
     * comparing the two needs a conversion, e.g. 7 against "7".
     */
    @SerializedName("watercompanyid")
    private int watercompanyid;
    @SerializedName("watercompanyname")
    private String watercompanyname;
    /**
     * lang and costid are held as plain text; nothing in this class reads them.
     */
    @SerializedName("lang")
    private String lang;
    @SerializedName("costid")
    private String costid;

    public String getAddress() {
        return address;
    }

    public String getArrears() {
        return arrears;
    }

    public String getBilltime() {
        return billtime;
    }

    public String getCostid() {
        return costid;
    }

    /**
     * Returns 0 for a bill whose JSON lacked createdate.
     */
    public long getCreateDate() {
        return createdate;
    }

    public String getCurrentperiod() {
        return currentperiod;
    }

    public int getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public String getLastreaddate() {
        return lastreaddate;
    }

    public String getOwner() {
        return owner;
    }

    public String getPriorperiod() {
        return priorperiod;
    }

    public String getUnit() {
        return unit;
    }

    public String getUserid() {
        return userid;
    }

    public int getWatercompanyid() {
        return watercompanyid;
    }

    public String getWatercompanyname() {
        return watercompanyname;
    }

    public String getWatermeterno() {
        return watermeterno;
    }

    public String getWaterquantity() {
        return waterquantity;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public void setBilltime(String billtime) {
        this.billtime = billtime;
    }

    public void setCostid(String costid) {
        this.costid = costid;
    }

    public void setCreateDate(long createDate) {
        this.createdate = createDate;
    }

    public void setCurrentperiod(String currentperiod) {
        this.currentperiod = currentperiod;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLastreaddate(String lastreaddate) {
        this.lastreaddate = lastreaddate;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPriorperiod(String priorperiod) {
        this.priorperiod = priorperiod;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWatercompanyid(int watercompanyid) {
        this.watercompanyid = watercompanyid;
    }

    public void setWatercompanyname(String watercompanyname) {
        this.watercompanyname = watercompanyname;
    }

    public void setWatermeterno(String watermeterno) {
        this.watermeterno = watermeterno;
    }

    public void setWaterquantity(String waterquantity) {
        this.waterquantity = waterquantity;
    }
}
