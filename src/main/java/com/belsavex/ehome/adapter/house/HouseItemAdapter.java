/*
 * Supplies the community page grid with one text cell per entry of the house_item_names string
 * array, read once in the constructor. Recycled cells keep their TextView in a ViewHolder tag, so
 * a rebind only sets new text and never searches the layout again.
 */
package com.belsavex.ehome.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;

/**
 * Fixed grid of the community page (HouseFragment): 通知, 帮助, 物业, 发布, 任务, 二手, 720°全景
 * (R.array.house_item_names). HouseFragment handles the taps by position, so the order must not
 * change.
 */
public class HouseItemAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final String[] names;

	public HouseItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		names = context.getResources().getStringArray(R.array.house_item_names);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so a tap listener can use either value to tell the cells
		// apart.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new cell is inflated and searched for R.id.item; a recycled one already carries
		// its holder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_house_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView.setText(names[position]);
		return convertView;
	}

	private static class ViewHolder {
		TextView textView;
	}
}
