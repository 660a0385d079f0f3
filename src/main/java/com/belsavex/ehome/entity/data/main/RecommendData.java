/*
 * Holds one recommended product as an id, an image address and a price, all text. The
 * three-argument constructor takes the values in that order.
 */
package com.belsavex.ehome.entity.data.main;

import com.belsavex.ehome.entity.BaseData;

/**
 * 首页推荐商品 (datas.recommendList 元素)
 */
public class RecommendData extends BaseData {

	private String pId;// 商品id
	private String img1;// 图片地址
	/**
	 * Kept as received; sums or comparisons need parsing first, and it is null until set.
	 */
	private String price;// 价格

	public RecommendData() {
		super();
	}

	public RecommendData(String pId, String img1, String price) {
		super();
		this.pId = pId;
		this.img1 = img1;
		this.price = price;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
