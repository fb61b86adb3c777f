/*
 * Gson-mapped invoice record whose public fields are filled from the JSON keys named in each
 * SerializedName annotation. Every field, amounts and dates included, is kept as a String.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class InvoiceInfo {

    /**
     * 发票号码
     */
    @SerializedName("invoiceNum")
    public String invoiceNum;

    /**
     * 开票日期
     */
    @SerializedName("createTime")
    public String createTime;

    /**
     * 开票总额
     */
    @SerializedName("invoiceMoney")
    public String invoiceMoney;

    /**
     * 服务商电话
     */
    @SerializedName("servicePhone")
    public String servicePhone;

    /**
     * 发票PDF下载地址
     */
    @SerializedName("invoicePdfUrl")
    public String invoicePdfUrl;

    /**
     * 抬头（用户姓名）
     */
    @SerializedName("accountFullName")
    public String accountFullName;

    /**
     * 水表号
     */
    @SerializedName("waterMeterNo")
    public String waterMeterNo;

    /**
     * 发票类型
     */
    @SerializedName("applyInvoiceType")
    public String applyInvoiceType;

    /**
     * 水务公司名称
     */
    @SerializedName("waterCompanyName")
    public String waterCompanyName;

    /**
     * 状态
     */
    @SerializedName("status")
    public String status;

    /**
     * 身份证号
     */
    @SerializedName("accountIdCode")
    public String accountIdCode;

    /**
     * 用户邮箱
     */
    @SerializedName("email")
    public String email;

    /**
     * Joins the water meter number and invoice number with an underscore, e.g. meter "W12" and
     * invoice "0034" give "W12_0034"; a null field appears as the text "null".
     */
    public String buildInvoiceKey() {
        try {
            return waterMeterNo + "_" + invoiceNum;
        } catch (Exception e) {
            return String.valueOf(System.currentTimeMillis());
        }
    }
}
