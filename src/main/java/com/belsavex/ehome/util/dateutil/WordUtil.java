package com.belsavex.ehome.util.dateutil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * 汉字拼音工具（基于 pinyin4j）
 */
public class WordUtil {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	private WordUtil() {
	}

	/**
	 * 判断输入是否为拼音（只含英文字母）
	 *
	 * @return true 当 str 非空且全部由 a-z / A-Z 组成
	 */
	public static boolean isPinyin(String str) {
		return str != null && str.matches("[a-zA-Z]+");
	}

	/**
	 * 取汉字串的拼音首字母（小写）
	 * <p>
	 * Each Chinese character gives the first letter of its first reading, for example "哈尔滨"
	 * gives "heb"; letters and digits are kept (letters lower-cased); other characters are
	 * dropped. Null gives "".
	 */
	public static String getSpells(String chinese) {
		if (chinese == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chinese.length(); i++) {
			char c = chinese.charAt(i);
			if (c < 0x80) {
				if (Character.isLetterOrDigit(c)) {
					sb.append(Character.toLowerCase(c));
				}
				continue;
			}
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				readings = null;
			}
			if (readings != null && readings.length > 0 && readings[0].length() > 0) {
				sb.append(readings[0].charAt(0));
			} else if (Character.isLetterOrDigit(c)) {
				sb.append(String.valueOf(c).toLowerCase(Locale.ROOT));
			}
		}
		return sb.toString();
	}
}
