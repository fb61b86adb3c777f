/*
 * User profile returned by login, decoded by Gson and Java-serializable through BaseModel. Gender
 * travels as a one-letter symbol: getGender turns it into a Chinese label, and toGenderSymbol
 * turns a label back. The numeric id is exposed as a string, and getAvatar resolves relative
 * avatar paths against AppConfig.baseUrl.
 */
package com.selsaro.wateraffairs.entity;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;

import java.util.List;

import unnamed.AppConfig;

public class LoginInfoModel extends BaseModel {

    public static final String GENDER_FEMALE = "f";
    public static final String GENDER_MALE = "m";

    /**
     * Inverse of getGender for its two known labels: "女" gives "f" and "男" gives "m". Anything
     * else, including "未知" and null, gives null.
     */
    public static String toGenderSymbol(String localizedGender) {
        if ("女".equals(localizedGender))
            return GENDER_FEMALE;
        if ("男".equals(localizedGender))
            return GENDER_MALE;

        return null;
    }

    /**
     * 录入的Token，会在初始化的时候赋缺省值，确保不为 null
     */
    @SerializedName("token")
    private String token = "";

    @SerializedName("wechatunionid")
    private String wechatunionid;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("code")
    private String code;

    /**
     * Stays 0 when the response has no id key, so getUserId then returns "0".
     */
    @SerializedName("id")
    private long userId;

    @SerializedName("invoiceEmail")
    private String invoiceEmail;

    public void setInvoiceEmail(String invoiceEmail) {
        this.invoiceEmail = invoiceEmail;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    @SerializedName("realname")
    private String realname;

    public void setCode(String code) {
        this.code = code;
    }

    @SerializedName("waterCompanyIdList")
    private List<Integer> waterCompanyIdList; // 该用户拥有的所有水司供水 Id

    /**
     * Company details are stored next to the plain id list; the two are decoded separately, and
     * this class does not keep them in step.
     */
    @SerializedName("waterCompanyInfo")
    private List<CompanyInfoModel> waterCompanyInfo;

    public List<CompanyInfoModel> getWaterCompanyInfo() {
        return waterCompanyInfo;
    }

    public void setWaterCompanyInfo(List<CompanyInfoModel> waterCompanyInfo) {
        this.waterCompanyInfo = waterCompanyInfo;
    }

    public List<Integer> getWaterCompanyIdList() {
        return waterCompanyIdList;
    }

    public void setWaterCompanyIdList(List<Integer> waterCompanyIdList) {
        this.waterCompanyIdList = waterCompanyIdList;
    }

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("account")
    private String account;

    public LoginInfoModel(){

    }

    public String getWechatunionid() {
        return wechatunionid;
    }

    public void setWechatunionid(String wechatunionid) {
        this.wechatunionid = wechatunionid;
    }

    @SerializedName("gender")
    private String gender;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("city")
    private String city;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @SerializedName("score")
    private String score;

    /**
     * String concatenation formats the long; for example, 10086 becomes "10086".
     */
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
     * Any stored value other than "f" or "m", including null, reads back as "未知".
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
        // Values starting with "http", which also covers "https", are returned as stored. Anything
        // else is appended to AppConfig.baseUrl with no separator, so "/img/a.png" becomes baseUrl
        // + "/img/a.png". avatar must be non-null, since startsWith is called on it.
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

    public String getInvoiceEmail() {
        return invoiceEmail;
    }
}
