/*
 * Gson-mapped full product detail, with every value held in a public field and no accessors or
 * logic. It nests product specifications, a MarketingModel and PiningGroupListModel entries. Any
 * list or object field is null when its key is absent, and any primitive field is 0.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.groups.model.PiningGroupListModel;

import java.util.List;

public class GoodsDetailsModel extends BaseModel {
    /**
     * An int here, whereas GoodsListItemModel keeps id as a String, so matching a list item to its
     * details needs a conversion.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("detailH5Url")
    public String detailH5Url;
    @SerializedName("productBrand")
    public String productBrand;
    @SerializedName("deliverPlace")
    public String deliverPlace;
    @SerializedName("pack")
    public String pack;
    @SerializedName("originPlace")
    public String originPlace;
    @SerializedName("qualityDate")
    public String qualityDate;
    @SerializedName("usageDesc")
    public String usageDesc;
    @SerializedName("desc")
    public String desc;
    @SerializedName("marketId")
    public int marketId;
    /**
     * Has no initializer, so it is null rather than empty when the JSON lacks spc.
     */
    @SerializedName("spc")
    public List<ProductSpecificationModel> spc;
    @SerializedName("status")
    public String status;
    /**
     * Nested object parsed into MarketingModel, whose own key-to-field mappings apply inside it.
     */
    @SerializedName("market")
    public MarketingModel market;
    @SerializedName("piningGroupList")
    public List<PiningGroupListModel> piningGroupList;
    @SerializedName("piningUserCount")
    public int piningUserCount;
    @SerializedName("coverVideoUrls")
    public List<String> coverVideoUrls;
    @SerializedName("totalProductCount")
    public int totalProductCount;
    @SerializedName("flashTotalNum")
    public int flashTotalNum;
    @SerializedName("flashSalesVolume")
    public int flashSalesVolume;
    @SerializedName("salesVolume")
    public int salesVolume;
    /**
     * endDate and remainingTime are longs read straight from the JSON; this class does not count
     * them down or relate them to the clock.
     */
    @SerializedName("endDate")
    public long endDate;
    @SerializedName("marketStatus")
    public String marketStatus;
    @SerializedName("remainingTime")
    public long remainingTime;
    @SerializedName("msStatus")
    public String msStatus;
    @SerializedName("marketType")
    public String marketType;
    @SerializedName("effectTime")
    public String effectTime;
    @SerializedName("expireTime")
    public String expireTime;
    /**
     * supportNumber and targetNumber are ints, while supportRate is a String, so a rate computed
     * from the counts would not be checked against the sent one.
     */
    @SerializedName("supportNumber")
    public int supportNumber;
    @SerializedName("supportRate")
    public String supportRate;
    @SerializedName("targetNumber")
    public int targetNumber;
    @SerializedName("chouStatus")
    public String chouStatus;
    @SerializedName("sendDay")
    public int sendDay;
    @SerializedName("validDays")
    public String validDays;
    /**
     * A String flag, not a boolean, so callers compare its text.
     */
    @SerializedName("virtualFlag")
    public String virtualFlag;
    /**
     * fileUrl and content are lists of Strings and are null when absent.
     */
    @SerializedName("fileUrl")
    public List<String> fileUrl;
    @SerializedName("content")
    public  List<String> content;
    @SerializedName("timeType")
    public String timeType;
    @SerializedName("negotiate")
    public String negotiate;
}
