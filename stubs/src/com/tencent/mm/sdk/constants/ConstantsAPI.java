/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which is not served to this build.
 * Command types of the messages exchanged with WeChat and the Bundle keys that the stand-in's
 * requests and responses are written under (BaseReq/BaseResp.toBundle and fromBundle).
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

	/** SendMessageToWX.Req / Resp: share a message to a chat or to the timeline. */
	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
	/** PayReq / PayResp: WeChat pay. */
	public static final int COMMAND_PAY_BY_WX = 5;

	/** Bundle key of the command type; present on every request and response. */
	public static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

	public static final String KEY_REQ_TRANSACTION = "_wxapi_basereq_transaction";
	public static final String KEY_REQ_OPENID = "_wxapi_basereq_openid";

	/** Bundle key of BaseResp.errCode; its presence marks a response. */
	public static final String KEY_RESP_ERRCODE = "_wxapi_baseresp_errcode";
	public static final String KEY_RESP_ERRSTR = "_wxapi_baseresp_errstr";
	public static final String KEY_RESP_TRANSACTION = "_wxapi_baseresp_transaction";
	public static final String KEY_RESP_OPENID = "_wxapi_baseresp_openId";

	private ConstantsAPI() {
	}
}
