/*
 * A frame that, when created from XML, inflates the loading and reload-after-error layout as its
 * child; the code-only constructor adds no children.
 */
package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.belsavex.ehome.R;

/**
 * @description 描述 加载界面及服务异常重新加载界面类
 */
public class LoadingAndReLoadingView extends FrameLayout {

	public LoadingAndReLoadingView(Context context) {
		super(context);
	}

	public LoadingAndReLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_reloadingandloading, this);
	}
}
