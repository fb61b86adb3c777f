/*
 * Maps a recharge-discount response: one activity record under YHHD and its rule list under HDGZ.
 * The nested beans hold only Strings and booleans, and all three classes are Serializable so the
 * whole tree can go in a Bundle. HdgzBean adds a local isSelectable flag on top of the JSON
 * fields.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DrinkRechargeDiscountModel implements Serializable {

    /**
     * Public type codes kept as constants, so callers compare against one definition instead of
     * repeating the literals.
     */
    public static final String TYPE_SL = "YCSSL";
    public static final String TYPE_SF = "YCSSF";

    @SerializedName("YHHD")
    public YhhdBean yhhd;
    @SerializedName("HDGZ")
    public List<HdgzBean> hdgz;

    public static class YhhdBean implements Serializable {

        @SerializedName("bianhao")
        public String bianhao;
        @SerializedName("chanpintcbh")
        public String chanpintcbh;
        @SerializedName("chanpintcmc")
        public String chanpintcmc;
        @SerializedName("createdtime")
        public String createdtime;
        @SerializedName("id")
        public String id;
        /**
         * isDeleted and isTotalRow are real booleans, false when absent.
         */
        @SerializedName("isDeleted")
        public boolean isDeleted;
        @SerializedName("isTotalRow")
        public boolean isTotalRow;
        @SerializedName("jieshushijian")
        public String jieshushijian;
        @SerializedName("kaishishijian")
        public String kaishishijian;
        @SerializedName("leixingbh")
        public String leixingbh;
        @SerializedName("mingcheng")
        public String mingcheng;
        @SerializedName("modifiedtime")
        public String modifiedtime;
        /**
         * The reserve fields are untyped strings; this class gives them no meaning.
         */
        @SerializedName("reserveD10")
        public String reserveD10;
        @SerializedName("reserveD2")
        public String reserveD2;
        @SerializedName("reserveD6")
        public String reserveD6;
        @SerializedName("reserveD7")
        public String reserveD7;
        @SerializedName("reserveD8")
        public String reserveD8;
        @SerializedName("reserveD9")
        public String reserveD9;
        @SerializedName("shiyongsl")
        public String shiyongsl;
        @SerializedName("shiyongyxq")
        public String shiyongyxq;
    }

    public static class HdgzBean implements Serializable {

        @SerializedName("createdtime")
        public String createdtime;
        @SerializedName("huodongbh")
        public String huodongbh;
        @SerializedName("huodongneirong")
        public String huodongneirong;
        @SerializedName("id")
        public String id;
        @SerializedName("isDeleted")
        public boolean isDeleted;
        @SerializedName("isTotalRow")
        public boolean isTotalRow;
        @SerializedName("jianmianjine")
        public String jianmianjine;
        @SerializedName("lipinneirong")
        public String lipinneirong;
        @SerializedName("modifiedtime")
        public String modifiedtime;
        @SerializedName("reserveD10")
        public String reserveD10;
        @SerializedName("reserveD6")
        public String reserveD6;
        @SerializedName("reserveD7")
        public String reserveD7;
        @SerializedName("reserveD8")
        public String reserveD8;
        @SerializedName("reserveD9")
        public String reserveD9;
        @SerializedName("youxiaoqi")
        public String youxiaoqi;
        @SerializedName("yucunguize")
        public String yucunguize;

        /**
         * Expose with both flags false keeps this field out of JSON only when the Gson instance is
         * built with excludeFieldsWithoutExposeAnnotation. Gson builds the bean through its
         * no-argument constructor, so the flag starts true unless code changes it.
         */
        @Expose(serialize = false, deserialize = false)
        public boolean isSelectable = true;

    }
}
