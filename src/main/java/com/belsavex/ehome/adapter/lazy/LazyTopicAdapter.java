package com.belsavex.ehome.adapter.lazy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.LBaseAdapter;
import com.belsavex.ehome.entity.lazy.LazyTopicEntity;

import java.util.List;

/**
 * Headline list of LazyTopicActivity (懒惰圈): one title per row. Pages loaded later are appended
 * with addData. getItem returns the LazyTopicEntity.
 */
public class LazyTopicAdapter extends LBaseAdapter<LazyTopicEntity> {

	public LazyTopicAdapter(Context context, List<LazyTopicEntity> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lazy_topic, parent,
					false);
		}
		title = (TextView) convertView.findViewById(R.id.lazy_topic_title);
		title.setText(getList().get(position).getTitle());
		return convertView;
	}
}
