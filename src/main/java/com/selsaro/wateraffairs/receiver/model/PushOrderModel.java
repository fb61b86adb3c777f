/*
 * Gson model built on BaseModel that holds a push payload's type, content, creation time, id and
 * object ID in private fields behind accessors.
 */
package com.selsaro.wateraffairs.receiver.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * 订单消息推送模型
 */
public class PushOrderModel extends BaseModel {

    @SerializedName("type")
    private String type;
    @SerializedName("content")
    private String content;
    /**
     * Read as a JSON number into a long, unlike the String date fields of the refund and bill
     * models.
     */
    @SerializedName("createDate")
    private long createDate;
    @SerializedName("id")
    private String id;
    /**
     * The JSON key objectID has no accessor under its own name; getOrderId and setOrderId read and
     * write this field.
     */
    @SerializedName("objectID")
    private String objectID;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return objectID;
    }

    public void setOrderId(String orderId) {
        this.objectID = orderId;
    }
}
