/*
 * Carries one dossier attachment entry: single-value fields for a file's id, name, URL, sort key
 * and upload flag, an in-memory Bitmap, Base64 image text, and five string lists that can hold
 * several files at once. Everything is plain get and set; the class converts nothing between the
 * single-value fields and the lists, or between the Bitmap and imgBase64.
 */
package com.selsaro.wateraffairs.modules.flow.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class FlowDossierFileModel extends BaseModel {

    /**
     * getBitmap and setBitmap pass the same Bitmap reference through, so anything done to that
     * Bitmap elsewhere is seen through this model too.
     */
    @SerializedName("bitmap")
    private Bitmap bitmap;
    @SerializedName("dossiername")
    private String dossiername;
    @SerializedName("dossierno")
    private String dossierno;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("fileUrl")
    private String fileUrl;
    @SerializedName("fileids")
    private String fileids;
    @SerializedName("imgBase64")
    private String imgBase64;
    /**
     * isupload and sortid are Strings, so whatever text the JSON carries is kept as is; no numeric
     * or boolean parsing happens here.
     */
    @SerializedName("isupload")
    private String isupload;
    @SerializedName("sortid")
    private String sortid;
    /**
     * Each list starts empty on construction, so a fresh instance's getters return an empty list
     * instead of null; a setter can still replace a list with null. The class keeps no length or
     * order relation among the five lists.
     */
    @SerializedName("fileidsList")
    private List<String> fileidsList = new ArrayList<>();
    @SerializedName("fileUrlList")
    private List<String> fileUrlList = new ArrayList<>();
    @SerializedName("fileNameList")
    private List<String> fileNameList = new ArrayList<>();
    @SerializedName("localPathList")
    private List<String> localPathList = new ArrayList<>();
    @SerializedName("formTypeList")
    private List<String> formTypeList = new ArrayList<>();

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getDossiername() {
        return dossiername;
    }

    public String getDossierno() {
        return dossierno;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The list getters return the stored list itself, not a copy, so adding to or removing from
     * the result changes this model.
     */
    public List<String> getFileNameList() {
        return fileNameList;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public List<String> getFileUrlList() {
        return fileUrlList;
    }

    public String getFileids() {
        return fileids;
    }

    public List<String> getFileidsList() {
        return fileidsList;
    }

    public List<String> getFormTypeList() {
        return formTypeList;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public String getIsupload() {
        return isupload;
    }

    public List<String> getLocalPathList() {
        return localPathList;
    }

    public String getSortid() {
        return sortid;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDossiername(String dossiername) {
        this.dossiername = dossiername;
    }

    public void setDossierno(String dossierno) {
        this.dossierno = dossierno;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The list setters keep the caller's list by reference, so later changes the caller makes to
     * that list show up here.
     */
    public void setFileNameList(List<String> fileNameList) {
        this.fileNameList = fileNameList;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileUrlList(List<String> fileUrlList) {
        this.fileUrlList = fileUrlList;
    }

    public void setFileids(String fileids) {
        this.fileids = fileids;
    }

    public void setFileidsList(List<String> fileidsList) {
        this.fileidsList = fileidsList;
    }

    public void setFormTypeList(List<String> formTypeList) {
        this.formTypeList = formTypeList;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

    public void setIsupload(String isupload) {
        this.isupload = isupload;
    }

    public void setLocalPathList(List<String> localPathList) {
        this.localPathList = localPathList;
    }

    public void setSortid(String sortid) {
        this.sortid = sortid;
    }

}
