package com.belsavex.ehome.util.stringUtil;

/**
 * 数字、字符串判断工具
 */
public class NumUtil {

	private NumUtil() {
	}

	/**
	 * 判断字符串是否为空
	 *
	 * @return true 当 str 为 null 或只含空白
	 */
	public static boolean isStrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 价格补足两位小数
	 * <p>
	 * Pads by the first dot: "12" gives "12.00", "12." gives "12.00", "12.5" gives "12.50"; more
	 * decimals are left as they are. An empty or null price gives "0.00".
	 */
	public static String addNumZero(String num) {
		if (isStrEmpty(num)) {
			return "0.00";
		}
		String s = num.trim();
		int dot = s.indexOf('.');
		if (dot < 0) {
			return s + ".00";
		}
		int decimals = s.length() - dot - 1;
		if (decimals == 0) {
			return s + "00";
		} else if (decimals == 1) {
			return s + "0";
		}
		return s;
	}
}
