package com.belsavex.ehome.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.belsavex.ehome.R;

/**
 * One-line text list of the choice pop-ups (search radius and sort order on DianPingActivity,
 * service length on HouseKeepDetailActivity). Callers fill it with addAll and read the tapped
 * text back with getItem.
 */
public class PopListAdatper extends ArrayAdapter<String> {

	public PopListAdatper(Context context) {
		super(context, R.layout.item_pop_list);
	}
}
