/*
 * Represents one mall product as string fields behind getters and setters; the six-argument
 * constructor fills the core listing fields, and the rest, such as count and the owner and store
 * ids, are set afterwards.
 */
package com.belsavex.ehome.entity.emart;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 电子商城商品的实体类
 */
public class EMartProductEntity extends BaseData implements Serializable{

	/**
	 * goods_price and store_price are separate text fields; nothing here compares or parses them,
	 * so callers decide which one is shown or charged.
	 */
	private String id,goods_name,goods_details,goods_price,store_price,goods_salenum,img_url,count,shopUserId,goods_store_id;
	

	/**
	 * Leaves goods_salenum, count, shopUserId and goods_store_id null, so a product built this way
	 * has no store link until setGoods_store_id is called.
	 */
	public EMartProductEntity(String id, String goods_name,
			String goods_details, String goods_price, String store_price,String img_url) {
		super();
		this.id = id;
		this.goods_name = goods_name;
		this.goods_details = goods_details;
		this.goods_price = goods_price;
		this.store_price = store_price;
		this.img_url = img_url;
	}

 
	public String getImg_url() {
		return img_url;
	}




	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}




	public EMartProductEntity() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_details() {
		return goods_details;
	}

	public void setGoods_details(String goods_details) {
		this.goods_details = goods_details;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getStore_price() {
		return store_price;
	}

	public void setStore_price(String store_price) {
		this.store_price = store_price;
	}

	public String getCount() {
		return count;
	}

	/**
	 * Stores the count as text, so an amount of 3 is held as "3" and arithmetic needs a parse
	 * first.
	 */
	public void setCount(String string) {
		this.count = string;
	}

	public String getShopUserId() {
		return shopUserId;
	}

	public void setShopUserId(String shopUserId) {
		this.shopUserId = shopUserId;
	}

	public String getGoods_salenum() {
		return goods_salenum;
	}

	public void setGoods_salenum(String goods_salenum) {
		this.goods_salenum = goods_salenum;
	}


	public String getGoods_store_id() {
		return goods_store_id;
	}


	public void setGoods_store_id(String goods_store_id) {
		this.goods_store_id = goods_store_id;
	}
	
	
}
