package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 订单中的一个商品 (GetEShopOrderMain 的 goods_list 元素)，也用作生成订单后返回的订单
 * (EshopOrderIdEntity 的 orderForm 元素：orderFormId、onlinepay)。
 *
 * count is the quantity shown in lists ("" or null shows as 1); goods_count is the quantity
 * some older screens read. img is relative to the shop host. onlinepay is "y" when the order
 * is paid online.
 */
public class EShopOrderEntity extends BaseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_name;// 商品名
	private String goods_price;// 价格
	private String count;// 数量
	private String goods_count;// 数量 (旧接口)
	private String img;// 图片地址 (相对路径)
	private String orderFormId;// 订单id
	private String onlinepay;// 是否在线支付 y/n

	public EShopOrderEntity() {
		super();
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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getOrderFormId() {
		return orderFormId;
	}

	public void setOrderFormId(String orderFormId) {
		this.orderFormId = orderFormId;
	}

	public String getOnlinepay() {
		return onlinepay;
	}

	public void setOnlinepay(String onlinepay) {
		this.onlinepay = onlinepay;
	}
}
