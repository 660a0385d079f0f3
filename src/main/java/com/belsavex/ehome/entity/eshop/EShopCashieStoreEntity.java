package com.belsavex.ehome.entity.eshop;

import java.io.Serializable;

/**
 * 收银台中店铺下的一个商品
 *
 * Sent in the settlement (GetEShopCashierStoreEntity.goods_list) as {id, amount}: the cart goods id
 * and the amount bought. When read back from the cart service it carries the goods details.
 */
public class EShopCashieStoreEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 商品id (提交订单用)
	private String amount;// 购买数量 (提交订单用)
	private String goods_id;// 商品id
	private String goods_name;// 商品名
	private String goods_price;// 价格
	private String img_url;// 图片地址
	private String goods_store_id;// 所属店铺id
	private String store_username;// 店铺用户名

	public EShopCashieStoreEntity() {
		super();
	}

	public EShopCashieStoreEntity(String id, String amount) {
		super();
		this.id = id;
		this.amount = amount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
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

	public String getStore_username() {
		return store_username;
	}

	public void setStore_username(String store_username) {
		this.store_username = store_username;
	}
}
