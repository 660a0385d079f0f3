/*
 * One store as shown in the cart, with its goods split into packageList for bundles and goodsList
 * for standalone items. Most fields are Strings as received, including money, hours and payment
 * options. The boolean isSelected is the selection state that CartData writes in selectAllStore
 * and deselectAllStore. CartData.isAllStoreSelected counts that flag only for stores whose String
 * select is "1".
 */
package com.belsavex.ehome.entity.eshop;

import java.util.List;

/**
 * 查看购物车中 店铺显示对象
 *
 */
public class CartStore {

	private String id;
	private String store_name;
	private String beginTime;
	private String endTime;
	private String carriage;
	private String startMoney;
	private String open;

	/**
	 * 特色商品列表
	 */
	private List<CartPackage> packageList ;
	
	/**
	 * 非特色商品 列表
	 */
	private List<CartGoods> goodsList ;

	private String storeCount;
	/**
	 * CartData.isAllStoreSelected calls equals on this value, so it tests isSelected only when
	 * select is exactly "1". Any other value leaves the store out of the all-selected check.
	 */
	private String select;
	private String carriage_spr;
	private String storePrice;
	private String store_type;

	private String userId;
	
	 
	private String goods_store_id;
	/**
	 * Separate from select and false by default, so a store built with the no-arg constructor
	 * starts unselected.
	 */
	private boolean isSelected;
	
	
	private String dispatchTime;
	private String onlinepay;
	private String outlinepay;
	/**
	 * Stored on its own; this class does not relate it to onlinepay or outlinepay.
	 */
	private String defaultPay;
	private String msg;
	
	
	public CartStore() {
	}

	/**
	 * Parameter order differs from field order. isSelected comes after userId, and goods_store_id
	 * is last, after msg. Nineteen of the 22 parameters are Strings, so swapped arguments compile;
	 * check each position.
	 */
	public CartStore(String id, String store_name, String beginTime,
			String endTime, String carriage, String startMoney, String open,
			List<CartPackage> packageList, List<CartGoods> goodsList,
			String storeCount, String select, String carriage_spr,
			String storePrice,  String store_type,
			String userId, boolean isSelected,String dispatchTime,String onlinepay,
			String outlinepay, String defaultPay,String msg,String goods_store_id) {
		this.id = id;
		this.store_name = store_name;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.carriage = carriage;
		this.startMoney = startMoney;
		this.open = open;
		// Both lists are kept by reference, so changes the caller makes to them afterwards show
		// through the getters.
		this.packageList = packageList;
		this.goodsList = goodsList;
		this.storeCount = storeCount;
		this.select = select;
		this.carriage_spr = carriage_spr;
		this.storePrice = storePrice;
	
		this.store_type = store_type;
		this.userId = userId;
		this.isSelected = isSelected;
		this.dispatchTime = dispatchTime;
		this.onlinepay = onlinepay;
		this.outlinepay = outlinepay;
		this.defaultPay = defaultPay;
		this.msg = msg;
		this.goods_store_id = goods_store_id;
	}


	public String getGoods_store_id() {
		return goods_store_id;
	}

	public void setGoods_store_id(String goods_store_id) {
		this.goods_store_id = goods_store_id;
	}

	/**
	 * CartData reads this flag in isAllStoreSelected. Its setter is setIsSelected rather than
	 * setSelected.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStore_type() {
		return store_type;
	}

	public void setStore_type(String store_type) {
		this.store_type = store_type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setCarriage(String carriage) {
		this.carriage = carriage;
	}

	public String getCarriage() {
		return carriage;
	}

	public void setStartMoney(String startMoney) {
		this.startMoney = startMoney;
	}

	public String getStartMoney() {
		return startMoney;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getOpen() {
		return open;
	}

	public void setPackageList( List<CartPackage> packageList) {
		this.packageList = packageList;
	}

	public List<CartPackage> getPackageList() {
		return packageList;
	}

	public void setGoodsList( List<CartGoods> goodsList) {
		this.goodsList = goodsList;
	}

	public List<CartGoods> getGoodsList() {
		return goodsList;
	}

	public void setStoreCount(String storeCount) {
		this.storeCount = storeCount;
	}

	public String getStoreCount() {
		return storeCount;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public String getSelect() {
		return select;
	}

	public void setCarriage_spr(String carriage_spr) {
		this.carriage_spr = carriage_spr;
	}

	public String getCarriage_spr() {
		return carriage_spr;
	}

	public void setStorePrice(String storePrice) {
		this.storePrice = storePrice;
	}

	public String getStorePrice() {
		return storePrice;
	}

	public String getDispatchTime() {
		return dispatchTime;
	}

	public void setDispatchTime(String dispatchTime) {
		this.dispatchTime = dispatchTime;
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

	public String getDefaultPay() {
		return defaultPay;
	}

	public void setDefaultPay(String defaultPay) {
		this.defaultPay = defaultPay;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
