/*
 * Shows a list of review tags taken from one of two string arrays, chosen by the isPraise flag.
 * The tag at the position last passed to setSeclection is highlighted. clickTemp starts at -1, so
 * nothing is highlighted at first.
 */
package com.belsavex.ehome.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.util.testutil.MLogUtil;

public class PraiseItemAdapter extends BaseAdapter {

	private Context context;
	private String[] ItemName;
	private Resources resources;
	/**
	 * Holds only the view most recently bound by getView. Each row's own TextView is kept in that
	 * row's tag.
	 */
	private TextView textView;

	private int clickTemp = -1;

	/**
	 * 
	 * @param isPraise
	 *            true: 好评 false:差评
	 */
	public PraiseItemAdapter(Context context, boolean isPraise) {
		this.context = context;
		resources = context.getResources();
		if (isPraise) {
			ItemName = resources.getStringArray(R.array.praise_item);
		} else {
			ItemName = resources.getStringArray(R.array.no_praise_item);
		}
		for(int a=0;a<ItemName.length;a++){
			MLogUtil.iLogPrint("评价",ItemName[a]);
		}
	}

	@Override
	public int getCount() {
		return ItemName.length;
	}

	@Override
	public Object getItem(int position) {
		return ItemName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_praise_trnement, null);
			textView = (TextView) convertView.findViewById(R.id.item);
			// The TextView itself serves as the tag, so no holder class is needed.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(ItemName[position]);
		// Both backgrounds are set explicitly so that recycled rows drop a stale highlight.
		if (clickTemp == position) {
			textView.setBackgroundResource(R.drawable.praise_item_select);
		} else {
			textView.setBackgroundResource(R.drawable.praise_item_norm);
		}
		return convertView;
	}

	/**
	 * 该方法维护点击状态
	 * @param position 点击项
	 */
	public void setSeclection(int position) {
		// Does not refresh the view, so callers must call notifyDataSetChanged to redraw the
		// highlight. Passing -1 clears it.
		clickTemp = position;
	}
}
