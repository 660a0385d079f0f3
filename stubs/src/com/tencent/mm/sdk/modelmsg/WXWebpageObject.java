/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which is not served to this build.
 * WXWebpageObject: a web page link as the content of a shared WXMediaMessage.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	private static final int LENGTH_LIMIT = 10 * 1024;
	private static final String KEY_URL = "_wxwebpageobject_webpageUrl";

	public String webpageUrl;

	public WXWebpageObject() {
	}

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString(KEY_URL, webpageUrl);
	}

	@Override
	public void unserialize(Bundle bundle) {
		webpageUrl = bundle.getString(KEY_URL);
	}

	@Override
	public int type() {
		return TYPE_URL;
	}

	@Override
	public boolean checkArgs() {
		return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= LENGTH_LIMIT;
	}
}
