/*
 * Banner entry decoded by Gson, with each field mapped by @SerializedName to a key of the same
 * spelling, plain getters and setters, and no other logic.
 */
package com.selsaro.wateraffairs.entity;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.widget.BannerView;

/**
 * Implementing BannerView.BannerItem lets instances be used wherever the banner widget expects
 * that type. Keys are fixed by the annotations, so renaming a Java field does not change its JSON
 * key.
 */
public class AdvertisementModel extends BaseModel implements BannerView.BannerItem {

	/**
	 * 活动ID
	 */
	@SerializedName("activityID")
	private String activityID;

	/**
	 * 链接
	 */
	@SerializedName("contenUrl")
	private String contenUrl;

	/**
	 * 轮播图地址
	 */
	@SerializedName("imageUrl")
	private String imageUrl;

	/**
	 * 商家ID
	 */
	@SerializedName("marketId")
	private String marketId;

	/**
	 * 排序
	 */
	@SerializedName("order")
	private String order;

	/**
	 * 商品ID
	 */
	@SerializedName("productIdList")
	private String productIdList;

	/**
	 * 展示时间
	 */
	@SerializedName("showTime")
	private int showTime;

	/**
	 * 轮播图id
	 */
	@SerializedName("slideId")
	private int slideId;

	/**
	 * 描述
	 */
	@SerializedName("summary")
	private String summary;

	/**
	 * 标题
	 */
	@SerializedName("title")
	private String title;

	/**
	 * 类型
	 */
	@SerializedName("type")
	private int type;

	/**
	 * Like the other int fields, this stays 0 when the key is absent, because Gson leaves the
	 * defaults from the no-argument constructor untouched.
	 */
	@SerializedName("withtype")
	private int withtype;

	public String getActivityID() {
		return activityID;
	}

	public String getContenUrl() {
		return contenUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getMarketId() {
		return marketId;
	}

	/**
	 * order is kept as a string, so callers that compare it must parse it first; as strings, "10"
	 * sorts before "9".
	 */
	public String getOrder() {
		return order;
	}

	public String getProductIdList() {
		return productIdList;
	}

	public int getShowTime() {
		return showTime;
	}

	public int getSlideId() {
		return slideId;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getWithtype() {
		return withtype;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public void setContenUrl(String contenUrl) {
		this.contenUrl = contenUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setProductIdList(String productIdList) {
		this.productIdList = productIdList;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}

	public void setSlideId(int slideId) {
		this.slideId = slideId;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWithtype(int withtype) {
		this.withtype = withtype;
	}
}
