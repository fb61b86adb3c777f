/*
 * Payload of the group product list screen. It holds the product entries, the banner images and a
 * cart count, each exposed through plain getters and setters.
 */
package com.selsaro.wateraffairs.modules.groups.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.BannerListModel;

import java.util.List;

public class GroupProductsListModel extends BaseModel {

    @SerializedName("productList")
    private List<GroupProductsListItemModel> productList;

    @SerializedName("imageList")
    private List<BannerListModel> imageList;

    private int cartCount;

    public int getCartCount() {
        return cartCount;
    }

    /**
     * Returns the banner list as parsed, or null if the key was missing.
     */
    public List<BannerListModel> getImageList() {
        return imageList;
    }

    public List<GroupProductsListItemModel> getProductList() {
        return productList;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public void setImageList(List<BannerListModel> imageList) {
        this.imageList = imageList;
    }

    public void setProductList(List<GroupProductsListItemModel> productList) {
        this.productList = productList;
    }
}
