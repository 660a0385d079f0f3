package com.belsavex.ehome.entity.eshop;

/**
 * 全球购的现货 / 期货选项 (GlobalPurchaseData 的 spotFutures 元素)
 *
 * spotFutures uses the same code as GlobalPurchaseGoods.spotFutures. No screen reads it yet.
 */
public class GlobalPurchaseSpotFutures {

	private String spotFutures;// 现货期货代码
	private String name;// 名称

	public GlobalPurchaseSpotFutures() {
		super();
	}

	public GlobalPurchaseSpotFutures(String spotFutures, String name) {
		super();
		this.spotFutures = spotFutures;
		this.name = name;
	}

	public String getSpotFutures() {
		return spotFutures;
	}

	public void setSpotFutures(String spotFutures) {
		this.spotFutures = spotFutures;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
