/*
 * Gson model of a water bill: readings, amounts, dates and state, all as strings, plus fee
 * categories. Each category holds a water nature, its amount and name/value detail lines.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaterBill {

    @SerializedName(value = "feeItems")
    public List<FeeCategory> feeItems;
    @SerializedName(value = "feeState")
    public String feeState;
    @SerializedName(value = "lateFee")
    public String lateFee;
    @SerializedName(value = "practicalWater")
    public String practicalWater;
    @SerializedName(value = "preTo")
    public String preTo;
    @SerializedName(value = "receivedMoney")
    public String receivedMoney;
    @SerializedName(value = "thisCopyDate")
    public String thisCopyDate;
    @SerializedName(value = "thisTo")
    public String thisTo;
    @SerializedName(value = "waterCompanyName")
    public String waterCompanyName;
    @SerializedName(value = "feeMoney")
    public String feeMoney;

    public static class FeeDetail {
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "value")
        public String value;
    }

    /**
     * The JSON keys differ from the field names here: items maps to details, waternamoney to
     * amount and waternature to waterNature, so renaming a field must keep its annotation.
     */
    public static class FeeCategory {
        @SerializedName(value = "items")
        public List<FeeDetail> details;
        @SerializedName(value = "waternamoney")
        public String amount;
        @SerializedName(value = "waternature")
        public String waterNature;
    }
}
