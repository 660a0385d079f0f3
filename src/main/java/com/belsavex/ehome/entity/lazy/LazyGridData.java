/*
 * Holds one goods tile of the lazy-mall list as ten string fields with plain accessors. Prices,
 * sales, stock and the recommendation index all arrive as text. Any reader that needs numbers must
 * parse them and handle null or non-numeric values itself, since the class performs no checks.
 */
package com.belsavex.ehome.entity.lazy;

import java.io.Serializable;

/**
 * 懒人商城商品 (LazyEntity 的 lazyList 元素)
 *
 * goods_inventory must be an int string when recommend_index is also sent; discount is the
 * corner label text.
 */
public class LazyGridData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 商品id
	private String goods_name;// 商品名
	/**
	 * Original price, kept apart from store_price, the selling price. The class relates the two in
	 * no way, so no discount is derived from them here.
	 */
	private String goods_price;// 原价
	private String price_type;// 价格类型名称
	private String store_price;// 售价
	private String goods_salenum;// 销量
	private String img_url;// 图片地址
	private String discount;// 折扣标签
	/**
	 * Stored as text: a setter call with "abc" is accepted. The rule that it parse as an int when
	 * recommend_index is present is enforced only by whoever fills it.
	 */
	private String goods_inventory;// 库存
	private String recommend_index;// 推荐指数

	public LazyGridData() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getPrice_type() {
		return price_type;
	}

	public void setPrice_type(String price_type) {
		this.price_type = price_type;
	}

	public String getStore_price() {
		return store_price;
	}

	public void setStore_price(String store_price) {
		this.store_price = store_price;
	}

	public String getGoods_salenum() {
		return goods_salenum;
	}

	public void setGoods_salenum(String goods_salenum) {
		this.goods_salenum = goods_salenum;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGoods_inventory() {
		return goods_inventory;
	}

	public void setGoods_inventory(String goods_inventory) {
		this.goods_inventory = goods_inventory;
	}

	public String getRecommend_index() {
		return recommend_index;
	}

	public void setRecommend_index(String recommend_index) {
		this.recommend_index = recommend_index;
	}
}
