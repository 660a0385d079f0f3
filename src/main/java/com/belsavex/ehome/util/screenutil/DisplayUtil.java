package com.belsavex.ehome.util.screenutil;

import android.content.res.Resources;

import com.belsavex.ehome.application.BaseApplication;

/**
 * dp 与 px 换算
 * <p>
 * The density is the one BaseActivity.screenInfo stored in BaseApplication.density, or the
 * system's when no screen has been measured yet.
 */
public class DisplayUtil {

	private DisplayUtil() {
	}

	private static float density() {
		float density = BaseApplication.density;
		if (density <= 0) {
			density = Resources.getSystem().getDisplayMetrics().density;
		}
		return density > 0 ? density : 1f;
	}

	/**
	 * dp 转 px，直接截断小数，例如 density 3 时 dp(50) 为 150
	 */
	public static int dp(float dp) {
		return (int) (dp * density());
	}

	/**
	 * dp 转 px，四舍五入，例如 density 1.5 时 dp2px(15) 为 23
	 */
	public static int dp2px(float dp) {
		return (int) (dp * density() + 0.5f);
	}
}
