/*
 * Details of one payment order, parsed by Gson into public fields, plus six boolean helpers that
 * each test one field against a fixed code. Each helper compares with the constant first, so a
 * null field never throws. A null field gives false in every helper except isGiftOrderSubmit,
 * which negates its test and so gives true.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class PaymentDetailsModel extends BaseModel {

    @SerializedName("id")
    public String id;
    @SerializedName("owner")
    public String owner;
    @SerializedName("phone")
    public String phone;
    @SerializedName("waterquantity")
    public String waterquantity;
    @SerializedName("watermeterno")
    public String watermeterno;
    @SerializedName("unit")
    public String unit;
    @SerializedName("paystatus")
    public String paystatus;//订单状态
    @SerializedName("proshortname")
    public String proshortname;//礼品名称
    @SerializedName("amount")
    public String amount;
    @SerializedName("payment")
    public String payment; //支付方式
    @SerializedName("currentAmount")
    public String currentAmount;
    @SerializedName("score")
    public String score;
    @SerializedName("arrears")
    public String arrears;
    @SerializedName("marketid")
    public String marketid;
    @SerializedName("address")
    public String address;
    @SerializedName("outTradeNo")
    public String outTradeNo;
    @SerializedName("tradeno")
    public String tradeno;
    @SerializedName("sn")
    public String sn;
    /**
     * createdate and refundDate are long, so an absent key leaves 0.
     */
    @SerializedName("createdate")
    public long createdate;
    @SerializedName("servicephone")
    public String servicephone;
    @SerializedName("watercompanyname")
    public String watercompanyname;
    @SerializedName("lastreaddate")
    public String lastreaddate;
    @SerializedName("currentperiod")
    public String currentperiod;
    @SerializedName("watercompanyid")
    public String watercompanyid;
    @SerializedName("priorperiod")
    public String priorperiod;
    @SerializedName("userid")
    public String userid;
    @SerializedName("getstatus")
    public String getstatus;
    @SerializedName("refundSn")
    public String refundSn; //退货申请退款单号
    @SerializedName("writeoffstatus")
    public String writeoffstatus; //冲正状态
    @SerializedName("deliverytype")
    public String deliverytype;
    @SerializedName("deliverytypeName")
    public String deliverytypeName;
    @SerializedName("refundDate")
    public long refundDate; //退款时间

    @SerializedName("orderId")
    public String orderId;
    @SerializedName("type")
    public String type;//预存
    @SerializedName("deductionamount")
    public String deductionamount; //实际抵扣金额
    @SerializedName("ispaid")
    public String ispaid; //1 正常 2退款
    
    /**
     * True for any non-empty gift name; null and "" both give false.
     */
    public boolean hasGift() {
        return !TextUtils.isEmpty(proshortname);
    }
    
    /** 礼品订单已提交 */
    public boolean isGiftOrderSubmit(){
        // Because the test is negated, only the exact status not_submit gives false; null or any
        // other status, e.g. "paid", counts as submitted.
        return !"not_submit".equals(paystatus);
    }
    
    /**
     * Only the text "1" matches. Gson turns a JSON number 1 into "1", so that matches as well, but
     * "01" does not.
     */
    public boolean isPlatformDelivery(){
        return "1".equals(deliverytype);
    }

    public boolean isPrestore() {
        return "prestore".equals(type);
    }
    
    /**
     * ispaid "2" makes isRefund true and "1" makes isPaid true. Any other value, including null,
     * makes both false, so the two are not complements.
     */
    public boolean isRefund(){
        return "2".equals(ispaid);
    }
    
    public boolean isPaid(){
        return "1".equals(ispaid);
    }
}
