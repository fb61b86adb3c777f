/*
 * Gson model holding two strings read from the JSON keys AcceptTime and AcceptStation, exposed
 * through getters; both stay null when a key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class StationRecord {
    /**
     * 受理时间
     */
    @SerializedName("AcceptTime")
    public String acceptTime;
    /**
     * 受理站点
     */
    @SerializedName("AcceptStation")
    public String acceptStation;

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getAcceptStation() {
        return acceptStation;
    }
}
