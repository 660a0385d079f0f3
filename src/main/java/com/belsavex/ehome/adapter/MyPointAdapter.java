/*
 * Shows points-history entries, each with a description and its creation date. addAll and clear
 * change the adapter's own list without notifying, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.belsavex.ehome.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.newentity.PointNote;

import java.util.ArrayList;
import java.util.List;

public class MyPointAdapter extends BaseAdapter{

	private Context mContext;
	private List<PointNote> notes;
	public MyPointAdapter(Context context) {
		mContext=context;
		notes=new ArrayList<PointNote>();
	}
	
	public void addAll(List<PointNote> data){
		notes.addAll(data);
	}
	
	public void clear(){
		notes.clear();
	}
	
	@Override
	public int getCount() {
		return notes.size();
	}
	@Override
	public PointNote getItem(int position) {
		return notes.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_point_list, parent, false);
			viewHolder.content=(TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.date=(TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		PointNote note = getItem(position);
		
		// A null entry leaves the row's texts unchanged, so a recycled row keeps the earlier
		// entry's content.
		if(note!=null){
			// Only the exact string "0" selects the award text, and a null money value takes the
			// HTML branch.
			if(note.getMoney()!=null&&note.getMoney().equals("0")){//如果金额为0则显示赠送的具体金额
				viewHolder.content.setText(note.getAward());
			}else{
				// Builds markup for Html.fromHtml that shows the order id, then the money in a
				// coloured font, then the points earned.
				String s="<html><font>通过订单"+note.getFormId()+"，消费</font><font color="+"\"#c2200b\""+">"+note.getMoney()+"</font><font>元，获得"+note.getIntegral()+"积分。</font>";
				viewHolder.content.setText(Html.fromHtml(s));
			 }
			viewHolder.date.setText(note.getCreateTime());
		}
		return convertView;
	}
	
	private class ViewHolder{
		public TextView content;
		public TextView date;
	}
}
