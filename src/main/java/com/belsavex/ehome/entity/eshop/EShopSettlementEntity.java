/*
 * Bundles what the checkout confirmation page receives: the delivery address, one
 * GetEShopCashierStoreEntity per store with its goods, and two string flags for choosing an
 * invoice and a delivery time. It only stores and returns these values.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.util.List;

/**
 * 
 *商城进入第二页实体
 * 
 */
public class EShopSettlementEntity extends BaseData {
	 
	 
	private EshopAddressEntity base; // 用户的收货单位
 	/**
 	 * Uses the same per-store type as the store list in GetEShopCashierEntity; the list reference
 	 * is kept as passed.
 	 */
 	private List<GetEShopCashierStoreEntity> goods; // 每一个店铺的商品列表
 	/**
 	 * The flags are Strings, so compare them against the text "0" or "1", not against numbers.
 	 */
 	private String invoice; // （0为不支持，1为支持选择）
 	private String deliveryTime; // （0为不支持，1为支持选择）

	public EshopAddressEntity getBase() {
		return base;
	}

	public void setBase(EshopAddressEntity base) {
		this.base = base;
	}

	public List<GetEShopCashierStoreEntity> getGoods() {
		return goods;
	}

	public void setGoods(List<GetEShopCashierStoreEntity> goods) {
		this.goods = goods;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

 
	 
}
