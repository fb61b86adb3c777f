/*
 * Gson-mapped marketing entry whose Java field names differ from several JSON keys. All access
 * goes through plain getters and setters.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class MarketingModel extends BaseModel {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * The JSON key type maps to the field genericType; code uses the Java name while the JSON
     * keeps type.
     */
    @SerializedName("type")
    private String genericType;
    /**
     * Read from the key minprice as a double, so it is 0.0 when absent.
     */
    @SerializedName("minprice")
    private double minPrice;
    @SerializedName("discount")
    private String discount;
    /**
     * Read from the key objecttype, so renaming this Java field leaves the JSON mapping intact.
     */
    @SerializedName("objecttype")
    private String marketingType;
    /**
     * An int rather than a boolean, so callers compare numbers; it is 0 when the key is absent.
     */
    @SerializedName("isReceive")
    private int isReceive;

    public String getDiscount() {
        return discount;
    }

    public String getGenericType() {
        return genericType;
    }

    public String getId() {
        return id;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public String getMarketingType() {
        return marketingType;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public String getName() {
        return name;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Setters change only the Java field; serialization still writes the value under its
     * SerializedName key.
     */
    public void setGenericType(String genericType) {
        this.genericType = genericType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public void setMarketingType(String marketingType) {
        this.marketingType = marketingType;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setName(String name) {
        this.name = name;
    }
}
