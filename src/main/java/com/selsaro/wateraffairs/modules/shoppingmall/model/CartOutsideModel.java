/*
 * Gson-mapped cart response: the server supplies the cartList groups and postageFree, and the
 * remaining fields hold local working data only.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class CartOutsideModel extends BaseModel {
    @SerializedName("cartList")
    public List<ShopLifeCartGroupModel> cartList;
    @SerializedName("postageFree")
    public double postageFree;

    /**
     * Gson skips the transient fields below in both directions, since it excludes transient fields
     * by default and these Expose flags exclude them when Expose filtering is on. As a result they
     * start null or 0 after parsing.
     */
    @Expose(deserialize = false,serialize = false)
    public transient List<ShopLifeCartGroupModel> tempCartList;
    @Expose(deserialize = false,serialize = false)
    public transient List<Object> tempListData;
    @Expose(deserialize = false,serialize = false)
    public transient int tempCount;
    @Expose(deserialize = false,serialize = false)
    public transient List<Integer> tempDeleteIndex;
    @Expose(deserialize = false,serialize = false)
    public transient List<Object> listData;

}
