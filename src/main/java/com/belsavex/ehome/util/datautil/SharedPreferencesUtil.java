/*
 * Wraps one private SharedPreferences file named ehome. Every writer shares a single static Editor
 * and commits synchronously after each put, and readers return fixed defaults for missing keys.
 * The first-use helpers read and write the key isFirstIn.
 */
package com.belsavex.ehome.util.datautil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.Set;

/**
 * 存各种sharePreference值
 */
public class SharedPreferencesUtil {
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences defaultSharedPreferences = BaseApplication.getInstance().getSharedPreferences("ehome", Context.MODE_PRIVATE);

	/**
	 * One Editor is reused by every write; pending puts from any method are committed together at
	 * the next commit.
	 */
	private static SharedPreferences.Editor editor = defaultSharedPreferences.edit();

	/**********************SP存入处理一体**********************/

	/**
	 * sp  存String值
	 * @param spKey
	 * @param spValues
     */
	public static	void	editSpString(String	spKey,String spValues){
		editor	.putString(spKey, spValues);
		// commit writes to disk before returning, and its boolean result is ignored.
		editor.commit();
	}

	/**
	 * sp 存boolean值
	 * @param spKey
	 * @param spValues
     */
	public static	void	editSpBoolean(String	spKey,boolean spValues){
		editor	.putBoolean(spKey, spValues);
		editor.commit();
	}

	/**
	 * sp 存int值
	 * @param spKey
	 * @param spValues
     */
	public static	void	editSpInt(String	spKey,int spValues){
		editor	.putInt(spKey, spValues);
		editor.commit();
	}

	/**
	 * sp 存Set集合值
	 * @param spKey
	 * @param spValues
     */
	@SuppressLint("NewApi")
	public static	void	editSpString(String	spKey,Set<String> spValues){
		editor	.putStringSet(spKey, spValues);
		editor.commit();
	}

	/**
	 * 取String类型的值
	 * @param spKey
	 * @return	String
     */

	public static	String getSpValue(String spKey){
		// Missing keys give an empty string, not null.
		return defaultSharedPreferences.getString(spKey, "");
	}

	/**
	 *取int类型的值
	 * @param spKey
	 * @return
     */
	public static	int getIntValue(String spKey){
		// Missing keys give 0.
		return defaultSharedPreferences.getInt(spKey, 0);
	}
	public static	boolean getSpBooleanValue(String spKey){
		return defaultSharedPreferences.getBoolean(spKey, false);
	}

	/**
	 * 取String集合的值
	 * @param spKey
	 * @return
     */
	@SuppressLint("NewApi")
	public static Set<String> getSpValues(String spKey){
		// Missing keys give null, so callers must check before iterating.
		return defaultSharedPreferences.getStringSet(spKey, null);
	}

	/**********************调试输出**********************/

	public static void printHashCode(){
		MLogUtil.dLogPrint("对象sp", defaultSharedPreferences.hashCode());
		MLogUtil.dLogPrint("对象ed", editor.hashCode());
	}


	/**
	 * 是否是第一次使用
	 * @return	boolean
     */
	public static boolean isFirstIn() {
		// Defaults to true, so a fresh install reports first use until saveFirstIn(false) is
		// stored.
		return defaultSharedPreferences.getBoolean("isFirstIn", true);
	}

	/**
	 * 取按版本号保存的首次使用标志，默认"0"
	 * @return	String
	 */
	public static  String   isFirstInVersionCode(){
		// Shares the isFirstIn key with isFirstIn(); SharedPreferences throws ClassCastException
		// when the stored type differs, so a value written by saveFirstIn cannot be read here, and
		// a value written by saveFirstInForVersionCode cannot be read by isFirstIn().
		return  defaultSharedPreferences.getString("isFirstIn","0");

	}

	/**
	 * 保存boolean值用作第一次使用app判断标志
	 * @param b
     */
	public static void saveFirstIn(boolean b) {
		SharedPreferencesUtil.editSpBoolean("isFirstIn", b);
	}

	/**
	 * 保存String值用作不同版本号是否第一次使用判断
	 * @param saveValues
     */
	public static 	void	 saveFirstInForVersionCode(String saveValues){
		SharedPreferencesUtil.editSpString("isFirstIn", saveValues);
	}
}
