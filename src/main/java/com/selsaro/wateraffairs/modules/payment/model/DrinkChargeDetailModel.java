/*
 * Carries one drinking-water charge record as Gson maps it: amounts, quantities, payment, refund,
 * gift and marketing-rule data, plus its meter and company. Every field is a public String with no
 * logic, and Serializable lets an instance go into a Bundle or Intent extra.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DrinkChargeDetailModel implements Serializable {

    @SerializedName("address")
    public String address;
    /**
     * Money values such as amount, arrears and currMoney arrive as text, so callers must parse
     * them before doing arithmetic; a missing key leaves null.
     */
    @SerializedName("amount")
    public String amount;
    @SerializedName("arrears")
    public String arrears;
    /**
     * Date fields such as createDate, payDate and refundDate are unparsed strings in whatever
     * format the server sends.
     */
    @SerializedName("createDate")
    public String createDate;
    @SerializedName("currMoney")
    public String currMoney;
    @SerializedName("currQuantity")
    public String currQuantity;
    @SerializedName("deductionAmount")
    public String deductionAmount;
    /**
     * Holds JSON as a String; nothing here parses it.
     */
    @SerializedName("extJson")
    public String extJson;
    @SerializedName("giftGetDate")
    public String giftGetDate;
    @SerializedName("giftGetStatus")
    public String giftGetStatus;
    @SerializedName("giveEndDate")
    public String giveEndDate;
    @SerializedName("giveGift")
    public String giveGift;
    @SerializedName("giveMoney")
    public String giveMoney;
    @SerializedName("giveQuantity")
    public String giveQuantity;
    @SerializedName("id")
    public String id;
    /**
     * Text rather than boolean, so checks must compare against the server's string value.
     */
    @SerializedName("isPaid")
    public String isPaid;
    @SerializedName("lastMoney")
    public String lastMoney;
    @SerializedName("lastQuantity")
    public String lastQuantity;
    @SerializedName("marketBeginDate")
    public String marketBeginDate;
    @SerializedName("marketCode")
    public String marketCode;
    @SerializedName("marketEndDate")
    public String marketEndDate;
    @SerializedName("marketName")
    public String marketName;
    @SerializedName("marketRuleId")
    public String marketRuleId;
    @SerializedName("marketType")
    public String marketType;
    /**
     * outTradeNo, tradeNo, refundSn and sn are opaque identifiers kept as strings.
     */
    @SerializedName("outTradeNo")
    public String outTradeNo;
    @SerializedName("owner")
    public String owner;
    @SerializedName("payDate")
    public String payDate;
    @SerializedName("payment")
    public String payment;
    @SerializedName("refundDate")
    public String refundDate;
    @SerializedName("refundMoney")
    public String refundMoney;
    @SerializedName("refundSn")
    public String refundSn;
    @SerializedName("score")
    public String score;
    @SerializedName("servicephone")
    public String servicephone;
    @SerializedName("sn")
    public String sn;
    @SerializedName("staffPerson")
    public String staffPerson;
    @SerializedName("syncStatus")
    public String syncStatus;
    @SerializedName("tradeNo")
    public String tradeNo;
    @SerializedName("updateDate")
    public String updateDate;
    @SerializedName("userId")
    public String userId;
    @SerializedName("waterCompanyId")
    public String waterCompanyId;
    @SerializedName("waterCompanyName")
    public String waterCompanyName;
    @SerializedName("waterMeterNo")
    public String waterMeterNo;
}
