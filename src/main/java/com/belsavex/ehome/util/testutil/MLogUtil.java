package com.belsavex.ehome.util.testutil;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志输出工具：统一的 tag，可一键关闭。
 * Each level takes either a value alone (logged under the default tag) or a tag and a value.
 * Values are turned into text with {@link #toText(Object)}, so null, arrays and byte bodies
 * are all printable.
 */
public class MLogUtil {

	/** Default tag used by the one-argument methods. */
	public static final String TAG = "ehome";

	/** Switch for all output; set to false for a release build. */
	public static boolean isDebug = true;

	private MLogUtil() {
	}

	/*************************** info ***************************/

	public static void iLogPrint(Object value) {
		iLogPrint(TAG, value);
	}

	public static void iLogPrint(String tag, Object value) {
		if (isDebug) {
			Log.i(checkTag(tag), toText(value));
		}
	}

	/*************************** debug ***************************/

	public static void dLogPrint(Object value) {
		dLogPrint(TAG, value);
	}

	public static void dLogPrint(String tag, Object value) {
		if (isDebug) {
			Log.d(checkTag(tag), toText(value));
		}
	}

	/*************************** error ***************************/

	public static void eLogPrint(Object value) {
		eLogPrint(TAG, value);
	}

	public static void eLogPrint(String tag, Object value) {
		if (isDebug) {
			Log.e(checkTag(tag), toText(value));
		}
	}

	/*************************** helpers ***************************/

	private static String checkTag(String tag) {
		return (tag == null || tag.length() == 0) ? TAG : tag;
	}

	/**
	 * byte[] is decoded as text (response bodies); other arrays are listed; Throwables get their
	 * stack trace; anything else uses String.valueOf.
	 */
	private static String toText(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof byte[]) {
			return new String((byte[]) value);
		}
		if (value instanceof Object[]) {
			return Arrays.toString((Object[]) value);
		}
		if (value instanceof int[]) {
			return Arrays.toString((int[]) value);
		}
		if (value instanceof long[]) {
			return Arrays.toString((long[]) value);
		}
		if (value instanceof float[]) {
			return Arrays.toString((float[]) value);
		}
		if (value instanceof double[]) {
			return Arrays.toString((double[]) value);
		}
		if (value instanceof char[]) {
			return new String((char[]) value);
		}
		if (value instanceof Throwable) {
			return Log.getStackTraceString((Throwable) value);
		}
		return String.valueOf(value);
	}
}
