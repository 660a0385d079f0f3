/*
 * Carries one custom home page advertisement as string fields behind plain getters and setters,
 * filled either all at once by the five-argument constructor or one by one afterwards.
 */
package com.belsavex.ehome.entity.data.main;

import com.belsavex.ehome.entity.BaseData;

/**
 * 首页自定义广告的实体类
 */
public class AdvData extends BaseData{
	private String advId;//编号
	private String advClickUrl;//点击打开的资源名字
	private String advImgUrl;//广告图片url
	private String advWords;//广告文字
	/**
	 * Kept as a string rather than a boolean, so any check against it is a text comparison.
	 */
	private String htmlType;//!!注意 flase是无模块链接 true是网站链接
	public String getHtmlType() {
		return htmlType;
	}
	public void setHtmlType(String htmlType) {
		this.htmlType = htmlType;
	}
	public String getAdvId() {
		return advId;
	}
	public void setAdvId(String advId) {
		this.advId = advId;
	}
	public String getAdvClickUrl() {
		return advClickUrl;
	}
	public void setAdvClickUrl(String advClickUrl) {
		this.advClickUrl = advClickUrl;
	}
	public String getAdvImgUrl() {
		return advImgUrl;
	}
	public void setAdvImgUrl(String advImgUrl) {
		this.advImgUrl = advImgUrl;
	}
	public String getAdvWords() {
		return advWords;
	}
	public void setAdvWords(String advWords) {
		this.advWords = advWords;
	}
	
	/**
	 * Leaves every field null; values must come later through the setters.
	 */
	public AdvData() {}


	public AdvData(String advId, String advClickUrl, String advImgUrl,
			String advWords, String htmlType) {
		super();
		this.advId = advId;
		this.advClickUrl = advClickUrl;
		this.advImgUrl = advImgUrl;
		this.advWords = advWords;
		this.htmlType = htmlType;
	}

}
