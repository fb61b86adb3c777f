/*
 * Serializable Gson model of a push payload: message type, target object, title and content, with
 * createDate read as a long.
 */
package com.selsaro.wateraffairs.receiver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushCouponModel implements Serializable {
    @SerializedName("msgType")
    public String msgType;
    @SerializedName("objectID")
    public String objectID;
    @SerializedName("objectType")
    public String objectType;
    @SerializedName("content")
    public String content;
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("createDate")
    public long createDate;
}
