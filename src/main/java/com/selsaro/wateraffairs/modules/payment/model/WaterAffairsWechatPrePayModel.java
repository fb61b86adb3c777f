/*
 * Holds a prepay result with an order id and a WxRequestModel body, both read by Gson. The orderId
 * key is read and written through getPaymentRecordId and setPaymentRecordId.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.entity.WxRequestModel;

public class WaterAffairsWechatPrePayModel extends BaseModel {

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("body")
    private WxRequestModel body;

    public WxRequestModel getBody() {
        return body;
    }

    public String getPaymentRecordId() {
        return orderId;
    }

    public void setBody(WxRequestModel body) {
        this.body = body;
    }

    public void setPaymentRecordId(String orderId) {
        this.orderId = orderId;
    }

}
