/*
 * One usage row as Gson maps it. The usage-record list shows owner, waterQuantity, amount and
 * chaobiaoRQ, but not address or this waterMeterNo.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DrinkUsageRecordModel implements Serializable {

    @SerializedName("address")
    public String address;
    @SerializedName("amount")
    public String amount;
    @SerializedName("chaobiaoRQ")
    public String chaobiaoRQ;
    @SerializedName("owner")
    public String owner;
    @SerializedName("waterMeterNo")
    public String waterMeterNo;
    @SerializedName("waterQuantity")
    public String waterQuantity;
}
