/*
 * Gson-mapped item holding two image URL strings read from the JSON keys imageContentUrl and
 * imageUrl; AroundModel carries a list of these, and AdvertisementActivity hands that list to its
 * adapter.
 */
package com.selsaro.wateraffairs.modules.main.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class AroundItemModel extends BaseModel {

    @SerializedName("imageContentUrl")
    private String imageContentUrl;
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getImageContentUrl() {
        return imageContentUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageContentUrl(String imageContentUrl) {
        this.imageContentUrl = imageContentUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
