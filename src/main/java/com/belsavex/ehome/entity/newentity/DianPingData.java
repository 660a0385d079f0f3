/*
 * Maps a whole Dianping search reply to a status string and a list of Business entries. The list
 * stays null until set, so readers check it before iterating.
 */
package com.belsavex.ehome.entity.newentity;

import java.util.List;

/**
 * 大众点评商户搜索结果 (整个响应体，不是 ReturnBean)
 */
public class DianPingData {

	private String status;// 状态
	private List<Business> businesses;// 商户列表

	public DianPingData() {
		super();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Business> getBusinesses() {
		return businesses;
	}

	public void setBusinesses(List<Business> businesses) {
		this.businesses = businesses;
	}
}
