/*
 * Holds one order record from the order list. Gson reads each JSON key named in @SerializedName
 * straight into the matching private field, so parsing does not depend on the setters. Prices,
 * counts, dates and statuses are all kept as String. The exceptions are amount, which is a double,
 * and the two lists of nested items. Implementing MyOrderViewModel.OrderListEntry lets the record
 * be passed wherever MyOrderViewModel expects an OrderListEntry. Only isPaid and isVirtualGoods do
 * more than read or write a field: they turn payStatus and extOrderType into yes/no answers.
 */
package com.selsaro.wateraffairs.modules.mine.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.mine.vm.MyOrderViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;

import java.util.List;

/**
 * 我的订单-原始数据
 */

public class MyOrderOriginModel extends BaseModel implements MyOrderViewModel.OrderListEntry {

    /**
     * A double, unlike the String price fields below, so it can be used in arithmetic directly.
     * When the key is absent it stays at the Java default of 0.0, which looks the same as a real
     * zero total.
     */
    @SerializedName("amount")
    private double amount; //总金额
    /**
     * Each element is parsed as a ShopLifeCartItemModel. A response without this key leaves the
     * field null rather than an empty list, so code that iterates it needs a null check.
     */
    @SerializedName("orderProductList")
    private List<ShopLifeCartItemModel> orderProductList; //订单商品
    @SerializedName("refundSn")
    private String refundSn; // 退货单编号
    /**
     * Elements are parsed as MyOrderItemModel. Like orderProductList, it is null, not empty, when
     * the response omits the key.
     */
    @SerializedName("newJsArray")
    private List<MyOrderItemModel> newJsArray;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setNewJsArray(List<MyOrderItemModel> newJsArray) {
        this.newJsArray = newJsArray;
    }

    public void setRefundSn(String refundSn) {
        this.refundSn = refundSn;
    }

    public String getRefundSn() {
        return refundSn;
    }

    @SerializedName("status")
    private String status;  //订单状态

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes elements
     * changes this order's contents.
     */
    public List<MyOrderItemModel> getNewJsArray() {
        return newJsArray;
    }

    /**
     * Returns 0.0 both for a genuine zero total and for a response that had no amount key.
     */
    public double getAmount() {
        return amount;
    }

    public List<ShopLifeCartItemModel> getOrderProductList() {
        return orderProductList;
    }

    public void setOrderProductList(List<ShopLifeCartItemModel> orderProductList) {
        this.orderProductList = orderProductList;
    }

    /**
     * From here to expressExtra every field is a String, including numeric ones such as
     * totalPrice, count and postage. Gson accepts a JSON number for a String field and keeps its
     * text, so any sum or comparison must parse the value first; a missing key leaves null.
     */
    @SerializedName("humanId")
    private String humanId;
    @SerializedName("mainid")
    private String mainid;
    @SerializedName("specid")
    private String specid;
    @SerializedName("id")
    private String id;
    @SerializedName("ordertype")
    private String ordertype;
    @SerializedName("marketType")
    private String marketType;
    @SerializedName("supplierId")
    private String supplierId;
    @SerializedName("marketName")
    private String marketName;
    @SerializedName("sn")
    private String sn;
    @SerializedName("relationOrderId")
    private String relationOrderId;
    @SerializedName("type")
    private String type;
    /**
     * Has a getter but no setter, so in the shown code its value comes only from parsing.
     * isVirtualGoods is the check built on it.
     */
    @SerializedName("extOrderType")
    private String extOrderType;
    @SerializedName("totalPrice")
    private String totalPrice;
    @SerializedName("totalDiscount")
    private String totalDiscount;
    @SerializedName("platformDiscount")
    private String platformDiscount;
    @SerializedName("newDiscount")
    private String newDiscount;
    @SerializedName("count")
    private String count;
    @SerializedName("newAmount")
    private String newAmount;
    @SerializedName("newTotalPrice")
    private String newTotalPrice;
    @SerializedName("postage")
    private String postage;
    @SerializedName("newPostage")
    private String newPostage;
    @SerializedName("cost")
    private String cost;
    @SerializedName("score")
    private String score;
    @SerializedName("mock")
    private String mock;
    @SerializedName("payment")
    private String payment; // 支付方式
    @SerializedName("balance")
    private String balance;
    @SerializedName("useCoupon")
    private String useCoupon;
    @SerializedName("useScore")
    private String useScore;
    @SerializedName("account")
    private String account;
    @SerializedName("userId")
    private String userId;
    @SerializedName("isCreator")
    private String isCreator;
    /**
     * This and the other date fields are unparsed text. The model imposes no format, so callers
     * convert them from whatever form the response used.
     */
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("last")
    private String last;
    @SerializedName("isComment")
    private String isComment;
    @SerializedName("deliveryStatus")
    private String deliveryStatus;
    /**
     * Read by isPaid, where only the exact values "not_paid" and "not_submit" count as unpaid.
     */
    @SerializedName("payStatus")
    private String payStatus;
    @SerializedName("chouStatus")
    private String chouStatus;
    @SerializedName("paidDate")
    private String paidDate;
    @SerializedName("express")
    private String express;
    @SerializedName("waybill")
    private String waybill;
    @SerializedName("confirmedDate")
    private String confirmedDate;
    @SerializedName("deliveriedDate")
    private String deliveriedDate;
    @SerializedName("deliveriedBy")
    private String deliveriedBy;
    @SerializedName("finishedDate")
    private String finishedDate;
    @SerializedName("finishedBy")
    private String finishedBy;
    @SerializedName("pinStatus")
    private String pinStatus;
    @SerializedName("expressExtra")
    private String expressExtra;

