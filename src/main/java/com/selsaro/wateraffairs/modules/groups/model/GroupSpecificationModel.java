package com.selsaro.wateraffairs.modules.groups.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;

/**
 * Adds group-buy counts to the shared product specification and inherits the parent's JSON fields.
 */
public class GroupSpecificationModel extends ProductSpecificationModel {

    // 开团人数, 参团人数, 单购几件: the parent's createGroupCount, partakeGroupCount and singleCount
    // fields (the parent already carries these JSON names; a second declaration stops Gson).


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
