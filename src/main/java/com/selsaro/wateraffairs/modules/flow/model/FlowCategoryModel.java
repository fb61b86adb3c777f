/*
 * Gson model of one flow category. The annotations tie each field to its JSON key, so renaming a
 * field keeps parsing intact, while changing a key string breaks it. The flows arrive nested in
 * the same object, and the list stays null when that key is absent.
 */
package com.selsaro.wateraffairs.modules.flow.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

/**
 * One category of the business flows, with its icon link and the flows under it.
 */
public class FlowCategoryModel extends BaseModel {
    @SerializedName("name")
    private String name;
    @SerializedName("link")
    private String link;
    @SerializedName("flowInsModelList")
    private List<FlowInsModel> flowInsModelList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<FlowInsModel> getFlowInsModelList() {
        return flowInsModelList;
    }

    public void setFlowInsModelList(List<FlowInsModel> flowInsModelList) {
        this.flowInsModelList = flowInsModelList;
    }
}
