package com.belsavex.ehome.ui.myview.sliderbanner;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter of MySliderBanner. Subclasses build each page with getView and map a (possibly
 * endless) pager position to the index of its indicator dot with getPositionForIndicator; getCount
 * is theirs too.
 */
public abstract class BannerAdapter extends PagerAdapter {

	/**
	 * Builds the page for a pager position.
	 */
	public abstract View getView(LayoutInflater layoutInflater, int position);

	/**
	 * The indicator dot (0 .. dot count - 1) that belongs to a pager position.
	 */
	public abstract int getPositionForIndicator(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(LayoutInflater.from(container.getContext()), position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt on notifyDataSetChanged, so new data shows at once.
		return POSITION_NONE;
	}
}
