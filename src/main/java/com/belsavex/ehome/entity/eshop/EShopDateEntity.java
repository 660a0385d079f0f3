package com.belsavex.ehome.entity.eshop;

import java.io.Serializable;

/**
 * 订单时间 (GetEShopOrderMain 的 addTime)
 *
 * time is the epoch time in milliseconds as text; the order screen parses it with Long.parseLong.
 */
public class EShopDateEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;// 毫秒时间戳

	public EShopDateEntity() {
		super();
	}

	public EShopDateEntity(String time) {
		super();
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
