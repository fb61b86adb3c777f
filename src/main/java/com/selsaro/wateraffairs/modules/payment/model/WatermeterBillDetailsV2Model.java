/*
 * Holds a bill body laid out as a table: each inner list is one line of name and value cells,
 * decoded by Gson.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WatermeterBillDetailsV2Model implements Serializable {
    /**
     * Outer list is rows and inner list is cells; either can be null if the JSON omits it.
     */
    @SerializedName("billBody")
    public List<List<LineData>> billBody;

    public static class LineData implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("value")
        public String value;
    }

}
