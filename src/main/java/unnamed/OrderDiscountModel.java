/*
 * Gson fills the two public fields from the JSON keys named in SerializedName. A key missing from
 * the JSON leaves its field null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * The discount summary of an order (order/getOrderDiscountTotal): the text to share after paying,
 * and the name that goes with it. Either may be empty.
 */
public class OrderDiscountModel extends BaseModel {
    @SerializedName("shareText")
    public String shareText;
    @SerializedName("name")
    public String name;
}
