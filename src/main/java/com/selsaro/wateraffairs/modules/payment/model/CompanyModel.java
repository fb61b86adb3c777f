/*
 * Groups water companies under a city and province as Gson maps them, and acts as a picker entry
 * labelled with the city. waterCompanyList holds nested CompanyInfoModel entries, which are picker
 * items too. getSubList and getWheelAdapter defer to SubListHelper with this object.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

import unnamed.EventSource;
import unnamed.SubListHelper;

public class CompanyModel extends BaseModel implements EventSource.PickerItem {
    @SerializedName("city")
    private String city;
    @SerializedName("province")
    private String province;
    @SerializedName("waterCompanyList")
    private List<CompanyInfoModel> waterCompanyList;

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public List<CompanyInfoModel> getWaterCompanyList() {
        return waterCompanyList;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setWaterCompanyList(List<CompanyInfoModel> waterCompanyList) {
        this.waterCompanyList = waterCompanyList;
    }

    @Override
    public EventSource.WheelAdapter getWheelAdapter() {
        return SubListHelper.createFilter(this);
    }

    @Override
    public String getPickerViewText() {
        return city;
    }

    @Override
    public List getSubList() {
        return SubListHelper.getSubListOrNull(this);
    }
}
