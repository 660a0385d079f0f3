/*
 * Holds one advert as five strings (click URL, id, image URL, words and htmlType) with plain
 * getters and setters and no base class beyond Object.
 */
package com.belsavex.ehome.entity.newentity;

public class Advert {
	private String advClickUrl;
	private String advId;
	private String advImgUrl;
	private String advWords;
	private String htmlType;

	/**
	 * Leaves every field null until the setters run.
	 */
	public Advert() {
		super();
	}

	/**
	 * Takes the arguments in field order with htmlType last; all five are strings, so two swapped
	 * arguments at a call site still compile.
	 */
	public Advert(String advClickUrl, String advId, String advImgUrl,
			String advWords,String htmlType) {
		super();
		this.advClickUrl = advClickUrl;
		this.advId = advId;
		this.advImgUrl = advImgUrl;
		this.advWords = advWords;
		this.htmlType = htmlType;
	}

	public String getHtmlType() {
		return htmlType;
	}

	public void setHtmlType(String htmlType) {
		this.htmlType = htmlType;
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
}
