/*
 * Holds the result of placing an order: the new order id, the chosen pay method, the remaining and
 * online amounts, and a list of order entries. Values are only stored and returned. The amounts
 * stay Strings, and nothing checks them against each other.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *生成订单后的id实体
 * 
 */
public class EshopOrderIdEntity extends BaseData implements Serializable {
	 
	
	private String orderFormId; // 此次生成订单的id

	/**
	 * The text "0" means online and "1" means offline; any other value passes through unchecked.
	 */
	private String payMethod; // 支付方式，（0为线上，1为线下）
	
	private String integration; // 剩余金额
 
	private String onlinepay; // 在线支付金额
	
	/**
	 * The constructor and setter keep the caller's list reference, so later changes to that list
	 * are seen here.
	 */
	private List<EShopOrderEntity> orderForm;

	

	/**
	 * Four of the five parameters are Strings in the order id, pay method, remaining, online
	 * amount, so swapping any two still compiles.
	 */
	public EshopOrderIdEntity(String orderFormId, String payMethod,
			String integration, String onlinepay,
			List<EShopOrderEntity> orderForm) {
		this.orderFormId = orderFormId;
		this.payMethod = payMethod;
		this.integration = integration;
		this.onlinepay = onlinepay;
		this.orderForm = orderForm;
	}

	public EshopOrderIdEntity() {
	}

	public String getOrderFormId() {
		return orderFormId;
	}

	public void setOrderFormId(String orderFormId) {
		this.orderFormId = orderFormId;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public String getIntegration() {
		return integration;
	}

	public void setIntegration(String integration) {
		this.integration = integration;
	}

	public List<EShopOrderEntity> getOrderForm() {
		return orderForm;
	}

	public void setOrderForm(List<EShopOrderEntity> orderForm) {
		this.orderForm = orderForm;
	}

	public String getOnlinepay() {
		return onlinepay;
	}

	public void setOnlinepay(String onlinepay) {
		this.onlinepay = onlinepay;
	}
	
	
	
	 
	
}
