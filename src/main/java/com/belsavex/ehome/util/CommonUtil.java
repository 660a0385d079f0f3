package com.belsavex.ehome.util;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * 通用工具
 */
public class CommonUtil {

	/**
	 * Time of the last accepted click for each id, from SystemClock.elapsedRealtime().
	 */
	private static final SparseArray<Long> lastClickTimes = new SparseArray<Long>();

	private CommonUtil() {
	}

	/**
	 * 防止重复点击
	 * <p>
	 * Returns true when the same id was last accepted less than interval ms ago; the click is then
	 * a repeat and its time is not recorded. Otherwise the time is recorded and false is returned.
	 *
	 * @param id       区分按钮的标识（一般为 view id）
	 * @param interval 间隔，毫秒
	 */
	public static synchronized boolean isDoubleClick(int id, long interval) {
		long now = SystemClock.elapsedRealtime();
		Long last = lastClickTimes.get(id);
		if (last != null && now - last < interval) {
			return true;
		}
		lastClickTimes.put(id, now);
		return false;
	}
}
