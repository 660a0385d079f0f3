package com.belsavex.ehome.ui.myview.eshop;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 动作条目信息
 */
public class ActionItem {
	/**
	 * Fields are read directly. The title-id constructor leaves info null.
	 */
	public Drawable mDrawable;
	public String mTitle;
	public String info;
	/**
	 * 条目构造函数
	 * 
	 * @param drawable
	 * @param title
	 * @param info
	 */
	public ActionItem(Drawable drawable, String title,String info) {
		this.mDrawable = drawable;
		this.mTitle = title;
		this.info = info;
	}

	/**
	 * 条目构造函数
	 * 
	 * @param context
	 * @param titleId
	 *            标题id
	 * @param drawableId
	 *            图标的id
	 */
	public ActionItem(Context context, int titleId, int drawableId) {
		// The cast needs the resource to be plain text. A styled string resource returns a
		// non-String CharSequence and the cast throws.
		this.mTitle = (String) context.getResources().getText(titleId);
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}
	
	/**
	 * 条目构造函数
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param drawableId
	 *            图标的id
	 * @param info
	 */
	public ActionItem(Context context, String title, int drawableId,String info) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
		this.info = info;
	}
}
