package com.belsavex.ehome.util.verificationutil;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VerificationUtil {

	/**
	 * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final int PASSWORD_MIN = 6;
	private static final int PASSWORD_MAX = 12;

	/**
	 * 昵称中不允许出现的词（冒充官方或管理身份），比较时不区分大小写
	 */
	private static final String[] KEY_WORDS = {"管理员", "客服", "官方", "系统", "买点啥", "admin",
			"administrator", "system", "buywhat"};

	private VerificationUtil() {
	}

	/**
	 * 判断是否为空
	 *
	 * @return true 当 value 为 null 或只含空白
	 */
	public static boolean checkNoNUll(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * 校验手机号码格式
	 *
	 * @return true 当 mobile 是 11 位大陆手机号（前后空白忽略）
	 */
	public static boolean checkMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * 校验密码长度
	 *
	 * @return true 当长度在 6 至 12 位之间（含）
	 */
	public static boolean checkPassWordLenght(String password) {
		return password != null && password.length() >= PASSWORD_MIN
				&& password.length() <= PASSWORD_MAX;
	}

	/**
	 * 校验两次输入是否一致
	 *
	 * @return true 当两者都不为 null 且内容相同
	 */
	public static boolean checkValues(String value1, String value2) {
		return value1 != null && value1.equals(value2);
	}

	/**
	 * 检查是否含有关键字
	 *
	 * @return true 当 value 含有保留关键字（此时不可使用）；null 或空串为 false
	 */
	public static boolean checkKeyWord(String value) {
		if (value == null) {
			return false;
		}
		String lower = value.toLowerCase(Locale.ROOT);
		for (String word : KEY_WORDS) {
			if (lower.contains(word)) {
				return true;
			}
		}
		return false;
	}
}
