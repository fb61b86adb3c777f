/*
 * Older form of the login user bean, marked deprecated. It uses the same JSON keys and gender and
 * avatar rules as LoginInfoModel, but has no token, invoice email or company details.
 * convertNewEntity copies an instance into the newer class.
 */
package com.selsaro.wateraffairs.entity;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

import unnamed.AppConfig;

/**
 * 登录用户信息的 JavaBean 对象
 */
@Deprecated
public class LoginModel extends BaseModel {

    /**
     * Fixed, so Java serialization of stored instances keeps matching this class after its fields
     * change.
     */
    public static final long serialVersionUID = -3782908619895954841L;
    public LoginModel(){

    }
    @SerializedName("id")
    private long userId;

    @SerializedName("wechatunionid")
    private String wechatunionid;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("code")
    private String code;

    @SerializedName("waterCompanyIdList")
    private List<Integer> waterCompanyIdList; // 该用户拥有的所有水司供水 Id

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("account")
    private String account;

    /**
     * These are instance fields, unlike LoginInfoModel's static constants; getGender compares the
     * raw symbol against them.
     */
    private final String GENDER_FEMALE = "f";
    private final String GENDER_MALE = "m";

    @SerializedName("gender")
    private String gender;

    @SerializedName("realname")
    private String realname;

    public String getRealname() { return  realname;}

    public void setRealname(String realname) { this.realname = realname;}

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("city")
    private String city;

    @SerializedName("score")
    private String score;

    public String getUserId() {
        return "" + userId;
    }

    public void setId(long id) {
        this.userId = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns "未知" for null or any symbol other than "f" and "m".
     */
    public String getGender() {
        if (GENDER_FEMALE.equals(gender))
            return "女";
        if (GENDER_MALE.equals(gender))
            return "男";

        return "未知";
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        // Needs a non-null avatar. Values not starting with "http" get AppConfig.baseUrl prepended
        // as is.
        return avatar.startsWith("http")? avatar: AppConfig.baseUrl + avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<Integer> getWaterCompanyIdList() {
        return waterCompanyIdList;
    }

    public void setWaterCompanyIdList(List<Integer> waterCompanyIdList) {
        this.waterCompanyIdList = waterCompanyIdList;
    }

    public String getWechatunionid() { return wechatunionid; }

    public void setWechatunionid(String wechatunionid) { this.wechatunionid = wechatunionid; }

    /**
     * Copies the fields one by one, passing the raw gender symbol and raw avatar path, so the new
     * object's getGender and getAvatar return the same results as this one's. The result keeps
     * LoginInfoModel's default empty token, and its invoice email and company details stay null
     * because this class has none.
     */
    public LoginInfoModel convertNewEntity() {
        LoginInfoModel result = new LoginInfoModel();

        // userId goes through setId, the setter that takes the long value.
        result.setId(userId);
        result.setAccount(account);
        result.setMobile(mobile);
        result.setGender(gender);
        result.setRealname(realname);
        result.setNickname(nickname);
        result.setAvatar(avatar);
        result.setCity(city);
        result.setScore(score);
        result.setWechatunionid(wechatunionid);
        result.setCode(code);

        return result;
    }
}
