/*
 * Maps a configuration reply with two URL strings and a nested area block, all as public fields
 * filled by Gson.
 */
package com.selsaro.wateraffairs.modules.message.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.io.Serializable;

public class ConfigMessageModel extends BaseModel {

    @SerializedName("operateH5Url")
    public String operateH5Url;
    @SerializedName("orderH5Url")
    public String orderH5Url;
    @SerializedName("areaData")
    public AreaDataBean areaData;

    /**
     * Serializable, so the area block can be put into an Intent or Bundle on its own.
     */
    public static class AreaDataBean implements Serializable {

        @SerializedName("area")
        public String area;
        @SerializedName("lastUpdateTime")
        public String lastUpdateTime;
    }
}
