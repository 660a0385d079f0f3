/*
 * Holds one service merchant from the results array as five text fields: name, phone, address,
 * image and detail page. Nothing is checked, so a missing key leaves its field null, and callers
 * that show or dial the phone must check for that.
 */
package com.belsavex.ehome.entity.newentity;

/**
 * 便民服务商家 (getInfo.action 响应的 results 数组元素)
 */
public class LifeReturnData {

	private String companyName;// 公司名称
	private String phone;// 电话
	private String companyAdd;// 地址
	private String companyImg;// 图片地址
	private String htmlUrl;// 商家详情网页

	public LifeReturnData() {
		super();
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCompanyAdd() {
		return companyAdd;
	}

	public void setCompanyAdd(String companyAdd) {
		this.companyAdd = companyAdd;
	}

	public String getCompanyImg() {
		return companyImg;
	}

	public void setCompanyImg(String companyImg) {
		this.companyImg = companyImg;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}
}
