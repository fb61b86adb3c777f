/*
 * Pairs a group id string with the PiningGroupListModel read from key groupModel.
 */
package com.selsaro.wateraffairs.modules.groups.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class GroupModel extends BaseModel {


    @SerializedName("groupId")
    private String groupId;

    @SerializedName("groupModel")
    private PiningGroupListModel groupModel;

    public String getGroupId() {
        return groupId;
    }

    /**
     * The accessor names differ from the field: getGroupListModel reads groupModel.
     */
    public PiningGroupListModel getGroupListModel() {
        return groupModel;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupListModel(PiningGroupListModel groupModel) {
        this.groupModel = groupModel;
    }
}
