/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which is not served to this build.
 * BaseReq: base of every request sent to (or received from) WeChat. toBundle/fromBundle write and
 * read the request as Bundle extras, which is how a request travels in an Intent.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;

public abstract class BaseReq {

	/** Free text that comes back unchanged in the matching response. */
	public String transaction;

	public String openId;

	/** One of the ConstantsAPI.COMMAND_* values. */
	public abstract int getType();

	/** Whether the request has everything WeChat needs. */
	public abstract boolean checkArgs();

	public void toBundle(Bundle bundle) {
		bundle.putInt(ConstantsAPI.KEY_COMMAND_TYPE, getType());
		bundle.putString(ConstantsAPI.KEY_REQ_TRANSACTION, transaction);
		bundle.putString(ConstantsAPI.KEY_REQ_OPENID, openId);
	}

	public void fromBundle(Bundle bundle) {
		transaction = bundle.getString(ConstantsAPI.KEY_REQ_TRANSACTION);
		openId = bundle.getString(ConstantsAPI.KEY_REQ_OPENID);
	}
}
