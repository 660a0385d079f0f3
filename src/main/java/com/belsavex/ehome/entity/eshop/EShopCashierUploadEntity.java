/*
 * Carries one cart line for the settlement upload as two ints, count and goods_id, whose names
 * spell the keys of the uploaded array element.
 */
package com.belsavex.ehome.entity.eshop;

import java.io.Serializable;

/**
 * 上传到购物车结算接口的商品 (goodsList 数组元素 {"count":1,"goods_id":123})
 */
public class EShopCashierUploadEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;// 数量
	private int goods_id;// 商品id

	public EShopCashierUploadEntity() {
		super();
	}

	/**
	 * Arguments go count first, then goods_id. Both are int, so swapping them still compiles.
	 */
	public EShopCashierUploadEntity(int count, int goods_id) {
		super();
		this.count = count;
		this.goods_id = goods_id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
}
