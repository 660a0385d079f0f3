package com.belsavex.ehome.util.mathutil;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算
 * <p>
 * double arithmetic goes through BigDecimal built from the decimal text of each value, so that
 * for example add(0.1, 0.2) gives 0.3 and not 0.30000000000000004.
 */
public class Arith {

	private Arith() {
	}

	/**
	 * 精确的加法运算
	 *
	 * @param v1 被加数
	 * @param v2 加数
	 * @return 两个参数的和
	 */
	public static double add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}
}
