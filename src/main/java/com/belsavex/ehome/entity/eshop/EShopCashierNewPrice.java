/*
 * Cashier price totals as Strings: the offline-pay amount, the total and the online-pay amount.
 * Nothing here checks that the parts add up to totalPrice.
 */
package com.belsavex.ehome.entity.eshop;

public class EShopCashierNewPrice {

	private String outlinePayPrice;

	private String totalPrice;

	private String onlinePayPrice;

	public EShopCashierNewPrice() {
	}

	/**
	 * Takes outline, total, then online. All three are Strings, so swapping two of them compiles
	 * silently.
	 */
	public EShopCashierNewPrice(String outlinePayPrice, String totalPrice, String onlinePayPrice) {
		super();
		this.outlinePayPrice = outlinePayPrice;
		this.totalPrice = totalPrice;
		this.onlinePayPrice = onlinePayPrice;
	}

	public String getOutlinePayPrice() {
		return outlinePayPrice;
	}

	public void setOutlinePayPrice(String outlinePayPrice) {
		this.outlinePayPrice = outlinePayPrice;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOnlinePayPrice() {
		return onlinePayPrice;
	}

	public void setOnlinePayPrice(String onlinePayPrice) {
		this.onlinePayPrice = onlinePayPrice;
	}
}
