/*
 * Gson-mapped response holding the imageList array as AroundItemModel objects; the list stays null
 * when the key is absent, which AdvertisementActivity.showAround treats like an empty list.
 */
package com.selsaro.wateraffairs.modules.main.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class AroundModel extends BaseModel {
    @SerializedName("imageList")
    private List<AroundItemModel> imageList;

    public List<AroundItemModel> getImageList() {
        return imageList;
    }

    public void setImageList(List<AroundItemModel> imageList) {
        this.imageList = imageList;
    }
}
