/*
 * Holds one order's details as Gson reads them from JSON, each field from the key in its
 * annotation, and exposes them through plain getters and setters. Money values are doubles,
 * timestamps are longs, and most statuses and flags are strings, so callers compare them with
 * equals. The product groups reuse ShopLifeCartGroupModel, the same cart group type that
 * PreOrderInfoModel uses. Two transient fields carry view data that never passes through JSON.
 * isVirtualGoods is the only member that derives a value instead of returning a stored one.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;

import java.util.List;

/**
 * Description: 订单详情实体
 */
public class OrderDetailsInfoModel extends BaseModel {

    /**
     * Stays null when the response has no address key, so a caller must check for null before
     * reading from it.
     */
    @SerializedName("address")
    private AddressInfoModel address;
    /**
     * If the JSON lacks a key, a primitive field like this one keeps its default of 0, and the
     * getter cannot tell that apart from a real zero.
     */
    @SerializedName("amount")
    private double amount;
    @SerializedName("balance")
    private double balance;
    @SerializedName("chouStatus")
    private String chouStatus;
    /**
     * The date fields are longs that hold whatever integer the response sends. A missing date key
     * reads as 0, so a caller that formats a date should treat 0 as absent.
     */
    @SerializedName("confirmedDate")
    private long confirmedDate;
    @SerializedName("count")
    private int count;
    @SerializedName("createdDate")
    private long createdDate;
    @SerializedName("deliveriedBy")
    private String deliveriedBy;
    @SerializedName("deliveriedDate")
    private long deliveriedDate;
    @SerializedName("deliveryStatus")
    private String deliveryStatus;
    @SerializedName("express")
    private String express;
    @SerializedName("extOrderType")
    private String extOrderType;
    @SerializedName("finishedBy")
    private String finishedBy;
    @SerializedName("finishedDate")
    private long finishedDate;
    @SerializedName("humanId")
    private String humanId;
    @SerializedName("id")
    private String id;
    /**
     * The is-prefixed flags are strings, not booleans, so a check needs equals against the exact
     * value the server sends. A missing key gives null rather than false.
     */
    @SerializedName("isComment")
    private String isComment;
    @SerializedName("isCreator")
    private String isCreator;
    @SerializedName("isDefault")
    private String isDefault;
    @SerializedName("last")
    private long last;
    @SerializedName("note")
    private String note;
    @SerializedName("paidDate")
    private long paidDate;
    /**
     * Stored exactly as sent. This class maps no status string to any other value and checks none
     * of them against a fixed set.
     */
    @SerializedName("payStatus")
    private String payStatus;
    @SerializedName("payment")
    private String payment;
    @SerializedName("pinStatus")
    private String pinStatus;
    @SerializedName("platformDiscount")
    private double platformDiscount;
    @SerializedName("postage")
    private double postage;
    @SerializedName("refundResult")
    private String refundResult;
    @SerializedName("refundSn")
    private String refundSn;
    /**
     * score and useScore are separate ints, each filled from its own key; nothing here keeps the
     * two consistent with each other.
     */
    @SerializedName("score")
    private int score;
    @SerializedName("sendDay")
    private int sendDay;
    @SerializedName("signTime")
    private String signTime;
    @SerializedName("sn")
    private String sn;
    @SerializedName("status")
    private String status;
    @SerializedName("systemDate")
    private long systemDate;
    /**
     * Both totals are kept exactly as sent. This class does not recompute them from
     * productContent, postage or the other discount fields.
     */
    @SerializedName("totalDiscount")
    private double totalDiscount;
    @SerializedName("totalPrice")
    private double totalPrice;
    @SerializedName("type")
    private String type;
    @SerializedName("useScore")
    private int useScore;
    /**
     * userId is an int while id and humanId are strings, so comparing the two kinds of identifier
     * needs a conversion.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("waybill")
    private String waybill;
    /**
     * Each group in this list carries its own item list. The order's products reach the caller
     * only through these groups.
     */
    @SerializedName("productContent")
    private List<ShopLifeCartGroupModel> productContent;


