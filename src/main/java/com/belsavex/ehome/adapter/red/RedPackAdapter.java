/*
 * Shows red packets (coupons) as rows, with the background chosen by expiry state. The type given
 * to the constructor picks the mode: in TYPE_SELECT mode each row also shows a selection marker,
 * and its amount text is gray or red by usability. getRed then hands back the chosen item only in
 * selection mode when the item is marked usable. addData appends a further page to the same list
 * and refreshes.
 */
package com.belsavex.ehome.adapter.red;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.data.red.RedData;
import com.belsavex.ehome.entity.red.RedInfo;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

/**
 * 红包
 */
public class RedPackAdapter extends BaseAdapter {
	public static final int OUT_TIME = 0;//过期的
	public static final int NORMAL = 1;//可以用的
	public static final int SOON_OUT_TIME = 2;//即将过期的
	public static final int TYPE_NORMAL = 10;//普通的列表
	public static final int TYPE_SELECT = 20;//下单的红包列表
	/**
	 * Set only by the four-argument constructor and otherwise 0.
	 */
	private double money = 0;
	private Context context;
	private List<RedData> list;
	private int current;
	private TextView currentView;
	private int red_current = -1;
	private int currentType;
	private int type;

	public RedPackAdapter(Context context, List<RedData> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}
	public RedPackAdapter(Context context, List<RedData> list, int type,double money) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.money = money;
	}

	@Override
		public int getCount() {
			return list.size();
		}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RedData data = list.get(position);
		final ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_red_packet, null);
			viewHolder = new ViewHolder();
			viewHolder.red_info = (TextView) convertView.findViewById(R.id.red_info);
			viewHolder.red_num = (TextView) convertView.findViewById(R.id.red_num);
			viewHolder.red_time = (TextView) convertView.findViewById(R.id.red_time);
			viewHolder.textView1 = (TextView)convertView.findViewById(R.id.textView1);
			viewHolder.red_type = (TextView) convertView.findViewById(R.id.red_type);
			viewHolder.cityName = (TextView) convertView.findViewById(R.id.city_name);
			viewHolder.isSelected = (TextView) convertView.findViewById(R.id.isSelected);
			viewHolder.layout_root = (LinearLayout)convertView.findViewById(R.id.layout_root);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Overwritten on every bind, so after a layout pass it refers to the marker of the last
		// row bound.
		currentView = viewHolder.isSelected;
		viewHolder.red_type.setText(data.getSource());
		viewHolder.red_info.setText(data.getLimitMoney());
		viewHolder.red_num.setText(data.getMoney());
		viewHolder.red_time.setText(data.getEndDate());
		viewHolder.cityName.setText(data.getRange());
		// isExpire must be numeric text, or Integer.valueOf throws. Codes other than 0, 1 and 2
		// fall back to the unused background. For example, "2" gives soon_out_time.
		switch(Integer.valueOf(data.getIsExpire())){
		case OUT_TIME:
			viewHolder.layout_root.setBackgroundResource(R.drawable.out_time);
			break;
		case NORMAL:
			viewHolder.layout_root.setBackgroundResource(R.drawable.unused);
			break;
		case SOON_OUT_TIME:
			viewHolder.layout_root.setBackgroundResource(R.drawable.soon_out_time);
			break;
		default:
			viewHolder.layout_root.setBackgroundResource(R.drawable.unused);
			break;
		}
		//判断是普通的还是下单选择的
		switch(type){
		// Types other than the two constants leave the marker's visibility as the inflated or
		// recycled view already had it.
		case TYPE_NORMAL:
			viewHolder.isSelected.setVisibility(View.GONE);
			break;
		case TYPE_SELECT:
			viewHolder.isSelected.setVisibility(View.VISIBLE);
			break;
		}
		// Text colors change only in selection mode with a non-null usability. "0" grays the
		// amount; any other value makes it red.
		if((data.getIsUsable()!= null )&&type == TYPE_SELECT){
			if(data.getIsUsable().equals("0")){
				viewHolder.textView1.setTextColor(context.getResources().getColor(R.color.gray2));
				viewHolder.red_num.setTextColor(context.getResources().getColor(R.color.gray2));
			}else{
				viewHolder.textView1.setTextColor(context.getResources().getColor(R.color.red));
				viewHolder.red_num.setTextColor(context.getResources().getColor(R.color.red));
			}
		}
		return convertView;
	}
	
	/**
	 * Appends to the list passed to the constructor, so the caller's list grows too.
	 */
	public void addData(RedInfo data){
		for (RedData itemData : data.getRedList()) {
			list.add(itemData);
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views so recycled rows skip the lookups.
	 */
	class ViewHolder{
		LinearLayout layout_root;
		TextView red_info,red_time,red_type,red_num,textView1,cityName,isSelected;
	}
	
	/**
	 * Colors only the character at index 1, since the span covers [1, 2). For example, in "a5b"
	 * only "5" turns red. Text shorter than two characters makes setSpan throw.
	 */
	private SpannableString setRed(String string){
			SpannableString spanString = new SpannableString(string);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
			spanString.setSpan(span, 1, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
	        return spanString;
	}
	/**
	 * 得到当前选中的红包
	 * @param pos
	 * @return
	 */
	public RedData getRed(int pos){
		// Gives back the item only when in selection mode and its usability text is "1". In normal
		// mode, or for "0" or any other value, it logs and returns null. pos must be a valid
		// index.
		if(type == TYPE_SELECT && list.get(pos).getIsUsable().equals("1")){
			  return (RedData) getItem(pos);	
		}else{
			MLogUtil.dLogPrint("空红包");
			return null;
		}
	}
}
