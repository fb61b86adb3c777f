/*
 * Holds an after-sale result read from JSON with Gson and offers static parsers for a single
 * object or a list. Each parser reads either the whole text or the value under one key of an outer
 * object. The keyed parsers first read the outer text with org.json, take the value at the key as
 * text and hand it to Gson. On a JSON error the object parser yields null and the list parser
 * yields an empty list.
 */
package com.selsaro.wateraffairs.modules.message.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.selsaro.wateraffairs.base.BaseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AfterSoldResultModel extends BaseModel {

    @SerializedName("comment")
    private String comment;
    @SerializedName("orderNo")
    private String orderNo;
    @SerializedName("payment")
    private String payment;
    /**
     * Price is a JSON number held as a double; the customer service screen turns it into text and
     * formats it.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("remark")
    private String remark;
    /**
     * Score stays a string; the customer service screen hides its row when it equals "0".
     */
    @SerializedName("score")
    private String score;

    public static List<AfterSoldResultModel> arrayAfterSoldResultModelFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type that generic erasure would drop,
        // so Gson builds AfterSoldResultModel items instead of maps.
        Type listType = new TypeToken<ArrayList<AfterSoldResultModel>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static AfterSoldResultModel objectFromData(String str) {

        return new Gson().fromJson(str, AfterSoldResultModel.class);
    }

    public static AfterSoldResultModel objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // getString throws JSONException when the key is absent, which lands in the catch and
            // returns null.
            return new Gson().fromJson(jsonObject.getString(key), AfterSoldResultModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<AfterSoldResultModel> arrayAfterSoldResultModelFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<AfterSoldResultModel>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Callers get an empty list rather than null when the outer text is not JSON or lacks the
        // key.
        return new ArrayList<>();
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
