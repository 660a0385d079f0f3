package com.belsavex.ehome.util.securityutil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具
 * <p>
 * The digest is taken over the UTF-8 bytes of the text and returned as 32 lower-case hex
 * characters. RawParams signs every request with it (key = MD5(values + "ehome")), and the
 * login, registration and password screens send passwords through it, so the server must
 * compute the same lower-case form.
 */
public class MD5Util {

	private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * 将字符串进行MD5加密
	 *
	 * @param str 明文，null 按空串处理
	 * @return 32位小写十六进制字符串
	 */
	public static String encryptionToMD5(String str) {
		if (str == null) {
			str = "";
		}
		return digestHex("MD5", str, HEX);
	}

	/**
	 * Digest of the UTF-8 bytes of text with the given algorithm, as hex digits taken from hex
	 * (lower- or upper-case). DianPingUtils signs with it too (SHA-1, upper case).
	 */
	public static String digestHex(String algorithm, String text, char[] hex) {
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				out[i * 2] = hex[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = hex[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(algorithm + " not available", e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("UTF-8 not available", e);
		}
	}
}
