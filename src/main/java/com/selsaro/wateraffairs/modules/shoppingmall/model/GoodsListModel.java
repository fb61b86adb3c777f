/*
 * Gson-mapped goods list page that holds the cart count, a floating AdvertisementModel, banner
 * entries as BannerListModel and product summaries as GoodsListItemModel.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;

import java.util.List;

public class GoodsListModel extends BaseModel {
    /**
     * A primitive int, so it reads as 0 when the JSON omits cartCount.
     */
    @SerializedName("cartCount")
    private int cartCount;
    @SerializedName("floatImage")
    private AdvertisementModel floatImage;
    /**
     * imageList and productList have no initializers and are null when their keys are absent.
     */
    @SerializedName("imageList")
    private List<BannerListModel> imageList;
    @SerializedName("productList")
    private List<GoodsListItemModel> productList;

    public int getCartCount() {
        return cartCount;
    }

    public AdvertisementModel getFloatImage() {
        return floatImage;
    }

    public List<BannerListModel> getImageList() {
        return imageList;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this model.
     */
    public List<GoodsListItemModel> getProductList() {
        return productList;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public void setFloatImage(AdvertisementModel floatImage) {
        this.floatImage = floatImage;
    }

    public void setImageList(List<BannerListModel> imageList) {
        this.imageList = imageList;
    }

    public void setProductList(List<GoodsListItemModel> productList) {
        this.productList = productList;
    }
}
