/*
 * One store in the cashier view: name, store price, id, payment options, carriage, owner user id,
 * type, minimum order amount, and its bundles as EShopCashierNewPackageList. It repeats part of
 * CartStore's fields but has no standalone goods list and no selection flag. It declares no
 * constructor, so every field starts null and is filled through setters.
 */
package com.belsavex.ehome.entity.eshop;

import java.util.List;

public class EShopCashierNewStoreList {

	private String store_name;

	private String storePrice;

	private String id;

	private String outlinepay;

	/**
	 * Stored separately from onlinepay and outlinepay; this class does not check that it matches
	 * either.
	 */
	private String defaultPay;

	private String carriage;

	private String onlinepay;

	private String userId;

	private String store_type;

	private String startMoney;

	/**
	 * Held by reference. getPackageList returns null until setPackageList has been called.
	 */
	private List<EShopCashierNewPackageList> packageList;

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStorePrice() {
		return storePrice;
	}

	public void setStorePrice(String storePrice) {
		this.storePrice = storePrice;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOutlinepay() {
		return outlinepay;
	}

	public void setOutlinepay(String outlinepay) {
		this.outlinepay = outlinepay;
	}

	public String getDefaultPay() {
		return defaultPay;
	}

	public void setDefaultPay(String defaultPay) {
		this.defaultPay = defaultPay;
	}

	public String getCarriage() {
		return carriage;
	}

	public void setCarriage(String carriage) {
		this.carriage = carriage;
	}

	public String getOnlinepay() {
		return onlinepay;
	}

	public void setOnlinepay(String onlinepay) {
		this.onlinepay = onlinepay;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<EShopCashierNewPackageList> getPackageList() {
		return packageList;
	}

	public void setPackageList(List<EShopCashierNewPackageList> packageList) {
		this.packageList = packageList;
	}

	public String getStore_type() {
		return store_type;
	}

	public void setStore_type(String store_type) {
		this.store_type = store_type;
	}

	public String getStartMoney() {
		return startMoney;
	}

	public void setStartMoney(String startMoney) {
		this.startMoney = startMoney;
	}
}
