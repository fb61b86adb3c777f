/*
 * Immutable value of one details-page image: the constructor sets it once, the getters read it,
 * and Gson fills it from the url, width and height keys.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * One image of a details page with its size in pixels; a width or height of 0 means the size is
 * unknown and the image keeps its own aspect.
 */
public class ImageModel extends BaseModel {
    @SerializedName("url")
    private String url;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    /**
     * Takes the pixel size as given, with no check, so 0 or a negative value passes straight on to
     * the layout code.
     */
    public ImageModel(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
