/*
 * Stand-in for the ViewBadger library (com.readystatesoftware.viewbadger), which is not served to
 * this build; written from the app's calls. BadgeView is a small TextView badge (white bold text on
 * a round red background; with no text, a dot) drawn over a target view, in one of its corners or
 * its centre, moved in by the badge margins. It sits in the overlay of the target's parent, so the
 * layout of the target and its siblings is left as it is. It starts hidden: show() and hide()
 * switch it, and isShown() tells which of the two was called last.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private static final int DEFAULT_MARGIN_DP = 5;
	private static final int DEFAULT_BADGE_COLOR = Color.RED;
	private static final float DEFAULT_TEXT_SIZE_SP = 12;

	private final View target;
	private final GradientDrawable badgeBackground;
	private ViewGroup host;
	private int badgePosition = POSITION_TOP_RIGHT;
	private int horizontalMargin;
	private int verticalMargin;
	private boolean shown;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		float density = getResources().getDisplayMetrics().density;
		horizontalMargin = verticalMargin = (int) (DEFAULT_MARGIN_DP * density);

		badgeBackground = new GradientDrawable();
		badgeBackground.setShape(GradientDrawable.RECTANGLE);
		// Larger than any badge: the drawable clamps it to half the height, giving round ends.
		badgeBackground.setCornerRadius(1000 * density);
		badgeBackground.setColor(DEFAULT_BADGE_COLOR);
		setBackground(badgeBackground);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(DEFAULT_TEXT_SIZE_SP);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		int padH = (int) (5 * density);
		int padV = (int) (1 * density);
		setPadding(padH, padV, padH, padV);
		setVisibility(GONE);

		if (target != null) {
			if (target.getParent() instanceof ViewGroup) {
				attachTo((ViewGroup) target.getParent());
			} else {
				// Not in a layout yet: join its parent once it is attached.
				target.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
					@Override
					public void onViewAttachedToWindow(View v) {
						ViewParent parent = v.getParent();
						if (host == null && parent instanceof ViewGroup) {
							attachTo((ViewGroup) parent);
						}
					}

					@Override
					public void onViewDetachedFromWindow(View v) {
					}
				});
			}
			target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
						int oldTop, int oldRight, int oldBottom) {
					placeBadge();
				}
			});
			// Also catches the target being hidden or shown, after which it may not be laid out.
			target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					placeBadge();
				}
			});
		}
	}

	private void attachTo(ViewGroup parent) {
		host = parent;
		host.getOverlay().add(this);
		placeBadge();
	}

	/** One of POSITION_TOP_LEFT, POSITION_TOP_RIGHT, POSITION_BOTTOM_LEFT, POSITION_BOTTOM_RIGHT, POSITION_CENTER. */
	public void setBadgePosition(int position) {
		this.badgePosition = position;
		placeBadge();
	}

	/** Pixels between the badge and the target's side (horizontal) and top or bottom (vertical). */
	public void setBadgeMargin(int horizontal, int vertical) {
		this.horizontalMargin = horizontal;
		this.verticalMargin = vertical;
		placeBadge();
	}

	public void setBadgeBackgroundColor(int color) {
		badgeBackground.setColor(color);
		invalidate();
	}

	public void show() {
		shown = true;
		placeBadge();
	}

	public void hide() {
		shown = false;
		placeBadge();
	}

	/** Whether the badge is switched on (show() called after the last hide()). */
	@Override
	public boolean isShown() {
		return shown;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		placeBadge();
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		placeBadge();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		placeBadge();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Never narrower than high, so one digit (or no text) gives a round badge.
		if (getMeasuredWidth() < getMeasuredHeight()) {
			setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
		}
	}

	/** Measures the badge and puts it over the target (host coordinates), or hides it. */
	private void placeBadge() {
		// Called from TextView's constructor too, before the fields are set.
		if (target == null || host == null) {
			return;
		}
		boolean visible = shown && target.getVisibility() == VISIBLE && target.getParent() == host;
		if (!visible) {
			if (getVisibility() != GONE) {
				setVisibility(GONE);
				host.invalidate();
			}
			return;
		}
		if (getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);
		}
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(unspecified, unspecified);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		int left = target.getLeft();
		int top = target.getTop();
		int right = target.getRight();
		int bottom = target.getBottom();
		int x;
		int y;
		switch (badgePosition) {
			case POSITION_TOP_LEFT:
				x = left + horizontalMargin;
				y = top + verticalMargin;
				break;
			case POSITION_BOTTOM_LEFT:
				x = left + horizontalMargin;
				y = bottom - verticalMargin - h;
				break;
			case POSITION_BOTTOM_RIGHT:
				x = right - horizontalMargin - w;
				y = bottom - verticalMargin - h;
				break;
			case POSITION_CENTER:
				x = (left + right - w) / 2;
				y = (top + bottom - h) / 2;
				break;
			case POSITION_TOP_RIGHT:
			default:
				x = right - horizontalMargin - w;
				y = top + verticalMargin;
				break;
		}
		layout(x, y, x + w, y + h);
		invalidate();
		host.invalidate();
	}
}
