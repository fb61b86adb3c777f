/*
 * Holds a list of coupons and a status string, which Gson fills from the keys named in the
 * annotations; PreOrderInfoModel keeps a list of these as its platform coupons.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;

import java.util.List;

/**
 * Description: 商城下单选择的优惠券 实体
 */
public class OrderCoupon extends BaseModel {

    /**
     * Null when the JSON has no couponList key. The getter returns this same list, so edits made
     * through it change this object.
     */
    @SerializedName("couponList")
    private List<CouponModel> couponList;
    @SerializedName("status")
    private String status;

    public List<CouponModel> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponModel> couponList) {
        this.couponList = couponList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
