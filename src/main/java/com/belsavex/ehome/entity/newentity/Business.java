package com.belsavex.ehome.entity.newentity;

import java.util.List;

/**
 * 大众点评商户 (DianPingData 的 businesses 元素)
 *
 * Number fields follow the Dianping business search reply: distance in metres, avg_price in yuan
 * (0 or less hides the price) and has_deal 0/1. categories must hold at least one entry.
 */
public class Business {

	private String name;// 商户名
	private String address;// 地址
	private List<String> categories;// 分类
	private int distance;// 距离 (米)
	private int avg_price;// 人均价格
	private int has_deal;// 是否有团购 0:否
	private String s_photo_url;// 小图
	private String rating_s_img_url;// 星级图片
	private String business_url;// 商户页面

	public Business() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<String> getCategories() {
		return categories;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getAvg_price() {
		return avg_price;
	}

	public void setAvg_price(int avg_price) {
		this.avg_price = avg_price;
	}

	public int getHas_deal() {
		return has_deal;
	}

	public void setHas_deal(int has_deal) {
		this.has_deal = has_deal;
	}

	public String getS_photo_url() {
		return s_photo_url;
	}

	public void setS_photo_url(String s_photo_url) {
		this.s_photo_url = s_photo_url;
	}

	public String getRating_s_img_url() {
		return rating_s_img_url;
	}

	public void setRating_s_img_url(String rating_s_img_url) {
		this.rating_s_img_url = rating_s_img_url;
	}

	public String getBusiness_url() {
		return business_url;
	}

	public void setBusiness_url(String business_url) {
		this.business_url = business_url;
	}
}
