/*
 * Holds one store's carriage and start-amount strings, ids, description, telephone and a list of
 * BigItemData categories, on top of the fields inherited from BaseData. A static shared instance
 * is created lazily by getInstance, read without creation by getBigInfo and replaced by
 * setBigInfo.
 */
package com.belsavex.ehome.entity.big;

import com.belsavex.ehome.entity.data.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 分类制定信息
 * 
 */
public class BigInfo extends BaseData implements Serializable {
	/** 运费 */
	private String carriage;
	/** 起送金额 */
	private String startMoney;
	/** 门店ID */
	private String storeId;
	/** 用户ID */
	private String userId;
	/** 门店介绍 */
	private String store_info;
	/** 门店电话 */
	private String store_telephone;
	/** 分类信息 */
	private List<BigItemData> sort;

	/**
	 * Shared instance; objects built with new are not stored here.
	 */
	private static BigInfo bigInfo;

	/**
	 * Synchronized so that concurrent first calls cannot each see null and create separate
	 * objects.
	 */
	public static synchronized BigInfo getInstance() {
		if (bigInfo == null) {
			bigInfo = new BigInfo();
		}
		return bigInfo;
	}

	public BigInfo() {
		super();
	}

	/**
	 * userId, store_info and store_telephone stay null.
	 */
	public BigInfo(String carriage, String startMoney, String storeId,
			       List<BigItemData> sort) {
		super();
		this.carriage = carriage;
		this.startMoney = startMoney;
		this.storeId = storeId;
		this.sort = sort;
	}

	public String getCarriage() {
		return carriage;
	}

	public void setCarriage(String carriage) {
		this.carriage = carriage;
	}

	public String getStartMoney() {
		return startMoney;
	}

	public void setStartMoney(String startMoney) {
		this.startMoney = startMoney;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public List<BigItemData> getSort() {
		return sort;
	}

	public void setSort(List<BigItemData> sort) {
		this.sort = sort;
	}

	/**
	 * Returns null until getInstance or setBigInfo has stored an instance.
	 */
	public static BigInfo getBigInfo() {
		return bigInfo;
	}

	/**
	 * Not synchronized; setting null makes the next getInstance build a fresh object.
	 */
	public static void setBigInfo(BigInfo bigInfo) {
		BigInfo.bigInfo = bigInfo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStore_info() {
		return store_info;
	}

	public void setStore_info(String store_info) {
		this.store_info = store_info;
	}

	public String getStore_telephone() {
		return store_telephone;
	}

	public void setStore_telephone(String store_telephone) {
		this.store_telephone = store_telephone;
	}

}
