package com.belsavex.ehome.ui.myview.sliderbanner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belsavex.ehome.R;

/**
 * Looping image banner: a ViewPager fed by a BannerAdapter, a PagerIndicator (DotView) and
 * autoplay. The pager and the indicator may be given as children in XML (the indicator with id
 * demo_slider_banner_indicator); missing ones are created, the DotView at the bottom centre.
 * <p>
 * Use: setAdapter, then after each data change setDotNum(count) and beginPlay(). Touching the
 * banner holds autoplay until the finger lifts; pausePlay / resumePlayer / stopPlayer follow the
 * host's lifecycle.
 */
public class MySliderBanner extends RelativeLayout {

	/** Autoplay interval in ms. */
	private static final int TIME_INTERVAL = 3000;
	/** Start page is this many rounds into the endless pager, so it can be swiped both ways. */
	private static final int START_ROUNDS = 500;

	private ViewPager mViewPager;
	private PagerIndicator mPagerIndicator;
	private BannerAdapter mBannerAdapter;
	private int mDotNum = 0;
	/** Autoplay is on (beginPlay or resumePlayer and not stopped). */
	private boolean mPlaying = false;
	/** Autoplay is held by pausePlay or a touch. */
	private boolean mPaused = false;
	private final Handler mHandler = new Handler();

	private final Runnable mPlayTask = new Runnable() {
		@Override
		public void run() {
			if (mPlaying && !mPaused && mViewPager != null && mBannerAdapter != null
					&& mBannerAdapter.getCount() > 1) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			}
			scheduleNext();
		}
	};

	public MySliderBanner(Context context) {
		this(context, null);
	}

	public MySliderBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MySliderBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs == null) {
			// Built in code: no XML children will follow.
			setupViews();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupViews();
	}

	private void setupViews() {
		if (mViewPager != null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (mViewPager == null && child instanceof ViewPager) {
				mViewPager = (ViewPager) child;
			} else if (mPagerIndicator == null && child instanceof PagerIndicator) {
				mPagerIndicator = (PagerIndicator) child;
			}
		}
		if (mViewPager == null) {
			mViewPager = new ViewPager(getContext());
			addView(mViewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
		if (mPagerIndicator == null) {
			DotView dotView = new DotView(getContext());
			dotView.setId(R.id.demo_slider_banner_indicator);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
			addView(dotView, lp);
			mPagerIndicator = dotView;
		}
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mBannerAdapter != null && mPagerIndicator != null) {
					mPagerIndicator.setSelected(mBannerAdapter.getPositionForIndicator(position));
				}
			}
		});
	}

	public void setAdapter(BannerAdapter adapter) {
		mBannerAdapter = adapter;
		mViewPager.setAdapter(adapter);
	}

	/**
	 * Sets the number of real pages: the indicator shows that many dots and the pager moves to the
	 * first page of a round far from position 0.
	 */
	public void setDotNum(int num) {
		mDotNum = Math.max(0, num);
		if (mPagerIndicator != null) {
			mPagerIndicator.setNum(mDotNum);
			mPagerIndicator.setSelected(0);
		}
		if (mDotNum > 0 && mBannerAdapter != null) {
			int start = mDotNum * START_ROUNDS;
			if (start < mBannerAdapter.getCount()) {
				mViewPager.setCurrentItem(start, false);
			}
		}
	}

	/**
	 * Starts autoplay (only with more than one page).
	 */
	public void beginPlay() {
		mPlaying = mDotNum > 1;
		mPaused = false;
		mHandler.removeCallbacks(mPlayTask);
		scheduleNext();
	}

	public void pausePlay() {
		mPaused = true;
		mHandler.removeCallbacks(mPlayTask);
	}

	public void resumePlayer() {
		mPaused = false;
		mHandler.removeCallbacks(mPlayTask);
		scheduleNext();
	}

	public void stopPlayer() {
		mPlaying = false;
		mHandler.removeCallbacks(mPlayTask);
	}

	private void scheduleNext() {
		mHandler.removeCallbacks(mPlayTask);
		if (mPlaying && !mPaused) {
			mHandler.postDelayed(mPlayTask, TIME_INTERVAL);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mPlaying) {
					mHandler.removeCallbacks(mPlayTask);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scheduleNext();
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleNext();
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mPlayTask);
		super.onDetachedFromWindow();
	}
}
