/*
 * Gson wrapper for a single file address read from the JSON key fileUrl.
 */
package com.selsaro.wateraffairs.modules.mine.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class ImageUrlModel extends BaseModel {
    @SerializedName("fileUrl")
    private String fileUrl;

    /**
     * The accessors use the name url for the fileUrl field.
     */
    public String getUrl() {
        return fileUrl;
    }

    public void setUrl(String url) {
        this.fileUrl = url;
    }

}
