/*
 * Gson model built on BaseModel for a refund push, holding date, id, objectID and objectType as
 * Strings behind plain getters and setters.
 */
package com.selsaro.wateraffairs.receiver.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

public class PushRefundModel extends BaseModel {
	/**
	 * 退款 - 申请日期
	 */
	@SerializedName("date")
	private String date;
	/**
	 * Every field here stays in the raw String form found in the JSON; none is parsed or checked
	 * in this class.
	 */
	@SerializedName("id")
	private String id;
	@SerializedName("objectID")
	private String objectID;
	@SerializedName("objectType")
	private String objectType;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
}
