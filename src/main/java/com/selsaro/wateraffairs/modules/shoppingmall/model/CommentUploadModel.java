/*
 * Gson-mapped comment payload for one product; it has the seven keyed fields of
 * CommentOriginalModel without that class's image lists.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class CommentUploadModel extends BaseModel {
    @SerializedName("commentContent")
    private String commentContent;
    @SerializedName("productId")
    private int productId;
    @SerializedName("productName")
    private String productName;
    @SerializedName("spec")
    private String spec;
    @SerializedName("picture")
    private String picture;
    /**
     * Starts at 5 because the initializer runs in the no-argument constructor Gson uses; it is
     * overwritten only when the JSON has a star key or setStar is called.
     */
    @SerializedName("star")
    private int star=5;
    /**
     * A single String, not a list of URLs.
     */
    @SerializedName("fileUrlList")
    private String fileUrlList;

    public String getCommentContent() {
        return commentContent;
    }

    public String getFileUrlList() {
        return fileUrlList;
    }

    public String getPicture() {
        return picture;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getSpec() {
        return spec;
    }

    public int getStar() {
        return star;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setFileUrlList(String fileUrlList) {
        this.fileUrlList = fileUrlList;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * No range check, so any int, including 0 or a negative value, is stored and serialized as
     * given.
     */
    public void setStar(int star) {
        this.star = star;
    }
}
