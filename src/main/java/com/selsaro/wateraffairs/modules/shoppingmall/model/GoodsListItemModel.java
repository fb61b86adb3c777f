/*
 * Gson-mapped summary of one product in a goods list, with private fields reached through plain
 * getters and setters that neither validate nor convert. Many of its keys match GoodsDetailsModel,
 * but here id is a String and the price fields are doubles.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class GoodsListItemModel extends BaseModel {
    /**
     * Kept as a String, whereas GoodsDetailsModel.id is an int, so matching a list item to its
     * details needs a conversion.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("chouStatus")
    private String chouStatus;
    /**
     * price, promotion and useMarketPrice are doubles, so sums or comparisons of money carry
     * binary floating-point rounding; a missing key leaves 0.0.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("priceRateContent")
    private String priceRateContent;
    /**
     * salesVolume, flashTotalNum, flashSalesVolume and amount are primitive ints and read as 0
     * when the JSON omits them.
     */
    @SerializedName("salesVolume")
    private int salesVolume;
    @SerializedName("flashTotalNum")
    private int flashTotalNum;
    @SerializedName("flashSalesVolume")
    private int flashSalesVolume;
    @SerializedName("marketStatus")
    private String marketStatus;
    @SerializedName("promotion")
    private double promotion;
    @SerializedName("useMarketPrice")
    private double useMarketPrice;
    /**
     * A long read straight from the JSON; this class does not count it down or relate it to the
     * clock.
     */
    @SerializedName("remainingTime")
    private long remainingTime;
    @SerializedName("marketType")
    private String marketType;
    @SerializedName("amount")
    private int amount;
    /**
     * A String, so any numeric use has to parse it.
     */
    @SerializedName("supportRate")
    private String supportRate;
    /**
     * Has no initializer, so it is null when the JSON lacks fileUrl; callers must check before
     * indexing.
     */
    @SerializedName("fileUrl")
    private List<String> fileUrl;
    @SerializedName("msStatus")
    private String msStatus;

    public int getAmount() {
        return amount;
    }

    public String getChouStatus() {
        return chouStatus;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this item.
     */
    public List<String> getFileUrl() {
        return fileUrl;
    }

    public int getFlashSalesVolume() {
        return flashSalesVolume;
    }

    public int getFlashTotalNum() {
        return flashTotalNum;
    }

    public String getId() {
        return id;
    }

    public String getMarketStatus() {
        return marketStatus;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getMsStatus() {
        return msStatus;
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

    public String getPriceRateContent() {
        return priceRateContent;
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

    public double getUseMarketPrice() {
        return useMarketPrice;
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

    public void setFlashSalesVolume(int flashSalesVolume) {
        this.flashSalesVolume = flashSalesVolume;
    }

    public void setFlashTotalNum(int flashTotalNum) {
        this.flashTotalNum = flashTotalNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMarketStatus(String marketStatus) {
        this.marketStatus = marketStatus;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setMsStatus(String msStatus) {
        this.msStatus = msStatus;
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

    /**
     * Stores the value as given; zero or negative values are not rejected here.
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

    public void setUseMarketPrice(double useMarketPrice) {
        this.useMarketPrice = useMarketPrice;
    }

    public void setPriceRateContent(String priceRateContent) {
        this.priceRateContent = priceRateContent;
    }
}
