/*
 * Holds one goods row of the cashier reply as plain text fields with getters and setters. It does
 * no parsing or arithmetic, so price, amount and subtotal arrive and leave as strings.
 */
package com.belsavex.ehome.entity.eshop;

/**
 * 收银台中一个商品 (EShopCashierNewPackageList 的 goodsList 元素)
 *
 * Carries the same field names as CartGoods. No screen reads it yet.
 */
public class EShopCashierNewGoodsList {

	private String id;// 商品id
	/**
	 * Kept apart from id. The class never copies one into the other, so each holds only what the
	 * reply set.
	 */
	private String goods_id;// 商品id (另一个)
	private String goods_name;// 商品名
	private String goods_price;// 价格
	private String amount;// 购买数量
	/**
	 * Stored as given rather than computed from goods_price times amount, so it can disagree with
	 * them if either is set on its own.
	 */
	private String total_price;// 小计
	private String img_url;// 图片地址

	public EShopCashierNewGoodsList() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
