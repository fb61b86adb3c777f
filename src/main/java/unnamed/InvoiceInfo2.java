/*
 * Gson model of an invoice record tied to a water meter, mapping JSON keys to public string
 * fields, with a cache key derived from the meter and invoice numbers.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class InvoiceInfo2 {

    @SerializedName("id")
    public String invoiceId;
    @SerializedName("invoiceNum")
    public String invoiceNum;
    @SerializedName("invoiceMoney")
    public String invoiceMoney;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("status")
    public String status;
    @SerializedName("failCause")
    public String failCause;
    @SerializedName("waterMeterNo")
    public String waterMeterNo;
    @SerializedName("waterCompanyId")
    public String waterCompanyId;
    @SerializedName("invoicePdfUrl")
    public String invoicePdfUrl;
    @SerializedName("owner")
    public String owner;


    /**
     * The two values are joined with an underscore: meter "A1" and invoice "42" give "A1_42", and
     * a null field appears as the text "null".
     */
    public String getCacheKey() {
        try {
            return waterMeterNo + "_" + invoiceNum;
        } catch (Exception ex) {
            return String.valueOf(System.currentTimeMillis());
        }
    }
}
