/*
 * Holds one city read from the local database: its display name and the pinyin spelling used to
 * order and group the city list.
 */
package com.belsavex.ehome.entity.data;

import java.io.Serializable;

/**
 * 本地数据库 city 表中的一个城市
 */
public class CityData implements Serializable {

	/**
	 * A fixed version id keeps serialized instances compatible across rebuilds of the class.
	 */
	private static final long serialVersionUID = 1L;

	private String cityName;// 城市名
	private String cityPinYin;// 城市名拼音 (排序用)

	public CityData() {
		super();
	}

	public CityData(String cityName, String cityPinYin) {
		super();
		this.cityName = cityName;
		this.cityPinYin = cityPinYin;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityPinYin() {
		return cityPinYin;
	}

	public void setCityPinYin(String cityPinYin) {
		this.cityPinYin = cityPinYin;
	}
}
