/*
 * Broadcast receiver that, whenever a broadcast reaches it, registers this app's WeChat app id
 * with the WeChat SDK.
 */
package com.belsavex.ehome.util.thirdpartyutil.weixinpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 
 * @function 微信注册到微信 <br>
 * 
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// The handle is created with no app id, and registerApp supplies it on the next line.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		api.registerApp(Constants.APP_ID);
	}
}
