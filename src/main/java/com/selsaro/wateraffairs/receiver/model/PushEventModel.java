/*
 * Gson-mapped payload of a marketing push: its own id plus the market event's id, name, type and
 * description, all strings that stay null when a key is missing.
 */
package com.selsaro.wateraffairs.receiver.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * 活动消息推送模型: a marketing event (seckill, coupon or operation) that a push opens. marketType
 * and marketId choose the commodity list; marketDesc is its notice text.
 */
public class PushEventModel extends BaseModel {
    /**
     * The push's own id, separate from marketId, which names the marketing event itself.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("marketId")
    private String marketId;
    @SerializedName("marketName")
    private String marketName;
    /**
     * A string rather than an enum or int, so any type check compares text; no value is checked
     * here.
     */
    @SerializedName("marketType")
    private String marketType;
    @SerializedName("marketDesc")
    private String marketDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getMarketDesc() {
        return marketDesc;
    }

    public void setMarketDesc(String marketDesc) {
        this.marketDesc = marketDesc;
    }
}
