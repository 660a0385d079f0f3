/*
 * Pairs two EShopEntity objects, one for the store and one for the goods, stored as given by the
 * constructor or the setters.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * "店家|商品"实体
 * 
 */
public class GetEShopEntity extends BaseData implements Serializable {
	private EShopEntity store; // 店家信息
	private EShopEntity goods; // 商品

	/**
	 * Both arguments have the same type, so passing store and goods in swapped order compiles
	 * without error.
	 */
	public GetEShopEntity(EShopEntity store, EShopEntity goods) {
		this.store = store;
		this.goods = goods;
	}

	public GetEShopEntity() {

	}

	public EShopEntity getStore() {
		return store;
	}

	public void setStore(EShopEntity store) {
		this.store = store;
	}

	public EShopEntity getGoods() {
		return goods;
	}

	public void setGoods(EShopEntity goods) {
		this.goods = goods;
	}

}
