package com.belsavex.ehome.adapter.eshop;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.belsavex.ehome.R;

/**
 * Search history list of SearchActivity: one row per earlier search word (newest first, as the
 * activity adds them). addAll, clear and getItem(int) come from ArrayAdapter.
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {

	public SearchHistoryAdapter(Context context) {
		super(context, R.layout.item_search_history);
	}
}
