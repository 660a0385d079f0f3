/*
 * Binds each LazyChooseData of the list held by LBaseAdapter to one category row. getView reuses a
 * recycled row through its ViewHolder tag, sets the title, and hands the picture URL to the shared
 * BaseApplication image loader with Config.options. The list is read at bind time, so pages
 * appended through addData appear on the next redraw without any state of their own here.
 */
package com.belsavex.ehome.adapter.lazy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.LBaseAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.lazy.LazyChooseData;
import com.belsavex.ehome.util.configutil.Config;

import java.util.List;

/**
 * Category list of LazyChooseActivity (懒人选): picture and name per category. Pages loaded later
 * are appended with addData. getItem returns the LazyChooseData.
 */
public class LazyChooseAdapter extends LBaseAdapter<LazyChooseData> {

	public LazyChooseAdapter(Context context, List<LazyChooseData> datas) {
		// The list is kept as passed, not copied, and LBaseAdapter turns null into an empty list.
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lazy_choose, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.lazy_choose_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.lazy_choose_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Row data comes from getList() by position, the same index the list view asks for.
		LazyChooseData data = getList().get(position);
		viewHolder.title.setText(data.getTitle());
		// The loader configured in BaseApplication fetches off the main thread and fills the row's
		// ImageView when the picture arrives.
		BaseApplication.imageLoader.displayImage(data.getImgUrl(), viewHolder.image,
				Config.options);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
	}
}
