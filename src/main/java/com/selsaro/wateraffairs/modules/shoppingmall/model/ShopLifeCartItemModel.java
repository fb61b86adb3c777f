/*
 * A cart line item that Gson fills from JSON through the @SerializedName keys, plus two
 * runtime-only fields that JSON and Java serialization leave out. copy builds a new item by hand
 * from every mapped field and attaches a weak link to the given group. clone instead copies every
 * field as it stands, the transient ones included. The checked state is kept as an int, and the
 * boolean accessors turn it into a flag: any value other than zero reads as checked.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import glong.libs.util.EventLiveData;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class ShopLifeCartItemModel implements Serializable,Cloneable {
    @SerializedName("amount")
    private int amount;
    @SerializedName("buylimit")
    private int buylimit = Integer.MAX_VALUE;
    @SerializedName("count")
    private int count;
    @SerializedName("desc")
    private String desc;
    @SerializedName("discount")
    private double discount;
    @SerializedName("forbidSale")
    private String forbidSale;
    @SerializedName("id")
    private String id;
    @SerializedName("imageUrl")
    private List<String> imageUrl;
    @SerializedName("isChecked")
    private int isChecked;
    @SerializedName("isDelete")
    private String isDelete;
    @SerializedName("marketId")
    private String marketId;
    @SerializedName("marketName")
    private String marketName;
    @SerializedName("marketType")
    private String marketType;
    @SerializedName("minPrice")
    private double minPrice;
    @SerializedName("msstatus")
    private String msstatus;
    @SerializedName("picture")
    private String picture;
    @SerializedName("price")
    private double price;
    @SerializedName("productId")
    private String productId;
    @SerializedName("productName")
    private String productName;
    @SerializedName("productSpecId")
    private int productSpecId;
    @SerializedName("promotion")
    private double promotion;
    @SerializedName("status")
    private String status;
    @SerializedName("tmpPromotion")
    private double tmpPromotion;
    @SerializedName("unit")
    private String unit;
    @SerializedName("userMarketId")
    private String userMarketId;


    @Expose(serialize = false,deserialize = false)
    public transient EventLiveData<Boolean> changeCountCallback;
    /**
     * Held weakly so the item does not keep its group alive; get() can return null once the group
     * is collected.
     */
    @Expose(serialize = false,deserialize = false)
    public transient WeakReference<ShopLifeCartGroupModel> parent;

    /**
     * Copies every mapped field, but the new item shares the same imageUrl list rather than a copy
     * of it. changeCountCallback is not carried over and stays null. The copy points to the passed
     * group, not to this item's parent.
     */
    public ShopLifeCartItemModel copy(ShopLifeCartGroupModel parent) {
        ShopLifeCartItemModel model = new ShopLifeCartItemModel();
        model.id = id;
        model.productId = productId;
        model.productName = productName;
        model.unit = unit;
        model.price = price;
        model.promotion = promotion;
        model.count = count;
        model.status = status;
        model.amount = amount;
        model.isDelete = isDelete;
        model.desc = desc;
        model.marketName = marketName;
        model.marketId = marketId;
        model.imageUrl = imageUrl;
        model.isChecked = isChecked;
        model.discount = discount;
        model.minPrice = minPrice;
        model.marketType = marketType;
        model.productSpecId = productSpecId;
        model.picture = picture;
        model.buylimit = buylimit;
        model.userMarketId = userMarketId;
        model.msstatus = msstatus;
        model.tmpPromotion = tmpPromotion;
        model.forbidSale = forbidSale;
        model.parent = new WeakReference<>(parent);
        return model;
    }

    /**
     * Stores the raw int, so a value such as 2 reads as checked through getChecked but comes back
     * as 2 from getIsChecked.
     */
    public void setChecked(int mIsChecked) {
        isChecked = mIsChecked;
    }

    /**
     * Object.clone copies every field, including changeCountCallback and parent, so the clone
     * shares the same callback object and the same weak reference. Because the class implements
     * Cloneable, the catch branch is not reached.
     */
    @Override
    public ShopLifeCartItemModel clone() {
        ShopLifeCartItemModel clone = null;
        try {
            clone = (ShopLifeCartItemModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Normalises the flag to exactly 1 or 0, unlike the int overload.
     */
    public void setChecked(boolean mIsChecked) {
        if (mIsChecked) {
            isChecked = 1;
        } else {
            isChecked = 0;
        }
    }

    public int getAmount() {
        return this.amount;
    }

    public int getBuylimit() {
        return this.buylimit;
    }

    /**
     * Only 0 counts as unchecked; both 1 and 2 return true.
     */
    public boolean getChecked() {
        return isChecked != 0;
    }

    public int getCount() {
        return this.count;
    }

    public String getDesc() {
        return this.desc;
    }

    public double getDiscount() {
        return this.discount;
    }

    public String getForbidSale() {
        return this.forbidSale;
    }

    public String getId() {
        return this.id;
    }

    public List<String> getImageUrl() {
        return this.imageUrl;
    }

    public int getIsChecked() {
        return this.isChecked;
    }

    public String getIsDelete() {
        return this.isDelete;
    }

    public String getMarketId() {
        return this.marketId;
    }

    public String getMarketName() {
        return this.marketName;
    }

    public String getMarketType() {
        return this.marketType;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public String getMsstatus() {
        return this.msstatus;
    }

    public String getPicture() {
        return this.picture;
    }

    public double getPrice() {
        return this.price;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public int getProductSpecId() {
        return this.productSpecId;
    }

    public double getPromotion() {
        return promotion;
    }

    public String getStatus() {
        return status;
    }

    public double getTmpPromotion() {
        return this.tmpPromotion;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getUserMarketId() {
        return this.userMarketId;
    }


    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBuylimit(int buylimit) {
        this.buylimit = buylimit;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setForbidSale(String forbidSale) {
        this.forbidSale = forbidSale;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setMsstatus(String msstatus) {
        this.msstatus = msstatus;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSpecId(int productSpecId) {
        this.productSpecId = productSpecId;
    }

    public void setPromotion(double promotion) {
        this.promotion = promotion;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTmpPromotion(double tmpPromotion) {
        this.tmpPromotion = tmpPromotion;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserMarketId(String userMarketId) {
        this.userMarketId = userMarketId;
    }
}
