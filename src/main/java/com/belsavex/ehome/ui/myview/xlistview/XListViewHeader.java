/*
 * Provides the header that opens above the list as it is pulled down. The inflated container
 * starts 0 px high, and setVisiableHeight changes only its height; gravity BOTTOM pins it to the
 * header's bottom edge. setState keeps the previous state in mState and compares it with the new
 * one to choose the arrow animation and the hint.
 */
package com.belsavex.ehome.ui.myview.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsavex.ehome.R;

/**
 * Pull-to-refresh header of XListView: an arrow, a hint text and the last refresh time. Its
 * visible height follows the finger; XListView switches its state.
 */
public class XListViewHeader extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	/**
	 * Length of each arrow flip, in milliseconds.
	 */
	private static final int ROTATE_ANIM_DURATION = 180;

	private LinearLayout mContainer;
	private View mContent;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mTimeTextView;
	/**
	 * Last state applied; setState compares against it before overwriting it.
	 */
	private int mState = STATE_NORMAL;

	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The header starts closed: the container is 0 px high and grows while pulled.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);

		mContent = mContainer.findViewById(R.id.xlistview_header_content);
		mArrowImageView = (ImageView) mContainer.findViewById(R.id.xlistview_header_arrow);
		mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
		mTimeTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_time);
		mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);

		// Both rotations pivot on the arrow's centre; fillAfter keeps the arrow at the end angle
		// after the animation, so it stays flipped while READY.
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
	}

	public void setState(int state) {
		// A repeated state returns early, so the arrow animation is not restarted on every move of
		// the finger.
		if (state == mState) {
			return;
		}
		// While refreshing, the progress bar replaces the arrow; any other state shows the arrow
		// again.
		if (state == STATE_REFRESHING) {
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
			case STATE_NORMAL:
				// READY to NORMAL animates the arrow back down; REFRESHING to NORMAL only clears,
				// so the arrow reappears at rest without a flip.
				if (mState == STATE_READY) {
					mArrowImageView.startAnimation(mRotateDownAnim);
				}
				if (mState == STATE_REFRESHING) {
					mArrowImageView.clearAnimation();
				}
				mHintTextView.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				if (mState != STATE_READY) {
					// Clearing first makes the upward flip start from 0 degrees whatever ran
					// before.
					mArrowImageView.clearAnimation();
					mArrowImageView.startAnimation(mRotateUpAnim);
					mHintTextView.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case STATE_REFRESHING:
				mHintTextView.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
				break;
		}
		// Stored only after the switch, because the cases read the old value.
		mState = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights clamp to 0, e.g. -15 becomes 0, so the header closes fully instead of
		// getting an invalid height.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the height last set in the layout params, not a measured height; it is 0 until
		// the header is pulled.
		return mContainer.getLayoutParams().height;
	}

	/**
	 * Height of the fully shown content (the refresh threshold). 0 until the header is laid out.
	 */
	public int getContentHeight() {
		return mContent.getHeight();
	}

	public void setTime(CharSequence time) {
		mTimeTextView.setText(time);
	}
}
