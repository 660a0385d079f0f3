/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which is not served to this build.
 * MobclickAgent: page-time statistics. The stand-in records and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private MobclickAgent() {
	}

	/** A page came to the front; nothing is recorded. */
	public static void onResume(Context context) {
	}

	/** A page left the front; nothing is recorded. */
	public static void onPause(Context context) {
	}
}
