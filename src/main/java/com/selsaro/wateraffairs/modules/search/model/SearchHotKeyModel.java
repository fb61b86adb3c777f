/*
 * Plain data holder for one hot search keyword record, filled from JSON by Gson through the
 * SerializedName keys and read back through the getters. Each setter only overwrites its own
 * field, so the object holds no checks and no derived values.
 */
package com.selsaro.wateraffairs.modules.search.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class SearchHotKeyModel extends BaseModel {

    /**
     * Each SerializedName value matches its field name exactly, so a Java field can be renamed
     * without breaking the JSON mapping as long as its annotation keeps the old key.
     */
    @SerializedName("belong")
    private String belong;
    /**
     * Both date fields are primitive longs, so a key missing from the JSON leaves zero rather than
     * null.
     */
    @SerializedName("createddate")
    private long createddate;
    @SerializedName("dr")
    private int dr;
    @SerializedName("id")
    private String id;
    @SerializedName("order")
    private int order;
    @SerializedName("status")
    private boolean status;
    @SerializedName("type")
    private String type;
    @SerializedName("updatedate")
    private long updatedate;
    @SerializedName("userid")
    private String userid;
    @SerializedName("word")
    private String word;

    public String getBelong() {
        return belong;
    }

    public long getCreateddate() {
        return createddate;
    }

    public int getDr() {
        return dr;
    }

    public String getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    /**
     * The boolean getter is named getStatus rather than isStatus, so any lookup by bean naming
     * must use that name.
     */
    public boolean getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public long getUpdatedate() {
        return updatedate;
    }

    public String getUserid() {
        return userid;
    }

    public String getWord() {
        return word;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public void setCreateddate(long createddate) {
        this.createddate = createddate;
    }

    public void setDr(int dr) {
        this.dr = dr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedate(long updatedate) {
        this.updatedate = updatedate;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
