package com.belsavex.ehome.entity.newentity;

/**
 * 积分明细的一条 (findAllInte 的 datas.notes 元素)
 *
 * money "0" means points given without an order (award is then shown).
 */
public class PointNote {

	private String formId;// 订单号
	private String money;// 消费金额
	private String integral;// 获得积分
	private String award;// 赠送说明
	private String createTime;// 时间

	public PointNote() {
		super();
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
