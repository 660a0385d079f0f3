/*
 * Holds one used-car store as eight text fields. It has only a no-argument constructor, so every
 * value arrives through a setter. The snake_case accessor names such as getStore_name keep the
 * underscores of the field names. It extends BaseData and is Serializable, so a store can be
 * passed on as one object.
 */
package com.belsavex.ehome.entity.ecar;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 二手车商家 (webServiceV2/getStore 的 datas 数组元素)
 *
 * img_url is relative to the shop host; userid is the store owner's user id.
 */
public class UsedCarListEntity extends BaseData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This id names the store, while userid names its owner; both are strings, so mixing them up
	 * compiles without warning.
	 */
	private String id;// 店铺id
	private String userid;// 店主userId
	private String store_name;// 店名
	private String store_address;// 地址
	/**
	 * Text keeps leading zeros and separators that a numeric type would lose.
	 */
	private String store_telephone;// 电话
	/**
	 * Opening and closing times are plain text and are never checked against each other here.
	 */
	private String beginTime;// 营业开始时间
	private String endTime;// 营业结束时间
	private String img_url;// 图片地址 (相对路径)

	public UsedCarListEntity() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getStore_telephone() {
		return store_telephone;
	}

	public void setStore_telephone(String store_telephone) {
		this.store_telephone = store_telephone;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
