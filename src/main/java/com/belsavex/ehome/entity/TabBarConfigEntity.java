/*
 * Tab bar settings from the server: a background image address, a result code and the tab items
 * kept as one unparsed string, so callers parse tabBarItems themselves before reading any tab's
 * fields.
 */
package com.belsavex.ehome.entity;

import java.io.Serializable;

public class TabBarConfigEntity implements Serializable {

	private String backgroundImage;// 底部背景图 url
	private String code;// 返回码 0-1 失败/成功
	private String tabBarItems;// [随机广告，小区园区,一封信，邂逅，我的],每个Item对应
								// title,imageUrl,selectImageUrl,是否显示(isShow)

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTabBarItems() {
		return tabBarItems;
	}

	public void setTabBarItems(String tabBarItems) {
		this.tabBarItems = tabBarItems;
	}

}
