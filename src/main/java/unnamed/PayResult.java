/*
 * Gson-mapped holder for an integer pay result under the JSON key payResult.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PayResult {

    public PayResult(int payResult) {
        this.payResult = payResult;
    }

    @SerializedName(value = "payResult")
    public int payResult;
}
