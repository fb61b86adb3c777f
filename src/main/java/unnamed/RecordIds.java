/*
 * Gson maps JSON keys id and recordId onto two strings; the getters return them unchanged.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RecordIds {
    @SerializedName("id")
    public String id;
    @SerializedName("recordId")
    public String recordId;

    public String getIdentifier() {
        return id;
    }

    public String getRecordId() {
        return recordId;
    }
}
