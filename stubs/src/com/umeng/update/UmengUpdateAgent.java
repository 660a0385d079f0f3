/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which is not served to this build.
 * UmengUpdateAgent: checks for a newer app version. There is no update server here: update()
 * always finds no update and, shortly after on the main thread, tells the listener set by
 * setUpdateListener (if any) status 1 ("no update") with a response whose hasUpdate is false.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** Status given to UmengUpdateListener.onUpdateReturned when there is no update. */
	private static final int STATUS_NO = 1;

	private static volatile UmengUpdateListener updateListener;

	private UmengUpdateAgent() {
	}

	/** Sets the listener told of every later check's result (null: none). */
	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * Checks for an update. The answer is delivered after the caller returns, so a listener set
	 * right after this call still receives it.
	 */
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengUpdateListener listener = updateListener;
				if (listener != null) {
					listener.onUpdateReturned(STATUS_NO, new UpdateResponse(false));
				}
			}
		});
	}

	/** Shows the "new version" dialog for a response that has an update; nothing otherwise. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		if (context == null || updateInfo == null || !updateInfo.hasUpdate) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(updateInfo.version == null ? "" : updateInfo.version)
				.setMessage(updateInfo.updateLog == null ? "" : updateInfo.updateLog)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
