/*
 * Holds the article fields of a message as Gson reads them, each under the key given by its
 * SerializedName annotation. It has plain getters and setters and no logic of its own.
 */
package com.selsaro.wateraffairs.modules.message.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * The article payload of a message, parsed from the message's desc JSON. An empty url means the
 * message has no article page.
 */
public class ArticleMsgModel extends BaseModel {
    @SerializedName("id")
    private String id;
    /**
     * The JSON key is the mixed-case "objectID". The annotation fixes that key, so renaming the
     * field does not change parsing.
     */
    @SerializedName("objectID")
    private String objectID;
    @SerializedName("url")
    private String url;
    /**
     * The date is kept as the raw string from the JSON, and nothing here parses it.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("waterCompanyName")
    private String waterCompanyName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWaterCompanyName() {
        return waterCompanyName;
    }

    public void setWaterCompanyName(String waterCompanyName) {
        this.waterCompanyName = waterCompanyName;
    }
}
