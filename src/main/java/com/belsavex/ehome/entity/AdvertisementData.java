/*
 * Holds one advertisement's image URL, click URL, id and htmlType as a ReturnBean subclass, plus a
 * lazily created shared instance kept in a static field.
 */
package com.belsavex.ehome.entity;

import java.io.Serializable;

public class AdvertisementData extends ReturnBean implements Serializable {

	private static AdvertisementData advertisementData = null;

	/**
	 * Synchronized so concurrent first calls create just one shared instance; the public
	 * constructor can still make separate ones.
	 */
	public static synchronized AdvertisementData getInstance() {
		if (advertisementData == null) {
			advertisementData = new AdvertisementData();
		}
		return advertisementData;
	}

	protected String advImgUrl;

	protected String advClickUrl;

	protected String advId;

	private String htmlType;


	public AdvertisementData() {}

	public AdvertisementData(String advImgUrl, String advClickUrl, String advId,
			String htmlType) {
		this.advImgUrl = advImgUrl;
		this.advClickUrl = advClickUrl;
		this.advId = advId;
		this.htmlType = htmlType;
	}

	public String getHtmlType() {
		return htmlType;
	}

	public void setHtmlType(String htmlType) {
		this.htmlType = htmlType;
	}

	public String getAdvImgUrl() {
		return advImgUrl;
	}

	public void setAdvImgUrl(String advImgUrl) {
		this.advImgUrl = advImgUrl;
	}

	public String getAdvClickUrl() {
		return advClickUrl;
	}

	public void setAdvClickUrl(String advClickUrl) {
		this.advClickUrl = advClickUrl;
	}

	public String getAdvId() {
		return advId;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	/**
	 * Returns the static field as is, so it is null until getInstance or setAdvertisementData has
	 * filled it.
	 */
	public static AdvertisementData getAdvertisementData() {
		return advertisementData;
	}

	/**
	 * Replaces the instance that later getInstance calls return.
	 */
	public static void setAdvertisementData(AdvertisementData advertisementData) {
		AdvertisementData.advertisementData = advertisementData;
	}
}
