/*
 * Shows city names in a list, with a letter header above the first row of each group that shares a
 * pinyin first letter. For each row, getView takes the uppercased first pinyin character and scans
 * forward for the first row that starts with the same character. Headers line up with groups only
 * when the list is sorted by pinyin.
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

public class CityAdapter extends BaseAdapter {
	private Context context;
	private List<CityNetData> cityNetDatas;
	private LayoutInflater inflater;

	public CityAdapter(Context context, List<CityNetData> cityNetDatas) {
		this.context = context;
		this.cityNetDatas = cityNetDatas;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cityNetDatas.size();
	}

	/**
	 * Swaps in the new list by reference. It then asks attached views to rebind and to treat the
	 * old data as invalid.
	 */
	public void updateListView(List<CityNetData> list) {
		this.cityNetDatas = list;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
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
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		MLogUtil.iLogPrint("测试",  cityNetDatas.get(position).getComPinYin().charAt(0));
		// Returns the character code, e.g. "beijing" gives 'B' (66). The pinyin must be non-empty.
		return cityNetDatas.get(position).getComPinYin().toUpperCase().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan, so each call costs O(n), and getView calls it for every row. Returns -1
		// when no row starts with that character.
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
		// Example: "chengdu" gives "C", while a first character outside A–Z, such as a digit,
		// gives "#".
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
			convertView = inflater.inflate(R.layout.spinner_item, null, true);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.name);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final int section = getSectionForPosition(position);

		// Example with "baoding", "beijing", "chengdu": positions 0 and 2 are the first rows of
		// their letters and show "B" and "C", and position 1 hides its header. Both branches run
		// because a recycled row may still carry a previous header, and GONE removes the header's
		// space.
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(getAlpha(cityNetDatas.get(position).getComPinYin()));
			MLogUtil.iLogPrint("分割");
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(cityNetDatas.get(position).getComName());
		return convertView;
	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

}
