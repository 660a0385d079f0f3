package com.belsavex.ehome.util.thirdpartyutil.weixinpay;

import java.security.MessageDigest;

/**
 * 微信支付签名用 MD5
 * <p>
 * Returns the digest of the given bytes as lower-case hex, or null when the digest cannot be
 * made. WXPayUtil.genAppSign upper-cases the result itself.
 */
public class MD5 {

	private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f'};

	private MD5() {
	}

	public static String getMessageDigest(byte[] buffer) {
		if (buffer == null) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] md = digest.digest(buffer);
			char[] str = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				str[k++] = HEX[(b >>> 4) & 0x0f];
				str[k++] = HEX[b & 0x0f];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
