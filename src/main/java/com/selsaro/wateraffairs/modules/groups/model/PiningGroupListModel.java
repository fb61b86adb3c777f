/*
 * One participant entry in a group-buying group. It holds the order and user ids, avatar,
 * nickname, an isMe flag and four time values. GroupDetailGoodsModel lists these entries as open
 * groups, and GroupModel pairs one with a group id. Accessors read and write the fields directly.
 */
package com.selsaro.wateraffairs.modules.groups.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class PiningGroupListModel extends BaseModel {
    /**
     * Ids are kept as strings, unlike the int ids of the product models.
     */
    @SerializedName("orderId")
    private String orderId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("nickName")
    private String nickName;

    /**
     * Kept as an int rather than a boolean; this class does not compare it to any value.
     */
    @SerializedName("isMe")
    private int isMe;

    /**
     * The four time values are parsed as long and returned unchanged; this class does no
     * arithmetic between them.
     */
    @SerializedName("paidDate")
    private long paidDate;

    @SerializedName("createTime")
    private long createTime;

    @SerializedName("remainingTime")
    private long remainingTime;

    @SerializedName("systemDate")
    private long systemDate;


    public String getAvatar() {
        return avatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the raw int, so any test against it is up to the caller.
     */
    public int getIsMe() {
        return isMe;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPaidDate() {
        return paidDate;
    }

    /**
     * Returned as parsed; the class never recomputes it from createTime or systemDate.
     */
    public long getRemainingTime() {
        return remainingTime;
    }

    public long getSystemDate() {
        return systemDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaidDate(long paidDate) {
        this.paidDate = paidDate;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setSystemDate(long systemDate) {
        this.systemDate = systemDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
