/*
 * One priced bundle in the cashier view: EShopCashierNewGoodsList items with a reward id, total
 * price, reduction and info text, plus redInfo, which CartPackage lacks. No constructor is
 * declared, so only the implicit no-arg one exists and every field starts null.
 */
package com.belsavex.ehome.entity.eshop;

import java.util.List;

public class EShopCashierNewPackageList {

	private List<EShopCashierNewGoodsList> goodsList;

	private String rid;

	private String total_price;

	private String redInfo;

	private String reduce;

	private String info;

	public List<EShopCashierNewGoodsList> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<EShopCashierNewGoodsList> goodsList) {
		this.goodsList = goodsList;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getRedInfo() {
		return redInfo;
	}

	public void setRedInfo(String redInfo) {
		this.redInfo = redInfo;
	}

	public String getReduce() {
		return reduce;
	}

	public void setReduce(String reduce) {
		this.reduce = reduce;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
