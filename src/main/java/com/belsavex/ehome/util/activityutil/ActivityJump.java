package com.belsavex.ehome.util.activityutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belsavex.ehome.R;
import com.belsavex.ehome.ui.activity.LoginActivity;
import com.belsavex.ehome.ui.activity.MainActivityNew;

/**
 * 页面跳转统一入口：普通跳转、带参跳转、带返回值跳转、回登录页、回首页、逐级返回。
 * Forward jumps use the activity_in/activity_out transition; backward ones use
 * activity_back_in/activity_back_out, as BaseActivity does on the back key.
 */
public class ActivityJump {

	private ActivityJump() {
	}

	/**
	 * 普通跳转
	 */
	public static void NormalJump(Context context, Class<?> cls) {
		start(context, new Intent(context, cls));
	}

	/**
	 * 带 Bundle 的跳转
	 */
	public static void BundleJump(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		start(context, intent);
	}

	/**
	 * 带 Bundle、需要返回结果的跳转
	 */
	public static void JumpForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	/**
	 * 无 Bundle、需要返回结果的跳转
	 */
	public static void JumpForResultNobundle(Activity activity, Class<?> cls, int requestCode) {
		JumpForResult(activity, cls, null, requestCode);
	}

	/**
	 * 跳转到登录页（未登录或需要重新登录时）。An open login screen is brought back to the front
	 * instead of opening a second one.
	 */
	public static void BackToLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		start(context, intent);
	}

	/**
	 * 由"我的"页进入登录等页面：与 BackToLogin 相同，目标页面只保留一个实例。
	 */
	public static void NormalJumpFromLogin(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		start(context, intent);
	}

	/**
	 * 回到首页：关闭首页之上的所有页面。
	 */
	public static void BackToHome(Activity activity) {
		Intent intent = new Intent(activity, MainActivityNew.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		ActivityManager.getScreenManager().popAllActivityExceptOne(MainActivityNew.class);
		if (!activity.isFinishing()) {
			activity.finish();
		}
		activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}

	/**
	 * 逐级返回：关闭当前页面及其下方共 step 个页面。
	 */
	public static void BackByStep(Context context, int step) {
		Activity activity = context instanceof Activity ? (Activity) context : null;
		ActivityManager.getScreenManager().popActivityByStep(activity, step);
		if (activity != null) {
			activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
		}
	}

	/**
	 * Starts the intent; a context that is not an Activity needs a new task.
	 */
	private static void start(Context context, Intent intent) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
