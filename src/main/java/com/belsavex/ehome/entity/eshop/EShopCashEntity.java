/*
 * Cart checkout item built on EShopProductEntity. It declares its own count, goods_id and price
 * fields, and the overriding getters and setters read and write only these copies. Values passed
 * to the superclass under the same names are not what these getters return. For example, count "2"
 * and count2 "3" make getCount return "3".
 */
package com.belsavex.ehome.entity.eshop;

import java.io.Serializable;

/**
 * 
 * 购物车支付获取的数据
 *
 */
public class EShopCashEntity extends EShopProductEntity implements Serializable {

	/**
	 * 商品 数量
	 */
	private String count;

	private String goods_id;

	/**
	 * 商品价格
	 */
	private String price;

	/**
	 * Forwards the first 30 arguments to EShopProductEntity. The count, goods_id and price fields
	 * declared in this class are assigned from the last three arguments.
	 */
	public EShopCashEntity(String id, String goods_id, String goods_name, String goods_details, String goods_price, String store_price, String img_url, String count, String shopUserId, String goods_salenum, String goods_store_id, String store_name, String time_stamp, String startMoney, String price, String isopen, String carriage, String store_user_id, String sc_id, String summary, String store_username, String price_type, String goods_inventory, String goods_count, String shopType, String goods_status, String goods_limit, int isSelected, boolean isFirst, boolean isLast, String count2, String goods_id2, String price2) {
		super(id, goods_id, goods_name, goods_details, goods_price, store_price, img_url, count, shopUserId, goods_salenum, goods_store_id, store_name, time_stamp, startMoney, price, isopen, carriage, store_user_id, sc_id, summary, store_username, price_type, goods_inventory, goods_count, shopType, goods_status, goods_limit, isSelected, isFirst, isLast);
		this.count = count2;
		this.goods_id = goods_id2;
		this.price = price2;
	}

	/**
	 * The three fields declared here start null, so getCount, getPrice and getGoods_id return null
	 * until set. This holds whatever the superclass constructor does.
	 */
	public EShopCashEntity() {
	}

	@Override
	public String getCount() {
		return count;
	}

	@Override
	public void setCount(String mCount) {
		this.count = mCount;
	}

	@Override
	public String getPrice() {
		return price;
	}

	@Override
	public void setPrice(String mPrice) {
		this.price = mPrice;
	}

	@Override
	public String getGoods_id() {
		return goods_id;
	}

	@Override
	public void setGoods_id(String goods_id2) {
		this.goods_id = goods_id2;
	}

}
