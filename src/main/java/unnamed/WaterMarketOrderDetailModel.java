/*
 * Gson fills the two public fields from the JSON keys of the same names; a field stays null when
 * its key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * The discount order made for a paid water bill (watermarket/getwatermarketorderdetail). An empty
 * orderNo means the order is still being made.
 */
public class WaterMarketOrderDetailModel extends BaseModel {
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("orderNo")
    public String orderNo;
}
