package com.belsavex.ehome.entity.newentity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付参数 (webServiceV3/getPay 等的 datas)，用来填 PayReq
 *
 * The keys are those of the WeChat app-pay request. "package" is a Java keyword, so the field is
 * called packages; it is read from the JSON key "package" (or "packages").
 */
public class WeiXinParams {

	private String appid;// 应用id
	private String partnerid;// 商户号
	private String prepayid;// 预支付交易会话id
	@JSONField(name = "package", alternateNames = {"packages"})
	private String packages;// 扩展字段 (Sign=WXPay)
	private String noncestr;// 随机字符串
	private String timestamp;// 时间戳 (秒)

	public WeiXinParams() {
		super();
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getPackages() {
		return packages;
	}

	public void setPackages(String packages) {
		this.packages = packages;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
