/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which is not served to this build.
 * StandInWXAPI: the IWXAPI of a device without WeChat. isWXAppInstalled() is false (a test may
 * change that with setWXAppInstalled), registerApp only remembers the id, and sendReq records the
 * request (getSentRequests) and returns false, as nothing can receive it, so nothing gets paid or
 * shared. handleIntent really works: it rebuilds the response (BaseResp.toBundle extras: a
 * SendMessageToWX.Resp or a PayResp, told apart by the command type) that the caller put into the
 * Intent and calls handler.onResp, so a test can start WXPayEntryActivity / WXEntryActivity the
 * way WeChat would.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public final class StandInWXAPI implements IWXAPI {

	private static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
	private static volatile boolean wxAppInstalled = false;
	private static volatile String registeredAppId;

	private final String appId;

	StandInWXAPI(String appId) {
		this.appId = appId;
	}

	/** For tests: whether the stand-in claims that WeChat is installed (false by default). */
	public static void setWXAppInstalled(boolean installed) {
		wxAppInstalled = installed;
	}

	/** For tests: every request passed to sendReq so far, oldest first. */
	public static List<BaseReq> getSentRequests() {
		synchronized (sentRequests) {
			return new ArrayList<BaseReq>(sentRequests);
		}
	}

	/** For tests: the newest request passed to sendReq, or null. */
	public static BaseReq getLastRequest() {
		synchronized (sentRequests) {
			return sentRequests.isEmpty() ? null : sentRequests.get(sentRequests.size() - 1);
		}
	}

	/** For tests: forgets the recorded requests and the registered app id. */
	public static void reset() {
		synchronized (sentRequests) {
			sentRequests.clear();
		}
		registeredAppId = null;
		wxAppInstalled = false;
	}

	/** The id last given to registerApp, or null. */
	public static String getRegisteredAppId() {
		return registeredAppId;
	}

	public String getAppId() {
		return appId;
	}

	@Override
	public boolean registerApp(String appId) {
		registeredAppId = appId;
		return wxAppInstalled;
	}

	@Override
	public boolean isWXAppInstalled() {
		return wxAppInstalled;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null) {
			return false;
		}
		synchronized (sentRequests) {
			sentRequests.add(req);
		}
		// No WeChat app is there to take the request.
		return false;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null) {
			return false;
		}
		Bundle extras = intent.getExtras();
		if (extras == null || !extras.containsKey(ConstantsAPI.KEY_COMMAND_TYPE)
				|| !extras.containsKey(ConstantsAPI.KEY_RESP_ERRCODE)) {
			// Only responses are carried by this stand-in; WeChat never sends anything else here.
			return false;
		}
		BaseResp resp;
		switch (extras.getInt(ConstantsAPI.KEY_COMMAND_TYPE)) {
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				resp = new SendMessageToWX.Resp(extras);
				break;
			case ConstantsAPI.COMMAND_PAY_BY_WX:
				resp = new PayResp(extras);
				break;
			default:
				return false;
		}
		handler.onResp(resp);
		return true;
	}
}
