/*
 * Gson model built on BaseModel for a water-bill push, holding arrears date, bill date, id and
 * meter model as raw Strings.
 */
package com.selsaro.wateraffairs.receiver.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class PushWaterBillModel extends BaseModel {
	/**
	 * 水费账单 - 欠费日期
	 */
	@SerializedName("arrearsDate")
	private String arrearsDate;
	@SerializedName("billDate")
	private String billDate;
	@SerializedName("id")
	private String id;
	/**
	 * Filled from the JSON key waterMeterModel and kept as a String.
	 */
	@SerializedName("waterMeterModel")
	private String waterMeterModel;

	public String getArrearsDate() {
		return arrearsDate;
	}

	public void setArrearsDate(String arrearsDate) {
		this.arrearsDate = arrearsDate;
	}

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Two getter spellings, getWaterMeterModel and getWatermeterModel, return this same field; the
	 * two setters likewise both write it, so callers may use either name.
	 */
	public String getWaterMeterModel() {
		return waterMeterModel;
	}

	public String getWatermeterModel() {
		return waterMeterModel;
	}

	public void setWatermeterModel(String watermeterModel) {
		this.waterMeterModel = watermeterModel;
	}

	public void setWaterMeterModel(String watermeterModel) {
		this.waterMeterModel = watermeterModel;
	}

}
