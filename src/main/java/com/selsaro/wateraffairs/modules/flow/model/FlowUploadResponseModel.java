/*
 * Gson model of an upload reply. Both fields are plain strings taken from the fileId and fileUrl
 * keys, and each stays null when the reply omits it.
 */
package com.selsaro.wateraffairs.modules.flow.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * The reply to flow/upload64: the id and URL of the uploaded file.
 */
public class FlowUploadResponseModel extends BaseModel {
    @SerializedName("fileId")
    private String fileId;
    @SerializedName("fileUrl")
    private String fileUrl;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
