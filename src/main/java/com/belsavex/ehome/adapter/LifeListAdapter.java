/*
 * Lists service companies with name, phone and address. Rows for type id "3" also show a company
 * picture and an arrow icon. The type id is fixed for each adapter, so a recycled row always
 * matches the current type. addAll and clear change the internal list without notifying, so
 * callers must call notifyDataSetChanged afterwards.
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
import com.belsavex.ehome.entity.newentity.LifeReturnData;
import com.belsavex.ehome.util.configutil.Config;

import java.util.ArrayList;
import java.util.List;

public class LifeListAdapter extends BaseAdapter{

	private List<LifeReturnData> mData;
	private Context mContext;
	/**
	 * Must be non-null, since equals is called on it on every bind.
	 */
	private String mTypeId;//服务的类型id
	public LifeListAdapter(Context context,String typeId) {
		mData=new ArrayList<LifeReturnData>();
		mContext=context;
		mTypeId=typeId;
	}
	
	public void addAll(List<LifeReturnData> data){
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
	public LifeReturnData getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_life_list, parent, false);
			viewHolder.name=(TextView) convertView.findViewById(R.id.tv_company_name);
			viewHolder.tel=(TextView) convertView.findViewById(R.id.tv_tel);
			viewHolder.pic=(ImageView) convertView.findViewById(R.id.iv_company);
			viewHolder.address=(TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.img=(ImageView) convertView.findViewById(R.id.iv_img);
			// Visibility is set only once, at inflation. For other types, pic keeps whatever
			// visibility the layout defines.
			if(mTypeId.equals("3")){//除了生活类型，其它都没有图片和向右的箭头
				viewHolder.pic.setVisibility(View.VISIBLE);
			}
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		LifeReturnData lifeReturnData = getItem(position);
		
		//只有生活类型需要设置图片和向右的箭头
		if(mTypeId.equals("3")){
			// The placeholder is set first so a recycled row does not show the previous company's
			// image while the new one loads. With no image URL, the placeholder stays.
			viewHolder.pic.setImageResource(R.drawable.select_photos);
			if(lifeReturnData.getCompanyImg()!=null&&!lifeReturnData.getCompanyImg().equals("")){
				BaseApplication.imageLoader.displayImage(lifeReturnData.getCompanyImg(), viewHolder.pic,Config.options);
			}else{
				viewHolder.pic.setImageResource(R.drawable.select_photos);
			}
			viewHolder.img.setImageResource(R.drawable.get_into);
		}
		
		viewHolder.name.setText(lifeReturnData.getCompanyName());//公司名称
		// Phone and address are shown after fixed label prefixes. A null value appears as the text
		// "null" because of string concatenation.
		viewHolder.tel.setText("电话："+lifeReturnData.getPhone());
		viewHolder.address.setText("地址："+lifeReturnData.getCompanyAdd());
		return convertView;
	}
	
	private class ViewHolder{
		public TextView name;
		public TextView tel;
		public ImageView pic;
		public TextView address;
		public ImageView img;
	}

}
