/*
 * Gson target for the score summary: insum, outsum, expiresum and userScore arrive as text, and
 * list holds the individual ScoreModel entries.
 */
package com.selsaro.wateraffairs.modules.mine.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

public class ScoreMainModel extends BaseModel{

    @SerializedName("insum")
    private String insum;
    @SerializedName("outsum")
    private String outsum;
    @SerializedName("list")
    private List<ScoreModel> list;

    @SerializedName("expiresum")
    private String expiresum;

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    /**
     * Declared after its own accessors, which Java allows. Gson still matches it by the
     * "userScore" key.
     */
    @SerializedName("userScore")
    private String userScore;

    public String getExpiresum() {
        return expiresum;
    }

    public void setExpiresum(String expiresum) {
        this.expiresum = expiresum;
    }

    public void setInsum(String insum) {
        this.insum = insum;
    }

    public void setOutsum(String outsum) {
        this.outsum = outsum;
    }

    public void setList(List<ScoreModel> list) {
        this.list = list;
    }

    public String getInsum() {
        return insum;
    }

    public String getOutsum() {
        return outsum;
    }

    /**
     * Returns the stored list itself, not a copy, and null when the key was missing.
     */
    public List<ScoreModel> getList() {
        return list;
    }
}
