/*
 * Groups a user's coupons into three CouponModel lists taken from the JSON keys alreadyUsed,
 * expired and notUsed, each with a plain getter and setter.
 */
package com.selsaro.wateraffairs.modules.mine.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class MyCouponListModel extends BaseModel {

    /**
     * A key missing from the response leaves its list null instead of empty, so callers check
     * before iterating.
     */
    @SerializedName("alreadyUsed")
    private List<CouponModel> alreadyUsed;
    @SerializedName("expired")
    private List<CouponModel> expired;
    @SerializedName("notUsed")
    private List<CouponModel> notUsed;

    public List<CouponModel> getAlreadyUsed() {
        return alreadyUsed;
    }

    public List<CouponModel> getExpired() {
        return expired;
    }

    public List<CouponModel> getNotUsed() {
        return notUsed;
    }

    public void setAlreadyUsed(List<CouponModel> alreadyUsed) {
        this.alreadyUsed = alreadyUsed;
    }

    public void setExpired(List<CouponModel> expired) {
        this.expired = expired;
    }

    public void setNotUsed(List<CouponModel> notUsed) {
        this.notUsed = notUsed;
    }
}
