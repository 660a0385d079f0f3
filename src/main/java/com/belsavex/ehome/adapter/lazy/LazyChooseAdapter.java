package com.belsavex.ehome.adapter.lazy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.lazy.LazyChooseData;
import com.belsavex.ehome.util.configutil.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list of LazyChooseActivity (懒人选): picture and name per category. Pages loaded later
 * are appended with addData. getItem returns the LazyChooseData.
 */
public class LazyChooseAdapter extends BaseAdapter {

	private final Context context;
	private final List<LazyChooseData> datas;

	public LazyChooseAdapter(Context context, List<LazyChooseData> datas) {
		this.context = context;
		this.datas = datas == null ? new ArrayList<LazyChooseData>() : datas;
	}

	/**
	 * Appends one more page and redraws.
	 */
	public void addData(List<LazyChooseData> more) {
		if (more != null && !more.isEmpty()) {
			datas.addAll(more);
			notifyDataSetChanged();
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lazy_choose, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.lazy_choose_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.lazy_choose_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LazyChooseData data = datas.get(position);
		viewHolder.title.setText(data.getTitle());
		BaseApplication.imageLoader.displayImage(data.getImgUrl(), viewHolder.image,
				Config.options);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
	}
}
