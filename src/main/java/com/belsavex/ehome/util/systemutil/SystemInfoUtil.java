package com.belsavex.ehome.util.systemutil;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.belsavex.ehome.application.BaseApplication;

/**
 * 系统信息
 */
public class SystemInfoUtil {

	/**
	 * ANDROID_ID that a batch of Android 2.2 devices all report; it identifies nothing.
	 */
	private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

	private SystemInfoUtil() {
	}

	/**
	 * 获取设备标识
	 * <p>
	 * The IMEI when it can be read, else Settings.Secure.ANDROID_ID, else "". Callers fall back to
	 * Installation.getInstallationID when this is empty.
	 */
	public static String getDeviceId() {
		Context context = BaseApplication.applicationContext;
		if (context == null) {
			return "";
		}
		String id = MobileUtil.getImei(context);
		if (id != null && id.length() > 0) {
			return id;
		}
		id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0 || BROKEN_ANDROID_ID.equals(id)) {
			return "";
		}
		return id;
	}

	/**
	 * 获取系统 SDK 版本号（Build.VERSION.SDK_INT）
	 */
	public static int getSDK() {
		return Build.VERSION.SDK_INT;
	}
}
