/*
 * Gson-mapped product comment: who wrote it (avatar, from), what they wrote, which product spec
 * they bought, their star rating, when, and any attached image URLs.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

/**
 * One user comment on a product. date is in milliseconds (0 when unknown); star is the rating as
 * text, such as "4.5".
 */
public class CommentItemModel extends BaseModel {
    /**
     * Avatar image URL as the server sends it; null when the key is missing.
     */
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("from")
    private String from;
    @SerializedName("content")
    private String content;
    @SerializedName("spec")
    private String spec;
    /**
     * Kept as text, so a screen that needs a number must parse it, for example "4.5" to 4.5f, and
     * handle null or non-numeric text itself.
     */
    @SerializedName("star")
    private String star;
    @SerializedName("date")
    private long date;
    /**
     * Null, not empty, when the JSON lacks "imageList".
     */
    @SerializedName("imageList")
    private List<String> imageList;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
