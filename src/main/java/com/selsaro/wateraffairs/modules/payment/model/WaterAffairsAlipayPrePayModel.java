/*
 * Carries the two fields of the prepay answer as Gson reads them. body is null-guarded in its
 * getter, while the order id is returned as stored.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * Prepay response holding an order id and the signed Alipay order string that PayTask.payV2 takes.
 */
public class WaterAffairsAlipayPrePayModel extends BaseModel {

    @SerializedName("orderId")
    private String orderId;

    /**
     * Holds the signed order string that PayTask.payV2 takes.
     */
    @SerializedName("body")
    private String body;

    /**
     * The signed order string; "" when the server sent none.
     */
    public String getBody() {
        return body == null ? "" : body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Named as a payment record id but reads the "orderId" key, as in the WeChat prepay model.
     */
    public String getPayMentRecordId() {
        // Returns orderId without a null check, so a missing key yields null here.
        return orderId;
    }

    public void setPayMentRecordId(String orderId) {
        this.orderId = orderId;
    }
}
