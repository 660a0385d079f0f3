package com.belsavex.ehome.entity.data.red;

import java.io.Serializable;

/**
 * 红包 (RedInfo 的 redList 元素、exchangeRedEnvelope.do 的 datas.redList 元素)
 *
 * isExpire must be an int string (0 已过期 / 1 可用 / 2 即将过期, see RedPackAdapter); isUsable is
 * "1" when the packet can be used for the current order.
 */
public class RedData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rId;// 红包id
	private String money;// 金额
	private String source;// 红包来源
	private String limitMoney;// 使用条件
	private String endDate;// 有效期
	private String range;// 使用范围
	private String isExpire;// 过期状态
	private String isUsable;// 是否可用 1:是 0:否

	public RedData() {
		super();
	}

	public String getrId() {
		return rId;
	}

	public void setrId(String rId) {
		this.rId = rId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLimitMoney() {
		return limitMoney;
	}

	public void setLimitMoney(String limitMoney) {
		this.limitMoney = limitMoney;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getIsExpire() {
		return isExpire;
	}

	public void setIsExpire(String isExpire) {
		this.isExpire = isExpire;
	}

	public String getIsUsable() {
		return isUsable;
	}

	public void setIsUsable(String isUsable) {
		this.isUsable = isUsable;
	}
}
