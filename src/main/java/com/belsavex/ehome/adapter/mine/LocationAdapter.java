/*
 * Lists saved addresses (LocationData) with name, phone and address, and puts a red-background,
 * white-text " 默认 " prefix before the address of the default entry. Tapping a row's "change" view
 * records that item in data and starts AddLocationActivitiy2 for a result with request code 2,
 * passing the item under "data". setSelect marks exactly one position as default and refreshes the
 * rows.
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

public class LocationAdapter extends BaseAdapter{
	private List<LocationData> datas;
	private LayoutInflater inflater;
	private Context context;
	private Activity activity;
	private int current;
	private LocationData data;
	private SpannableString spannableString;
	private List<Integer> checked;
	
	public LocationData getData() {
		return data;
	}

	/**
	 * The context is cast to Activity because it is needed to start the edit screen for a result.
	 */
	public LocationAdapter(Context context, List<LocationData> datas) {
		this.datas = datas;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = (Activity) context;
		this.checked = new ArrayList<Integer>();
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
		// The click listener captures pos. Each bind replaces the listener, so a recycled row
		// always edits the item it currently shows.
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
		viewHoleder.phone.setText(datas.get(position).getMobile());
		viewHoleder.user_name.setText(datas.get(position).getName());
		// Only an isdefault value of "1" gets the badge; any other value shows the plain address.
		if (datas.get(position).getIsdefault().equals("1")) {
			setDefaultAdd(position,viewHoleder.location);
		}else {
			viewHoleder.location.setText(datas.get(position).getAddress());
		}
		viewHoleder.change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// data is set before the jump, so getData can report which entry was opened for
				// editing.
				data = datas.get(pos);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data",data);
				ActivityJump.JumpForResult(activity, AddLocationActivitiy2.class, bundle, 2);
			}
		});
		// The select indicator from the shared layout is hidden for every row in this list.
		viewHoleder.select.setVisibility(View.GONE);
		return convertView;
	}

	public LocationData getLocationData(int pos) {
		return datas.get(pos);
	}

	public void setSelect(int pos) {
		// Every item is rewritten, so at most one item is default afterwards. For example, pos 1
		// of 3 gives "0", "1", "0"; a pos outside the list leaves all items at "0".
		for (int i = 0; i < datas.size(); i++) {
			if (i == pos) {
				datas.get(i).setIsdefault("1");
			}else {
				datas.get(i).setIsdefault("0");
			}
			notifyDataSetChanged();
		}
		
		
	}
	
	private void setDefaultAdd(int pos,TextView textView) {
		// The span range 0 to 4 covers exactly the four characters of " 默认 " (a space, two
		// characters, a space), leaving the address itself unstyled.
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
