/*
 * Lists service orders, each row showing a title and icon picked from the order's otype code, a
 * contact label, a service-time label and the creation time. Callers load rows through addAll and
 * clear, which do not notify observers, so a notifyDataSetChanged call must follow. Tapping a
 * row's contact text opens a confirmation dialog that dials the order's payMobile number with
 * ACTION_CALL.
 */
package com.belsavex.ehome.adapter.eshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.eshop.OtherOrderList;

import java.util.LinkedList;
import java.util.List;

public class OtherOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<OtherOrderList> mData;

	public OtherOrderAdapter(Context context) {
		mContext = context;
		// With a LinkedList, getItem by position walks the list, so each lookup costs time linear
		// in the position.
		mData = new LinkedList<OtherOrderList>();
	}

	public void addAll(List<OtherOrderList> datas) {
		mData.addAll(datas);
	}

	public void clear() {
		mData.clear();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public OtherOrderList getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_other_order_list, parent, false);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.contact = (TextView) convertView
					.findViewById(R.id.tv_contact);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_other_list);
			viewHolder.serviceTime = (TextView) convertView
					.findViewById(R.id.tv_service_time);
			// The layout's original contact and service-time text is captured once at inflation,
			// so every bind can restore it before types 6 and 7 override it.
			viewHolder.contactText = viewHolder.contact.getText();
			viewHolder.serviceTimeText = viewHolder.serviceTime.getText();
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		OtherOrderList otherOrderList = getItem(position);

		String type = otherOrderList.getOtype();
		viewHolder.contact.setText(viewHolder.contactText);
		viewHolder.serviceTime.setText(viewHolder.serviceTimeText);
		// A null, empty or unlisted code, such as 5, sets neither title nor icon, so both keep
		// whatever the row last showed.
		if (type != null && !type.equals("")) {
			if (type.equals("0")) { // 洗衣
				viewHolder.title.setText("洗衣");
				viewHolder.icon
						.setImageResource(R.drawable.order_wash);
			} else if (type.equals("1")) { // 搬家
				viewHolder.title.setText("搬家");
				viewHolder.icon
						.setImageResource(R.drawable.order_move_bouse);
			} else if (type.equals("2")) { // 家庭保洁
				viewHolder.title.setText("家庭保洁");
				viewHolder.icon
						.setImageResource(R.drawable.order_housekeeping);
			} else if (type.equals("3")) { // 保姆
				viewHolder.title.setText("保姆");
				viewHolder.icon
						.setImageResource(R.drawable.order_housekeeping);
			} else if (type.equals("4")) { // 月嫂
				viewHolder.title.setText("月嫂");
				viewHolder.icon
						.setImageResource(R.drawable.order_housekeeping);
			} else if (type.equals("6")) { // 抽奖
				viewHolder.title.setText("抽奖");
				viewHolder.icon.setImageResource(R.drawable.order_prize);
				// Only types 6 and 7 set contact and service-time text; other types show the
				// layout's text.
				viewHolder.contact.setText("联系客服");
				viewHolder.serviceTime.setText("中奖时间");
			} else if (type.equals("7")) { // 活动
				viewHolder.title.setText("活动");
				viewHolder.icon.setImageResource(R.drawable.active);
				viewHolder.contact.setText("联系客服");
				// The activity row shows the order's gName in the service-time field in place of a
				// time label.
				viewHolder.serviceTime
						.setText(mData.get(position).getgName());
			}
		}

		// Captured as final so the listener, replaced on every bind, dials this row's number and
		// not one from an order the view showed before.
		final String tel = otherOrderList.getPayMobile();
		viewHolder.contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty number makes the tap do nothing.
				if (tel != null && !tel.equals("")) {
					showDialog(tel);
				}
			}
		});

		String time = otherOrderList.getCreateTime();
		if (time != null && !time.equals("")) {
			viewHolder.time.setText(time);
		} else {
			// Reset to empty so a recycled row does not keep the previous order's time.
			viewHolder.time.setText("");
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView title;
		private TextView contact;
		private TextView time;
		private TextView serviceTime;
		private ImageView icon;
		private CharSequence contactText;
		private CharSequence serviceTimeText;
	}

	/**
	 * Builds a dialog with the number as its message; the positive button dismisses it and starts
	 * an ACTION_CALL intent, which places the call directly and needs the CALL_PHONE permission,
	 * while the negative button only dismisses.
	 */
	private void showDialog(final String tel) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(tel);

		builder.setTitle("确定立即拨号");
		builder.setPositiveButton("立即拨号", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 创建意图，设置动作为：ACTION_CALL;
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + tel));
				mContext.startActivity(intent);

			}
		});

		builder.setNegativeButton("稍后再拨", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

}
