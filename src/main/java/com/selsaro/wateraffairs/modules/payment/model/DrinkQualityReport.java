/*
 * Describes one water-quality report file by title, file name and URL, mapped by Gson and
 * Serializable so it can go in a Bundle.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DrinkQualityReport implements Serializable {
    @SerializedName("fileName")
    public String fileName;
    @SerializedName("fileUrl")
    public String fileUrl;
    @SerializedName("title")
    public String title;

}
