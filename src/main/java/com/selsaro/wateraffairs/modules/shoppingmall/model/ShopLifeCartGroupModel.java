/*
 * Models one cart group: a market's name, type, tips, prices, a checked flag and its item list.
 * copy() makes a group with the same header fields and an empty item list. clone() makes a shallow
 * copy whose item list is the same object as this group's. The checked state is stored as an int
 * for JSON and read and written as a boolean through getChecked and setChecked.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils2;

/**
 * Description: 商城购物车实体
 */
public class ShopLifeCartGroupModel extends BaseModel implements Cloneable {

    @SerializedName("discount")
    private double discount;

    @SerializedName("discountActual")
    private double discountActual;

    @SerializedName("marketName")
    private String marketName;

    @SerializedName("marketTips")
    private String marketTips;

    @SerializedName("marketType")
    private String marketType;

    @SerializedName("minPrice")
    private double minPrice;

    /**
     * setChecked writes only 0 or 1, but setIsChecked and JSON can store any int here.
     */
    @SerializedName("isChecked")
    private int isChecked;

    @SerializedName("productList")
    private List<ShopLifeCartItemModel> productList;

    /**
     * Gives the copy its own, empty ArrayList: the callers add to it the items that the copy is to
     * hold, and this group's list stays untouched.
     */
    public ShopLifeCartGroupModel copy() {
        ShopLifeCartGroupModel dupliabled = new ShopLifeCartGroupModel();

        dupliabled.marketName = this.marketName;
        dupliabled.marketType = this.marketType;
        dupliabled.minPrice = this.minPrice;
        dupliabled.discountActual = this.discountActual;
        dupliabled.discount = this.discount;
        dupliabled.marketTips = this.marketTips;
        // The copy keeps the same checked state, so a split-off group shows as checked exactly
        // when this one does.
        dupliabled.isChecked = this.isChecked;

        //组内数据由调用方加入
        ArrayList<ShopLifeCartItemModel> data = new ArrayList<>();
        dupliabled.productList = data;

        return dupliabled;
    }

    /**
     * Maps true to 1 and false to 0.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            this.isChecked = 1;
        } else {
            this.isChecked = 0;
        }
    }

    @Override
    public ShopLifeCartGroupModel clone() {
        // The result stays null if the exception is caught, so callers get null instead of a copy.
        ShopLifeCartGroupModel cloned = null;
        try {
            // Object.clone copies fields only, so productList is shared: adding or removing items
            // through the clone changes this group too.
            cloned = (ShopLifeCartGroupModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cloned;
    }

    public boolean getChecked() {
        // Any nonzero value counts as checked; for example, 2 and −1 both return true.
        return this.isChecked != 0;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDiscountActual() {
        return discountActual;
    }

    public void setDiscountActual(double discountActual) {
        this.discountActual = discountActual;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getMarketTips() {
        return marketTips;
    }

    public void setMarketTips(String marketTips) {
        this.marketTips = marketTips;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Returns the live list, so edits made through it change this group.
     */
    public List<ShopLifeCartItemModel> getProductList() {
        return productList;
    }

    public void setProductList(List<ShopLifeCartItemModel> productList) {
        this.productList = productList;
    }
}
