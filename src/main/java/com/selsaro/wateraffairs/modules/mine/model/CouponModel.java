/*
 * Gson-mapped coupon record used by the coupon loader and the coupon list wrappers, holding the
 * server fields, two selection flags and a titleType with no JSON key. Every mapped field is
 * private with a plain getter and setter; nothing is validated or derived.
 */
package com.selsaro.wateraffairs.modules.mine.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class CouponModel extends BaseModel {
    @Expose(serialize = false, deserialize = false)
    public int titleType = 0;

    @SerializedName("desc")
    private String desc;
    /**
     * Amounts are doubles, so an absent key leaves 0.0 instead of a separate empty marker.
     */
    @SerializedName("discount")
    private double discount;
    /**
     * Both dates are plain longs in whatever unit the server sends, and a missing key leaves 0.
     */
    @SerializedName("enddate")
    private long enddate;
    @SerializedName("expireDate")
    private long expireDate;
    @SerializedName("id")
    private String id;
    @SerializedName("minprice")
    private double minprice;
    @SerializedName("name")
    private String name;
    @SerializedName("objecttype")
    private String objecttype;
    @SerializedName("productId")
    private String productId;
    /**
     * Held as one string, not a JSON array; any separator inside it is for callers to interpret.
     */
    @SerializedName("productIdList")
    private String productIdList;
    @SerializedName("status")
    private String status;
    @SerializedName("userMarketId")
    private String userMarketId;
    /**
     * canSelect and isCheck are read from JSON but also have setters, so callers can flip them
     * locally on the deserialised object.
     */
    @SerializedName("canSelect")
    private boolean canSelect;
    @SerializedName("isCheck")
    private boolean isCheck;

    public String getDesc() {
        return desc;
    }

    public double getDiscount() {
        return discount;
    }

    public long getEnddate() {
        return enddate;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public String getId() {
        return id;
    }

    public double getMinprice() {
        return minprice;
    }

    public String getName() {
        return name;
    }

    public String getObjecttype() {
        return objecttype;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductIdList() {
        return productIdList;
    }

    public String getStatus() {
        return status;
    }

    public String getUserMarketId() {
        return userMarketId;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    /**
     * The setter is named setCheck while the getter is isCheck(); both work on the isCheck field.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMinprice(double minprice) {
        this.minprice = minprice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjecttype(String objecttype) {
        this.objecttype = objecttype;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductIdList(String productIdList) {
        this.productIdList = productIdList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserMarketId(String userMarketId) {
        this.userMarketId = userMarketId;
    }
}
