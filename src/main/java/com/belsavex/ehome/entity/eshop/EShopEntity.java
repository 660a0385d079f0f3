/*
 * Holds store and goods details as plain string fields with getters and setters and no logic.
 * GetEShopEntity uses this one type for both its store and its goods, so the class carries store
 * fields (phone, status, start amount) and goods fields (name, prices, stock, image) together.
 * Every field starts null, and nothing validates or converts the values.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 商家实体
 * 
 */
public class EShopEntity extends BaseData implements Serializable  {
 
	/**
	 * A field added here shows up in both the store role and the goods role of GetEShopEntity,
	 * since both share this type.
	 */
	private String id; // 店铺Id
	private String goods_name; // 商品名称
	private String userId; // 商家id
	/**
	 * store_price and goods_price are separate values with no link between them; setting one never
	 * changes the other.
	 */
	private String store_price; // 商品价格
	/**
	 * Distances, amounts and stock are kept as Strings, so callers must parse them and handle null
	 * or non-numeric text.
	 */
	private String onlinepay; // 最长配送距离（线上支付）
	private String outlinepay; // 最长配送距离（线下支付）
	private String store_telephone; // 商家电话
	private String startMoney; // 起送金额
	private String store_info; // 商家简介
	private String store_status; // 商家营业状态
	private String goods_price; // 商品价格（原价）
	private String goods_details; // 商品详情
	private String img_url; // 图片URL
	private String goods_store_id; // 商店id
	private String new_id; // 商品ID
	private String store_name; // 商店名称 
	private String goods_inventory; //  库存

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Underscored accessor names such as getGoods_name give bean properties with the same
	 * underscored names as the fields, for example goods_name.
	 */
	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStore_price() {
		return store_price;
	}

	public void setStore_price(String store_price) {
		this.store_price = store_price;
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

	public String getStore_telephone() {
		return store_telephone;
	}

	public void setStore_telephone(String store_telephone) {
		this.store_telephone = store_telephone;
	}

	public String getStartMoney() {
		return startMoney;
	}

	public void setStartMoney(String startMoney) {
		this.startMoney = startMoney;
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

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_details() {
		return goods_details;
	}

	public void setGoods_details(String goods_details) {
		this.goods_details = goods_details;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getGoods_store_id() {
		return goods_store_id;
	}

	public void setGoods_store_id(String goods_store_id) {
		this.goods_store_id = goods_store_id;
	}

	public String getNew_id() {
		return new_id;
	}

	public void setNew_id(String new_id) {
		this.new_id = new_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getGoods_inventory() {
		return goods_inventory;
	}

	public void setGoods_inventory(String goods_inventory) {
		this.goods_inventory = goods_inventory;
	}

}
