/*
 * Gson-mapped response for a product page. It bundles the GoodsDetailsModel with cart count,
 * postageFree, a comment count, a URL and a comment list, exposed through plain getters and
 * setters.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class GenericGoodsModel extends BaseModel {
    /**
     * cartCount, commentCount and postageFree are primitives, so they read as 0 when the JSON
     * omits them.
     */
    @SerializedName("cartCount")
    private int cartCount;
    @SerializedName("postageFree")
    private double postageFree;
    @SerializedName("commodityId")
    private String commodityId;
    /**
     * Sent separately by the server, so it need not equal the size of commentList.
     */
    @SerializedName("commentCount")
    private int commentCount;
    @SerializedName("url")
    private String url;
    @SerializedName("product")
    private GoodsDetailsModel product;
    /**
     * Has no initializer, so it is null when the key is absent; callers must check before
     * iterating.
     */
    @SerializedName("commentList")
    private List<CommentItemModel> commentList;

    public int getCartCount() {
        return cartCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<CommentItemModel> getCommentList() {
        return commentList;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public double getPostageFree() {
        return postageFree;
    }

    /**
     * Null when the JSON has no product object, since nothing here creates a default.
     */
    public GoodsDetailsModel getProduct() {
        return product;
    }

    public String getUrl() {
        return url;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentList(List<CommentItemModel> commentList) {
        this.commentList = commentList;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setPostageFree(double postageFree) {
        this.postageFree = postageFree;
    }

    public void setProduct(GoodsDetailsModel product) {
        this.product = product;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
