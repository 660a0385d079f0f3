package com.belsavex.ehome.util.poputil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.belsavex.ehome.application.BaseApplication;

/**
 * Toast 提示
 * <p>
 * One toast is shown at a time: a new message replaces the one on screen instead of queuing
 * behind it. Calls from a background thread are posted to the main thread.
 */
public class ToastUtil {

	private static Toast mToast;
	private static Handler mainHandler;

	private ToastUtil() {
	}

	/**
	 * 错误/结果提示：短时显示在屏幕中央
	 */
	public static void showErrorToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT, true);
	}

	/**
	 * 普通信息提示：长时显示在默认位置（底部）
	 */
	public static void showInfoToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG, false);
	}

	/**
	 * 取消正在显示的提示
	 */
	public static void cancelToast() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (mToast != null) {
					mToast.cancel();
					mToast = null;
				}
			}
		});
	}

	private static void show(Context context, final String msg, final int duration, final boolean center) {
		Context ctx = context != null ? context.getApplicationContext() : null;
		if (ctx == null) {
			ctx = context != null ? context : BaseApplication.applicationContext;
		}
		if (ctx == null || msg == null) {
			return;
		}
		final Context toastContext = ctx;
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (mToast != null) {
					mToast.cancel();
				}
				mToast = Toast.makeText(toastContext, msg, duration);
				if (center) {
					mToast.setGravity(Gravity.CENTER, 0, 0);
				}
				mToast.show();
			}
		});
	}

	private static void runOnMain(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			synchronized (ToastUtil.class) {
				if (mainHandler == null) {
					mainHandler = new Handler(Looper.getMainLooper());
				}
			}
			mainHandler.post(runnable);
		}
	}
}
