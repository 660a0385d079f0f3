/*
 * Collects the receiver and user details sent with an order as seven string fields with plain
 * accessors. Nothing is checked, so empty or null values go out exactly as set.
 */
package com.belsavex.ehome.entity.eshop;

import java.io.Serializable;

/**
 * 生成订单时提交的收货信息 (EShopSettlementEntity 的 base)
 *
 * grabCode and addTime are the lazy-grab id and its create time; both are "" for normal orders.
 */
public class EshopAddressEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String addr_name;// 收货地址
	private String telephone;// 电话
	private String trueName;// 收货人
	private String user_id;// 用户id
	private String ehomeUser;// 用户名
	/**
	 * Paired with addTime: both identify one grab, so setting one without the other sends a grab
	 * id with no time, or a time with no grab id.
	 */
	private String grabCode;// 抢单id
	private String addTime;// 抢单时间

	/**
	 * Leaves every field null, so callers must set grabCode and addTime themselves, even for a
	 * normal order.
	 */
	public EshopAddressEntity() {
		super();
	}

	public String getAddr_name() {
		return addr_name;
	}

	public void setAddr_name(String addr_name) {
		this.addr_name = addr_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getEhomeUser() {
		return ehomeUser;
	}

	public void setEhomeUser(String ehomeUser) {
		this.ehomeUser = ehomeUser;
	}

	public String getGrabCode() {
		return grabCode;
	}

	public void setGrabCode(String grabCode) {
		this.grabCode = grabCode;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
