/*
 * Gson-mapped holder with two public string fields. The SerializedName keys differ from the field
 * names, so renaming a field keeps parsing working, but changing a key breaks it.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an order message's payload (virtual products, "WCMCompany", "WCMPlatform"). Like
 * WaterCompanyInfo, JSON "objectID" maps to orderId (the order or bill to open) and "id" to
 * payRecordId, which the stacked path passes on as the msgId of the screen it opens.
 */
public class OrderRefModel {

    @SerializedName("objectID")
    public String orderId;

    @SerializedName("id")
    public String payRecordId;
}
