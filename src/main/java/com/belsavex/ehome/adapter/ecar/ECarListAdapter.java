/*
 * Binds used-car store entries to rows with view-holder reuse. A row is inflated and its child
 * views are looked up only when no convertView is passed, and recycled rows reuse the holder from
 * their tag. Each bind sets the name, address, phone and an opening-time range. It also loads the
 * store image from a fixed server prefix plus the entry's image path, and sizes that image as a
 * square.
 */
package com.belsavex.ehome.adapter.ecar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ecar.UsedCarListEntity;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;

import java.util.List;

public class ECarListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference and must be non-null, because getCount reads its size directly.
	 */
	private List<UsedCarListEntity> mData;

	public ECarListAdapter(Context context, List<UsedCarListEntity> mData) {
		this.mData = mData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With a null parent, the root's layout_* attributes from the XML are not applied. The
	 * annotation silences the lint warning about that.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_usedcar_list, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.usedcar_item_name);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.usedcar_item_address);
			viewHolder.cell = (TextView) convertView
					.findViewById(R.id.usedcar_item_cell);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.usedcar_item_time);
			viewHolder.image = (RoundedImageView) convertView
					.findViewById(R.id.usedcar_item_img);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row carries the holder stored when it was first inflated, because every
			// inflate in this adapter sets one in the tag.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UsedCarListEntity entity = mData.get(position);
		viewHolder.name.setText(entity.getStore_name());
		viewHolder.address.setText(entity.getStore_address());
		viewHolder.cell.setText(entity.getStore_telephone());
		// Begin and end are joined by a hyphen, so a beginTime of 9 and an endTime of 18 give
		// "9-18".
		viewHolder.time.setText(entity.getBeginTime() + "-"
				+ entity.getEndTime());
		// The value from getImg_url() is appended directly to the server prefix, so it must be a
		// path relative to it.
		BaseApplication.imageLoader.displayImage("http://www.shop.example:8082/ezShop/" + entity.getImg_url(),
				viewHolder.image, Config.options);
		// Integer division gives a square a third of the screen width: 1080 px gives 360 by 360,
		// and 1000 px gives 333 by 333.
		ScreenAdapterUtil.setViewHightWidth(viewHolder.image,
				BaseApplication.widthPixels / 3, BaseApplication.widthPixels / 3);
		return convertView;
	}

	/**
	 * Per-row view references, created once per inflated row and reused through the row's tag.
	 */
	private class ViewHolder {
		TextView name;
		TextView address;
		TextView cell;
		RoundedImageView image;
		TextView price;
		TextView time;
	}
}
