/*
 * Gson-mapped payload of a score push; every field has a plain getter and setter and nothing is
 * checked.
 */
package com.selsaro.wateraffairs.receiver.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * 积分消息推送模型: the score message's id, text and create time in milliseconds.
 */
public class PushScoreModel extends BaseModel {
    @SerializedName("id")
    private String id;
    @SerializedName("content")
    private String content;
    /**
     * Milliseconds as a long; a missing key leaves 0, which shows as the epoch unless a display
     * handles it.
     */
    @SerializedName("createDate")
    private long createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
