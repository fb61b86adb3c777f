/*
 * Gson-mapped banner entry whose private fields are reached through plain getters and setters that
 * neither validate nor convert anything.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class BannerListModel extends BaseModel {
    /**
     * slideId, type and withtype are primitive ints, so they read as 0 when their keys are missing
     * from the JSON, and a real 0 cannot be told apart from an absent value.
     */
    @SerializedName("slideId")
    private int slideId;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("contenUrl")
    private String contenUrl;
    @SerializedName("activityID")
    private String activityID;
    /**
     * Held as one String rather than a list; this class does no splitting into separate ids.
     */
    @SerializedName("productIdList")
    private String productIdList;
    /**
     * Kept as a String, so a numeric ordering of banners would have to parse it first; compared as
     * text, "10" sorts before "9".
     */
    @SerializedName("order")
    private String order;
    @SerializedName("title")
    private String title;
    @SerializedName("summary")
    private String summary;
    @SerializedName("marketId")
    private String marketId;
    @SerializedName("type")
    private int type;
    @SerializedName("withtype")
    private int withtype;

    public String getActivityID() {
        return activityID;
    }

    public String getContenUrl() {
        return contenUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getOrder() {
        return order;
    }

    public String getProductIdList() {
        return productIdList;
    }

    public int getSlideId() {
        return slideId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getWithtype() {
        return withtype;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setContenUrl(String contenUrl) {
        this.contenUrl = contenUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setProductIdList(String productIdList) {
        this.productIdList = productIdList;
    }

    /**
     * The setters store whatever they are given, including null for the String fields and any int
     * for the numeric ones.
     */
    public void setSlideId(int slideId) {
        this.slideId = slideId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWithtype(int withtype) {
        this.withtype = withtype;
    }
}
