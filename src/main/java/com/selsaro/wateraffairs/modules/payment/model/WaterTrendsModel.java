/*
 * Carries a user's water-usage summary decoded from JSON: owner, address, label, unit and a total
 * quantity, plus a per-month series of WaterTrendsValueModel points for trend display. It holds no
 * logic beyond getters and setters.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

/**
 * 用户用水数据模型
 */

public class WaterTrendsModel extends BaseModel {

    @SerializedName("address")
    private String address;
    @SerializedName("label")
    private String label;
    @SerializedName("ownerName")
    private String ownerName;
    /**
     * A primitive int, so an absent key reads as 0 and cannot be told apart from a real zero
     * total.
     */
    @SerializedName("totalWaterQuantity")
    private int totalWaterQuantity;
    @SerializedName("unit")
    private String unit;

    /**
     * The per-month points in the order the JSON lists them; null when the key is absent.
     */
    @SerializedName("waterTrendsValueList")
    private List<WaterTrendsValueModel> waterTrendsValueList;

    public String getAddress() {
        return address;
    }

    public String getLabel() {
        return label;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getTotalWaterQuantity() {
        return totalWaterQuantity;
    }

    public String getUnit() {
        return unit;
    }

    public List<WaterTrendsValueModel> getWaterTrendsValueList() {
        return waterTrendsValueList;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setTotalWaterQuantity(int totalWaterQuantity) {
        this.totalWaterQuantity = totalWaterQuantity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWaterTrendsValueList(List<WaterTrendsValueModel> waterTrendsValueList) {
        this.waterTrendsValueList = waterTrendsValueList;
    }
}
