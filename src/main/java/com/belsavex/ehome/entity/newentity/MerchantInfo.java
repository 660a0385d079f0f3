package com.belsavex.ehome.entity.newentity;

import java.io.Serializable;

/**
 * 洗衣 / 搬家 / 家政商家 (getWashing.do、getMove.do、getCleaning.do 的 datas 数组元素)
 *
 * otype must be an int string (家政: 2 家庭保洁, 3 保姆, 4 月嫂); bId is sent back as bid when ordering.
 */
public class MerchantInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bId;// 商家id
	private String otype;// 服务类型
	private String orderCount;// 总订单量
	private String imgUrl;// 图片地址
	private String htmlUrl;// 商家详情网页

	public MerchantInfo() {
		super();
	}

	public String getbId() {
		return bId;
	}

	public void setbId(String bId) {
		this.bId = bId;
	}

	public String getOtype() {
		return otype;
	}

	public void setOtype(String otype) {
		this.otype = otype;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}
}
