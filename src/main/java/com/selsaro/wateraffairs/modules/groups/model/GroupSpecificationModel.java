package com.selsaro.wateraffairs.modules.groups.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;

/**
 * Adds group-buy counts to the shared product specification and inherits the parent's JSON fields.
 */
public class GroupSpecificationModel extends ProductSpecificationModel {

    // 开团人数
    @SerializedName("createGroupCount")
    private int createGroupCount;

    //参团人数
    @SerializedName("partakeGroupCount")
    private int partakeGroupCount;

    //单购几件
    @SerializedName("singleCount")
    private int singleCount;


    public int getCreateGroupCount() {
        return createGroupCount;
    }

    public int getPartakeGroupCount() {
        return partakeGroupCount;
    }

    public int getSingleCount() {
        return singleCount;
    }

    public void setCreateGroupCount(int createGroupCount) {
        this.createGroupCount = createGroupCount;
    }

    public void setPartakeGroupCount(int partakeGroupCount) {
        this.partakeGroupCount = partakeGroupCount;
    }

    public void setSingleCount(int singleCount) {
        this.singleCount = singleCount;
    }
}
