/*
 * Gson-mapped product detail for a group-buying item, reached through GroupGoodsModel.getProduct.
 * It carries the product's text attributes, its specifications with group counts, the open groups,
 * marketing data and two image lists. Every accessor reads or writes one field directly, with no
 * checks or copying. Several Java fields differ from their JSON keys, so the @SerializedName
 * strings, not the field names, must match the server.
 */
package com.selsaro.wateraffairs.modules.groups.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.MarketingModel;

import java.util.List;

public class GroupDetailGoodsModel extends BaseModel {

    /**
     * Open groups for this product; the field stays null when the key is absent from the JSON.
     */
    @SerializedName("piningGroupList")
    private List<PiningGroupListModel> piningGroupList;

    /**
     * JSON key spc is stored here and exposed as getSpec/setSpec, so searching for the key finds
     * only this annotation.
     */
    @SerializedName("spc")
    private List<GroupSpecificationModel> specifications;

    /**
     * JSON key market, exposed through getMarket/setMarket rather than a name matching the field.
     */
    @SerializedName("market")
    private MarketingModel marketingModel;

    /**
     * Read as int, so an id outside the int range makes Gson fail the whole parse instead of
     * truncating it.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("salesVolume")
    private int salesVolume;

    @SerializedName("name")
    private String name;

    @SerializedName("desc")
    private String desc;

    @SerializedName("marketId")
    private int marketId;

    /**
     * status and marketStatus are kept as raw strings; nothing in this class interprets their
     * values.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("deliverPlace")
    private String deliverPlace;

    @SerializedName("marketStatus")
    private String marketStatus;

    @SerializedName("negotiate")
    private String negotiate;

    @SerializedName("qualityDate")
    private String qualityDate;

    @SerializedName("pack")
    private String pack;

    @SerializedName("originPlace")
    private String originPlace;

    @SerializedName("productBrand")
    private String productBrand;

    /**
     * JSON key fileUrl lands in imageUrls. GroupProductsListItemModel keeps the same key under the
     * field name fileUrl.
     */
    @SerializedName("fileUrl")
    private List<String> imageUrls;

    /**
     * JSON key content lands in goodsDetailImages.
     */
    @SerializedName("content")
    private List<String> goodsDetailImages;

    /**
     * Like the other int fields, these counts stay 0 when the key is missing, which looks the same
     * as a real zero.
     */
    @SerializedName("totalProductCount")
    private int totalProductCount; //总的货源数量

    @SerializedName("piningUserCount")
    private int piningUserCount; //总的拼团用户数量


    public String getDeliverPlace() {
        return deliverPlace;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getGoodsDetailImages() {
        return goodsDetailImages;
    }

    public int getId() {
        return id;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Returns the object parsed from key market.
     */
    public MarketingModel getMarket() {
        return marketingModel;
    }

    public int getMarketId() {
        return marketId;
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

    /**
     * Returns the stored list itself, so a caller that edits it changes this model.
     */
    public List<PiningGroupListModel> getPiningGroupList() {
        return piningGroupList;
    }

    public int getPiningUserCount() {
        return piningUserCount;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getQualityDate() {
        return qualityDate;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    /**
     * Returns the list parsed from key spc; it is null if the key was absent.
     */
    public List<GroupSpecificationModel> getSpec() {
        return specifications;
    }

    public String getStatus() {
        return status;
    }

    public int getTotalProductCount() {
        return totalProductCount;
    }

    public void setDeliverPlace(String deliverPlace) {
        this.deliverPlace = deliverPlace;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGoodsDetailImages(List<String> goodsDetailImages) {
        this.goodsDetailImages = goodsDetailImages;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setMarket(MarketingModel marketingModel) {
        this.marketingModel = marketingModel;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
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

    public void setPiningGroupList(List<PiningGroupListModel> piningGroupList) {
        this.piningGroupList = piningGroupList;
    }

    public void setPiningUserCount(int piningUserCount) {
        this.piningUserCount = piningUserCount;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public void setQualityDate(String qualityDate) {
        this.qualityDate = qualityDate;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    /**
     * Replaces the specifications reference; the list passed in is stored without copying.
     */
    public void setSpec(List<GroupSpecificationModel> spec) {
        this.specifications = spec;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Overwrites the parsed count with no range check, so a negative value is stored as given.
     */
    public void setTotalProductCount(int totalProductCount) {
        this.totalProductCount = totalProductCount;
    }
}
