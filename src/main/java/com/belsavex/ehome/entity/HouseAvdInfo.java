/*
 * Caches the community's web address, its carousel images and its carousel notices in one shared
 * object. getInstance creates that object on first use under the class lock. getHouseAvdInfo only
 * reads the field, so it returns null until getInstance or setHouseAvdInfo has run. The public
 * constructors still build separate objects, so data is shared only among callers of getInstance.
 */
package com.belsavex.ehome.entity;

import com.belsavex.ehome.entity.data.NoticeData;
import com.belsavex.ehome.entity.data.main.AdvData;

import java.util.List;

/**
 * 用于缓存小区信息：轮播图片与轮播文字信息
 * 小区必定存在，所有只有一个，因此将此缓存类设置为单例。
 *
 */
public class HouseAvdInfo {
	
	private static HouseAvdInfo houseAvdInfo;
	
	/**
	 * 小区网页地址
	 */
	private String commUrl;
	private List<AdvData> advList;// 轮播图片实体类
	private List<NoticeData> noticeList;// 轮播文字实体类
	
	public HouseAvdInfo() {
		
	}
	
	public static synchronized HouseAvdInfo getInstance() {
		if(houseAvdInfo == null) {
			houseAvdInfo = new HouseAvdInfo();
		}
		return houseAvdInfo;
	}

	public List<AdvData> getAdvList() {
		return advList;
	}

	public void setAdvList(List<AdvData> advList) {
		this.advList = advList;
	}

	public List<NoticeData> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<NoticeData> noticeList) {
		this.noticeList = noticeList;
	}

	public String getCommUrl() {
		return commUrl;
	}

	public void setCommUrl(String commUrl) {
		this.commUrl = commUrl;
	}

	public HouseAvdInfo(String commUrl, List<AdvData> advList,
			List<NoticeData> noticeList) {
		super();
		this.commUrl = commUrl;
		this.advList = advList;
		this.noticeList = noticeList;
	}

	public static HouseAvdInfo getHouseAvdInfo() {
		return houseAvdInfo;
	}

	/**
	 * Replaces the shared object; after passing null, the next getInstance call creates a fresh
	 * empty one.
	 */
	public static void setHouseAvdInfo(HouseAvdInfo houseAvdInfo) {
		HouseAvdInfo.houseAvdInfo = houseAvdInfo;
	}
	
}
