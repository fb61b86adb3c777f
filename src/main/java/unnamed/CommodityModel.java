/*
 * The fields are private and have getters only, so their values come solely from Gson
 * deserialisation. A key missing from the JSON leaves type at 0 and the strings null, and type 0
 * matches neither of the documented types.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a "product" message's payload. type 1 opens one commodity, type 2 a commodity list
 * titled with title. Like the other push payloads, JSON "objectID" is the thing to open (a
 * commodity id for type 1, the list's params for type 2), read through getCategoryId, and "id" is
 * the record passed on as msgId, read through getCommodityId.
 */
public class CommodityModel {

    @SerializedName("type")
    private int type;

    @SerializedName("title")
    private String title;

    @SerializedName("objectID")
    private String categoryId;

    @SerializedName("id")
    private String commodityId;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCommodityId() {
        return commodityId;
    }
}
