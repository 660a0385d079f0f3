package com.belsavex.ehome.util.auto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that BaseActivity.onCreateView inflates in place of a plain "FrameLayout" tag.
 * It behaves exactly like FrameLayout; sizes are not rescaled.
 */
public class AutoFrameLayout extends FrameLayout {

	public AutoFrameLayout(Context context) {
		super(context);
	}

	public AutoFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
