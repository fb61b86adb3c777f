/*
 * Carries the personal-centre summary that Gson reads from a response: profile text fields plus
 * counts of orders waiting for shipment, receipt and evaluation, unpaid orders and coupons. Each
 * field maps to the JSON key in its @SerializedName. The accessors only read or write that field,
 * with no checks.
 */
package com.selsaro.wateraffairs.modules.mine.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class PersonalCenterInfoModel extends BaseModel {
    @SerializedName("avatar")
    private String avatar;

    @SerializedName("nickName")
    private String nickName;
    @SerializedName("customerPhone")
    private String customerPhone;
    /**
     * The count fields are int, so a response that omits one leaves it at 0, indistinguishable
     * from a real zero.
     */
    @SerializedName("waitShipment")
    private int waitShipment;
    @SerializedName("waitReceive")
    private int waitReceive;
    @SerializedName("waitEvaluate")
    private int waitEvaluate;
    /**
     * Unlike the counts, score is text. It is null when absent and must be parsed before any
     * numeric use.
     */
    @SerializedName("score")
    private String score;
    @SerializedName("couponCount")
    private int couponCount;
    @SerializedName("notPaidCount")
    private int notPaidCount;
    @SerializedName("realName")
    private String realName;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNotPaidCount(int notPaidCount) {
        this.notPaidCount = notPaidCount;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setWaitEvaluate(int waitEvaluate) {
        this.waitEvaluate = waitEvaluate;
    }

    public void setWaitReceive(int waitReceive) {
        this.waitReceive = waitReceive;
    }

    public void setWaitShipment(int waitShipment) {
        this.waitShipment = waitShipment;
    }

    public String getAvatar() {

        return avatar;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNotPaidCount() {
        return notPaidCount;
    }

    public String getRealName() {
        return realName;
    }

    public String getScore() {
        return score;
    }

    public int getWaitEvaluate() {
        return waitEvaluate;
    }

    public int getWaitReceive() {
        return waitReceive;
    }

    public int getWaitShipment() {
        return waitShipment;
    }

}
