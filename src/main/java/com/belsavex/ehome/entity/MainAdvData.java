/*
 * Adds advertisement wording to AdvertisementData and keeps one shared object, created on first
 * use under the class lock.
 */
package com.belsavex.ehome.entity;

import java.io.Serializable;

/**
 * 用于存放已经登录的首页的数据信息
 *
 */
public class MainAdvData extends AdvertisementData implements Serializable {

	private static MainAdvData mainAdvData = null;

	/**
	 * The shared object is returned as AdvertisementData, so callers cast it to reach advWords.
	 */
	public static synchronized AdvertisementData getInstance() {
		if (mainAdvData == null) {
			mainAdvData = new MainAdvData();
		}
		return mainAdvData;
	}

	public MainAdvData() {

	}

	/**
	 * 广告标题 or 广告说明文字
	 */
	private String advWords;

	public MainAdvData(String advWords) {
		this.advWords = advWords;
	}

	public String getAdvWords() {
		return advWords;
	}

	public void setAdvWords(String advWords) {
		this.advWords = advWords;
	}

	/**
	 * Only reads the field, so this returns null until getInstance or setMainAdvData has run.
	 */
	public static MainAdvData getMainAdvData() {
		return mainAdvData;
	}

	public static void setMainAdvData(MainAdvData mainAdvData) {
		MainAdvData.mainAdvData = mainAdvData;
	}

}
