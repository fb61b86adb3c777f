/*
 * Gson-mapped comment draft for one product. It carries the same seven keyed fields as
 * CommentUploadModel plus three image lists: picked LocalMedia items, base64 strings and uploaded
 * image URLs. The lists start as empty ArrayLists, and the getters return the live instances, so
 * adding to a returned list changes this model directly.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class CommentOriginalModel extends BaseModel {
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
     * Starts at 5 because Gson builds the object through its no-argument constructor, which runs
     * this initializer; it changes only if the JSON has a star key or setStar is called.
     */
    @SerializedName("star")
    private int star=5;
    /**
     * A single String, unlike the uploadedImageUrls list below.
     */
    @SerializedName("fileUrlList")
    private String fileUrlList;
    /**
     * Carries a SerializedName, so these LocalMedia objects are written out with the rest of the
     * fields whenever this model is serialized to JSON.
     */
    @SerializedName("localMedias")
    private List<LocalMedia> localMedias=new ArrayList<>();

    @SerializedName("base64Images")
    private List<String> base64Images=new ArrayList<>();
    @SerializedName("uploadedImageUrls")
    private List<String> uploadedImageUrls=new ArrayList<>();

    public List<String> getBase64Images() {
        return base64Images;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getFileUrlList() {
        return fileUrlList;
    }

    public List<LocalMedia> getLocalMedias() {
        return localMedias;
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

    public List<String> getUploadedImageUrls() {
        return uploadedImageUrls;
    }

    public void setBase64Images(List<String> base64Images) {
        this.base64Images = base64Images;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setFileUrlList(String fileUrlList) {
        this.fileUrlList = fileUrlList;
    }

    /**
     * The list setters store the given reference as is, so passing null makes the matching getter
     * return null instead of an empty list.
     */
    public void setLocalMedias(List<LocalMedia> localMedias) {
        this.localMedias = localMedias;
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

    public void setStar(int star) {
        this.star = star;
    }

    public void setUploadedImageUrls(List<String> uploadedImageUrls) {
        this.uploadedImageUrls = uploadedImageUrls;
    }
}