    /**
     * 店铺数据类型
     */
    @Expose(serialize = false, deserialize = false)
    public transient String groupType;
    /**
     * 共用类型数据承载
     */
    @Expose(serialize = false, deserialize = false)
    public transient List<Object> listData;


    public AddressInfoModel getAddress() {
        return address;
    }

    public void setAddress(AddressInfoModel address) {
        this.address = address;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getChouStatus() {
        return chouStatus;
    }

    public void setChouStatus(String chouStatus) {
        this.chouStatus = chouStatus;
    }

    /**
     * Returns the raw stored value. A result of 0 means the key was missing or was sent as 0.
     */
    public long getConfirmedDate() {
        return confirmedDate;
    }

    public void setConfirmedDate(long confirmedDate) {
        this.confirmedDate = confirmedDate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getDeliveriedBy() {
        return deliveriedBy;
    }

    public void setDeliveriedBy(String deliveriedBy) {
        this.deliveriedBy = deliveriedBy;
    }

    public long getDeliveriedDate() {
        return deliveriedDate;
    }

    public void setDeliveriedDate(long deliveriedDate) {
        this.deliveriedDate = deliveriedDate;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getExtOrderType() {
        return extOrderType;
    }

    public void setExtOrderType(String extOrderType) {
        this.extOrderType = extOrderType;
    }

    public String getFinishedBy() {
        return finishedBy;
    }

    public void setFinishedBy(String finishedBy) {
        this.finishedBy = finishedBy;
    }

    public long getFinishedDate() {
        return finishedDate;
    }

    public void setFinishedDate(long finishedDate) {
        this.finishedDate = finishedDate;
    }

    public String getHumanId() {
        return humanId;
    }

    public void setHumanId(String humanId) {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getIsCreator() {
        return isCreator;
    }

    public void setIsCreator(String isCreator) {
        this.isCreator = isCreator;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public long getLast() {
        return last;
    }

    public void setLast(long last) {
        this.last = last;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(long paidDate) {
        this.paidDate = paidDate;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPinStatus() {
        return pinStatus;
    }

    public void setPinStatus(String pinStatus) {
        this.pinStatus = pinStatus;
    }

    public double getPlatformDiscount() {
        return platformDiscount;
    }

    public void setPlatformDiscount(double platformDiscount) {
        this.platformDiscount = platformDiscount;
    }

    public double getPostage() {
        return postage;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing groups through it changes
     * this order's content.
     */
    public List<ShopLifeCartGroupModel> getProductContent() {
        return productContent;
    }

    /**
     * Keeps the given reference without copying it, so later edits to the caller's list also show
     * up here.
     */
    public void setProductContent(List<ShopLifeCartGroupModel> productContent) {
        this.productContent = productContent;
    }

    public String getRefundResult() {
        return refundResult;
    }

    public void setRefundResult(String refundResult) {
        this.refundResult = refundResult;
    }

    public String getRefundSn() {
        return refundSn;
    }

    public void setRefundSn(String refundSn) {
        this.refundSn = refundSn;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSendDay() {
        return sendDay;
    }

    public void setSendDay(int sendDay) {
        this.sendDay = sendDay;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(long systemDate) {
        this.systemDate = systemDate;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUseScore() {
        return useScore;
    }

    public void setUseScore(int useScore) {
        this.useScore = useScore;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getWaybill() {
        return waybill;
    }

    public void setWaybill(String waybill) {
        this.waybill = waybill;
    }

    /**
     * Puts the literal on the left, so a null extOrderType yields false instead of throwing. Any
     * other value, including one that differs only in case, also counts as not virtual.
     */
    public boolean isVirtualGoods() {
        return "virtual".equals(extOrderType);
    }
}
