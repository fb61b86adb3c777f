/*
 * Gson-mapped order record holding amounts, per-stage dates, several status strings, shipping
 * references and the ordered products, with a plain getter and setter for each JSON field. It
 * implements MyOrderViewModel.OrderListEntry, so an order can be held wherever that interface type
 * is expected. Apart from isVirtualGoods, which derives a flag from extOrderType, nothing is
 * computed. parentOrder is a public, non-JSON link back to a MyOrderOriginModel that only outside
 * code sets.
 */
package com.selsaro.wateraffairs.modules.mine.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.mine.vm.MyOrderViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyOrderItemModel extends BaseModel implements MyOrderViewModel.OrderListEntry {

    @SerializedName("account")
    private String account;
    /**
     * amount and balance are doubles from the response; absent keys leave 0.0.
     */
    @SerializedName("amount")
    private double amount;
    @SerializedName("balance")
    private double balance;
    /**
     * Every status field here (chouStatus, deliveryStatus, payStatus, pinStatus, status) is a raw
     * string, so comparisons are case- and spelling-sensitive, and the field is null when its key
     * is absent.
     */
    @SerializedName("chouStatus")
    private String chouStatus;
    /**
     * The five date fields are longs in whatever unit the server uses. A missing key reads as 0,
     * which callers cannot tell apart from a 0 the server sent.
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
    /**
     * express and waybill use the same JSON keys as the LogisticsPackageModel fields of those
     * names.
     */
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
     * isComment and isCreator are strings, not booleans, so they must be compared as text; null
     * means the key was absent.
     */
    @SerializedName("isComment")
    private String isComment;
    @SerializedName("isCreator")
    private String isCreator;
    /**
     * Each product is a ShopLifeCartItemModel. The list is null when the key is missing, and the
     * getter returns the field itself.
     */
    @SerializedName("orderProductList")
    private List<ShopLifeCartItemModel> orderProductList;
    @SerializedName("paidDate")
    private long paidDate;
    @SerializedName("payStatus")
    private String payStatus;
    @SerializedName("payment")
    private String payment;
    @SerializedName("pinStatus")
    private String pinStatus;
    @SerializedName("refundSn")
    private String refundSn;
    @SerializedName("status")
    private String status;
    @SerializedName("type")
    private String type;

    @SerializedName("waybill")
    private String waybill;

    @Expose(serialize = false, deserialize = false)
    public WeakReference<MyOrderOriginModel> parentOrder;

    public String getAccount() {
        return account;
    }

    public double getAmount() {
        return amount;
    }

    public double getBalance() {
        return balance;
    }

    public String getChouStatus() {
        return chouStatus;
    }

    public long getConfirmedDate() {
        return confirmedDate;
    }

    public int getCount() {
        return count;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public String getDeliveriedBy() {
        return deliveriedBy;
    }

    public long getDeliveriedDate() {
        return deliveriedDate;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getExpress() {
        return express;
    }

    public String getExtOrderType() {
        return extOrderType;
    }

    public String getFinishedBy() {
        return finishedBy;
    }

    public long getFinishedDate() {
        return finishedDate;
    }

    public String getHumanId() {
        return humanId;
    }

    public String getId() {
        return id;
    }

    public String getIsComment() {
        return isComment;
    }

    public String getIsCreator() {
        return isCreator;
    }

    public List<ShopLifeCartItemModel> getOrderProductList() {
        return orderProductList;
    }

    public long getPaidDate() {
        return paidDate;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayment() {
        return payment;
    }

    public String getPinStatus() {
        return pinStatus;
    }

    public String getRefundSn() {
        return refundSn;
    }

    public String getStatus() {
        return status;
    }

    /**
     * type and extOrderType are separate keys; isVirtualGoods reads only extOrderType.
     */
    public String getType() {
        return type;
    }

    public String getWaybill() {
        return waybill;
    }

    /**
     * Exact, case-sensitive match on "virtual" with the literal first, so a null extOrderType
     * yields false, as does "Virtual".
     */
    public boolean isVirtualGoods() {
        return "virtual".equals(extOrderType);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setChouStatus(String chouStatus) {
        this.chouStatus = chouStatus;
    }

    public void setConfirmedDate(long confirmedDate) {
        this.confirmedDate = confirmedDate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeliveriedBy(String deliveriedBy) {
        this.deliveriedBy = deliveriedBy;
    }

    public void setDeliveriedDate(long deliveriedDate) {
        this.deliveriedDate = deliveriedDate;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setFinishedBy(String finishedBy) {
        this.finishedBy = finishedBy;
    }

    public void setFinishedDate(long finishedDate) {
        this.finishedDate = finishedDate;
    }

    public void setHumanId(String humanId) {
        this.humanId = humanId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public void setIsCreator(String isCreator) {
        this.isCreator = isCreator;
    }

    public void setOrderProductList(List<ShopLifeCartItemModel> orderProductList) {
        this.orderProductList = orderProductList;
    }

    public void setPaidDate(long paidDate) {
        this.paidDate = paidDate;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPinStatus(String pinStatus) {
        this.pinStatus = pinStatus;
    }

    public void setRefundSn(String refundSn) {
        this.refundSn = refundSn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWaybill(String waybill) {
        this.waybill = waybill;
    }
}
