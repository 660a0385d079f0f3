package com.belsavex.ehome.util.systemutil;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机硬件信息
 */
public class MobileUtil {

	private MobileUtil() {
	}

	/**
	 * 获取 IMEI
	 *
	 * @return 设备号；没有电话功能、没有 READ_PHONE_STATE 权限（Android 10 起普通应用总是如此）
	 * 或 context 为 null 时为 ""
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		if (context == null) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return "";
			}
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}
}
