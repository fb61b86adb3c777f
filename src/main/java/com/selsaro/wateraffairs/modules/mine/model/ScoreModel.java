/*
 * Describes one entry of the list held by ScoreMainModel. Gson fills each field from the key in
 * its @SerializedName. id, use, userid, enableuse and count are int, createdate and updatedate are
 * long, and the rest are String or boolean. A missing numeric key stays 0 and a missing dr stays
 * false, so absence cannot be told apart from those values.
 */
package com.selsaro.wateraffairs.modules.mine.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class ScoreModel extends BaseModel{
    @SerializedName("id")
    private int id;
    /**
     * Held as a long, while expiretime stays a String, so callers must treat the two kinds of time
     * value differently.
     */
    @SerializedName("createdate")
    private  long createdate;
    @SerializedName("updatedate")
    private  long updatedate;
    @SerializedName("type")
    private String type;
    @SerializedName("use")
    private  int use;
    @SerializedName("methodId")
    private String methodId;
    @SerializedName("method")
    private String method;
    @SerializedName("userid")
    private  int userid;
    @SerializedName("enableuse")
    private int enableuse;
    @SerializedName("count")
    private  int count;
    @SerializedName("expiretime")
    private String expiretime;
    @SerializedName("dr")
    private  boolean dr;

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public void setUpdatedate(long updatedate) {
        this.updatedate = updatedate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUse(int use) {
        this.use = use;
    }

    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setEnableuse(int enableuse) {
        this.enableuse = enableuse;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public void setDr(boolean dr) {
        this.dr = dr;
    }

    public int getId() {

        return id;
    }

    public long getCreatedate() {
        return createdate;
    }

    public long getUpdatedate() {
        return updatedate;
    }

    public String getType() {
        return type;
    }

    public int getUse() {
        return use;
    }

    public String getMethodId() {
        return methodId;
    }

    public String getMethod() {
        return method;
    }

    public int getUserid() {
        return userid;
    }

    public int getEnableuse() {
        return enableuse;
    }

    public int getCount() {
        return count;
    }

    public String getExpiretime() {
        return expiretime;
    }

    /**
     * Named getDr rather than isDr. Gson maps the field directly, so the accessor's name has no
     * effect on parsing.
     */
    public boolean getDr() {
        return dr;
    }


}
