/*
 * Gson-mapped action request from a product page: an int type that selects one of five actions,
 * plus String details that default to empty.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class CommodityDetailsLoginInfoModel extends BaseModel {
    /**
     * The five values accepted as type, numbered 1 to 5.
     */
    public static final int TYPE_ADD_TO_CART = 1;
    public static final int TYPE_PAY_NOW = 2;
    public static final int TYPE_FETCH_COUPON = 3;
    public static final int TYPE_TO_MY_CART = 4;
    public static final int TYPE_TO_SERVICE = 5;

    @SerializedName("type")
    private int type = 1;
    @SerializedName("typeInfo")
    private String typeInfo = "";
    @SerializedName("goodsId")
    private String goodsId = "";
    @SerializedName("shopType")
    private String shopType = "";

    public String getGoodsId() {
        return goodsId;
    }

    public String getShopType() {
        return shopType;
    }

    public int getType() {
        return type;
    }

    public String getTypeInfo() {
        return typeInfo;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    /**
     * Accepts any int, so values outside the five constants are stored unchanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }
}
