/*
 * Gson model with three string fields bound to the title, content and contentUrl keys. Nothing is
 * checked or converted, so a reply may carry the content, the URL, both or neither, and each
 * missing field stays null.
 */
package com.selsaro.wateraffairs.modules.main.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * One agreement or protocol text: its title, its HTML content and the URL of its page.
 */
public class ProtocolModel extends BaseModel {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("contentUrl")
    private String contentUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
