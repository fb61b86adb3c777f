/*
 * Gson maps the id, Tips and issue keys into these fields; an absent key leaves 0, null or false.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/*
 *  绑定水表 返回的数据
 */
public class BindWaterMeterResultModel extends BaseModel {

    @SerializedName("id")
    private int id;
    /**
     * Both the key and the field are capitalised, unlike the other two.
     */
    @SerializedName("Tips")
    private String Tips;
    @SerializedName("issue")
    private boolean issue;

    public int getId() {
        return id;
    }

    public String getTips() {
        return Tips;
    }

    public boolean isIssue() {
        return issue;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTips(String tips) {
        Tips = tips;
    }

    public void setIssue(boolean issue) {
        this.issue = issue;
    }
}
