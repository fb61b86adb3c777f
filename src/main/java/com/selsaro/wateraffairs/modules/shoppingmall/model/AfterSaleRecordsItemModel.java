/*
 * Gson-mapped record of one after-sale history row; the list screen picks its layout from type and
 * shows content, timeStamp and the optional image URLs.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

/**
 * One row of the after-sale record list. type is the row's view type: 1 for text only, 2 for text
 * with images. timeStamp is in milliseconds, 0 when unknown.
 */
public class AfterSaleRecordsItemModel extends BaseModel {
    @SerializedName("type")
    private int type;
    @SerializedName("content")
    private String content;
    @SerializedName("timeStamp")
    private long timeStamp;
    /**
     * Stays null when the JSON has no "imgList", so readers check for null before counting images.
     */
    @SerializedName("imgList")
    private List<String> imgList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
