/*
 * Holds the update offer as Gson reads it, with plain accessors. HomePageViewModel posts it as an
 * update only when url is non-empty, and otherwise goes on to the advertisement.
 */
package com.selsaro.wateraffairs.modules.mine.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * The newest app version (message/getVersion): the download URL and file name of its APK, the
 * update log, and whether the update is forced.
 */
public class VersionModel extends BaseModel {
    @SerializedName("url")
    private String url;
    @SerializedName("filename")
    private String filename;
    /**
     * The update log; the server sends line breaks as the two characters "\n".
     */
    @SerializedName("detail")
    private String detail;
    /**
     * A primitive boolean, so a missing "force" key leaves it false.
     */
    @SerializedName("force")
    private boolean force;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * The two-character "\n" sequences are returned unchanged, so any caller that shows the log
     * must convert them itself.
     */
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
