package com.belsavex.ehome.adapter.animadapter;

import android.widget.ListView;

/**
 * Callback interface for reporting when a view is animated and removed from the
 * {@link android.widget.ListView}.
 * 
 */
public interface OnDismissCallback {

	/**
	 * Called when a view has been dismissed and should be removed from the
	 * {@link android.widget.ListView}.
	 * 
	 * @param listView
	 *            The originating {@link android.widget.ListView}.
	 * @param index
	 *            list dismissed .
	 */
	void onDismiss(ListView listView, int[] index);

}
