/*
 * Keeps a process-wide singleton list of open activities, oldest first. Activities are added
 * through pushActivity. popActivity both removes and finishes an activity, while removeActivity
 * only removes it. The bulk methods build their lists of activities to close first and finish them
 * afterwards. Every method synchronizes on the one instance.
 */
package com.belsavex.ehome.util.activityutil;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用内 Activity 栈管理（BaseActivity 在 onCreate 入栈、onDestroy 出栈）。
 * Not to be confused with android.app.ActivityManager.
 */
public class ActivityManager {

	/**
	 * Created lazily by the synchronized getScreenManager.
	 */
	private static ActivityManager instance;

	/** Open activities, oldest first. */
	private final List<Activity> activityStack = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * 入栈
	 */
	public synchronized void pushActivity(Activity activity) {
		// Null and already-listed activities are ignored, so each one appears at most once.
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 关闭并出栈
	 */
	public synchronized void popActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityStack.remove(activity);
		// Removal comes first; finish is skipped if the activity is already finishing.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 仅出栈，不关闭（Activity 自己销毁时调用）
	 */
	public synchronized void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * @param simpleName the class's simple name, e.g. "MainActivityNew"
	 * @return the newest open activity of that class, or null
	 */
	public synchronized Activity getActivity(String simpleName) {
		// The search runs from newest to oldest and skips activities that are finishing.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().getSimpleName().equals(simpleName) && !activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 关闭除指定类之外的所有 Activity
	 */
	public synchronized void popAllActivityExceptOne(Class<?> cls) {
		// Matches are removed through the iterator and finished only after the loop. With cls
		// null, every activity is closed.
		Iterator<Activity> it = activityStack.iterator();
		List<Activity> toFinish = new ArrayList<Activity>();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (cls == null || !activity.getClass().equals(cls)) {
				toFinish.add(activity);
				it.remove();
			}
		}
		for (Activity activity : toFinish) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭 from 及其下方共 step 个 Activity（from 不在栈中时从栈顶算起）
	 */
	public synchronized void popActivityByStep(Activity from, int step) {
		// With stack [A,B,C], from C and step 2, C and B close. If from D is not listed, D is
		// finished and counts as one step, so only C closes.
		int top = from == null ? -1 : activityStack.indexOf(from);
		if (top < 0) {
			top = activityStack.size() - 1;
			if (from != null && !from.isFinishing()) {
				from.finish();
				step--;
			}
		}
		List<Activity> toFinish = new ArrayList<Activity>();
		for (int i = top; i >= 0 && toFinish.size() < step; i--) {
			toFinish.add(activityStack.get(i));
		}
		for (Activity activity : toFinish) {
			popActivity(activity);
		}
	}
}
