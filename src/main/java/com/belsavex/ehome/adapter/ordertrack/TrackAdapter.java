/*
 * Binds a list of order-tracking entries to timeline rows in a ListView, each showing the entry's
 * remark, its time and a status icon between a line above and a line below. getView inflates
 * item_list_order_track only when no recycled view is given and caches its child views in a
 * ViewHolder kept as the view's tag. selectImage turns the entry's numeric status text into a
 * drawable id.
 */
package com.belsavex.ehome.adapter.ordertrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.order.JsonDatas;

import java.util.List;

public class TrackAdapter extends BaseAdapter {

	private Context context;
	private List<JsonDatas> datas;

	public TrackAdapter(Context context, List<JsonDatas> datas) {
		this.context = context;
		this.datas = datas;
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
		// Row ids are simply the positions, so an id changes whenever entries before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			// Passing the parent with attachToRoot false lets the layout's own layout params apply
			// without adding the row to the list yet.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_order_track, parent, false);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.upLine = (ImageView) convertView.findViewById(R.id.upLine);
			holder.downLine = (ImageView) convertView.findViewById(R.id.downLine);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_msg.setText(datas.get(position).getOrder_remark());
		holder.tv_time.setText(datas.get(position).getStatus_time());
		// selectImage gives 0 for unmatched codes, and setBackgroundResource(0) removes the
		// background, so such rows show no icon.
		holder.iv_icon.setBackgroundResource(selectImage(datas.get(position).getOrder_status()));
		// The first row hides the line above its icon and the last hides the line below. A
		// single-entry list takes the position 0 branch and hides both lines.
		if (position == 0) {
			holder.upLine.setVisibility(View.GONE);
			holder.downLine.setVisibility(datas.size() == 1 ? View.GONE : View.VISIBLE);
		} else if (position == datas.size() - 1) {
			holder.upLine.setVisibility(View.VISIBLE);
			holder.downLine.setVisibility(View.GONE);
		} else {
			holder.upLine.setVisibility(View.VISIBLE);
			holder.downLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		private TextView tv_msg;
		private TextView tv_time;
		private ImageView iv_icon;
		private ImageView upLine;
		private ImageView downLine;
	}

	/**
	 * 根据需要选择物流信息图标
	 */
	private int selectImage(String status) {
		// 未匹配的状态返回0，不显示图标
		int pic = Integer.parseInt(status);
		// The status must be decimal text, or parseInt throws NumberFormatException while the row
		// is bound. The same variable first holds the code and then the drawable id. For example,
		// "25" gives item_logistics_2, while "10", "16", "20" and "24" all give item_logistics_1.
		switch (pic) {
		case 10:
			pic = R.drawable.item_logistics_1;
			break;
		case 16:
			pic = R.drawable.item_logistics_1;
			break;
		case 20:
			pic = R.drawable.item_logistics_1;
			break;
		case 24:
			pic = R.drawable.item_logistics_1;
			break;
		case 25:
			pic = R.drawable.item_logistics_2;
			break;
		case 30:
			pic = R.drawable.item_logistics_5;
			break;
		case 40:
			pic = R.drawable.item_logistics_4;
			break;
		case 50:
			pic = R.drawable.item_logistics_3;
			break;
		case 70:
			pic = R.drawable.item_logistics_6;
			break;
		case 0:
			pic = R.drawable.item_logistics_7;
			break;
		default:
			pic = 0;
			break;
		}
		return pic;
	}
}
