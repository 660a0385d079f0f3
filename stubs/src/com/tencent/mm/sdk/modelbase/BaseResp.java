/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which is not served to this build.
 * BaseResp: base of every response WeChat sends back to the app. toBundle/fromBundle write and read
 * it as Bundle extras; IWXAPI.handleIntent rebuilds a response from an Intent's extras this way.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;

public abstract class BaseResp {

	/** Values of errCode. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	public int errCode;

	public String errStr;

	public String transaction;

	public String openId;

	/** One of the ConstantsAPI.COMMAND_* values. */
	public abstract int getType();

	public abstract boolean checkArgs();

	public void toBundle(Bundle bundle) {
		bundle.putInt(ConstantsAPI.KEY_COMMAND_TYPE, getType());
		bundle.putInt(ConstantsAPI.KEY_RESP_ERRCODE, errCode);
		bundle.putString(ConstantsAPI.KEY_RESP_ERRSTR, errStr);
		bundle.putString(ConstantsAPI.KEY_RESP_TRANSACTION, transaction);
		bundle.putString(ConstantsAPI.KEY_RESP_OPENID, openId);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(ConstantsAPI.KEY_RESP_ERRCODE);
		errStr = bundle.getString(ConstantsAPI.KEY_RESP_ERRSTR);
		transaction = bundle.getString(ConstantsAPI.KEY_RESP_TRANSACTION);
		openId = bundle.getString(ConstantsAPI.KEY_RESP_OPENID);
	}
}
