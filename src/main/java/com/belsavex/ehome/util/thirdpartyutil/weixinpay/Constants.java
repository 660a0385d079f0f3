package com.belsavex.ehome.util.thirdpartyutil.weixinpay;

public class Constants {

	// 应用ID 需要去商户号申请 并填到此处
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	// 应用签名 ，API加密用的，请注意
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";
	// 商户号 需要去商户号申请 并填到此处
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
}
