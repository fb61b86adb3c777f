/*
 * Gson-mapped summary row for one product in a crowdfunding list. It holds the price, promotion,
 * counts, image URLs, status strings and a remaining time, each bound to a JSON key. Primitive
 * fields read as 0 when their key is missing, and the string and list fields read as null.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class CrowdProductsListItemModel extends BaseModel {
    @SerializedName("amount")
    private int amount;
    @SerializedName("chouStatus")
    private String chouStatus;
    @SerializedName("fileUrl")
    private List<String> fileUrl;
    @SerializedName("id")
    private int id;
    @SerializedName("marketType")
    private String marketType;
    @SerializedName("name")
    private String name;
    /**
     * Price and promotion are doubles, so fractional amounts from JSON are kept as they arrive.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("promotion")
    private double promotion;
    /**
     * Unlike the detail model's boxed Long, this field is a primitive long, so a missing value
     * reads as 0 and never as null.
     */
    @SerializedName("remainingTime")
    private long remainingTime;
    @SerializedName("salesVolume")
    private int salesVolume;
    /**
     * The rate is held as text, and no numeric conversion happens here.
     */
    @SerializedName("supportRate")
    private String supportRate;
    @SerializedName("targetNumber")
    private int targetNumber;

    public int getAmount() {
        return amount;
    }

    public String getChouStatus() {
        return chouStatus;
    }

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

    /**
     * Returns the double field. Gson can fill in a fractional value here even though setPromotion
     * takes only an int.
     */
    public double getPromotion() {
        return promotion;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public String getSupportRate() {
        return supportRate;
    }

    public int getTargetNumber() {
        return targetNumber;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setChouStatus(String chouStatus) {
        this.chouStatus = chouStatus;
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

    /**
     * The int argument is widened to a double when stored, so this setter cannot set a fractional
     * promotion.
     */
    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    /**
     * The time is stored as given, and nothing here counts it down or checks its sign.
     */
    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public void setSupportRate(String supportRate) {
        this.supportRate = supportRate;
    }

    public void setTargetNumber(int targetNumber) {
        this.targetNumber = targetNumber;
    }
}
