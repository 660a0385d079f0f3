package com.belsavex.ehome.adapter.animadapter.prepared;

import android.database.DataSetObserver;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Adapter decorator that makes list rows swing in from the bottom (slide up and fade in) the first
 * time each position is shown. Everything else is passed to the wrapped adapter.
 * <p>
 * Rows are only animated after {@link #setListView} has been given the list, and only while this
 * decorator (not the wrapped adapter) is the list's adapter. Rows shown together are staggered by
 * a short delay; rows scrolled into view later animate at once.
 */
public class SwingBottomInAnimationAdapter extends BaseAdapter {

	private static final long INITIAL_DELAY_MILLIS = 150;
	private static final long ANIMATION_DELAY_MILLIS = 100;
	private static final long ANIMATION_DURATION_MILLIS = 300;

	private final BaseAdapter mDecoratedBaseAdapter;
	private AbsListView mListView;

	/** Running animators by the hash code of their row view, so a recycled row can be reset. */
	private final SparseArray<Animator> mAnimators = new SparseArray<Animator>();
	private long mAnimationStartMillis = -1;
	private int mFirstAnimatedPosition = -1;
	private int mLastAnimatedPosition = -1;

	public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
		mDecoratedBaseAdapter = baseAdapter;
		// Changes of the wrapped adapter are passed on to this one's observers.
		mDecoratedBaseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * The list whose rows are animated; needed for the start offset (the list's height).
	 */
	public void setListView(AbsListView listView) {
		mListView = listView;
	}

	@Override
	public int getCount() {
		return mDecoratedBaseAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDecoratedBaseAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDecoratedBaseAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mDecoratedBaseAdapter.hasStableIds();
	}

	@Override
	public int getViewTypeCount() {
		return mDecoratedBaseAdapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return mDecoratedBaseAdapter.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mDecoratedBaseAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mDecoratedBaseAdapter.isEnabled(position);
	}

	@Override
	public boolean isEmpty() {
		return mDecoratedBaseAdapter.isEmpty();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return mDecoratedBaseAdapter.getDropDownView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			cancelExistingAnimation(convertView);
		}
		View itemView = mDecoratedBaseAdapter.getView(position, convertView, parent);
		if (mListView != null && itemView != null) {
			animateViewIfNecessary(position, itemView, parent);
		}
		return itemView;
	}

	private void cancelExistingAnimation(View view) {
		int hashCode = view.hashCode();
		Animator animator = mAnimators.get(hashCode);
		if (animator != null) {
			animator.end();
			mAnimators.remove(hashCode);
		}
	}

	private void animateViewIfNecessary(int position, View view, ViewGroup parent) {
		if (position <= mLastAnimatedPosition) {
			return;
		}
		if (mFirstAnimatedPosition == -1) {
			mFirstAnimatedPosition = position;
		}
		animateView(position, view, parent);
		mLastAnimatedPosition = position;
	}

	private void animateView(int position, final View view, ViewGroup parent) {
		if (mAnimationStartMillis == -1) {
			mAnimationStartMillis = SystemClock.uptimeMillis();
		}
		float startOffset = parent.getMeasuredHeight();
		if (startOffset <= 0) {
			startOffset = mListView.getMeasuredHeight();
		}
		ViewHelper.setAlpha(view, 0);
		ViewHelper.setTranslationY(view, startOffset);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "translationY", startOffset, 0),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1));
		set.setStartDelay(calculateAnimationDelay(position));
		set.setDuration(ANIMATION_DURATION_MILLIS);
		set.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Ended or cancelled: the row must end up fully in place.
				ViewHelper.setAlpha(view, 1);
				ViewHelper.setTranslationY(view, 0);
			}
		});
		set.start();
		mAnimators.put(view.hashCode(), set);
	}

	/**
	 * Rows of the first screen are staggered from the first animation's start; rows that come
	 * into view while scrolling start after one short delay.
	 */
	private long calculateAnimationDelay(int position) {
		int itemsOnScreen = mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition();
		int animatedItems = position - 1 - mFirstAnimatedPosition;
		if (itemsOnScreen + 1 < animatedItems) {
			// Scrolling: more rows have appeared than fit on a screen.
			return ANIMATION_DELAY_MILLIS;
		}
		long delay = mAnimationStartMillis + INITIAL_DELAY_MILLIS
				+ (position - mFirstAnimatedPosition) * ANIMATION_DELAY_MILLIS
				- SystemClock.uptimeMillis();
		return Math.max(0, delay);
	}
}
