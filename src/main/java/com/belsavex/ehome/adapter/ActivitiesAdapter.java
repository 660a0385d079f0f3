/*
 * Binds a list of activity records to list rows. Each row shows a topic, content, creation time, a
 * thumbnail loaded through the application's shared image loader and a "new" badge. The
 * constructor keeps the caller's list by reference, so addDatas appends to that same list. Nothing
 * here calls notifyDataSetChanged, so whoever appends must call it for the rows to refresh.
 */
package com.belsavex.ehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ActivitiesListInfo;
import com.belsavex.ehome.entity.data.ActivitiesData;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;

import java.util.List;

public class ActivitiesAdapter extends BaseAdapter {

	private List<ActivitiesData> activitiesDatas;
	private Context context;

	public ActivitiesAdapter(Context context,List<ActivitiesData> activitiesDatas ) {
		this.activitiesDatas = activitiesDatas;
		this.context = context;
		
	}

	@Override
	public int getCount() {
		return activitiesDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return activitiesDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row to reuse. The layout is inflated once
		// and its child views are cached in a ViewHolder tag, so later binds skip findViewById.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activities, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.moreInfo = (TextView) convertView.findViewById(R.id.more_info);
			viewHolder.image = (RoundedImageView) convertView.findViewById(R.id.img);
			viewHolder.isnew = (TextView) convertView.findViewById(R.id.isnew);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ActivitiesData activitiesData = activitiesDatas.get(position);
		viewHolder.title.setText(activitiesData.getTopic());
		viewHolder.info.setText(activitiesData.getContent());
		viewHolder.time.setText(activitiesData.getCreateTime());
		BaseApplication.imageLoader.displayImage(activitiesData.getTimg(), viewHolder.image,Config.options);
		// getIsNew must be non-null here, and only the exact string "1" shows the badge. INVISIBLE
		// rather than GONE keeps the badge's space, so the row layout does not shift between
		// items.
		if(activitiesData.getIsNew().equals("1")){
			viewHolder.isnew.setVisibility(View.VISIBLE);
		}else{
			viewHolder.isnew.setVisibility(View.INVISIBLE);
		}
		// Runs on every bind. It sizes the thumbnail to one third of the screen width, e.g. 360 px
		// on a 1080 px wide screen, with a fixed height taken from BaseApplication.
		ScreenAdapterUtil.setViewHightWidth(viewHolder.image, BaseApplication.widthPixels/3, BaseApplication.NET_IMG_H);

		return convertView;
	}
	
	private class ViewHolder{
		TextView title;
		TextView info;
		TextView time;
		TextView moreInfo;
		TextView isnew;
		RoundedImageView image;
	}
	
	public void addDatas(ActivitiesListInfo ListInfo){
		// Appends the next page after the existing items, keeping their order.
		for(ActivitiesData data : ListInfo.getTopicList()){//把上拉的数据追加到集合中
			activitiesDatas.add(data);
		}
	}
}
