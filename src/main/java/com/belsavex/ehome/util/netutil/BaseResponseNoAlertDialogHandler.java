package com.belsavex.ehome.util.netutil;

import android.content.Context;

import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 网络请求回调基类（无提示）：失败时只记录日志，界面由调用方自行处理。
 * The context is set by AsyncHttpClientUtil before the request is sent.
 */
public class BaseResponseNoAlertDialogHandler extends AsyncHttpResponseHandler {

	/** Private on purpose: anonymous subclasses must keep seeing their enclosing class's context. */
	private Context context;

	public BaseResponseNoAlertDialogHandler() {
		super();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		MLogUtil.iLogPrint("返回" + statusCode, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		MLogUtil.eLogPrint("请求失败" + statusCode, error);
	}
}
