/*
 * Describes one product specification: its prices, stock and purchase counts as read from JSON,
 * plus two client-side fields, a weak link to the owning goods model and the quantity the user
 * chose. All fields are public and have no accessors.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.lang.ref.WeakReference;

public class ProductSpecificationModel extends BaseModel {

    /**
     * 规格ID
     */
    @SerializedName("id")
    public String id;

    /**
     * 商品ID
     */
    @SerializedName("productid")
    public String productid;

    /**
     * 规格名称
     */
    @SerializedName("label")
    public String label;

    /**
     * 市场价
     */
    @SerializedName("price")
    public double price;

    /**
     * 单个返差价率
     */
    @SerializedName("unitPrice")
    public double unitPrice;

    /**
     * 优惠价
     */
    @SerializedName("promotion")
    public double promotion;

    /**
     * 规格库存数量
     */
    @SerializedName("amount")
    public int amount;

    /**
     * Starts at Integer.MAX_VALUE, so an object built with its initializer and no buyLimit value
     * lets any int buy count compare at or below it.
     */
    @SerializedName("buyLimit")
    public int buyLimit = Integer.MAX_VALUE;

    /**
     * 多语言
     */
    @SerializedName("lang")
    public String lang;

    /**
     * 单人购买数量
     */
    @SerializedName("singleCount")
    public int singleCount;

    /**
     * 拼团团队数量
     */
    @SerializedName("partakeGroupCount")
    public int partakeGroupCount;

    /**
     * 创建团队数量
     */
    @SerializedName("createGroupCount")
    public int createGroupCount;

    @SerializedName("tmpPromotion")
    public double tmpPromotion;

    /**
     * 差价率显示比例提示
     */
    @SerializedName("priceRateContent")
    public String priceRateContent;

    /**
     * 使用市场价
     */
    @SerializedName("useMarketPrice")
    public double useMarketPrice;

    /**
     * Holds the owning GenericGoodsModel weakly, so this specification does not keep its parent
     * reachable. get() can return null once the parent has been collected.
     */
    @Expose(deserialize = false, serialize = false)
    public WeakReference<GenericGoodsModel> parent;

    /**
     * Client-side count, starting at 0 and kept out of JSON by transient.
     */
    @Expose(deserialize = false, serialize = false)
    public transient int buyCount = 0;
}
