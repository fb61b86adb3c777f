/*
 * Gson-mapped detail record for one crowdfunding product. It holds its status strings, an end
 * date, a boxed remaining time, images, counts, specifications and descriptive text, each field
 * bound to a JSON key by @SerializedName. Gson fills the fields by reflection, so the getters and
 * setters serve the app's own code. Any key missing from the response leaves its field at the Java
 * default: null for objects and 0 for numbers.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;

import java.util.List;

public class CrowdGoodsDetailsModel extends BaseModel {
    @SerializedName("chouStatus")
    private String chouStatus;
    /**
     * The JSON key "content" is read into a list of strings that this class calls detail images.
     * If the key is absent, the list is null.
     */
    @SerializedName("content")
    private List<String> goodsDetailImages;
    /**
     * This is a primitive long, so a missing "endDate" reads as 0 rather than null.
     */
    @SerializedName("endDate")
    private long endDate;
    @SerializedName("fileUrl")
    private List<String> fileUrl;
    @SerializedName("totalProductCount")
    private int totalProductCount;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * This is boxed, so a missing "remainingTime" stays null, and unboxing it into a long would
     * throw a NullPointerException.
     */
    @SerializedName("remainingTime")
    private Long remainingTime;
    @SerializedName("salesVolume")
    private int salesVolume;
    @SerializedName("status")
    private String status;
    @SerializedName("supportNumber")
    private int supportNumber;
    /**
     * The rate is kept as the raw string the server sends, and no parsing happens in this class.
     */
    @SerializedName("supportRate")
    private String supportRate;
    @SerializedName("targetNumber")
    private int targetNumber;
    @SerializedName("marketStatus")
    private String marketStatus;
    /**
     * The JSON key is "spc", but the accessors are named getSpec and setSpec.
     */
    @SerializedName("spc")
    private List<ProductSpecificationModel> spc;

    @SerializedName("desc")
    private String desc;
    @SerializedName("originPlace")
    private String originPlace;
    @SerializedName("deliverPlace")
    private String deliverPlace;
    @SerializedName("productBrand")
    private String productBrand;
    @SerializedName("pack")
    private String pack;
    @SerializedName("qualityDate")
    private String qualityDate;
    @SerializedName("negotiate")
    private String negotiate;
    /**
     * This is an int, so a missing "sendDay" reads as 0.
     */
    @SerializedName("sendDay")
    private int sendDay;

    public String getChouStatus() {
        return chouStatus;
    }

    public String getDeliverPlace() {
        return deliverPlace;
    }

    public String getDesc() {
        return desc;
    }

    public long getEndDate() {
        return endDate;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this model. It can be
     * null.
     */
    public List<String> getFileUrl() {
        return fileUrl;
    }

    public List<String> getGoodsDetailImages() {
        return goodsDetailImages;
    }

    public int getId() {
        return id;
    }

    public String getMarketStatus() {
        return marketStatus;
    }

    public String getName() {
        return name;
    }

    public String getNegotiate() {
        return negotiate;
    }

    public String getOriginPlace() {
        return originPlace;
    }

    public String getPack() {
        return pack;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getQualityDate() {
        return qualityDate;
    }

    /**
     * May return null when the response had no "remainingTime". Callers must check before
     * unboxing.
     */
    public Long getRemainingTime() {
        return remainingTime;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public int getSendDay() {
        return sendDay;
    }

    /**
     * Returns the list bound to the "spc" key, or null if the key was absent.
     */
    public List<ProductSpecificationModel> getSpec() {
        return spc;
    }

    public String getStatus() {
        return status;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public String getSupportRate() {
        return supportRate;
    }

    public int getTargetNumber() {
        return targetNumber;
    }

    public int getTotalProductCount() {
        return totalProductCount;
    }

    public void setChouStatus(String chouStatus) {
        this.chouStatus = chouStatus;
    }

    public void setDeliverPlace(String deliverPlace) {
        this.deliverPlace = deliverPlace;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setFileUrl(List<String> fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setGoodsDetailImages(List<String> goodsDetailImages) {
        this.goodsDetailImages = goodsDetailImages;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setMarketStatus(String marketStatus) {
        this.marketStatus = marketStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNegotiate(String negotiate) {
        this.negotiate = negotiate;
    }

    public void setOriginPlace(String originPlace) {
        this.originPlace = originPlace;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public void setQualityDate(String qualityDate) {
        this.qualityDate = qualityDate;
    }

    /**
     * Accepts null, which leaves the remaining time unset.
     */
    public void setRemainingTime(final Long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setSalesVolume(final int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public void setSendDay(int sendDay) {
        this.sendDay = sendDay;
    }

    public void setSpec(List<ProductSpecificationModel> spc) {
        this.spc = spc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public void setSupportRate(final String supportRate) {
        this.supportRate = supportRate;
    }

    public void setTargetNumber(final int targetNumber) {
        this.targetNumber = targetNumber;
    }

    public void setTotalProductCount(int totalProductCount) {
        this.totalProductCount = totalProductCount;
    }
}
