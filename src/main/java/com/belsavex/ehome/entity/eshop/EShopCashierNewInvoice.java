package com.belsavex.ehome.entity.eshop;

import java.io.Serializable;

/**
 * 收银台发票信息 (EShopCashierNew 的 invoice)
 *
 * value is "1" when an invoice may be requested; remark is the hint shown on the invoice screen.
 */
public class EShopCashierNewInvoice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;// 是否支持发票 1:是
	private String remark;// 发票说明

	public EShopCashierNewInvoice() {
		super();
	}

	public EShopCashierNewInvoice(String value, String remark) {
		super();
		this.value = value;
		this.remark = remark;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
