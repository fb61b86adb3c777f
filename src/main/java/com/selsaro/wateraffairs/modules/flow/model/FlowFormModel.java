/*
 * Describes one form field of a flow as Gson fills it: its key, label, order, visibility and
 * required flags, the entered or stored value, and attachment or select data. getType turns the
 * text type tag into an int code by comparing it with the static tag strings, so adding a field
 * kind means adding both a tag constant and a branch there.
 */
package com.selsaro.wateraffairs.modules.flow.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class FlowFormModel extends BaseModel {

    /**
     * The tag constants are static, which Gson does not serialize, and getType compares them
     * case-sensitively with equals, so "Date" would not match DATE.
     */
    public static String TEXT = "text";
    public static String TEXTAREA = "textarea";
    public static String SELECT = "select";
    public static String NUMBER = "number";
    public static String DBLESELECT = "dbleselect";
    public static String DATE = "date";
    public static String DATES = "dates";
    public static String ADDRESS = "address";
    public static String FILE = "file";
    public static String FORM = "form";
    public static String LONGTEXT = "longtext";
    public static String PHONE = "phone";
    public static String PHOTO = "photo";

    public static String DEFAULT = "default";


    @SerializedName("code")
    private String code;
    /**
     * createDate and updateDate are primitive longs, so a missing key leaves 0.
     */
    @SerializedName("createDate")
    private long createDate;
    @SerializedName("data")
    private String data;
    @SerializedName("dataArray")
    private List<FlowDossierFileModel> dataArray;
    /**
     * dataObj is typed Object, so Gson builds it from generic JSON: objects become maps, arrays
     * become lists and numbers become Double.
     */
    @SerializedName("dataObj")
    private Object dataObj;
    @SerializedName("flowCode")
    private String flowCode;


    @SerializedName("flowSelectModel")
    private FlowSelectModel flowSelectModel;
    /**
     * The JSON key "id" lands in formId and "type" in formType; keep the SerializedName values
     * when renaming these fields.
     */
    @SerializedName("id")
    private String formId;
    @SerializedName("type")
    private String formType;
    /**
     * isBlank, isRd and visible are kept as strings exactly as sent; this class does not interpret
     * them.
     */
    @SerializedName("isBlank")
    private String isBlank;
    @SerializedName("isRd")
    private String isRd;
    @SerializedName("name")
    private String name;
    @SerializedName("order")
    private String order;
    @SerializedName("updateDate")
    private long updateDate;
    @SerializedName("userInput")
    private String userInput;
    @SerializedName("value")
    private String value;
    @SerializedName("visible")
    private String visible;

    /**
     * text:文本
     * textarea:文本域
     * select:下拉
     * number:数字
     *
     * 0 表示 文本
     * 1 表示 电话
     * 2 时间
     * 3 数字
     * 4 下拉框
     * 5 dble下拉
     * 6 textarea
     *
     * 7 文件
     * 8 文件form
     * 9长文本
     * 10时间
     * 11照片
     * 12 地址
     * 100 default
     */
    public int getType() {
        // Calling equals on the constant keeps a null formType from throwing: every test is false
        // and the method falls through to 0.
        if(TEXT.equals(formType)) return 0;
        if(PHONE.equals(formType)) return 1;
        if(DATE.equals(formType)) return 2;
        if(NUMBER.equals(formType)) return 3;
        if(SELECT.equals(formType)) return 4;
        if(DBLESELECT.equals(formType)) return 5;
        if(TEXTAREA.equals(formType)) return 6;
        if(FILE.equals(formType)) return 7;
        if(FORM.equals(formType)) return 8;
        if(LONGTEXT.equals(formType)) return 9;
        // DATES is a separate tag from DATE, so "dates" returns 10 while "date" returns 2.
        if(DATES.equals(formType)) return 10;
        if(PHOTO.equals(formType)) return 11;
        if(ADDRESS.equals(formType)) return 12;
        // "default" gives 100, outside the 0 to 12 range. Any other tag, for example "Photo" with
        // a capital P or an unknown "video", reaches the final return and yields 0, the same code
        // as TEXT, so callers cannot tell an unrecognised tag from plain text.
        if(DEFAULT.equals(formType)) return 100;
        //未识别的类型
        return 0;
    }

    public String getCode() {
        return code;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getData() {
        return data;
    }

    /**
     * dataArray has no empty-list default, so this returns null when the JSON had no dataArray.
     */
    public List<FlowDossierFileModel> getDataArray() {
        return dataArray;
    }

    public Object getDataObj() {
        return dataObj;
    }

    public String getFlowCode() {
        return flowCode;
    }

    public FlowSelectModel getFlowSelectModel() {
        return flowSelectModel;
    }

    public String getFormId() {
        return formId;
    }

    public String getFormType() {
        return formType;
    }

    public String getIsBlank() {
        return isBlank;
    }

    public String getIsRd() {
        return isRd;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getUserInput() {
        return userInput;
    }

    public String getValue() {
        return value;
    }

    public String getVisible() {
        return visible;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataArray(List<FlowDossierFileModel> dataArray) {
        this.dataArray = dataArray;
    }

    public void setDataObj(Object dataObj) {
        this.dataObj = dataObj;
    }

    public void setFlowCode(String flowCode) {
        this.flowCode = flowCode;
    }

    public void setFlowSelectModel(FlowSelectModel flowSelectModel) {
        this.flowSelectModel = flowSelectModel;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public void setIsBlank(String isBlank) {
        this.isBlank = isBlank;
    }

    public void setIsRd(String isRd) {
        this.isRd = isRd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
}
