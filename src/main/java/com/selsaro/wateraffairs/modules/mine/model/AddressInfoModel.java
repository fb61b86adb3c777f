/*
 * Holds one address as Gson-mapped strings with plain getters and setters. Three helpers add to
 * that: a null-safe phone getter, and a reader and a writer that turn the default flag between a
 * boolean and its "1"/"0" string.
 */
package com.selsaro.wateraffairs.modules.mine.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * One delivery address of the user. isDefault is "1" for the default address and "0" otherwise,
 * as user/addAddress and user/updateAddress send it.
 */
public class AddressInfoModel extends BaseModel {
    @SerializedName("id")
    private String id;
    @SerializedName("contact")
    private String contact;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("district")
    private String district;
    @SerializedName("address")
    private String address;
    @SerializedName("phone")
    private String phone;
    @SerializedName("zipcode")
    private String zipcode;
    /**
     * Stored as a string. setDefaultAddress keeps it to "1" or "0", while setIsDefault accepts any
     * string unchanged.
     */
    @SerializedName("isDefault")
    private String isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * The phone number as stored, not masked; "" when there is none.
     */
    public String getPhoneNoSafe() {
        return phone == null ? "" : phone;
    }

    public boolean isDefaultAddress() {
        // Any value other than "1", including null, "0" or "true", counts as not default.
        return "1".equals(isDefault);
    }

    public void setDefaultAddress(boolean defaultAddress) {
        // false writes "0" rather than null, so the field keeps a value when Gson serializes the
        // object.
        this.isDefault = defaultAddress ? "1" : "0";
    }
}
