/*
 * Carries one article's details as public fields that Gson fills by their serialized names, with
 * no logic of its own.
 */
package com.selsaro.wateraffairs.modules.message.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class ArticleDetailModel extends BaseModel {

    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("alias")
    public String alias;
    @SerializedName("type")
    public String type;
    @SerializedName("summary")
    public String summary;
    @SerializedName("lang")
    public String lang;
    @SerializedName("source")
    public String source;
    @SerializedName("copysite")
    public String copysite;
    @SerializedName("copyurl")
    public String copyurl;
    @SerializedName("status")
    public String status;
    @SerializedName("onlybody")
    public String onlybody;
    @SerializedName("keywords")
    public String keywords;
    @SerializedName("addedby")
    public String addedby;
    /**
     * The added and edited dates are read as long numbers, so the JSON must hold integers here,
     * not formatted date text.
     */
    @SerializedName("addeddate")
    public long addeddate;
    @SerializedName("editor")
    public String editor;
    @SerializedName("editeddate")
    public long editeddate;
    @SerializedName("contentUrl")
    public String contentUrl;
    @SerializedName("content")
    public String content;
    @SerializedName("sticky")
    public String sticky;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value itself, such as a
     * string, a number, a map or null.
     */
    @SerializedName("sticktime")
    public Object sticktime;
    @SerializedName("stickbold")
    public String stickbold;
    @SerializedName("titlecolor")
    public String titlecolor;
    @SerializedName("link")
    public int link;
    @SerializedName("author")
    public String author;
    @SerializedName("submission")
    public String submission;
    @SerializedName("order")
    public int order;
    @SerializedName("views")
    public int views;


    /**
     * Filled from a JSON array of strings; when the key is absent the list stays null.
     */
    @SerializedName("fileUrl")
    public List<String> fileUrl;
}
