/*
 * Stores two progress indices for a reporting flow; unlike the transient copies in
 * FlowDetailModel, these fields carry SerializedName keys and go through Gson.
 */
package com.selsaro.wateraffairs.modules.flow.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

//上报流程中 走到哪一步了的标志位
//已经弃用了
//老方法:currentIndex
//新方法:胶水在FlowDetailModel中放着
@Deprecated
public class FlowStepStatusModel extends BaseModel {

    @SerializedName("currentIndex")
    private int currentIndex;
    /**
     * forceCloseIndex starts at -1, which no list index can equal, while currentIndex starts at 0.
     */
    @SerializedName("forceCloseIndex")
    private int forceCloseIndex = -1;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getForceCloseIndex() {
        return forceCloseIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setForceCloseIndex(int forceCloseIndex) {
        this.forceCloseIndex = forceCloseIndex;
    }
}
