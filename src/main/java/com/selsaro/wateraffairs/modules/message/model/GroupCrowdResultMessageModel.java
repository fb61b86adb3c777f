/*
 * Holds a group-buy or crowdfunding result message that the group result screen parses from the
 * intent's content string with Gson.
 */
package com.selsaro.wateraffairs.modules.message.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class GroupCrowdResultMessageModel extends BaseModel {

    /**
     * status : pinfail(拼购失败)，pindone(拼购成功），choufail(众筹失败)，choudone(众筹成功)
     * msgId : msgId 或者 id
     */

    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("result")
    public String result;
    @SerializedName("status")
    public String status;
    @SerializedName("shopType")
    public String shopType;
    @SerializedName("objectType")
    public String objectType;
    /**
     * Either "msgId" or "id" fills this; the group result screen parses it as an int to mark the
     * message read.
     */
    @SerializedName(value = "msgId", alternate = "id")
    public String msgId;
}
