package com.belsavex.ehome.util.screenutil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belsavex.ehome.application.BaseApplication;

/**
 * 屏幕适配工具
 * <p>
 * Sizes are derived from the screen measured by BaseActivity.screenInfo (BaseApplication
 * widthPixels and NET_IMG_*). The digits in a method name give the width:height ratio of the
 * resulting view against the screen width, e.g. setViewHight41 makes the view a quarter of the
 * screen width high. Integer division is used throughout, so 1080 px wide gives 270 for 41.
 * A view without layout params gets new ViewGroup.LayoutParams (full width where only the height
 * is set); otherwise its own params are changed in place and set again to trigger a layout.
 */
public class ScreenAdapterUtil {

	private ScreenAdapterUtil() {
	}

	/**
	 * ListView 嵌套在 ScrollView 中时，按所有条目高度设置 ListView 高度。必须在 setAdapter 之后调用。
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Rows are measured at the list's width, or the screen width before the first layout.
		int listWidth = listView.getWidth() > 0 ? listView.getWidth() : BaseApplication.widthPixels;
		int widthSpec = listWidth > 0
				? View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem == null) {
				continue;
			}
			if (listItem.getLayoutParams() == null) {
				listItem.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			listItem.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		int dividers = count > 0 ? listView.getDividerHeight() * (count - 1) : 0;
		int height = totalHeight + dividers + listView.getPaddingTop() + listView.getPaddingBottom();
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		listView.setLayoutParams(params);
	}

	/**
	 * GridView 嵌套在 ScrollView 中时，按行数设置高度：行数 = 条目数 / 列数（向上取整），
	 * 每行高度取第一个条目的测量高度。必须在 setAdapter 之后调用。
	 *
	 * @param columns 列数
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
		if (gridView == null || columns <= 0) {
			return;
		}
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null || listAdapter.getCount() == 0) {
			return;
		}
		int rows = (listAdapter.getCount() + columns - 1) / columns;
		View listItem = listAdapter.getView(0, null, gridView);
		listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = listItem.getMeasuredHeight() * rows
				+ gridView.getPaddingTop() + gridView.getPaddingBottom();
		setHeight(gridView, height);
	}

	/**
	 * 同 setGridViewHeightBasedOnChildren，但逐行取该行最高条目的高度（条目按列宽测量），
	 * 并计入行间距 verticalSpacing，适用于条目高度不一的网格。
	 *
	 * @param columns 列数
	 */
	public static void setGridViewHeightBasedOnChildren2(GridView gridView, int columns) {
		if (gridView == null || columns <= 0) {
			return;
		}
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null || listAdapter.getCount() == 0) {
			return;
		}
		int count = listAdapter.getCount();
		int rows = (count + columns - 1) / columns;
		int gridWidth = gridView.getWidth() > 0 ? gridView.getWidth() : BaseApplication.widthPixels;
		int widthSpec;
		if (gridWidth > 0) {
			widthSpec = View.MeasureSpec.makeMeasureSpec(gridWidth / columns, View.MeasureSpec.AT_MOST);
		} else {
			widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		int totalHeight = 0;
		for (int row = 0; row < rows; row++) {
			int rowHeight = 0;
			for (int col = 0; col < columns; col++) {
				int position = row * columns + col;
				if (position >= count) {
					break;
				}
				View item = listAdapter.getView(position, null, gridView);
				if (item == null) {
					continue;
				}
				item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
			}
			totalHeight += rowHeight;
		}
		totalHeight += gridView.getVerticalSpacing() * (rows - 1)
				+ gridView.getPaddingTop() + gridView.getPaddingBottom();
		setHeight(gridView, totalHeight);
	}

	/**
	 * 返回控件的布局参数（没有时新建一个宽高均为 WRAP_CONTENT 的），供其它控件复用。
	 * 返回的是同一个对象，调用方需要时应自行转型。
	 */
	public static ViewGroup.LayoutParams getLayoutParams(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return params;
	}

	/**
	 * 图片高度适配：高度为 BaseApplication.NET_IMG_H（屏幕高度 / 3.16）
	 */
	public static void setViewHight(View view) {
		setHeight(view, BaseApplication.NET_IMG_H);
	}

	/**
	 * 设置控件高度
	 */
	public static void setViewHight(View view, int hight) {
		setHeight(view, hight);
	}

	/**
	 * 设置控件宽度
	 */
	public static void setViewWidth(View view, int width) {
		ViewGroup.LayoutParams para = view.getLayoutParams();
		if (para != null) {
			para.width = width;
			view.setLayoutParams(para);
		} else {
			view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 设置控件宽和高
	 */
	public static void setViewHightWidth(View view, int width, int hight) {
		ViewGroup.LayoutParams para = view.getLayoutParams();
		if (para != null) {
			para.width = width;
			para.height = hight;
			view.setLayoutParams(para);
		} else {
			view.setLayoutParams(new ViewGroup.LayoutParams(width, hight));
		}
	}

	/**
	 * 7:1 横条（活动栏）：宽为屏幕宽，高为屏幕宽 / 7
	 */
	public static void setViewWidth71(View view) {
		setViewHightWidth(view, BaseApplication.widthPixels, BaseApplication.widthPixels / 7);
	}

	/**
	 * 3:1 区域：高为屏幕宽 / 3
	 */
	public static void setViewHight31(View view) {
		setHeight(view, BaseApplication.widthPixels / 3);
	}

	/**
	 * 3:1 的店铺顶部栏：宽为屏幕宽，高为屏幕宽 / 3
	 */
	public static void setViewHight31T(View view) {
		setViewHightWidth(view, BaseApplication.widthPixels, BaseApplication.widthPixels / 3);
	}

	/**
	 * 4:1 区域：高为屏幕宽 / 4
	 */
	public static void setViewHight41(View view) {
		setHeight(view, BaseApplication.widthPixels / 4);
	}

	/**
	 * 15:6 图片（推荐栏三图）：高为屏幕宽 * 6 / 15
	 */
	public static void setViewHight156(View view) {
		setHeight(view, BaseApplication.widthPixels * 6 / 15);
	}

	/**
	 * 185:61 图片（每行三张的上传图片）：正方形，边长为屏幕宽 * 61 / 185，约为三分之一屏宽
	 */
	public static void setViewHight18561(View view) {
		int side = BaseApplication.widthPixels * 61 / 185;
		setViewHightWidth(view, side, side);
	}

	/**
	 * 小图（头像、回复图片）：正方形，边长为 BaseApplication.NET_IMG_W（屏幕宽 / 5）
	 */
	public static void setViewHighSmall(View view) {
		setViewHightWidth(view, BaseApplication.NET_IMG_W, BaseApplication.NET_IMG_W);
	}

	/**
	 * 一行三张的小图：正方形，边长为屏幕宽 / 4（留出间距）
	 */
	public static void setViewHighSmall3(View view) {
		int side = BaseApplication.widthPixels / 4;
		setViewHightWidth(view, side, side);
	}

	/**
	 * 大超市分类条目：高为屏幕宽 / 3
	 */
	public static void setViewHightbig(View view) {
		setHeight(view, BaseApplication.widthPixels / 3);
	}

	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams para = view.getLayoutParams();
		if (para != null) {
			para.height = height;
			view.setLayoutParams(para);
		} else {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
	}
}
