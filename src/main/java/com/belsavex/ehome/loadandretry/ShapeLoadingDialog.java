package com.belsavex.ehome.loadandretry;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.belsavex.ehome.R;

/**
 * 加载中对话框：转圈加一行提示文字（如"奔跑中..."）。
 * Not cancelable by an outside touch; the back key closes it.
 */
public class ShapeLoadingDialog extends Dialog {

	private final TextView mLoadingText;

	public ShapeLoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_shape_loading);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCanceledOnTouchOutside(false);
		mLoadingText = (TextView) findViewById(R.id.shape_loading_text);
	}

	public void setLoadingText(CharSequence text) {
		mLoadingText.setText(text);
	}

	@Override
	public void dismiss() {
		// The owning activity may already be gone; its window can then no longer be removed.
		try {
			if (isShowing()) {
				super.dismiss();
			}
		} catch (IllegalArgumentException e) {
			// window already detached
		}
	}
}
