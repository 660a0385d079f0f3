/*
 * Reads this app's own version from the package manager. Both public methods get the PackageInfo
 * through one private helper and turn a failed lookup into a default: "0" for the code and "" for
 * the name.
 */
package com.belsavex.ehome.util.systemutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belsavex.ehome.application.BaseApplication;

/**
 * 客户端版本信息
 */
public class ClientUtil {

	private ClientUtil() {
	}

	/**
	 * 获取版本号（versionCode）
	 *
	 * @return versionCode 的十进制文本；读不到时为 "0"。IndexActivity 会用 Integer.valueOf 解析它。
	 */
	public static String getVerCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "0" : String.valueOf(info.versionCode);
	}

	/**
	 * 获取版本名称（versionName）
	 *
	 * @return versionName；读不到或未设置时为 ""
	 */
	public static String getVerName(Context context) {
		PackageInfo info = getPackageInfo(context);
		if (info == null || info.versionName == null) {
			return "";
		}
		return info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		// A null context falls back to the application context. When neither is known, the helper
		// returns null and callers give their defaults.
		if (context == null) {
			context = BaseApplication.applicationContext;
		}
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
