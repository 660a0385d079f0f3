/*
 * Sends e-shop HTTP requests through one shared AsyncHttpClient, set up once in the static block
 * with a 25 second connect timeout and a form-urlencoded Content-Type header. post and get target
 * one base path, and post2 targets another. Each overload is chosen by the handler's static type.
 * The BaseResponseNoAlertDialogHandler versions force UTF-8 content encoding. Every call sets the
 * handler's context, then builds the full URL into the shared static paramsUrl before sending.
 */
package com.belsavex.ehome.util.eshoputil;

import android.content.Context;

import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 通信帮助类
 */
public class AsyncHttpClientUtilEshop {

	/**
	 * Overwritten on every call, so it holds only the most recently built URL.
	 */
	private static String paramsUrl;
	private static AsyncHttpClient client = new AsyncHttpClient();

	// 类加载时设置一些参数信息
	static {
		// 请求连接超时设置
		client.setConnectTimeout(25 * 1000);
		client.addHeader("Content-Type","application/x-www-form-urlencoded") ;
	}

	/**
	 * 电商接口 POST 请求
	 */
	public static void post(Context context, String url, RequestParams params, BaseResponseHandler handler) {
		MLogUtil.iLogPrint("发送");

		if (params == null) {
			// A null params argument is replaced by an empty RawParams build result. post2 and the
			// UTF-8 overloads use a plain RequestParams instead.
			params = new RawParams().done();
		}
		paramsUrl = "http://www.eshop-host.example:8083/ehome/" + url;
		MLogUtil.eLogPrint(paramsUrl);

		// The handler gets the caller's context before the request is queued, so its callbacks can
		// use it.
		handler.setContext(context);

		client.post(context, paramsUrl, params, handler);
	}

	/**
	 * 商城服务接口 POST 请求
	 */
	public static void post2(Context context, String url, RequestParams params, BaseResponseHandler handler) {
		MLogUtil.iLogPrint("发送");

		if (params == null) {
			params = new RequestParams();
		}
		paramsUrl = "http://www.eshop-host.example:8082/ezShop/services/webServiceV2/" + url;
		MLogUtil.iLogPrint(paramsUrl);

		handler.setContext(context);
		client.post(context, paramsUrl, params, handler);
	}

	/**
	 * 电商接口 POST 请求，utf-8 编码
	 */
	public static void post(Context context, String urlFormat, RequestParams params,BaseResponseNoAlertDialogHandler handler) {
		MLogUtil.iLogPrint("发送");

		if (params == null) {
			params = new RequestParams();
		}
		params.setContentEncoding("utf-8");
		paramsUrl = "http://www.eshop-host.example:8083/ehome/" + urlFormat;
		MLogUtil.iLogPrint(paramsUrl);
		handler.setContext(context);
		client.post(context, paramsUrl, params, handler);
	}

	/**
	 * 商城服务接口 POST 请求，utf-8 编码
	 */
	public static void post2(Context context, String url, RequestParams params,
			BaseResponseNoAlertDialogHandler handler) {
		MLogUtil.iLogPrint("发送");

		if (params == null) {
			params = new RequestParams();
		}
		params.setContentEncoding("utf-8");
		paramsUrl = "http://www.eshop-host.example:8082/ezShop/services/webServiceV2/" + url;
		MLogUtil.iLogPrint(paramsUrl);
		handler.setContext(context);
		client.post(context, paramsUrl, params, handler);
	}

	/**
	 * 电商接口 GET 请求
	 */
	public static void get(Context context, String url, RequestParams params, BaseResponseHandler handler) {
		MLogUtil.iLogPrint("发送");
		if (params == null) {
			params = new RawParams().done();
		}
		paramsUrl = "http://www.eshop-host.example:8083/ehome/" + url;
		MLogUtil.iLogPrint(paramsUrl);
		handler.setContext(context);
		// Sends params as a GET query through the same shared client and its default headers.
		client.get(context, paramsUrl, params, handler);
	}

}
