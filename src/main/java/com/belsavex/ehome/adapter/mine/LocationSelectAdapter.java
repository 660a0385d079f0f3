/*
 * Binds saved addresses into the same row layout as the address list, but uses the select
 * indicator to mark the chosen address. When locationDataCashier has a non-null aId, the row whose
 * aId matches is marked; otherwise the default flag decides. setSelect swaps that reference and
 * refreshes the rows. The data field is overwritten on every bind and on every "change" tap, so
 * getData returns whichever item was last bound or clicked.
 */
package com.belsavex.ehome.adapter.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.data.location.LocationData;
import com.belsavex.ehome.ui.activity.mine.AddLocationActivitiy2;
import com.belsavex.ehome.util.activityutil.ActivityJump;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectAdapter extends BaseAdapter{
	private List<LocationData> datas;
	private LayoutInflater inflater;
	private Context context;
	private Activity activity;
	private LocationData data;
	private SpannableString spannableString;
	private List<Integer> checked;
	private LocationData locationDataCashier;
	
	
	public LocationData getData() {
		return data;
	}

	/**
	 * locationData may be null, in which case the selection follows each item's default flag.
	 */
	public LocationSelectAdapter(Context context, List<LocationData> datas,LocationData locationData) {
		this.datas = datas;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = (Activity) context;
		this.checked = new ArrayList<Integer>();
		this.locationDataCashier = locationData;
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
		final int pos = position;
		if (convertView == null) {
			viewHoleder = new ViewHoleder();
			convertView = inflater.inflate(R.layout.item_location, null);
			viewHoleder.location = (TextView) convertView.findViewById(R.id.location);
			viewHoleder.change = (TextView) convertView.findViewById(R.id.change);
			viewHoleder.phone = (TextView) convertView.findViewById(R.id.phone);
			viewHoleder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			viewHoleder.select = (TextView) convertView.findViewById(R.id.select);
			viewHoleder.layout = (LinearLayout) convertView.findViewById(R.id.eshop_location_edit_layout);
			viewHoleder.add_info = (LinearLayout) convertView.findViewById(R.id.add_info);
			convertView.setTag(viewHoleder);
		}else {
			viewHoleder = (ViewHoleder) convertView.getTag();
		}
		// data tracks the row being bound, so it changes on every getView call.
		data = datas.get(position);
		viewHoleder.location.setText(data.getAddress());
		viewHoleder.phone.setText(data.getMobile());
		viewHoleder.user_name.setText(data.getName());
		// A default address gets the " 默认 " badge and is marked selected. Any other address shows
		// plain text and is unmarked.
		if (data.getIsdefault().equals("1")) {
			setDefaultAdd(position,viewHoleder.location);
			viewHoleder.select.setSelected(true);
		}else {
			viewHoleder.location.setText(data.getAddress());
			viewHoleder.select.setSelected(false);
		}
		// A given locationDataCashier with an aId overrides the default-based marking: only the
		// row whose aId equals it stays selected. For example, if item 0 is the default and item
		// 2's aId matches, only row 2 is marked.
		if (locationDataCashier!=null&&locationDataCashier.getaId()!=null) {
			
		if (locationDataCashier.getaId().equals(data.getaId())) {
			viewHoleder.select.setSelected(true);
		}else {
			viewHoleder.select.setSelected(false);
		}
		}
		// As in the address list, the listener starts AddLocationActivitiy2 for a result with
		// request code 2, passing the tapped item under "data".
		viewHoleder.change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				data = datas.get(pos);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data",data);
				ActivityJump.JumpForResult(activity, AddLocationActivitiy2.class, bundle, 2);
			}
		});
		return convertView;
	}

	public LocationData getLocationData(int pos) {
		return datas.get(pos);
	}

	/**
	 * Passing null, or data whose aId is null, returns the marking to the default flags.
	 */
	public void setSelect(LocationData locationData) {
		this.locationDataCashier = locationData;
		notifyDataSetChanged();
	}
	
	/**
	 * The span range 0 to 4 covers the four characters of " 默认 ", which are painted white on red.
	 */
	private void setDefaultAdd(int pos,TextView textView) {
		spannableString = new SpannableString(" 默认 "+datas.get(pos).getAddress());// 定义需要添加特定格式的文本
		spannableString.setSpan(new BackgroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(spannableString);
	}
	
	class ViewHoleder{
		TextView change;
		TextView phone;
		TextView location;
		TextView user_name;
		TextView select;
		LinearLayout add_info;
		LinearLayout layout;
	}

}
