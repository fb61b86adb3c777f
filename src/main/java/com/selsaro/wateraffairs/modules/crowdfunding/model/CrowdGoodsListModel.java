/*
 * Gson-mapped response for a crowdfunding product listing. It holds a cart count, a list of banner
 * images and the product rows. A missing key leaves the lists null and the count 0.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.BannerListModel;

import java.util.List;

public class CrowdGoodsListModel extends BaseModel {
    @SerializedName("cartCount")
    private int cartCount;
    /**
     * Each element is parsed as a BannerListModel from the "imageList" array.
     */
    @SerializedName("imageList")
    private List<BannerListModel> imageList;
    /**
     * Each row is a CrowdProductsListItemModel. The list is null if the key is absent.
     */
    @SerializedName("productList")
    private List<CrowdProductsListItemModel> productList;

    public int getCartCount() {
        return cartCount;
    }

    public List<BannerListModel> getImageList() {
        return imageList;
    }

    public List<CrowdProductsListItemModel> getProductList() {
        return productList;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public void setImageList(List<BannerListModel> imageList) {
        this.imageList = imageList;
    }

    public void setProductList(List<CrowdProductsListItemModel> productList) {
        this.productList = productList;
    }
}
