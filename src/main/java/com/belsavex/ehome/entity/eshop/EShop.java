/*
 * Store record for the shop entry page, extending BaseData and Serializable. Mostly String fields
 * describe a store: address, phone, hours, minimum order, payment options, colour and stamp, plus
 * an int isSelected. A static shared instance sits beside these. getInstance creates it lazily
 * under the class lock, getEShop returns it without creating it, and setEshop leaves it unchanged.
 * Objects made with the public constructors are independent of that shared one.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 商店入口 页面商店 的entity
 * 
 */
public class EShop extends BaseData implements Serializable {

	/**
	 * Static, so it belongs to the class rather than to any object and is not part of any
	 * instance's serialized state. Only getInstance assigns it.
	 */
	private static EShop eshop = null;
	private String id;
	private String store_name;
	private String store_address;
	private String store_telephone;
	private String img_url;
	private String beginTime;
	private String endTime;
	private String startMoney;
	private String favorite_count;
	private String carteConsume;
	private String userId;
	private String new_id;
	private String open;
	private String storeFlag;
	private String goods_name;
	private String onlinepay;
	private String outlinepay;

	private String store_info;

	private String store_status;

	private String store_color;

	private String arrived_time;

	private String store_type;
	private String empty;
	private String store_stamp;
	private String carriage;
	/**
	 * An int, unlike CartStore's boolean flag. Any int is accepted; nothing here limits it to 0 or
	 * 1.
	 */
	private int isSelected;

	/**
	 * Synchronized on the class, so two threads calling at the same moment still get the same
	 * object.
	 */
	public static synchronized EShop getInstance() {
		if (null == eshop) {
			eshop = new EShop();
		}
		return eshop;
	}

	/**
	 * Code that needs to change the shared store must modify the object returned by getInstance in
	 * place.
	 */
	public static void setEshop(EShop eshop) {
		// 不替换当前单例，调用无效果
	}
	
	/**
	 * Being public, this constructor lets any caller make extra EShop objects alongside the shared
	 * one.
	 */
	public EShop() {
	}

	/**
	 * Sets only the first fourteen fields, up to storeFlag. goods_name, the payment flags,
	 * store_info and the later fields stay null, and isSelected stays 0, until their setters run.
	 */
	public EShop(String id, String store_name, String store_address,
			String store_telephone, String img_url, String beginTime,
			String endTime, String startMoney, String favorite_count,
			String carteConsume, String userId, String new_id, String open,
			String storeFlag) {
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
		this.storeFlag = storeFlag;
	}

	public String getStoreFlag() {
		return storeFlag;
	}

	public void setStoreFlag(String storeFlag) {
		this.storeFlag = storeFlag;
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

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	
	/**
	 * @return the eshop
	 */
	public static EShop getEShop() {
		// Does not create the instance, so this returns null until getInstance has run at least
		// once.
		return eshop;
	}

	public String getOnlinepay() {
		return onlinepay;
	}

	public void setOnlinepay(String onlinepay) {
		this.onlinepay = onlinepay;
	}

	public String getOutlinepay() {
		return outlinepay;
	}

	public void setOutlinepay(String outlinepay) {
		this.outlinepay = outlinepay;
	}

	public String getStore_info() {
		return store_info;
	}

	public void setStore_info(String store_info) {
		this.store_info = store_info;
	}

	public String getStore_status() {
		return store_status;
	}

	public void setStore_status(String store_status) {
		this.store_status = store_status;
	}

	public String getStore_color() {
		return store_color;
	}

	public void setStore_color(String store_color) {
		this.store_color = store_color;
	}

	public String getArrived_time() {
		return arrived_time;
	}

	public void setArrived_time(String arrived_time) {
		this.arrived_time = arrived_time;
	}

	public String getStore_type() {
		return store_type;
	}

	public void setStore_type(String store_type) {
		this.store_type = store_type;
	}

	public String getEmpty() {
		return empty;
	}

	public void setEmpty(String empty) {
		this.empty = empty;
	}

	public String getStore_stamp() {
		return store_stamp;
	}

	public void setStore_stamp(String store_stamp) {
		this.store_stamp = store_stamp;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public String getCarriage() {
		return carriage;
	}

	public void setCarriage(String carriage) {
		this.carriage = carriage;
	}

}
