/*
 * Holds one announcement banner entry that Gson maps from the JSON keys articleId, imageContentUrl
 * and imageUrl; implementing ImageLoader2.ImageSource lets image-loading code read the banner
 * picture through getImageUrl.
 */
package com.selsaro.wateraffairs.modules.announcement.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import unnamed.ImageLoader2;

public class AnnouncementBannerModel extends BaseModel implements ImageLoader2.ImageSource {
    @SerializedName("articleId")
    private String articleId;
    @SerializedName("imageContentUrl")
    private String imageContentUrl;
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getArticleId() {
        return articleId;
    }

    public String getImageContentUrl() {
        return imageContentUrl;
    }

    /**
     * ImageSource exposes only this field; imageContentUrl is kept separately and is not returned
     * here.
     */
    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setImageContentUrl(String imageContentUrl) {
        this.imageContentUrl = imageContentUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
