/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which is not served to this build.
 * IWXAPI: the app's handle on WeChat (made by WXAPIFactory). Only the members the app calls.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/** Registers the app id with WeChat; false when WeChat cannot take it. */
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** Sends a request to WeChat; false when it could not be sent. */
	boolean sendReq(BaseReq req);

	/**
	 * Reads the request or response that WeChat put into the Intent that started an entry activity
	 * and hands it to the handler. False when the Intent carries none.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
