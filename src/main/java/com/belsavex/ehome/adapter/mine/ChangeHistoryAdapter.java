/*
 * Shows change-history entries as rows that each hold a community name and a city name, with
 * cached child views reused across recycled rows.
 */
package com.belsavex.ehome.adapter.mine;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.data.location.LocationData;
import com.belsavex.ehome.entity.mine.ChangeHistoryData;

import java.util.List;

public class ChangeHistoryAdapter extends BaseAdapter{
	private List<ChangeHistoryData> datas;
	private LayoutInflater inflater;
	private Context context;
	private Activity activity;
	private int current;
	private LocationData data;

	
	public LocationData getData() {
		return data;
	}

	/**
	 * The context is cast to Activity, so the adapter must be created with one.
	 */
	public ChangeHistoryAdapter(Context context, List<ChangeHistoryData> datas) {
		this.datas = datas;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = (Activity) context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHoleder viewHoleder;
		// Inflates item_change_history only when no recycled view is passed. The two TextViews are
		// kept in a ViewHoleder on the view's tag so that later binds skip findViewById.
		if (convertView == null) {
			viewHoleder = new ViewHoleder();
			convertView = inflater.inflate(R.layout.item_change_history, null);
			viewHoleder.community = (TextView) convertView.findViewById(R.id.community);
			viewHoleder.city = (TextView) convertView.findViewById(R.id.city);
			convertView.setTag(viewHoleder);
		}else {
			viewHoleder = (ViewHoleder) convertView.getTag();
		}
		viewHoleder.community.setText(datas.get(position).getCommName());
		viewHoleder.city.setText(datas.get(position).getCityName());
		return convertView;
	}

	
	class ViewHoleder{
		TextView community,city;
	}

	public LocationData getLocationData() {
		return data;
	}

}
