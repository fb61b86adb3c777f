/*
 * One entry of GroupProductsListModel's productList. It carries the name, price, promotion, stock
 * amount, sales volume, image URLs and market type, each mapped by @SerializedName and read or
 * written by a plain accessor.
 */
package com.selsaro.wateraffairs.modules.groups.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class GroupProductsListItemModel extends BaseModel {

    @SerializedName("name")
    private String name;

    /**
     * price and promotion are kept as double with no rounding here, so sums of them can show
     * binary fractions. For example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName("price")
    private double price;

    /**
     * amount and salesVolume are separate counts; this class derives neither from the other.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("promotion")
    private double promotion;

    /**
     * Image URL list stored as parsed; it is null when the key is absent.
     */
    @SerializedName("fileUrl")
    private List<String> fileUrl;

    @SerializedName("id")
    private int id;

    /**
     * Kept as the raw string from the server; this class does no mapping of its values.
     */
    @SerializedName("marketType")
    private String marketType;

    @SerializedName("salesVolume")
    private int salesVolume;

    public int getAmount() {
        return amount;
    }

    /**
     * Returns the stored list itself, so edits by the caller show in this model.
     */
    public List<String> getFileUrl() {
        return fileUrl;
    }

    public int getId() {
        return id;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getPromotion() {
        return promotion;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setFileUrl(List<String> fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPromotion(double promotion) {
        this.promotion = promotion;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }
}
