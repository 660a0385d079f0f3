/*
 * Stores a user name and the MD5Util.encryptionToMD5 result of the password in SharedPreferences
 * under caller-chosen keys, plus a placeholder string as long as the password under
 * "passWordLegth". The keys and length are also kept in static fields, which last only while the
 * process runs.
 */
package com.belsavex.ehome.util.datautil;

import com.belsavex.ehome.util.securityutil.MD5Util;

/**
 * 记住密码功能
 * 用到了两个sp
 * 一个是存用户名
 * 一个是存密码的MD5（即登录时发送的值）
 */
public class SavePassWordUtil {
	private static String userNameKey;
	private static String passWordKey;
	private static	int	passWordLegth;

	public static	void	savePassWord(String userNameK,String userNameV,String passWordK,String passWordV){
		userNameKey	=	userNameK;
		passWordKey	=	passWordK;

		SharedPreferencesUtil.editSpString(userNameKey,userNameV);
		SharedPreferencesUtil.editSpString(passWordKey,MD5Util.encryptionToMD5(passWordV));

		// The placeholder keeps only the length: a 3-character password stores "210".
		passWordLegth	= passWordV.length();
		SharedPreferencesUtil.editSpString("passWordLegth", createFalsePassWord(passWordLegth));
	}

	/**
	 * 创建与密码等长的假密码
	 * @param passWordLegth
	 * @return
     */
	private	static String createFalsePassWord(int	passWordLegth){
		StringBuilder	stringBuilder	=	new	StringBuilder();
		// Post-decrement appends count-1 down to 0, each mod 10, so 12 gives "109876543210"; 0 or
		// a negative count gives an empty string.
		while (passWordLegth-- > 0){
			stringBuilder.append(passWordLegth % 10);
		}
		return stringBuilder.toString();
	}
	public static int getPassWordLegth() {
		return passWordLegth;
	}
	public static void setPassWordLegth(int passWordLegth) {
		SavePassWordUtil.passWordLegth = passWordLegth;
	}
	public static String getUserNameKey() {
		return userNameKey;
	}
	public static void setUserNameKey(String userNameKey) {
		SavePassWordUtil.userNameKey = userNameKey;
	}
	public static String getPassWordKey() {
		return passWordKey;
	}
	public static void setPassWordKey(String passWordKey) {
		SavePassWordUtil.passWordKey = passWordKey;
	}

}
