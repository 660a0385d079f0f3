/*
 * Paints a horizontally centred row of circles for a pager indicator, sized from its radius and
 * gap attributes. setNum changes the dot count, moves the selection back to 0 when it no longer
 * fits, shows the row only for two or more pages, and asks for a new measure. setSelected repaints
 * only for a new index that is in range.
 */
package com.belsavex.ehome.ui.myview.sliderbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.ehome.R;

/**
 * Row of page dots for MySliderBanner: one dot per page, the selected one in the selected colour.
 * XML attributes (values/views_adapters.xml): dot_radius, dot_span, dot_selected_color,
 * dot_unselected_color.
 */
public class DotView extends View implements PagerIndicator {

	private int mTotal = 0;
	private int mSelected = 0;
	private float mRadius;
	private float mSpan;
	private int mSelectedColor;
	private int mUnselectedColor;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DotView(Context context) {
		this(context, null);
	}

	public DotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotView, defStyle, 0);
		// Defaults are a 3dp radius and a 6dp gap; at density 2 that gives 6px and 12px.
		mRadius = a.getDimension(R.styleable.DotView_dot_radius, 3 * density);
		mSpan = a.getDimension(R.styleable.DotView_dot_span, 6 * density);
		mSelectedColor = a.getColor(R.styleable.DotView_dot_selected_color, Color.WHITE);
		mUnselectedColor = a.getColor(R.styleable.DotView_dot_unselected_color,
				Color.argb(0x88, 0xff, 0xff, 0xff));
		a.recycle();
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void setNum(int pageNum) {
		mTotal = Math.max(0, pageNum);
		if (mSelected >= mTotal) {
			mSelected = 0;
		}
		// INVISIBLE rather than GONE, so a banner with one page keeps the row's space in the
		// layout.
		setVisibility(mTotal > 1 ? View.VISIBLE : View.INVISIBLE);
		requestLayout();
		invalidate();
	}

	@Override
	public void setSelected(int selectedIndex) {
		// With no dots every index is out of range, so the selection stays unchanged.
		if (selectedIndex < 0 || selectedIndex >= mTotal || selectedIndex == mSelected) {
			return;
		}
		mSelected = selectedIndex;
		invalidate();
	}

	@Override
	public int getTotal() {
		return mTotal;
	}

	@Override
	public int getCurrentIndex() {
		return mSelected;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Row width is the dot diameters plus the gaps between them: 4 dots of radius 6 with span
		// 12 give 48 + 36 = 84px, plus padding.
		int width = (int) (mTotal * mRadius * 2 + Math.max(0, mTotal - 1) * mSpan)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTotal <= 0) {
			return;
		}
		float dotsWidth = mTotal * mRadius * 2 + (mTotal - 1) * mSpan;
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// x starts at the first dot's centre; a row wider than the content spills over equally on
		// both sides.
		float x = getPaddingLeft() + (contentWidth - dotsWidth) / 2 + mRadius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < mTotal; i++) {
			mPaint.setColor(i == mSelected ? mSelectedColor : mUnselectedColor);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += mRadius * 2 + mSpan;
		}
	}
}
