package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the home-page tickers (AutoTextView, AutoTextViewT1): one line of text that scrolls up
 * to the next entry every few seconds. Subclasses supply the entries in {@link #loadTexts()};
 * {@link #refresh()} reloads them and restarts from the first one.
 */
abstract class ScrollTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final long INTERVAL = 3000;
	private static final long ANIM_DURATION = 400;

	private final List<String> mTexts = new ArrayList<String>();
	private int mIndex = 0;
	private boolean mRunning = false;
	private final Handler mHandler = new Handler();

	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			if (mTexts.size() > 1) {
				mIndex = (mIndex + 1) % mTexts.size();
				setText(mTexts.get(mIndex));
				mHandler.postDelayed(this, INTERVAL);
			} else {
				mRunning = false;
			}
		}
	};

	ScrollTextSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs == null) {
			// Built in code and added with addView(view): fill the parent's width.
			setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setFactory(this);
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(ANIM_DURATION);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1f);
		out.setDuration(ANIM_DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		return textView;
	}

	/**
	 * The entries to show, in order; null or empty entries are skipped.
	 */
	protected abstract List<String> loadTexts();

	/**
	 * Reloads the entries and shows the first one; scrolling starts when there are two or more.
	 */
	public void refresh() {
		stop();
		mTexts.clear();
		List<String> texts = loadTexts();
		if (texts != null) {
			for (String text : texts) {
				if (!TextUtils.isEmpty(text)) {
					mTexts.add(text);
				}
			}
		}
		mIndex = 0;
		setCurrentText(mTexts.isEmpty() ? "" : mTexts.get(0));
		start();
	}

	private void start() {
		if (!mRunning && mTexts.size() > 1) {
			mRunning = true;
			mHandler.postDelayed(mTicker, INTERVAL);
		}
	}

	private void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTicker);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// No ticking (and no reference from the handler) while off screen.
		stop();
		super.onDetachedFromWindow();
	}
}
