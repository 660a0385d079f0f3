/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which is not served to this build.
 * PushAgent: push registration. The stand-in registers nowhere and receives no messages; it only
 * remembers whether push was enabled.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	private boolean enabled;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Counts an app start for push statistics; nothing is recorded. */
	public void onAppStart() {
	}
}
