/*
 * Holds one water company's details as mapped by Gson and acts as a picker entry whose text is the
 * company name. Its wheel adapter and sub-list both come from SubListHelper, which gets this
 * object, so anything listed below a company is decided there. Most fields are Strings.
 * aliaccountid, wxaccountid and id are ints and createddate is a long, and Gson leaves these at 0
 * when a key is missing.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

import unnamed.EventSource;
import unnamed.SubListHelper;

public class CompanyInfoModel extends BaseModel implements EventSource.PickerItem {

    /**
     * The two account ids are ints, 0 when absent from the JSON.
     */
    @SerializedName("aliaccountid")
    private int aliaccountid;
    @SerializedName("businessType")
    private String businessType;
    @SerializedName("city")
    private String city;
    @SerializedName("code")
    private String code;
    @SerializedName("contacts")
    private String contacts;
    @SerializedName("county")
    private String county;
    /**
     * Stored as a raw long; this class never turns it into a date.
     */
    @SerializedName("createddate")
    private long createddate;
    @SerializedName("id")
    private int id;
    @SerializedName("lang")
    private String lang;
    @SerializedName("name")
    private String name;
    @SerializedName("province")
    private String province;
    @SerializedName("region")
    private String region;
    /**
     * Kept as plain text with no formatting or checks.
     */
    @SerializedName("servicephone")
    private String servicephone;
    /**
     * Kept as the server's String rather than an enum, so unknown values pass through unchanged.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("systemType")
    private String systemType;
    @SerializedName("town")
    private String town;
    @SerializedName("wxaccountid")
    private int wxaccountid;

    public int getAliaccountid() {
        return aliaccountid;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getContacts() {
        return contacts;
    }

    public String getCounty() {
        return county;
    }

    public long getCreateddate() {
        return createddate;
    }

    /**
     * Returns the int as text, so id 17 comes back as "17", while setId still takes an int;
     * compare ids in their String form.
     */
    public String getId() {
        return id + "";
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getRegion() {
        return region;
    }

    public String getServicephone() {
        return servicephone;
    }

    public String getStatus() {
        return status;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getTown() {
        return town;
    }

    public int getWxaccountid() {
        return wxaccountid;
    }

    public void setAliaccountid(int aliaccountid) {
        this.aliaccountid = aliaccountid;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCreateddate(long createddate) {
        this.createddate = createddate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setServicephone(String servicephone) {
        this.servicephone = servicephone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setWxaccountid(int wxaccountid) {
        this.wxaccountid = wxaccountid;
    }


    @Override
    public EventSource.WheelAdapter getWheelAdapter() {
        return SubListHelper.createFilter(this);
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public List getSubList() {
        return SubListHelper.getSubListOrNull(this);
    }
}
