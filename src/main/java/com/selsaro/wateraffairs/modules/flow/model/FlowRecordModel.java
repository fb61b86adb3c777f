/*
 * Holds one flow record as Gson reads it, the record part of FlowDetailModel: bill and handle
 * numbers, owner, contact and address details, the owning company and meter number, the current
 * step and status, and create and update times. Every field but the two times is a String, and
 * each method only reads or writes one field.
 */
package com.selsaro.wateraffairs.modules.flow.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class FlowRecordModel extends BaseModel {


    /**
     * String fields stay null when their key is missing, so callers need a null check before using
     * them, for example for display.
     */
    @SerializedName("address")
    private String address;
    /**
     * The key here is lowercase "billno", unlike FlowRecordEvaluateModel's "billBo"; Gson matches
     * keys exactly.
     */
    @SerializedName("billno")
    private String billno;
    @SerializedName("content")
    private String content;
    /**
     * createDate and updateDate are primitive longs, so a missing key yields 0 instead of null.
     */
    @SerializedName("createDate")
    private long createDate;
    @SerializedName("desc")
    private String desc;
    @SerializedName("extra")
    private String extra;
    @SerializedName("flowCode")
    private String flowCode;
    @SerializedName("flowName")
    private String flowName;
    @SerializedName("handleno")
    private String handleno;
    @SerializedName("hostusername")
    private String hostusername;
    @SerializedName("icon")
    private String icon;
    /**
     * id is a String here, unlike the Integer id in FlowInsModel; Gson stores a numeric JSON id as
     * its text, so ids are compared with equals.
     */
    @SerializedName("id")
    private String id;
    /**
     * offline, status and progressStatus are kept as the raw strings the server sends; nothing
     * here maps them to states.
     */
    @SerializedName("offline")
    private String offline;
    @SerializedName("owner")
    private String owner;
    @SerializedName("phone")
    private String phone;
    @SerializedName("progressStatus")
    private String progressStatus;
    @SerializedName("status")
    private String status;
    /**
     * step, stepId and stepAlias are stored independently; this class does not look them up in
     * FlowDetailModel's step list, so whoever sets them keeps them consistent with it.
     */
    @SerializedName("step")
    private String step;
    @SerializedName("stepAlias")
    private String stepAlias;
    @SerializedName("stepId")
    private String stepId;
    @SerializedName("updateDate")
    private long updateDate;
    @SerializedName("userId")
    private String userId;
    /**
     * waterCompanyId and waterCompanyName are separate values; setting one does not update the
     * other.
     */
    @SerializedName("waterCompanyId")
    private String waterCompanyId;
    @SerializedName("waterCompanyName")
    private String waterCompanyName;
    /**
     * waterMeterNo is kept as text, so a value sent as "00123" keeps its leading zeros.
     */
    @SerializedName("waterMeterNo")
    private String waterMeterNo;

    public String getAddress() {
        return address;
    }

    public String getBillno() {
        return billno;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtra() {
        return extra;
    }

    public String getFlowCode() {
        return flowCode;
    }

    public String getFlowName() {
        return flowName;
    }

    public String getHandleno() {
        return handleno;
    }

    public String getHostusername() {
        return hostusername;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Getters hand back the stored value unchanged, with no defaulting or trimming.
     */
    public String getId() {
        return id;
    }

    public String getOffline() {
        return offline;
    }

    public String getOwner() {
        return owner;
    }

    public String getPhone() {
        return phone;
    }

    public String getProgressStatus() {
        return progressStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getStep() {
        return step;
    }

    public String getStepAlias() {
        return stepAlias;
    }

    public String getStepId() {
        return stepId;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getWaterCompanyId() {
        return waterCompanyId;
    }

    public String getWaterCompanyName() {
        return waterCompanyName;
    }

    public String getWaterMeterNo() {
        return waterMeterNo;
    }

    /**
     * Setters accept null and any text without checks.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlowCode(String flowCode) {
        this.flowCode = flowCode;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setHandleno(String handleno) {
        this.handleno = handleno;
    }

    public void setHostusername(String hostusername) {
        this.hostusername = hostusername;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setStepAlias(String stepAlias) {
        this.stepAlias = stepAlias;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWaterCompanyId(String waterCompanyId) {
        this.waterCompanyId = waterCompanyId;
    }

    public void setWaterCompanyName(String waterCompanyName) {
        this.waterCompanyName = waterCompanyName;
    }

    public void setWaterMeterNo(String waterMeterNo) {
        this.waterMeterNo = waterMeterNo;
    }
}
