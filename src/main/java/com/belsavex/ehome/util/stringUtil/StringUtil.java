package com.belsavex.ehome.util.stringUtil;

import android.content.Context;
import android.os.Environment;

import com.belsavex.ehome.application.BaseApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 底部栏皮肤包（file.zip 及其解压出的 tabBarConfig.json 与图片）的存放目录，以 "/" 结尾，
	 * 可直接拼接文件名。
	 * <p>
	 * It is the "jumi" folder in the app's external files directory, or in its internal files
	 * directory when there is no external storage, or on the external storage root when no
	 * application context is known yet. The folder is created here.
	 */
	public static final String jumi_directory = initJumiDirectory();

	private StringUtil() {
	}

	private static String initJumiDirectory() {
		File base = null;
		Context context = BaseApplication.applicationContext;
		if (context != null) {
			base = context.getExternalFilesDir(null);
			if (base == null) {
				base = context.getFilesDir();
			}
		}
		if (base == null) {
			base = Environment.getExternalStorageDirectory();
		}
		File dir = new File(base, "jumi");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 金额保留两位小数
	 * <p>
	 * A number is rounded half up to exactly two decimals, so "25.5" gives "25.50" and
	 * "25.500000000000004" gives "25.50". Text that is not a number is padded by
	 * NumUtil.addNumZero, like the adapters' digitZero ("1." gives "1.00"). Null or empty gives "0.00".
	 */
	public static String digitZero(String strSource) {
		if (strSource == null || strSource.trim().length() == 0) {
			return "0.00";
		}
		String s = strSource.trim();
		try {
			return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return NumUtil.addNumZero(s);
		}
	}

	/**
	 * 解析 url 中的参数
	 * <p>
	 * Reads the query part (after the first '?', without any '#fragment') into a map; names and
	 * values are URL-decoded as UTF-8. A name without '=' maps to "". A url without a query, or
	 * null, gives an empty map, never null. For example "http://h/p?goodsid=12&flag=1" gives
	 * {goodsid=12, flag=1}.
	 */
	public static Map<String, String> parseUrlParams(String url) {
		Map<String, String> map = new HashMap<String, String>();
		if (url == null) {
			return map;
		}
		int start = url.indexOf('?');
		if (start < 0) {
			return map;
		}
		String query = url.substring(start + 1);
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		String[] pairs = query.split("&");
		for (String pair : pairs) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq >= 0 ? pair.substring(0, eq) : pair;
			String value = eq >= 0 ? pair.substring(eq + 1) : "";
			name = decode(name);
			if (name.length() == 0) {
				continue;
			}
			map.put(name, decode(value));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			// A stray '%' that is not an escape is kept as typed.
			return s;
		}
	}
}
