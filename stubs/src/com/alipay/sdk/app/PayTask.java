/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), which is not served to this build.
 * PayTask: on a real device pay() opens Alipay and blocks until the user is done, then returns the
 * result in Alipay's format "resultStatus={..};memo={..};result={..}". There is no Alipay here,
 * so pay() answers "6001" (the user cancelled: not paid). A test may set the next answer with
 * setNextResult (e.g. resultStatus 9000, paid); it is used once.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The answer of a device without Alipay: the user cancelled, nothing was paid. */
	public static final String RESULT_CANCELLED = result("6001", "用户取消", "");

	private static String nextResult;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Builds a result string in Alipay's format. */
	public static String result(String resultStatus, String memo, String result) {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	/** For tests: the string the next pay() returns (null: not paid). Used once. */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	/** For tests: the next pay() answers with this resultStatus (e.g. "9000"). */
	public static void setNextResultStatus(String resultStatus) {
		setNextResult(result(resultStatus, "", ""));
	}

	private static synchronized String takeNextResult() {
		String r = nextResult;
		nextResult = null;
		return r;
	}

	/** Pays the order described by orderInfo; returns Alipay's result string. */
	public String pay(String orderInfo) {
		String r = takeNextResult();
		return r != null ? r : RESULT_CANCELLED;
	}
}
