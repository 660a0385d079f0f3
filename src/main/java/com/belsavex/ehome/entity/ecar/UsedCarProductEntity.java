package com.belsavex.ehome.entity.ecar;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 二手车商品 (appShopProductType 的 firstgoods.datas 元素、appShopList 的 datas 数组元素)
 *
 * count is a local number as text; the list sets it to "0" when the server sends none.
 */
public class UsedCarProductEntity extends BaseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 商品id
	private String goods_name;// 商品名
	private String goods_price;// 原价
	private String store_price;// 售价
	private String count;// 数量
	private String img_url;// 图片地址 (相对路径)

	public UsedCarProductEntity() {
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

	public String getStore_price() {
		return store_price;
	}

	public void setStore_price(String store_price) {
		this.store_price = store_price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
