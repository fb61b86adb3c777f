/*
 * Serializable Gson model of a push payload with system and business type, target object, title
 * and content. Every field is a String, createDate included, and is filled from the JSON key of
 * the same name.
 */
package com.selsaro.wateraffairs.receiver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushDrinkGiftModel implements Serializable {
    @SerializedName("systemType")
    public String systemType;
    @SerializedName("businessType")
    public String businessType;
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
    public String createDate;
}
