package com.belsavex.ehome.entity.eshop;

/**
 * 支付宝支付结果
 *
 * Parses the string PayTask.pay returns, which has the form
 * resultStatus={9000};memo={...};result={...}. resultStatus is the status code (9000 success,
 * 8000 being confirmed, 4000 failed, 6001 cancelled, 6002 network error), memo the message and
 * result the signed order text the server should verify. A part that is missing reads as "".
 */
public class AliPayResult {

	private static final String KEY_RESULT_STATUS = "resultStatus";
	private static final String KEY_MEMO = "memo";
	private static final String KEY_RESULT = "result";

	private String resultStatus;
	private String memo;
	private String result;

	public AliPayResult(String rawResult) {
		resultStatus = "";
		memo = "";
		result = "";
		if (rawResult == null || rawResult.length() == 0) {
			return;
		}
		resultStatus = getValue(rawResult, KEY_RESULT_STATUS);
		memo = getValue(rawResult, KEY_MEMO);
		result = getValue(rawResult, KEY_RESULT);
	}

	/**
	 * Finds key={ at the start of the string or after a ';' and returns the text up to the '}' that
	 * closes it. The value may itself contain ';' or braces (the signed result does), so it ends only
	 * at a "};" that is followed by another known key, or at the last '}' of the string.
	 */
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = -1;
		int from = 0;
		while (true) {
			int index = content.indexOf(prefix, from);
			if (index < 0) {
				break;
			}
			if (index == 0 || content.charAt(index - 1) == ';') {
				start = index + prefix.length();
				break;
			}
			from = index + 1;
		}
		if (start < 0) {
			return "";
		}
		int end = -1;
		int search = start;
		while (true) {
			int close = content.indexOf("};", search);
			if (close < 0) {
				end = content.lastIndexOf('}');
				break;
			}
			String rest = content.substring(close + 2);
			if (rest.startsWith(KEY_RESULT_STATUS + "={") || rest.startsWith(KEY_MEMO + "={")
					|| rest.startsWith(KEY_RESULT + "={")) {
				end = close;
				break;
			}
			search = close + 1;
		}
		if (end < start) {
			return "";
		}
		return content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return KEY_RESULT_STATUS + "={" + resultStatus + "};" + KEY_MEMO + "={" + memo + "};" + KEY_RESULT
				+ "={" + result + "}";
	}
}
