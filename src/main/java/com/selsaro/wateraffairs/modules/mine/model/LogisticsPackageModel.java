/*
 * Gson-mapped shipment record with a description, express and waybill strings and an ordered list
 * of trace entries, all as public fields with no accessors.
 */
package com.selsaro.wateraffairs.modules.mine.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LogisticsPackageModel implements Serializable {

    @SerializedName("desc")
    public String desc;
    @SerializedName("express")
    public String express;
    @SerializedName("waybill")
    public String waybill;
    @SerializedName("traces")
    public List<TracesBean> traces;

    /**
     * Also Serializable, because Java serialization of the outer object writes every list element
     * too.
     */
    public static class TracesBean implements Serializable {

        @SerializedName("AcceptTime")
        public String AcceptTime;
        @SerializedName("AcceptStation")
        public String AcceptStation;
    }
}
