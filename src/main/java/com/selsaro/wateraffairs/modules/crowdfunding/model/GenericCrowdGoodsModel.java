/*
 * Gson-mapped envelope for a crowdfunding product page. It wraps the CrowdGoodsDetailsModel
 * together with its comment list, comment count, cart count, a postage figure and a URL. Missing
 * keys leave the objects null and the numbers 0.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;

import java.util.List;

public class GenericCrowdGoodsModel extends BaseModel {

    @SerializedName("commentList")
    private List<CommentItemModel> commentList;
    /**
     * The nested "product" object is parsed into a full CrowdGoodsDetailsModel, which holds the
     * detail data for the page.
     */
    @SerializedName("product")
    private CrowdGoodsDetailsModel product;
    @SerializedName("cartCount")
    private int cartCount;
    @SerializedName("commentCount")
    private int commentCount;
    /**
     * A double, so a fractional postage value from the response keeps its decimal part.
     */
    @SerializedName("postageFree")
    private double postageFree;
    @SerializedName("url")
    private String url;

    public int getCartCount() {
        return cartCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<CommentItemModel> getCommentList() {
        return commentList;
    }

    public double getPostageFree() {
        return postageFree;
    }

    /**
     * Returns null if the response had no "product" object, so callers must check before reading
     * its fields.
     */
    public CrowdGoodsDetailsModel getProduct() {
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

    public void setCommentList(final List<CommentItemModel> commentList) {
        this.commentList = commentList;
    }

    public void setPostageFree(double postageFree) {
        this.postageFree = postageFree;
    }

    public void setProduct(final CrowdGoodsDetailsModel product) {
        this.product = product;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a debug string from the comment list, the product, both counts and postageFree. The
     * list and the product appear through their own toString output, and the url field is not
     * included.
     */
    @Override
    public String toString() {
        return "GenericCrowdGoodsModel{" +
                "commentList=" + commentList +
                ", product=" + product +
                ", cartCount=" + cartCount +
                ", commentCount=" + commentCount +
                ", postageFree=" + postageFree +
                '}';
    }
}
