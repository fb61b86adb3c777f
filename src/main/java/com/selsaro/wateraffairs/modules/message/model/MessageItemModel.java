/*
 * Holds one message list item as private fields that Gson fills from JSON, with getters and
 * setters and no other logic.
 */
package com.selsaro.wateraffairs.modules.message.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * 用途：消息对象
 */
public class MessageItemModel extends BaseModel {

    @SerializedName("id")
    private String id;

    /**
     * Creation time is read as a long number, so the JSON must supply an integer rather than date
     * text.
     */
    @SerializedName("createDate")
    private long createDate;
    @SerializedName("content")
    private String content;
    @SerializedName("enableStatus")
    private String enableStatus;
    /**
     * The read flag is kept as a string, not a boolean, so callers compare it as text.
     */
    @SerializedName("isRead")
    private String isRead;
    @SerializedName("type")
    private String type;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;

    /**
     * An int; a missing key leaves it at 0, which cannot be told apart from a real 0.
     */
    @SerializedName("objectid")
    private int objectid;

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDesc() {
        return desc;
    }

    public String getEnableStatus() {
        return enableStatus;
    }

    public String getId() {
        return id;
    }

    public String getIsRead() {
        return isRead;
    }

    public int getObjectid() {
        return objectid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Most setters return this so a model can be built in one chained expression; setObjectid
     * alone returns nothing, so it cannot sit in such a chain.
     */
    public MessageItemModel setContent(String content) {
        this.content = content;
        return this;
    }

    public MessageItemModel setCreateDate(long createDate) {
        this.createDate = createDate;
        return this;
    }

    public MessageItemModel setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public MessageItemModel setEnableStatus(String enableStatus) {
        this.enableStatus = enableStatus;
        return this;
    }

    public MessageItemModel setId(String id) {
        this.id = id;
        return this;
    }

    public MessageItemModel setIsRead(String isRead) {
        this.isRead = isRead;
        return this;
    }

    public void setObjectid(int objectid) {
        this.objectid = objectid;
    }

    public MessageItemModel setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public MessageItemModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageItemModel setType(String type) {
        this.type = type;
        return this;
    }
}
