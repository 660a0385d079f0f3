/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which is not served to this build.
 * UmengRegistrar: the device token of push. No push service here, so there is no token: "".
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	private UmengRegistrar() {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}
}
