/*
 * Groups several CartGoods into one priced bundle within a store, with its own reward id, total
 * price, reduction amount and info text. total_price and reduce are stored as given, not summed
 * from goodsList. The goods list is held by reference.
 */
package com.belsavex.ehome.entity.eshop;

import java.util.List;

/**
 * 购物车中特色商品对象
 *
 */
public class CartPackage {

	/**
	 * 特色商品组成 的商品
	 */
	private List<CartGoods> goodsList;
	
	/**
	 * 奖励 ID
	 */
	private String rid; 
	 
	/**
	 * 特色商品总价
	 */
	private String total_price;
 
	/**
	 * 优惠金额
	 */
	private String reduce;
 
	/**
	 * 特色商品优惠信息
	 */
	private String info;
	
	/**
	 * The list is not copied, so later changes to the caller's list show through getGoodsList.
	 */
	public CartPackage(List<CartGoods> goodsList,  String rid, String total_price, String reduce, String info) {
		this.goodsList = goodsList;
		this.rid = rid;
		this.total_price = total_price;
		this.reduce = reduce;
		this.info = info;
	}

	public CartPackage() {

	}

	public void setGoodsList(List<CartGoods> goodsList) {
		this.goodsList = goodsList;
	}

	public List<CartGoods> getGoodsList() {
		return goodsList;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRid() {
		return rid;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setReduce(String reduce) {
		this.reduce = reduce;
	}

	public String getReduce() {
		return reduce;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfo() {
		return info;
	}
}
