/*
 * Gson model binding id and title from keys of the same names. The id is kept as a string, not a
 * number, and both fields stay null when their keys are missing.
 */
package com.selsaro.wateraffairs.modules.main.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * One promotion entry of the home page's second tab: an id and the title shown.
 */
public class SalesPromotionModel extends BaseModel {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
