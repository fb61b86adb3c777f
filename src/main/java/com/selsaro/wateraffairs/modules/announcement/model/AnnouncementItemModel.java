/*
 * Holds one announcement list entry that Gson fills from JSON, with each field bound by
 * @SerializedName to the key of the same name and exposed through plain getters and setters
 * without validation. Keys absent from the JSON leave numeric fields at 0 and references null, so
 * callers should expect a null pictureList, title or other string.
 */
package com.selsaro.wateraffairs.modules.announcement.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class AnnouncementItemModel extends BaseModel {
    @SerializedName("author")
    private String author;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("contentUrl")
    private String contentUrl;
    /**
     * Kept as a long so values beyond the int range fit; this class does not interpret the unit.
     */
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("id")
    private int id;
    @SerializedName("pictureList")
    private List<String> pictureList;
    /**
     * pictureType and sticky are raw integers from the server; no values are defined or checked
     * here.
     */
    @SerializedName("pictureType")
    private int pictureType;
    @SerializedName("sticky")
    private int sticky;
    @SerializedName("summary")
    private String summary;
    @SerializedName("title")
    private String title;

    public String getAuthor() {
        return author;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public List<String> getPictureList() {
        return pictureList;
    }

    public int getPictureType() {
        return pictureType;
    }

    public int getSticky() {
        return sticky;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public void setSticky(int sticky) {
        this.sticky = sticky;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
