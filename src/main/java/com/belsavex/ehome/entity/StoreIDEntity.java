package com.belsavex.ehome.entity;

import java.io.Serializable;

/**
 * 结算时提交的店铺 id (goodsCartList 的 storeidList 数组元素，JSON 键 store_id)
 */
public class StoreIDEntity implements Serializable {

	private String store_id;// 店铺id

	public StoreIDEntity() {
		super();
	}

	public StoreIDEntity(String store_id) {
		super();
		this.store_id = store_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
}
