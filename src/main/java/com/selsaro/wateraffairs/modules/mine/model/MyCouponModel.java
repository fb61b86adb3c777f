/*
 * Pairs a list of CouponModel entries with a type string, both read by Gson from couponModels and
 * type.
 */
package com.selsaro.wateraffairs.modules.mine.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class MyCouponModel extends BaseModel {

    @SerializedName("couponModels")
    private List<CouponModel> couponModels;
    /**
     * type is an opaque string; nothing here checks or limits its values.
     */
    @SerializedName("type")
    private String type;

    public List<CouponModel> getCouponModels() {
        return couponModels;
    }

    public String getType() {
        return type;
    }

    public void setCouponModels(List<CouponModel> couponModels) {
        this.couponModels = couponModels;
    }

    public void setType(String type) {
        this.type = type;
    }

}
