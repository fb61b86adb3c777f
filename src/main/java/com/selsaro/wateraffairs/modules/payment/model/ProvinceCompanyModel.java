/*
 * Pairs a province name with its list of CompanyModel entries for a wheel picker. As a PickerItem
 * it shows the province as its text and hands its companies out as the next level.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

import unnamed.SubListHelper;
import unnamed.WheelPicker.PickerItem;
import unnamed.WheelPicker.WheelAdapter;

public class ProvinceCompanyModel extends BaseModel implements PickerItem {

    @SerializedName("province")
    public String province;
    @SerializedName("cityCompany")
    public List<CompanyModel> cityCompany;
    //保留一个缓存
    private final WheelAdapter adapter;

    public ProvinceCompanyModel(String province, List<CompanyModel> subList) {
        this.province = province;
        // Keeps the caller's list itself, not a copy, so getSubList returns that same list object.
        this.cityCompany = subList;
        adapter = new WheelAdapter(subList);
    }

    @Override
    public String getPickerViewText() {
        return province;
    }

    @Override
    public List<? extends PickerItem> getSubList() {
        return cityCompany;
    }

    @Override
    public WheelAdapter getWheelAdapter() {
        // Delegates adapter creation to SubListHelper.createFilter, passing this item.
        return SubListHelper.createFilter(this);
    }
}
