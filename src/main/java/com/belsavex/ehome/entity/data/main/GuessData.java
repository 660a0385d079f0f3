/*
 * Holds one suggested product as a product id and one image address, both text. It is built either
 * empty and filled by setters, or whole by the two-argument constructor.
 */
package com.belsavex.ehome.entity.data.main;

import com.belsavex.ehome.entity.BaseData;

/**
 * 首页 "猜你喜欢" 的一个商品
 */
public class GuessData extends BaseData {

	private String pId;// 商品id
	private String img1;// 图片地址

	public GuessData() {
		super();
	}

	public GuessData(String pId, String img1) {
		super();
		this.pId = pId;
		this.img1 = img1;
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
}
