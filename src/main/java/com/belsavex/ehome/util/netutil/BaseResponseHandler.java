package com.belsavex.ehome.util.netutil;

import android.app.Activity;
import android.content.Context;

import com.belsavex.ehome.util.poputil.AlertDialogUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络请求回调基类：请求失败时关闭加载框并提示错误。
 * Subclasses override onSuccess/onFailure and call super. The context is set by
 * AsyncHttpClientUtil before the request is sent.
 */
public class BaseResponseHandler extends AsyncHttpResponseHandler {

	/** Private on purpose: anonymous subclasses must keep seeing their enclosing class's context. */
	private Context context;

	public BaseResponseHandler() {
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
		AlertDialogUtil.closeDialog();
		if (context == null) {
			return;
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		ToastUtil.showErrorToast(context, errorMessage(statusCode, error));
	}

	/**
	 * Text shown for a failed request.
	 */
	private static String errorMessage(int statusCode, Throwable error) {
		if (error instanceof SocketTimeoutException || error instanceof ConnectTimeoutException) {
			return "网络连接超时，请稍后重试";
		}
		if (statusCode == 0 || error instanceof UnknownHostException) {
			return "网络连接失败，请检查网络";
		}
		return "服务器繁忙，请稍后重试(" + statusCode + ")";
	}
}
