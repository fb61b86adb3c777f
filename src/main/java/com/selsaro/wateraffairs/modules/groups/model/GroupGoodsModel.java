/*
 * Top-level payload for a group-buying goods detail page. It wraps the GroupDetailGoodsModel
 * product together with postage, a url, the cart count and the product comments. The fields map
 * one-to-one to JSON keys, and plain getters and setters read and write them.
 */
package com.selsaro.wateraffairs.modules.groups.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;

import java.util.List;

public class GroupGoodsModel extends BaseModel {

    /**
     * Gson builds this class through its implicit no-arg constructor, so the 0.0 initializer
     * survives when postageFree is missing from the JSON.
     */
    @SerializedName("postageFree")
    private double postageFree = 0.0d;

    /**
     * Nested detail object; it is null if the key is absent, so callers that chain getProduct()
     * into its getters need it present.
     */
    @SerializedName("product")
    private GroupDetailGoodsModel product;

    @SerializedName("url")
    private String url;

    @SerializedName("cartCount")
    private int cartCount;

    @SerializedName("commentList")
    private List<CommentItemModel> commentList;

    /**
     * commentCount is parsed on its own; nothing here keeps it equal to commentList's size.
     */
    @SerializedName("commentCount")
    private int commentCount;




    public int getCartCount() {
        return cartCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<CommentItemModel> getCommentList() {
        return commentList;
    }

    public double getPostageFree() {
        return postageFree;
    }

    public GroupDetailGoodsModel getProduct() {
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

    public void setPostageFree(double postageFree) {
        this.postageFree = postageFree;
    }

    public void setProduct(GroupDetailGoodsModel product) {
        this.product = product;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
