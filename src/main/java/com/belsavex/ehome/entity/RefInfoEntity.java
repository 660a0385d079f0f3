package com.belsavex.ehome.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页 "热销单品" 区块 (V2getHomeList.do 的 datas.refInfo)
 *
 * title is the section heading, pageBean drives the paging of the grid and goodsList holds the
 * goods of the current page.
 */
public class RefInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;// 区块标题
	private PageBean pageBean;// 动态翻页
	private List<GoodsListEntity> goodsList;// 本页商品

	public RefInfoEntity() {
		super();
	}

	public RefInfoEntity(String title, PageBean pageBean, List<GoodsListEntity> goodsList) {
		super();
		this.title = title;
		this.pageBean = pageBean;
		this.goodsList = goodsList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public PageBean getPageBean() {
		return pageBean;
	}

	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}

	public List<GoodsListEntity> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsListEntity> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * 热销单品中的一个商品
	 *
	 * goods_price is a whole number (the grid formats it as an int, e.g. 12 -> "12.00");
	 * store_price is shown as sent.
	 */
	public static class GoodsListEntity implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;// 商品id
		private String goods_name;// 商品名
		private String store_price;// 店铺价格
		private String price_type;// 价格类型名称 (空时显示 "商超价")
		private int goods_price;// 原价
		private String img_url;// 图片地址

		public GoodsListEntity() {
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

		public String getStore_price() {
			return store_price;
		}

		public void setStore_price(String store_price) {
			this.store_price = store_price;
		}

		public String getPrice_type() {
			return price_type;
		}

		public void setPrice_type(String price_type) {
			this.price_type = price_type;
		}

		public int getGoods_price() {
			return goods_price;
		}

		public void setGoods_price(int goods_price) {
			this.goods_price = goods_price;
		}

		public String getImg_url() {
			return img_url;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}
	}
}
