/*
 * Describes one delivery message parsed from JSON by Gson. The logistics message screen shows its
 * humanID as the order number, joins express and expressName into one line, and passes objectID on
 * to the logistics detail screen.
 */
package com.selsaro.wateraffairs.modules.message.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * 用途：快递消息
 */
public class ExpressMessageModel extends BaseModel {

    @SerializedName("id")
    private String id;

    @SerializedName("date")
    private String date;
    @SerializedName("express")
    private String express;
    @SerializedName("expressName")
    private String expressName;
    @SerializedName("humanID")
    private String humanID;

    /**
     * Gson accepts either "type" or "objectType" for this field; if both appear, the one read last
     * wins.
     */
    @SerializedName(value = "type", alternate = "objectType")
    private String type;
    @SerializedName("objectID")
    private String objectID;

    public String getDate() {
        return date;
    }

    public String getExpress() {
        return express;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getHumanID() {
        return humanID;
    }

    public String getId() {
        return id;
    }

    public String getObjectID() {
        return objectID;
    }

    public String getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The setters for express, expressName, humanID and type return this so they can be chained;
     * the others return nothing.
     */
    public ExpressMessageModel setExpress(String express) {
        this.express = express;
        return this;
    }

    public ExpressMessageModel setExpressName(String expressName) {
        this.expressName = expressName;
        return this;
    }

    public ExpressMessageModel setHumanID(String humanID) {
        this.humanID = humanID;
        return this;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public ExpressMessageModel setType(String type) {
        this.type = type;
        return this;
    }
}
