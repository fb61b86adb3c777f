/*
 * Holds one flow's detail as Gson reads it: the form fields, the record they belong to and the
 * step list, plus two index fields that callers read and write directly on the instance.
 */
package com.selsaro.wateraffairs.modules.flow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class FlowDetailModel extends BaseModel {

    @SerializedName("formData")
    private List<FlowFormModel> formData;
    @SerializedName("record")
    private FlowRecordModel record;
    /**
     * Both index fields are transient, which Gson skips by default, so they are never read from or
     * written to JSON and start at 0 and -1 on every new instance.
     */
    @Expose(serialize = false,deserialize = false)
    public transient int currentIndex = 0;
    @Expose(serialize = false,deserialize = false)
    public transient int forceCloseIndex = -1;

    public List<FlowFormModel> getFormData() {
        return formData;
    }

    public FlowRecordModel getRecord() {
        return record;
    }

    public List<FlowStepModel> getStepList() {
        return stepList;
    }

    @SerializedName("stepList")
    private List<FlowStepModel> stepList;


    public void setFormData(List<FlowFormModel> formData) {
        this.formData = formData;
    }

    public void setRecord(FlowRecordModel record) {
        this.record = record;
    }

    public void setStepList(List<FlowStepModel> stepList) {
        this.stepList = stepList;
    }
}
