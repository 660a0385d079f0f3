/*
 * Carries the checkout payment breakdown as four strings: the offline amount, the remaining
 * amount, the online amount and the total. Values come from the four-argument constructor or from
 * the no-arg constructor plus setters, and GetEShopCashierEntity holds one as its price.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 
 * 商城支付实体
 * 
 */
public class EShopCashierPriceEntity extends BaseData implements Serializable{
	private String outlinePayPrice; // 线下支付
 	private String integration; // 剩余金额
	private String onlinePayPrice; // 线上支付
	private String totalPrice; // 总金额
	 
	   


	/**
	 * All four parameters are Strings, so two swapped amounts still compile; keep the order
	 * offline, remaining, online, total.
	 */
	public EShopCashierPriceEntity(String outlinePayPrice,
			String integration, String onlinePayPrice, String totalPrice) {
		this.outlinePayPrice = outlinePayPrice;
		this.integration = integration;
		this.onlinePayPrice = onlinePayPrice;
		this.totalPrice = totalPrice;
	}

	public EShopCashierPriceEntity() {
	}

	public String getOutlinePayPrice() {
		return outlinePayPrice;
	}

	public void setOutlinePayPrice(String outlinePayPrice) {
		this.outlinePayPrice = outlinePayPrice;
	}

	public String getIntegration() {
		return integration;
	}

	public void setIntegration(String integration) {
		this.integration = integration;
	}

	public String getOnlinePayPrice() {
		return onlinePayPrice;
	}

	public void setOnlinePayPrice(String onlinePayPrice) {
		this.onlinePayPrice = onlinePayPrice;
	}

 

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

  
}
