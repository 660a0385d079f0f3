/*
 * Draws a filled dot centred inside the padding, with a diameter equal to the shorter content
 * side. onMeasure asks for 8 dp plus padding, and setColor repaints the dot in a new colour.
 */
package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small filled red dot, shown on a tab when there is news but no count to show.
 */
public class CircleView extends View {

	private static final int DEFAULT_SIZE_DP = 8;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleView(Context context) {
		super(context);
		init();
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.parseColor("#E53935"));
	}

	public void setColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content gives an 8 dp dot.
		int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		// resolveSize keeps an EXACTLY size from the parent and caps the wanted size at an AT_MOST
		// limit. For example, density 2 with no padding gives 16 px under wrap_content.
		int width = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// A non-square view gets a circle fitted to its shorter side: 20 by 10 px of content gives
		// radius 5.
		float radius = Math.min(w, h) / 2f;
		// Padding that uses up the whole width or height leaves no room, so nothing is drawn.
		if (radius <= 0) {
			return;
		}
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, radius, mPaint);
	}
}
