/*
 * Describes one store in the electronic mall, such as its name, address, phone, image and begin
 * and end times, all as strings. A synchronized getInstance lazily creates one shared EMart kept
 * in a static field, and getEShop reads that field without creating it. The constructors stay
 * public, so ordinary instances can be built apart from the shared one; GetEShopGoodsList extends
 * this class to add an item list.
 */
package com.belsavex.ehome.entity.emart;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 电子商城实体类
 */
public class EMart extends BaseData implements Serializable {
	
	
	/**
	 * Counts and amounts such as favorite_count and startMoney are kept as text; nothing here
	 * parses them, so callers must convert them and handle null or non-numeric values.
	 */
	private String goods_name,id,store_name,store_address,store_telephone,img_url,beginTime,endTime,startMoney,favorite_count,carteConsume,userId,
	new_id,open;
	private static EMart eshop;

	/**
	 * Synchronized so concurrent first calls cannot each create an instance; once created, the
	 * same object comes back every time, since no other code here assigns the field.
	 */
	public static synchronized EMart getInstance(){
		if(eshop==null){
			eshop = new EMart();
		}
		return eshop;
	}
	
	

	/**
	 * Sets every field except goods_name, which stays null until setGoods_name is called.
	 */
	public EMart(String id, String store_name, String store_address,
			String store_telephone, String img_url, String beginTime,
			String endTime, String startMoney, String favorite_count,
			String carteConsume, String userId, String new_id, String open) {
		super();
		this.id = id;
		this.store_name = store_name;
		this.store_address = store_address;
		this.store_telephone = store_telephone;
		this.img_url = img_url;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.startMoney = startMoney;
		this.favorite_count = favorite_count;
		this.carteConsume = carteConsume;
		this.userId = userId;
		this.new_id = new_id;
		this.open = open;
	}



	public EMart() {
		super();
	}



	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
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

	public String getStartMoney() {
		return startMoney;
	}

	public void setStartMoney(String startMoney) {
		this.startMoney = startMoney;
	}

	public String getFavorite_count() {
		return favorite_count;
	}

	public void setFavorite_count(String favorite_count) {
		this.favorite_count = favorite_count;
	}
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCarteConsume() {
		return carteConsume;
	}

	public void setCarteConsume(String carteConsume) {
		this.carteConsume = carteConsume;
	}

	public String getNew_id() {
		return new_id;
	}

	public void setNew_id(String new_id) {
		this.new_id = new_id;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}



	public static void setEshop(EMart eshop) {
	}



	public String getGoods_name() {
		return goods_name;
	}



	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}



	/**
	 * Returns null if getInstance has not run yet, because this reads the field without creating
	 * it.
	 */
	public static EMart getEShop() {
		return eshop;
	}

	
	
	
}
