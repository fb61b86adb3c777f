/*
 * Holds one flow definition as sent by the server: code and name, category, icon, display order,
 * visibility and owning company, with creation and update times. Every method only reads or writes
 * a single field.
 */
package com.selsaro.wateraffairs.modules.flow.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class FlowInsModel extends BaseModel {

    @SerializedName("category")
    private String category;
    @SerializedName("createDate")
    private long createDate;
    @SerializedName("extra")
    private String extra;
    @SerializedName("flowCode")
    private String flowCode;
    @SerializedName("flowName")
    private String flowName;
    @SerializedName("icon")
    private String icon;
    /**
     * id is a boxed Integer, so it stays null when the JSON omits it, whereas the int fields
     * order, repair and visible default to 0.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("order")
    private int order;
    /**
     * process and repair have getters but no setters, so outside Gson they keep their defaults,
     * null and 0.
     */
    @SerializedName("process")
    private String process;
    @SerializedName("repair")
    private int repair;
    @SerializedName("updateDate")
    private long updateDate;
    /**
     * visible is an int here, while FlowFormModel keeps its visible key as a String; a non-numeric
     * value under this key makes Gson parsing fail.
     */
    @SerializedName("visible")
    private int visible;
    @SerializedName("waterCompanyId")
    private String waterCompanyId;

    public String getCategory() {
        return category;
    }

    public long getCreateDate() {
        return createDate;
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

    public String getIcon() {
        return icon;
    }

    /**
     * getId can return null, so unboxing the result into an int throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getProcess() {
        return process;
    }

    public int getRepair() {
        return repair;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public int getVisible() {
        return visible;
    }

    public String getWaterCompanyId() {
        return waterCompanyId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * createDate and updateDate are plain longs copied in and out unchanged; this class attaches
     * no unit or time zone to them.
     */
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWaterCompanyId(String waterCompanyId) {
        this.waterCompanyId = waterCompanyId;
    }
}
