package com.belsavex.ehome.util.thirdpartyutil;

import android.content.Context;
import android.util.Log;

import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.securityutil.MD5Util;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 大众点评开放平台：周边商户搜索
 * <p>
 * Builds a signed GET request for the merchant search (business/find_businesses) and sends it
 * with android-async-http. The reply is the platform's JSON ({status, count, businesses: [...]})
 * that DianPingActivity parses into DianPingData.
 * <p>
 * Signing, as the platform documents it: the parameters are sorted by name, and
 * sign = upper-case hex SHA-1 of (appkey + name1 + value1 + name2 + value2 ... + secret).
 * The request carries appkey, sign and every parameter, URL-encoded as UTF-8.
 */
public class DianPingUtils {

	private static final String TAG = "DianPingUtils";

	/**
	 * 商户搜索接口地址; the system property "ehome.dianping.url" replaces it.
	 */
	private static final String FIND_BUSINESSES_URL = "http://api.dianping.example/v1/business/find_businesses";
	static final String URL_PROPERTY = "ehome.dianping.url";
	/**
	 * 开放平台分配的 App Key 与 App Secret（占位，发布时替换）
	 */
	private static final String APP_KEY = "YOUR_DIANPING_APP_KEY";
	private static final String APP_SECRET = "YOUR_DIANPING_APP_SECRET";

	private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'A', 'B', 'C', 'D', 'E', 'F'};

	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setTimeout(25000);
	}

	private DianPingUtils() {
	}

	/**
	 * 搜索周边商户
	 *
	 * @param paramMap 搜索条件（city / latitude / longitude / radius / keyword / sort / page / limit ...），
	 *                 null 值的条目不发送
	 * @param handler  响应处理
	 * @param context  发起请求的界面，用于取消请求和提示
	 */
	public static void getDianPingInfo(Map<String, String> paramMap,
			BaseResponseNoAlertDialogHandler handler, Context context) {
		String url = buildRequestUrl(paramMap);
		Log.i(TAG, url);
		handler.setContext(context);
		client.get(context, url, handler);
	}

	private static String buildRequestUrl(Map<String, String> paramMap) {
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		if (paramMap != null) {
			for (Map.Entry<String, String> entry : paramMap.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					sorted.put(entry.getKey(), entry.getValue());
				}
			}
		}
		StringBuilder codes = new StringBuilder(APP_KEY);
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			codes.append(entry.getKey()).append(entry.getValue());
		}
		codes.append(APP_SECRET);
		String sign = sha1Upper(codes.toString());

		StringBuilder url = new StringBuilder(System.getProperty(URL_PROPERTY, FIND_BUSINESSES_URL));
		url.append("?appkey=").append(encode(APP_KEY)).append("&sign=").append(sign);
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			url.append('&').append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return url.toString();
	}

	private static String sha1Upper(String text) {
		return MD5Util.digestHex("SHA-1", text, HEX);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
