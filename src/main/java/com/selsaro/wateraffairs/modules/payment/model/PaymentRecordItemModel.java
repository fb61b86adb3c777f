/*
 * One row of a payment-record list, read by Gson: ids, owner, meter, amount texts, a creation time
 * as long, and refund fields. Only getOwner transforms its value, passing it through
 * StringUtils.nullToEmpty. Every other getter returns the raw field, which may be null.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import unnamed.StringUtils;

public class PaymentRecordItemModel extends BaseModel {
    @SerializedName("id")
    private String id;
    @SerializedName("owner")
    private String owner;
    @SerializedName("waterMeterNo")
    private String waterMeterNo;
    @SerializedName("amount")
    private String amount;
    /**
     * Kept as a String rather than a boolean, so whatever code the JSON sends is held as is.
     */
    @SerializedName("isPaid")
    private String isPaid;
    /**
     * createDate is a long that defaults to 0 when absent, while refundDate is a String, so the
     * two times arrive in different forms.
     */
    @SerializedName("createDate")
    private long createDate;
    @SerializedName("refundMoney")
    private String refundMoney;
    @SerializedName("refundDate")
    private String refundDate;

    public String getAmount() {
        return amount;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getOwner() {
        return StringUtils.nullToEmpty(owner);
    }
    
    public String getRefundDate() {
        return refundDate;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public String getWaterMeterNo() {
        return waterMeterNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setWaterMeterNo(String waterMeterNo) {
        this.waterMeterNo = waterMeterNo;
    }
}
