package com.belsavex.ehome.util.iconutil;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标（未读数）工具
 * <p>
 * Launchers that show a count on the app icon take it from a broadcast; launchers that do not
 * listen ignore it.
 */
public class BadgeUtil {

	private BadgeUtil() {
	}

	/**
	 * 清除桌面图标上的角标（数字置 0）
	 */
	public static void resetBadgeCount(Context context) {
		Intent launch = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		if (launch == null || launch.getComponent() == null) {
			return;
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", 0);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		context.sendBroadcast(intent);
	}
}
