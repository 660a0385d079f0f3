/*
 * Lists entries by name, one text view per row, reusing rows through a ViewHolder tag.
 * getPositionForSection scans forward for the first row whose uppercased pinyin starts with the
 * given character code and returns -1 when none does. getAlpha maps a string's first letter to an
 * uppercase letter, or to "#" for anything else.
 */
package com.belsavex.ehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.data.CityNetData;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

public class FloorAdapter extends BaseAdapter {
	private Context context;
	private List<CityNetData> cityNetDatas;
	private LayoutInflater inflater;

	public FloorAdapter(Context context, List<CityNetData> cityNetDatas) {
		this.context = context;
		this.cityNetDatas = cityNetDatas;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cityNetDatas.size();
	}

	/**
	 * Replaces the list reference, so later changes the caller makes to the old list no longer
	 * show. notifyDataSetChanged then triggers rebinding.
	 */
	public void updateListView(List<CityNetData> list) {
		this.cityNetDatas = list;
		notifyDataSetChanged();

	}

	@Override
	public Object getItem(int position) {
		return cityNetDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan over the rows. The pinyin of each row visited must be non-empty.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = cityNetDatas.get(i).getComPinYin();
			char firstChar = sortStr.toUpperCase().charAt(0);
			MLogUtil.iLogPrint("拼音首字母", firstChar);
			if (firstChar == section) {
				MLogUtil.iLogPrint("相等");
				return i;
			}
		}
		return -1;
	}

	private String getAlpha(String str) {
		String sortKey = str.trim().substring(0, 1).toUpperCase();
		if (sortKey.matches("[A-Z]")) {
			return sortKey;
		} else {
			return "#";
		}
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the attach flag has no effect and the inflated view is returned
			// unattached.
			convertView = inflater.inflate(R.layout.spinner_item2, null, true);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(cityNetDatas.get(position).getComName());
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
	}

}
