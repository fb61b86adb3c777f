/*
 * Carries one evaluation of a flow record in public fields that Gson fills from the matching JSON
 * keys.
 */
package com.selsaro.wateraffairs.modules.flow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable directly with no transient fields, so Java serialization writes every
 * field; grade and gradeTime are primitives and read as 0 when absent.
 */
public class FlowRecordEvaluateModel implements Serializable{
    //单号
    @SerializedName("billBo")
    public String billBo;
    @SerializedName("flowCode")
    public String flowCode;
    //业务的名称
    @SerializedName("flowName")
    public String flowName;
    //评价的星星
    @SerializedName("grade")
    public int grade;
    //评价的时间
    @SerializedName("gradeTime")
    public long gradeTime;
    //评价的ID
    @SerializedName("id")
    public String id;
    //评价的手机号
    @SerializedName("phone")
    public String phone;
    //报障单id
    @SerializedName("recordId")
    public String recordId;
    //建议
    @SerializedName("suggest")
    public String suggest;
    //报障的单位id
    @SerializedName("waterCompanyId")
    public String waterCompanyId;
    //报障的单位名称
    @SerializedName("waterCompanyName")
    public String waterCompanyName;
}
