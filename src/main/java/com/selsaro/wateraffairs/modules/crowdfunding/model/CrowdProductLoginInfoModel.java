/*
 * Gson-mapped record of a type code, its info text and a goods id, marked @Deprecated. The field
 * initializers give non-null defaults when the class is created through its no-arg constructor.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

@Deprecated
public class CrowdProductLoginInfoModel extends BaseModel {

    /**
     * 立即付款
     */
    public static final int TYPE_PAY_NOW = 1;
    /**
     * 去找客服处理
     */
    public static final int TYPE_TO_SERVICE = 2;

    /**
     * Starts at 1, the value of TYPE_PAY_NOW. Neither Gson nor setType limits it to the two
     * constants.
     */
    @SerializedName("type")
    private int type = 1;
    /**
     * The initializers keep these string fields non-null until a setter or Gson replaces them.
     */
    @SerializedName("typeInfo")
    private String typeInfo = "";
    @SerializedName("goodsId")
    private String goodsId = "";

    public String getGoodsId() {
        return goodsId;
    }

    public int getType() {
        return type;
    }

    public String getTypeInfo() {
        return typeInfo;
    }

    public void setGoodsId(final String goodsId) {
        this.goodsId = goodsId;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setTypeInfo(final String typeInfo) {
        this.typeInfo = typeInfo;
    }
}
