/*
 * Gson-mapped record of one after-sale entry, with most server values kept as Strings; billno and
 * extra are typed Object, so their runtime shape depends on the JSON received.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class AfterSoldRecordsItemModel extends BaseModel {
    @SerializedName("id")
    public String id;
    @SerializedName("objectid")
    public String objectid;
    @SerializedName("objecttype")
    public String objecttype;
    @SerializedName("payment")
    public String payment;
    @SerializedName("lang")
    public String lang;
    @SerializedName("price")
    public String price;
    @SerializedName("score")
    public String score;
    @SerializedName("date")
    public String date;
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("remark")
    public String remark;
    @SerializedName("action")
    public String action;
    @SerializedName("billno")
    public Object billno;
    @SerializedName("actor")
    public String actor;
    @SerializedName("comment")
    public String comment;
    @SerializedName("extra")
    public Object extra;
    /**
     * Has no initializer, so it is null when the JSON lacks fileUrlList.
     */
    @SerializedName("fileUrlList")
    public List<String> fileUrlList;

    /**
     * True only when action is exactly "refunding". A null action gives false without throwing,
     * because equals is called on the literal, and a value such as "Refunding" also gives false.
     */
    public boolean isApply() {
        return "refunding".equals(action);
    }
}
