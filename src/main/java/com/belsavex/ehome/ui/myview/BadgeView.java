package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small count badge: white bold text on a red pill that is round for one digit and widens for
 * "99+". MainActivityNew sets its text and visibility per tab.
 */
public class BadgeView extends TextView {

	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#E53935");

	public BadgeView(Context context) {
		super(context);
		init();
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		int padH = (int) (4 * density);
		int padV = (int) (1 * density);
		setPadding(padH, padV, padH, padV);
		// A one-digit badge stays a circle.
		setMinWidth((int) (16 * density));
		setMinHeight((int) (16 * density));
		setBadgeColor(DEFAULT_BADGE_COLOR);
	}

	/**
	 * Changes the badge's background colour.
	 */
	public void setBadgeColor(int color) {
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.RECTANGLE);
		// Larger than any badge height, so the ends are always semicircles.
		background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
		background.setColor(color);
		setBackgroundDrawable(background);
	}
}
