/*
 * Describes one store in a checkout reply: its goods, its total, whether online payment is
 * allowed, a message, its id, and store details such as carriage and start amount. The
 * five-argument constructor fills only the first group; the detail fields stay null unless set
 * through their setters. Two getters return the same goods list.
 */
package com.belsavex.ehome.entity.eshop;

import java.io.Serializable;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 
 * 商城进入收银台实体 店铺
 * 
 */
public class GetEShopCashierStoreEntity implements Serializable{
	 
	private List<EShopCashieStoreEntity> goods_list; // 此店铺的商品列表
	/**
	 * Kept as text, so callers must parse it and handle null.
	 */
	private String storePrice; // 此店铺的商品列表 金额总价int
 	/**
 	 * pay is the string "0" or "1".
 	 */
 	private String pay; // 是否可以线上支付 返回0为不可以 1为可以
 	private String msg;
    private String storeId; // 此店铺id
    
	/**
	 * Argument order (goods, id, msg, pay, price) differs from field order, and four of the
	 * arguments are Strings, so a swap still compiles.
	 */
	public GetEShopCashierStoreEntity(
			List<EShopCashieStoreEntity> goods_list, String storeId,
			String msg, String pay, String storePrice) {
		this.goods_list = goods_list;
		this.storeId = storeId;
		this.msg = msg;
		this.pay = pay;
		this.storePrice = storePrice;
	}

	public List<EShopCashieStoreEntity> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<EShopCashieStoreEntity> goods_list) {
		this.goods_list = goods_list;
	}

 

	public String getStorePrice() {
		return storePrice;
	}

	public void setStorePrice(String storePrice) {
		this.storePrice = storePrice;
	}
 

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	// The local cart's settlement reply (CarteFragment, EShopCarteActivity) also carries the
	// store's details, and fastjson builds the store through the no-arg constructor.
	private String carriage, startMoney, goods_store_id, open, store_name, store_username;

	public GetEShopCashierStoreEntity() {
	}

	/**
	 * Returns the same list as getGoods_list. serialize = false keeps fastjson from writing that
	 * list a second time under goodsList, so the output carries it once, as goods_list.
	 */
	@JSONField(serialize = false)
	public List<EShopCashieStoreEntity> getGoodsList() {
		return goods_list;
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

	public String getGoods_store_id() {
		return goods_store_id;
	}

	public void setGoods_store_id(String goods_store_id) {
		this.goods_store_id = goods_store_id;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_username() {
		return store_username;
	}

	public void setStore_username(String store_username) {
		this.store_username = store_username;
	}
}
