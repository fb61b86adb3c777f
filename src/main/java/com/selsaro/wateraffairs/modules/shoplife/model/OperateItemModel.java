/*
 * Holds one operation-activity entry as read by Gson: an advertisement list under the JSON key
 * "advertisementList" and an int under "withtype". Each is exposed both as a public field and
 * through a getter and setter.
 */
package com.selsaro.wateraffairs.modules.shoplife.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;

import java.util.List;

/**
 * <b>功能描述：</b>运营活动item<br>
 */
public class OperateItemModel extends BaseModel {
    @SerializedName("advertisementList")
    public List<AdvertisementModel> advertisementList;
    @SerializedName("withtype")
    public int withtype;

    public List<AdvertisementModel> getAdvertisementList() {
        return advertisementList;
    }

    public int getWithtype() {
        return withtype;
    }

    public void setAdvertisementList(List<AdvertisementModel> advertisementList) {
        this.advertisementList = advertisementList;
    }

    public void setWithtype(int withtype) {
        this.withtype = withtype;
    }


}
