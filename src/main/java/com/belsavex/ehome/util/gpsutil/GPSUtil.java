package com.belsavex.ehome.util.gpsutil;

import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

public class GPSUtil {
	/**
	 * 获取GPS状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getGpsState(Context context) {
		boolean enabled = Settings.Secure.isLocationProviderEnabled(
				context.getContentResolver(), LocationManager.GPS_PROVIDER);
		System.out.println("getGpsState:" + enabled);
		return enabled;
	}

	/**
	 * 打开或关闭GPS
	 * 
	 * @param context
	 */
	public static void toggleGps(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		Settings.Secure.setLocationProviderEnabled(contentResolver,
				LocationManager.GPS_PROVIDER, !getGpsState(context));
	}
}
