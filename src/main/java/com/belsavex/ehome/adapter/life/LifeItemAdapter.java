/*
 * Shows each life-service entry as one text cell with an icon on top, and turns a tap into a jump
 * to the matching service screen. getView binds the name from LifeItemData. setItemIcon and the
 * click listener then each parse the same string id and branch on the values 7 to 15. Each tap
 * builds a new Bundle in the shared bundle field and passes it to ActivityJump.BundleJump with the
 * context given to the constructor. An id outside 7 to 15 gets no icon and no click action.
 */
package com.belsavex.ehome.adapter.life;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.data.life.LifeItemData;
import com.belsavex.ehome.ui.activity.housekeeping.HousekeepingActivity;
import com.belsavex.ehome.ui.activity.life.LifeActivity;
import com.belsavex.ehome.ui.activity.life.RechargeActivity;
import com.belsavex.ehome.ui.activity.move.MoveHouseActivity;
import com.belsavex.ehome.ui.activity.washing.WashingActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;

import java.util.List;

/**
 * 生活服务的ListView的Adapter
 */

public class LifeItemAdapter extends BaseAdapter {
	/**
	 * Used both to inflate rows and as the starting point of every screen jump.
	 */
	private Context context;
	/**
	 * Held by reference, not copied. getCount, getItem and the click handler all read this list
	 * directly.
	 */
	private List<LifeItemData> itemDatas;
	/**
	 * Replaced with a new Bundle on each tap before it is passed on, so extras from an earlier tap
	 * never carry over.
	 */
	private Bundle bundle;

	/**
	 * 各服务项的图标，下标对应ID 7~15
	 */
	private Drawable[] ItemIcon;
	private Resources resources;
	private TextView textView;

	public LifeItemAdapter(Context context,
			List<LifeItemData> itemDatas) {
		this.context = context;
		this.itemDatas = itemDatas;
		resources = context.getResources();
		// Loaded once here, so every bind reuses the same Drawable objects. The index is the id
		// minus 7, so id 12 uses ItemIcon[5].
		ItemIcon = new Drawable[9];
		ItemIcon[0] = resources.getDrawable(R.drawable.wash);
		ItemIcon[1] = resources.getDrawable(R.drawable.homemaking);
		ItemIcon[2] = resources.getDrawable(R.drawable.remove);
		ItemIcon[3] = resources.getDrawable(R.drawable.water);
		ItemIcon[4] = resources.getDrawable(R.drawable.phone);
		ItemIcon[5] = resources.getDrawable(R.drawable.pipeline);
		ItemIcon[6] = resources.getDrawable(R.drawable.key);
		ItemIcon[7] = resources.getDrawable(R.drawable.conveniency);
		ItemIcon[8] = resources.getDrawable(R.drawable.urgent);
	}

	@Override
	public int getCount() {
		return itemDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return itemDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position. The item's own id is not used here.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The listener reads this copy when the tap happens, long after getView has returned.
		final int post = position;

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// The parent is null, so the layout's root gets no layout params from the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_house_item, null);

			viewHolder.textView = (TextView) convertView.findViewById(R.id.item);

			// The holder is stored in the tag, so a recycled convertView skips findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.textView.setText(itemDatas.get(position).gethName());

		// 根据ID设置图标
		setItemIcon(viewHolder.textView, itemDatas.get(position).gethId());

		// A new listener replaces the old one on every bind, so a recycled view always acts for
		// the position it now shows.
		viewHolder.textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    LifeItemData data = itemDatas.get(post);
				// 判断跳转的位置
				switch (Integer.valueOf(data.gethId())) {
				// Ids 7 to 9 open their own booking screens. Each passes the item's advert type id
				// under ADVTYPENAME, plus a title.
				case 7:
					bundle = new Bundle();
					bundle.putString("ADVTYPENAME", data.getAdvTypeId());
					bundle.putString("title", "洗衣");
					ActivityJump.BundleJump(context, WashingActivity.class,
							bundle);
					break;
				case 8:
		            bundle = new Bundle();
			        bundle.putString("ADVTYPENAME", data.getAdvTypeId());
			        bundle.putString("title", "家政服务");
					ActivityJump.BundleJump(context,
							HousekeepingActivity.class, bundle);
					break;
				case 9:
				    bundle = new Bundle();
                    bundle.putString("title", "搬家");
                    bundle.putString("ADVTYPENAME", data.getAdvTypeId());
					ActivityJump.BundleJump(context, MoveHouseActivity.class,
							bundle);
					break;
				// Ids 10 and 11 both open RechargeActivity. They differ only in the title and the
				// page url they pass.
				case 10:
					bundle = new Bundle();
					bundle.putString("title", "便民缴费");
					bundle.putString("url",
							"http://mp.web.ofpay.com/mobilecommon?menu=public&user=OFPAY_USER_ID#/public");
					ActivityJump.BundleJump(context, RechargeActivity.class,
							bundle);
					break;
				case 11:
					bundle = new Bundle();
					bundle.putString("title", "话费充值");
					bundle.putString("url",
							"http://mp.web.ofpay.com/mobilecommon?menu=phone&user=OFPAY_USER_ID#/phonerecharge");
					ActivityJump.BundleJump(context, RechargeActivity.class,
							bundle);
					break;
				// Ids 12 to 15 share LifeActivity and are told apart by typeId. The typeIds do not
				// follow id order: 13 sends 0, 12 sends 1, 14 sends 2 and 15 sends 3.
				case 12:
					bundle = new Bundle();
					bundle.putString("title", "通下水");
					bundle.putString("typeId", "1");
					ActivityJump.BundleJump(context, LifeActivity.class, bundle);
					break;
				case 13:
					bundle = new Bundle();
					bundle.putString("title", "开锁");
					bundle.putString("typeId", "0");
					ActivityJump.BundleJump(context, LifeActivity.class, bundle);
					break;
				case 14:
					bundle = new Bundle();
					bundle.putString("title", "家电维修");
					bundle.putString("typeId", "2");
					ActivityJump.BundleJump(context, LifeActivity.class, bundle);
					break;
				case 15:
					bundle = new Bundle();
					bundle.putString("title", "加急修");
					bundle.putString("typeId", "3");
					ActivityJump.BundleJump(context, LifeActivity.class, bundle);
					break;
				// Any other id makes the tap do nothing.
				default:
					break;
				}
			}
		});
		return convertView;
	}

	/**
	 * 根据ID给Item设置顶部图标
	 */
	private void setItemIcon(TextView textView, String Id) {
		// The same parse as in the click handler. The icon goes in the top slot at its intrinsic
		// size, and passing null for the other three sides clears any drawable they held.
		switch (Integer.valueOf(Id)) {
		case 7:
			textView.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[0],
					null, null);
			break;
		case 8:
			textView.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[1],
					null, null);
			break;
		case 9:
			textView.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[2],
					null, null);
			break;
		case 10:
			textView.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[3],
					null, null);
			break;
		case 11:
			textView.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[4],
					null, null);
			break;
		case 12:
			textView.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[5],
					null, null);
			break;
		case 13:
			textView.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[6],
					null, null);
			break;
		case 14:
			textView.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[7],
					null, null);
			break;
		case 15:
			textView.setCompoundDrawablesWithIntrinsicBounds(null, ItemIcon[8],
					null, null);
			break;
		// An id outside 7 to 15 changes nothing, so the view keeps whatever compound drawables it
		// already had.
		default:
			break;
		}
	}

	/**
	 * Caches the single TextView of the row layout.
	 */
	class ViewHolder {
		TextView textView;
	}
}
