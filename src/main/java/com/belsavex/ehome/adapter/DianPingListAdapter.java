/*
 * Renders merchant results as list rows with a photo, rating image, trimmed name, first category,
 * address, distance, average price and a group-purchase marker. The adapter owns its list, and
 * addAll and clear only change it, so callers must follow them with notifyDataSetChanged. Each
 * optional view is set in both branches of its check, because rows are recycled and would
 * otherwise keep a previous merchant's state.
 */
package com.belsavex.ehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.newentity.Business;
import com.belsavex.ehome.util.configutil.Config;

import java.util.ArrayList;
import java.util.List;

public class DianPingListAdapter extends BaseAdapter{

	private List<Business> mData;
	private Context mContext;
	public DianPingListAdapter(Context context) {
		mContext=context;
		mData=new ArrayList<Business>();
	}
	
	public void addAll(List<Business> data){
		mData.addAll(data);
	}
	
	public void clear(){
		mData.clear();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}
	@Override
	public Business getItem(int position) {
		return mData.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_dianping, parent, false);
			viewHolder.title=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.category=(TextView) convertView.findViewById(R.id.tv_category);
			viewHolder.merchant=(ImageView) convertView.findViewById(R.id.iv_merchant);
			viewHolder.address=(TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.distance=(TextView) convertView.findViewById(R.id.tv_distance);
			viewHolder.groupPurchase=(ImageView) convertView.findViewById(R.id.iv_group_purchase);
			viewHolder.price=(TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.rating=(ImageView) convertView.findViewById(R.id.iv_rating_star);
			viewHolder.text=(TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		Business business = getItem(position);
		// The placeholder is set first so a recycled row does not keep the previous merchant's
		// photo while the new one loads. It stays when the URL is null or empty.
		viewHolder.merchant.setImageResource(R.drawable.select_photos);
		if(business.getS_photo_url()!=null&&!business.getS_photo_url().equals("")){
			BaseApplication.imageLoader.displayImage(business.getS_photo_url(), viewHolder.merchant, Config.options);
		}
		// Without a rating URL, a bundled star image replaces whatever the recycled row held.
		if(business.getRating_s_img_url()!=null&&!business.getRating_s_img_url().equals("")){
			BaseApplication.imageLoader.displayImage(business.getRating_s_img_url(), viewHolder.rating, Config.options);
		}else{
			viewHolder.rating.setImageResource(R.drawable.img_dianping_ratingstar);
		}
		String titleString = business.getName();
		// 去掉名称中括号及其后的部分
		if(titleString!=null&&!titleString.equals("")&&titleString.indexOf("(")>=0){
			titleString = titleString.substring(0, titleString.indexOf("("));
		}
		viewHolder.title.setText(titleString);
		// Requires a non-empty categories list, and only its first entry is shown.
		viewHolder.category.setText((CharSequence) business.getCategories().get(0));
		viewHolder.address.setText(business.getAddress());
		// The distance value is printed as-is with a unit suffix appended.
		viewHolder.distance.setText(business.getDistance()+"米");
		// The price and its label view hide together when the average price is zero or negative.
		// For example, 0 hides both, while 35 shows the price with a currency prefix.
		if(business.getAvg_price()<=0){
			viewHolder.price.setVisibility(View.GONE);
			viewHolder.text.setVisibility(View.GONE);
		}else{
			viewHolder.price.setText("￥"+business.getAvg_price());
			viewHolder.price.setVisibility(View.VISIBLE);
			viewHolder.text.setVisibility(View.VISIBLE);
		}
		// A has_deal value of 0 hides the marker, and any other value shows it.
		if(business.getHas_deal()==0){
			viewHolder.groupPurchase.setVisibility(View.GONE);
		}else{
			viewHolder.groupPurchase.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private class ViewHolder{
		public TextView title;
		public TextView category;
		public ImageView merchant;
		public TextView address;
		public TextView distance;
		public ImageView groupPurchase;
		public TextView price;
		public ImageView rating;
		public TextView text;
	}
}
