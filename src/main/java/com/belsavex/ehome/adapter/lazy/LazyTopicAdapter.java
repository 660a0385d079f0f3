package com.belsavex.ehome.adapter.lazy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.lazy.LazyTopicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Headline list of LazyTopicActivity (懒惰圈): one title per row. Pages loaded later are appended
 * with addData. getItem returns the LazyTopicEntity.
 */
public class LazyTopicAdapter extends BaseAdapter {

	private final Context context;
	private final List<LazyTopicEntity> datas;

	public LazyTopicAdapter(Context context, List<LazyTopicEntity> datas) {
		this.context = context;
		this.datas = datas == null ? new ArrayList<LazyTopicEntity>() : datas;
	}

	/**
	 * Appends one more page and redraws.
	 */
	public void addData(List<LazyTopicEntity> more) {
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
		TextView title;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lazy_topic, parent,
					false);
		}
		title = (TextView) convertView.findViewById(R.id.lazy_topic_title);
		title.setText(datas.get(position).getTitle());
		return convertView;
	}
}
