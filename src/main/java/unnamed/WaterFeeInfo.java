/*
 * Gson model of a water-fee record covering account, address, meter, water company, fee month and
 * amount, and invoice settings; every mapped value, amount included, is kept as a string under a
 * JSON key equal to its field name.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WaterFeeInfo {
    @SerializedName("accountFullName")
    public String accountFullName;

    @SerializedName("accountIdCode")
    public String accountIdCode;

    @SerializedName("address")
    public String address;

    @SerializedName("feeId")
    public String feeId;

    @SerializedName("feeMoney")
    public String feeMoney;

    @SerializedName("feeMonth")
    public String feeMonth;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("owner")
    public String owner;

    @SerializedName("waterCompanyId")
    public String waterCompanyId;

    @SerializedName("waterCompanyName")
    public String waterCompanyName;

    @SerializedName("waterMeterNo")
    public String waterMeterNo;

    @SerializedName("applyInvoiceType")
    public String applyInvoiceType;

    @SerializedName("invoiceType")
    public String invoiceType;

    @SerializedName("invoiceTypeDesc")
    public String invoiceTypeDesc;

    /**
     * Transient, so Gson neither writes nor reads it; each deserialized object starts with checked
     * false.
     */
    @Expose(deserialize = false, serialize = false)
    public transient boolean checked = false;

    @SerializedName("isInvoicing")
    public String isInvoicing;
}
