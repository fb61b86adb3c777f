/*
 * Describes a prestore promotion decoded from JSON, plus the list of extra items it grants. It is
 * Serializable, as is its nested item type, so a whole activity with its items can be passed
 * between screens. Every field is a public String, so numeric checks happen in the helpers:
 * isPrestoreType tests the type code, and each item parses its own amount on demand.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import glong.libs.util.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * 预存有惊喜数据模型
 */

public class WaterMeterPaymentDiscountModel
    implements Serializable{
    /**
     * 市场ID
     */
    @SerializedName("id")
    public String id;
    /**
     * 代表该条记录来源自哪个公司
     */
    @SerializedName("watercompanyid")
    public String watercompanyid;
    /**
     * 市场活动描述ID
     */
    @SerializedName("descid")
    public String descid;
    /**
     * 市场名称
     */
    @SerializedName("name")
    public String name;
    /**
     * 限购数量
     */
    @SerializedName("num")
    public String num;
    /**
     * 市场类型	0-预存
     */
    @SerializedName("type")
    public String type;
    /**
     * 市场活动开始时间
     */
    @SerializedName("starttime")
    public String starttime;
    /**
     * 市场活动结束时间
     */
    @SerializedName("endtime")
    public String endtime;
    /**
     * 状态
     */
    @SerializedName("status")
    public String status;
    /**
     * 活动备注
     */
    @SerializedName("remark")
    public String remark;
    /**
     * 修改时间
     */
    @SerializedName("checktime")
    public String checktime;
    /**
     * 修改人
     */
    @SerializedName("checkby")
    public String checkby;
    /**
     * 活动创建时间
     */
    @SerializedName("createtime")
    public String createtime;
    /**
     * 创建人
     */
    @SerializedName("createby")
    public String createby;

    /**
     * Null when the response omits the key; each element describes one gift or fee attached to the
     * activity.
     */
    @SerializedName("marketItems")
    public List<MarketItemsBean> marketItems;

    /**
     * 判定是否预存优惠活动
     */
    public boolean isPrestoreType() {
        // Written as a constant-first equals, so a null type simply yields false instead of
        // throwing.
        return "0".equals(type);
    }

    /**
     * 活动附加项目
     */
    public static class MarketItemsBean
        implements Serializable{
        /**
         * 关联市场活动ID
         */
        @SerializedName("marketid")
        public String marketid;
        /**
         * 赠送商品/费用ID
         */
        @SerializedName("productid")
        public String productid;
        /**
         * 赠送商品/费用规格ID
         */
        @SerializedName("specid")
        public String specid;
        /**
         * 赠送商品/费用名称
         */
        @SerializedName("proname")
        public String proname;
        /**
         * 赠送商品/费用短名称
         */
        @SerializedName("proshortname")
        public String proshortname;
        /**
         * 自定义费用
         */
        @SerializedName("amount")
        public String amount;
        /**
         * 自定义费用类型
         */
        @SerializedName("cost")
        public String cost;
        /**
         * 主键
         */
        @SerializedName("id")
        public String id;
        /**
         * 配送类型
         */
        @SerializedName("deliverytype")
        public String deliverytype;
        /**
         * Kept as the raw JSON string; nothing in this model reads or interprets it.
         */
        @SerializedName("givegift")
        public String givegift;

        /**
         * Parses the amount string on each call. Null or non-numeric text, for example "abc",
         * throws inside parseDouble; the exception is logged and 0 is returned, so this method
         * never throws.
         */
        public double getAmount(){
            double amount = 0;
            try {
                amount = Double.parseDouble(this.amount);
            }catch(Exception ex) {
                Logger.errorWithThrowable(WaterMeterPaymentDiscountModel.class.getSimpleName(), ex);
            }
            return amount;
        }

        /**
         * 活动是否是用户自定义
         */
        public boolean isCustomer() {
            // True when amount is empty, when it parses to 0 (including unparsable text such as
            // "abc", which goes through getAmount's fallback), or when id is "0". The isEmpty
            // check runs first, so an empty amount returns true without logging a parse error.
            return TextUtils.isEmpty(amount) || getAmount() == 0  || "0".equals(id);
        }
    }
}
