/*
 * Holds one entry of the community-switch history: a city id and name plus a community id and
 * name, all as text.
 */
package com.belsavex.ehome.entity.mine;

import java.io.Serializable;

/**
 * 切换小区的历史记录 (changeCommHis.do 的 datas 数组元素)
 */
public class ChangeHistoryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityId;// 城市id
	private String cityName;// 城市名
	private String commId;// 小区id
	private String commName;// 小区名

	public ChangeHistoryData() {
		super();
	}

	/**
	 * Arguments go cityId, cityName, commId, commName. All four are String, so a swapped pair
	 * still compiles and only shows up as wrong text on screen.
	 */
	public ChangeHistoryData(String cityId, String cityName, String commId, String commName) {
		super();
		this.cityId = cityId;
		this.cityName = cityName;
		this.commId = commId;
		this.commName = commName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCommId() {
		return commId;
	}

	public void setCommId(String commId) {
		this.commId = commId;
	}

	public String getCommName() {
		return commName;
	}

	public void setCommName(String commName) {
		this.commName = commName;
	}
}
