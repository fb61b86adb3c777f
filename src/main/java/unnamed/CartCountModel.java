/*
 * Gson model whose count field is filled from the JSON "count" key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * The number of goods in the user's cart (cart/getMyCartCount).
 */
public class CartCountModel extends BaseModel {
    @SerializedName("count")
    public int count;
}
