/*
 * Carries the cashier page data, one price breakdown plus one GetEShopCashierStoreEntity per
 * store, on top of what EShop provides. It declares no constructor, so both fields stay null until
 * set.
 */
package com.belsavex.ehome.entity.eshop;

import java.io.Serializable;
import java.util.List;

/**
 * 商城进入收银台实体
 * 
 */
public class GetEShopCashierEntity extends EShop implements Serializable{
	 
	private EShopCashierPriceEntity price; // 支付金额信息
 	private List<GetEShopCashierStoreEntity> store;
    
	public EShopCashierPriceEntity getPrice() {
		return price;
	}
	public void setPrice(EShopCashierPriceEntity price) {
		this.price = price;
	}
	public List<GetEShopCashierStoreEntity> getStore() {
		return store;
	}
	public void setStore(List<GetEShopCashierStoreEntity> store) {
		this.store = store;
	}
    
 
 
}
