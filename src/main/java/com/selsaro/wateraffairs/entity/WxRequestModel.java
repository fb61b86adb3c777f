/*
 * Data holder for the signed WeChat Pay request that the server returns as JSON. Gson fills each
 * field from the key named in its @SerializedName, so the JSON keys can differ from the Java
 * names. The getters and setters only read and write those fields, with no checks or conversion.
 */
package com.selsaro.wateraffairs.entity;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * The WeChat Pay request that the server signed, as the fields of a PayReq: app id, merchant
 * (partner) id, prepay id, package, nonce, time stamp and sign.
 */
public class WxRequestModel extends BaseModel {
    @SerializedName("appid")
    private String appid;
    @SerializedName("partnerid")
    private String partnerid;
    @SerializedName("prepayid")
    private String prepayid;
    /**
     * "package" is a Java keyword, so the accessor is named packagew.
     */
    @SerializedName("package")
    private String packagew;
    @SerializedName("noncestr")
    private String noncestr;
    /**
     * The time stamp is kept as the text the server sent, not as a number, so it is passed on
     * exactly as it was signed.
     */
    @SerializedName("timestamp")
    private String timestamp;
    /**
     * Signature as sent by the server; nothing here computes or checks it.
     */
    @SerializedName("sign")
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackagew() {
        return packagew;
    }

    public void setPackagew(String packagew) {
        this.packagew = packagew;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
