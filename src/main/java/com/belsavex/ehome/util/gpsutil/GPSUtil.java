/*
 * Reads whether the GPS provider is enabled and flips it. toggleGps first tries to write the
 * setting directly, then reads it back and opens the system location settings screen when the
 * value did not change.
 */
package com.belsavex.ehome.util.gpsutil;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
		// The target is taken before the write so the read-back below can tell whether the write
		// took effect.
		boolean target = !getGpsState(context);
		try {
			Settings.Secure.setLocationProviderEnabled(contentResolver,
					LocationManager.GPS_PROVIDER, target);
		} catch (SecurityException e) {
		}
		if (getGpsState(context) != target) {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// NEW_TASK lets this start from any Context, including one that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
