/*
 * Gson model pairing a water meter number with its water company's id, name and service phone,
 * plus record and object ids, all as public strings.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class WaterCompanyInfo {

    @SerializedName("id")
    public String recordId;

    @SerializedName("objectID")
    public String objectId;

    @SerializedName("waterMeterNo")
    public String waterMeterNo;

    @SerializedName("waterCompanyId")
    public String waterCompanyId;

    @SerializedName("waterCompanyName")
    public String waterCompanyName;

    @SerializedName("servicePhone")
    public String servicePhone;
}
