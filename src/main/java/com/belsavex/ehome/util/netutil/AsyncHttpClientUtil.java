/*
 * Sends form requests through one static AsyncHttpClient that every method shares. Each sender
 * prefixes a fixed server base to the relative url, stores the result in paramsUrl, logs it, gives
 * the handler the context and dispatches. When params is null, most senders substitute
 * RawParams().done(), which carries only the signed key field. The senders differ in base path,
 * handler type, HTTP verb, and whether they reattach the cookie store or set UTF-8. Timeouts, the
 * thread pool and the cookie store are applied only by the private constructor, so they hold only
 * after getInstance has run once.
 */
package com.belsavex.ehome.util.netutil;

import android.content.Context;

import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncHttpClientUtil {
	/**
	 * Every sender and every getClient caller uses this one client, so any setting changed on it
	 * affects all requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * The pool is sized to the processor count and becomes the client's executor only once the
	 * constructor runs.
	 */
	public static ExecutorService pool = Executors
			.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

	/**
	 * Holds only the most recently built URL. Each sender overwrites it and then reads it within
	 * the same call.
	 */
	private static String paramsUrl;

	/**
	 * Creates the instance lazily. That first call is what runs the constructor's client
	 * configuration.
	 */
	public static AsyncHttpClientUtil getInstance() {
		if (asyncHttpClientUtil == null) {
			asyncHttpClientUtil = new AsyncHttpClientUtil();
		}
		return asyncHttpClientUtil;
	}

	private static AsyncHttpClientUtil asyncHttpClientUtil;

	private AsyncHttpClientUtil() {
		MLogUtil.dLogPrint("-----------------------------------------");
		client.setConnectTimeout(25000);
		client.setTimeout(25000);
		client.setMaxConnections(150);
		// This runs after setTimeout, so the response timeout ends at 10 s while the connect
		// timeout stays at 25 s.
		client.setResponseTimeout(10000);
		client.setThreadPool(pool);// 设置线程池
		client.setCookieStore(cookieStore);// client持久化cookie
	}

	/**
	 * Static initializers run before the constructor can, so the store exists when the constructor
	 * installs it. BaseApplication.applicationContext must already be set when this class is first
	 * loaded.
	 */
	private static PersistentCookieStore cookieStore = new PersistentCookieStore(
			BaseApplication.applicationContext);

	public static void post(Context context, String url, RequestParams params,
			BaseResponseHandler baseResponseHandler) {
		MLogUtil.iLogPrint("发送");
		// Reattaching on every call means stored cookies are sent even if getInstance never
		// configured the client.
		client.setCookieStore(cookieStore);// client持久化cookie
		if (null == params) {
			// A null params becomes a signed set holding only the key field.
			params = new RawParams().done();
		}
		paramsUrl = "http://app-server.example:8083/ehome/" + url;
		MLogUtil.iLogPrint(paramsUrl);
		// The handler is given the context before dispatch so that its callbacks can use it.
		baseResponseHandler.setContext(context);
		client.post(context, paramsUrl, params, baseResponseHandler);
	}

	/***
	 * 针对ezShop版本 eShopPost
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param baseResponseHandler
	 */
	public static void eshopPost(Context context, String url,
			RequestParams params, BaseResponseHandler baseResponseHandler) {
		MLogUtil.iLogPrint("发送");
		if (null == params) {
			params = new RawParams().done();
		}
		// Unlike post, this overload neither reattaches the cookie store nor sets an encoding.
		paramsUrl = "http://app-server.example:8082/ezShop/" + url;
		MLogUtil.iLogPrint(paramsUrl);
		baseResponseHandler.setContext(context);
		client.post(context, paramsUrl, params, baseResponseHandler);
	}

	/***
	 * 针对ezShop版本
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param baseResponseHandler
	 */
	public static void eshopPost(Context context, String url,
			RequestParams params,
			BaseResponseNoAlertDialogHandler baseResponseHandler) {
		MLogUtil.iLogPrint("发送");
		if (null == params) {
			params = new RawParams().done();
		}
		paramsUrl = "http://app-server.example:8082/ezShop/" + url;
		MLogUtil.eLogPrint(paramsUrl);
		baseResponseHandler.setContext(context);
		client.post(context, paramsUrl, params, baseResponseHandler);
	}

	public static void post3(Context context, String url, RequestParams params,
			BaseResponseHandler baseResponseHandler) {
		MLogUtil.iLogPrint("发送");
		if (null == params) {
			params = new RawParams().done();
		}
		paramsUrl = "http://app-server.example:8083/ehome/" + url;
		MLogUtil.iLogPrint(paramsUrl);
		baseResponseHandler.setContext(context);
		// Despite its name, this overload sends a PUT to the same base that post uses.
		client.put(context, paramsUrl, params, baseResponseHandler);
	}

	/**
	 * 无alert
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param baseResponseNoAlertDialogHandler
	 */
	public static void post(Context context, String url, RequestParams params,
			BaseResponseNoAlertDialogHandler baseResponseNoAlertDialogHandler) {
		MLogUtil.iLogPrint("发送");
		client.setCookieStore(cookieStore);// client持久化cookie
		if (null == params) {
			params = new RawParams().done();
		}
		// UTF-8 is set after the null substitution, so substituted params are encoded the same
		// way.
		params.setContentEncoding("utf-8");
		paramsUrl = "http://app-server.example:8083/ehome/" + url;
		MLogUtil.iLogPrint(paramsUrl);
		baseResponseNoAlertDialogHandler.setContext(context);
		client.post(context, paramsUrl, params, baseResponseNoAlertDialogHandler);
	}

	/**
	 * 登录专用，使用ehome的地址
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param baseResponseNoAlertDialogHandler
	 */
	public void loginPost(Context context, String url, RequestParams params,
			BaseResponseNoAlertDialogHandler baseResponseNoAlertDialogHandler) {
		// As an instance method, this is reachable only through getInstance, whose first call also
		// configures the client. It is otherwise identical to the no-alert post.
		MLogUtil.iLogPrint("发送");
		client.setCookieStore(cookieStore);// client持久化cookie
		if (null == params) {
			params = new RawParams().done();
		}
		params.setContentEncoding("utf-8");
		paramsUrl = "http://app-server.example:8083/ehome/" + url;
		MLogUtil.iLogPrint(paramsUrl);
		baseResponseNoAlertDialogHandler.setContext(context);
		client.post(context, paramsUrl, params, baseResponseNoAlertDialogHandler);
	}

	/**
	 * 使用内网地址的请求
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param baseResponseNoAlertDialogHandler
	 */
	public static void postXueWei(Context context, String url,
			RequestParams params,
			BaseResponseNoAlertDialogHandler baseResponseNoAlertDialogHandler) {
		MLogUtil.iLogPrint("发送");
		client.setCookieStore(cookieStore);// client持久化cookie
		if (null == params) {
			params = new RawParams().done();
		}
		params.setContentEncoding("utf-8");
		// This sends to a fixed host on the local network instead of the server bases used
		// elsewhere.
		paramsUrl = "http://192.168.50.211:8080/ehome/" + url;
		MLogUtil.iLogPrint(paramsUrl);
		baseResponseNoAlertDialogHandler.setContext(context);
		client.post(context, paramsUrl, params, baseResponseNoAlertDialogHandler);
	}

	public static void post2(Context context, String url, RequestParams params,
			BaseResponseHandler baseResponseHandler) {
		MLogUtil.iLogPrint("发送");
		if (null == params) {
			// Unlike the other substitutions, a null params here becomes a plain RequestParams
			// with no key field.
			params = new RequestParams();
		}
		paramsUrl = "http://app-server.example:8082/ezShop/services/webServiceV2/" + url;
		MLogUtil.iLogPrint(paramsUrl);
		baseResponseHandler.setContext(context);
		client.post(context, paramsUrl, params, baseResponseHandler);
	}

	public static void post2(Context context, String url, RequestParams params,
			BaseResponseNoAlertDialogHandler baseResponseNoAlertDialogHandler) {
		MLogUtil.iLogPrint("发送");
		// params is dereferenced with no null substitution, so callers must pass a non-null value.
		// The same holds for the no-alert post3 and post4.
		params.setContentEncoding("utf-8");
		paramsUrl = "http://app-server.example:8082/ezShop/services/webServiceV2/" + url;
		MLogUtil.iLogPrint(paramsUrl);
		baseResponseNoAlertDialogHandler.setContext(context);
		client.post(context, paramsUrl, params, baseResponseNoAlertDialogHandler);
	}

	public static void post3(Context context, String url, RequestParams params,
			BaseResponseNoAlertDialogHandler baseResponseNoAlertDialogHandler) {
		MLogUtil.iLogPrint("发送");
		params.setContentEncoding("utf-8");
		paramsUrl = "http://app-server.example:8082/ezShop/services/webServiceV3/" + url;
		MLogUtil.iLogPrint(paramsUrl);
		baseResponseNoAlertDialogHandler.setContext(context);
		client.post(context, paramsUrl, params, baseResponseNoAlertDialogHandler);
	}

	public static void post4(Context context, String url, RequestParams params,
			BaseResponseNoAlertDialogHandler baseResponseNoAlertDialogHandler) {
		MLogUtil.iLogPrint("发送");
		params.setContentEncoding("utf-8");
		// The url is appended directly after the port, so it must begin with a slash. For example,
		// "/a/b" yields the host and port followed by /a/b.
		paramsUrl = "http://app-server.example:8082" + url;
		MLogUtil.iLogPrint(paramsUrl);
		baseResponseNoAlertDialogHandler.setContext(context);
		client.post(context, paramsUrl, params, baseResponseNoAlertDialogHandler);
	}

	public static void weixinPost(Context context, String url,
			RequestParams params, BaseResponseHandler baseResponseHandler) {
		MLogUtil.iLogPrint("发送");
		if (null == params) {
			params = new RawParams().done();
		}
		MLogUtil.iLogPrint(url);
		baseResponseHandler.setContext(context);
		// The url is used as given, so it must be absolute. This method neither updates paramsUrl
		// nor reattaches the cookie store.
		client.post(context, url, params, baseResponseHandler);
	}

	/**
	 * This returns the shared client itself, so changes made by callers apply to every sender.
	 */
	public static AsyncHttpClient getClient() {
		return client;
	}

	/**
	 * The same store instance the senders attach, so clearing it affects all later requests.
	 */
	public static PersistentCookieStore getCookieStore() {
		return cookieStore;
	}

}
