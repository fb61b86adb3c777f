/*
 * Describes one step of a flow as listed in FlowDetailModel's stepList: its ids, number, name and
 * alias, notice text, order and owning company, with create and update times. It only stores
 * values; sorting steps by order or matching one to a record's current step is not done here.
 */
package com.selsaro.wateraffairs.modules.flow.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class FlowStepModel extends BaseModel {


    @SerializedName("alias")
    private String alias;
    /**
     * Several keys here are all lowercase, such as "createdate", "flowcode", "stepid" and
     * "watercompanyid", unlike the camelCase keys of the other flow models; Gson matches them
     * exactly, so they must not be changed to camelCase.
     */
    @SerializedName("createdate")
    private long createdate;
    @SerializedName("extra")
    private String extra;
    @SerializedName("flowcode")
    private String flowcode;
    /**
     * A step carries both id and stepid under two distinct keys; this class never derives one from
     * the other.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("notice")
    private String notice;
    /**
     * order is a primitive int, so a step whose JSON lacks it reads as 0, the same as an explicit
     * 0.
     */
    @SerializedName("order")
    private int order;
    @SerializedName("stepid")
    private String stepid;
    @SerializedName("stepno")
    private String stepno;
    @SerializedName("updatedate")
    private long updatedate;
    @SerializedName("watercompanyid")
    private String watercompanyid;

    public String getAlias() {
        return alias;
    }

    public long getCreatedate() {
        return createdate;
    }

    public String getExtra() {
        return extra;
    }

    public String getFlowcode() {
        return flowcode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public int getOrder() {
        return order;
    }

    public String getStepid() {
        return stepid;
    }

    public String getStepno() {
        return stepno;
    }

    public long getUpdatedate() {
        return updatedate;
    }

    public String getWatercompanyid() {
        return watercompanyid;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlowcode(String flowcode) {
        this.flowcode = flowcode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setStepid(String stepid) {
        this.stepid = stepid;
    }

    public void setStepno(String stepno) {
        this.stepno = stepno;
    }

    public void setUpdatedate(long updatedate) {
        this.updatedate = updatedate;
    }

    public void setWatercompanyid(String watercompanyid) {
        this.watercompanyid = watercompanyid;
    }
}
