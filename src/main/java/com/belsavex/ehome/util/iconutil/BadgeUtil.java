package com.belsavex.ehome.util.iconutil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 桌面图标角标（未读数）工具
 * <p>
 * Launchers that show a count on the app icon take it from a broadcast; each known launcher
 * family has its own action. Launchers that do not listen ignore the broadcasts.
 */
public class BadgeUtil {

	private static final String TAG = "BadgeUtil";

	private BadgeUtil() {
	}

	/**
	 * 清除桌面图标上的角标（数字置 0）
	 */
	public static void resetBadgeCount(Context context) {
		setBadgeCount(context, 0);
	}

	private static void setBadgeCount(Context context, int count) {
		if (context == null) {
			return;
		}
		String packageName = context.getPackageName();
		String launcherClass = getLauncherClassName(context);
		if (launcherClass == null) {
			return;
		}
		count = Math.max(0, count);

		// Samsung, LG and other launchers following the same convention.
		Intent samsung = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		samsung.putExtra("badge_count", count);
		samsung.putExtra("badge_count_package_name", packageName);
		samsung.putExtra("badge_count_class_name", launcherClass);
		send(context, samsung);

		// Sony
		Intent sony = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
		sony.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClass);
		sony.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
		sony.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
		sony.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", packageName);
		send(context, sony);

		// HTC
		Intent htc = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
		htc.putExtra("com.htc.launcher.extra.COMPONENT",
				new ComponentName(packageName, launcherClass).flattenToShortString());
		htc.putExtra("com.htc.launcher.extra.COUNT", count);
		send(context, htc);
	}

	private static void send(Context context, Intent intent) {
		try {
			context.sendBroadcast(intent);
		} catch (RuntimeException e) {
			Log.w(TAG, "badge broadcast " + intent.getAction() + " failed", e);
		}
	}

	private static String getLauncherClassName(Context context) {
		try {
			Intent launch = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			if (launch != null && launch.getComponent() != null) {
				return launch.getComponent().getClassName();
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "no launch intent", e);
		}
		return null;
	}
}