    public String getHumanId() {
        return humanId;
    }

    public void setHumanId(String humanId) {
        this.humanId = humanId;
    }

    public String getMainid() {
        return mainid;
    }

    public void setMainid(String mainid) {
        this.mainid = mainid;
    }

    public String getSpecid() {
        return specid;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getRelationOrderId() {
        return relationOrderId;
    }

    public void setRelationOrderId(String relationOrderId) {
        this.relationOrderId = relationOrderId;
    }

    public String getType() {
        return type;
    }

    /**
     * Treats every payStatus other than "not_paid" and "not_submit" as paid, so unknown states and
     * a missing status both give true. TextUtils.equals returns false when exactly one argument is
     * null, so a null payStatus fails both comparisons and the result is true. With "not_submit"
     * the second comparison matches and the result is false. Matching is exact and case-sensitive,
     * so "NOT_PAID" counts as paid.
     */
    public boolean isPaid() {
        return !TextUtils.equals("not_paid", payStatus) && !TextUtils.equals("not_submit", payStatus);
    }

    /**
     * Calling equals on the literal instead of on the field means a null extOrderType gives false
     * instead of throwing. Only the exact lowercase string "virtual" gives true; "Virtual" or "
     * virtual" gives false.
     */
    public boolean isVirtualGoods() {
        return "virtual".equals(extOrderType);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Raw value with no interpretation here; isVirtualGoods compares it against "virtual".
     */
    public String getExtOrderType() {
        return extOrderType;
    }

    /**
     * Returns the raw text from the response, or null if the key was absent; nothing is formatted
     * or parsed here.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getPlatformDiscount() {
        return platformDiscount;
    }

    public void setPlatformDiscount(String platformDiscount) {
        this.platformDiscount = platformDiscount;
    }

    public String getNewDiscount() {
        return newDiscount;
    }

    public void setNewDiscount(String newDiscount) {
        this.newDiscount = newDiscount;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getNewAmount() {
        return newAmount;
    }

    public void setNewAmount(String newAmount) {
        this.newAmount = newAmount;
    }

    public String getNewTotalPrice() {
        return newTotalPrice;
    }

    public void setNewTotalPrice(String newTotalPrice) {
        this.newTotalPrice = newTotalPrice;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getNewPostage() {
        return newPostage;
    }

    public void setNewPostage(String newPostage) {
        this.newPostage = newPostage;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMock() {
        return mock;
    }

    public void setMock(String mock) {
        this.mock = mock;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(String useCoupon) {
        this.useCoupon = useCoupon;
    }

    public String getUseScore() {
        return useScore;
    }

    public void setUseScore(String useScore) {
        this.useScore = useScore;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsCreator() {
        return isCreator;
    }

    public void setIsCreator(String isCreator) {
        this.isCreator = isCreator;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    /**
     * Returns the raw status string. isPaid is the method in this class that reduces it to a paid
     * or unpaid answer.
     */
    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getChouStatus() {
        return chouStatus;
    }

    public void setChouStatus(String chouStatus) {
        this.chouStatus = chouStatus;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(String paidDate) {
        this.paidDate = paidDate;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getWaybill() {
        return waybill;
    }

    public void setWaybill(String waybill) {
        this.waybill = waybill;
    }

    public String getConfirmedDate() {
        return confirmedDate;
    }

    public void setConfirmedDate(String confirmedDate) {
        this.confirmedDate = confirmedDate;
    }

    public String getDeliveriedDate() {
        return deliveriedDate;
    }

    public void setDeliveriedDate(String deliveriedDate) {
        this.deliveriedDate = deliveriedDate;
    }

    public String getDeliveriedBy() {
        return deliveriedBy;
    }

    public void setDeliveriedBy(String deliveriedBy) {
        this.deliveriedBy = deliveriedBy;
    }

    public String getFinishedDate() {
        return finishedDate;
    }

    public void setFinishedDate(String finishedDate) {
        this.finishedDate = finishedDate;
    }

    public String getFinishedBy() {
        return finishedBy;
    }

    public void setFinishedBy(String finishedBy) {
        this.finishedBy = finishedBy;
    }

    public String getPinStatus() {
        return pinStatus;
    }

    public void setPinStatus(String pinStatus) {
        this.pinStatus = pinStatus;
    }

    public String getExpressExtra() {
        return expressExtra;
    }

    public void setExpressExtra(String expressExtra) {
        this.expressExtra = expressExtra;
    }
}
