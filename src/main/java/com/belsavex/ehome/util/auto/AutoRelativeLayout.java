package com.belsavex.ehome.util.auto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that BaseActivity.onCreateView inflates in place of a plain "RelativeLayout" tag.
 * It behaves exactly like RelativeLayout; sizes are not rescaled.
 */
public class AutoRelativeLayout extends RelativeLayout {

	public AutoRelativeLayout(Context context) {
		super(context);
	}

	public AutoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
