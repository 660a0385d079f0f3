package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A PullToRefreshScrollView whose pull can be switched off with setEnabled(false) while the rest
 * keeps working: the home pages turn it off while a horizontal pager inside them is being dragged
 * and on again when the pager is idle, so that a sideways swipe is never taken as a pull.
 * <p>
 * While disabled no new pull starts: touches go straight to the scroll view, which still scrolls
 * and flings. A pull that was already under way, or a refresh in progress, is finished as usual;
 * the mode (e.g. BOTH) is kept.
 */
public class PullToRefreshScrollViewExtend extends PullToRefreshScrollView {

	public PullToRefreshScrollViewExtend(Context context) {
		super(context);
	}

	public PullToRefreshScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollViewExtend(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshScrollViewExtend(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!isEnabled() && event.getActionMasked() != MotionEvent.ACTION_DOWN && !isPulling()) {
			// Skips this view's onInterceptTouchEvent for the event, so it cannot start a pull.
			// The flag is cleared by the framework at the next ACTION_DOWN.
			requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(event);
	}

	/** Whether the user is dragging the header or footer out right now. */
	private boolean isPulling() {
		State state = getState();
		return state == State.PULL_TO_REFRESH || state == State.RELEASE_TO_REFRESH;
	}
}
