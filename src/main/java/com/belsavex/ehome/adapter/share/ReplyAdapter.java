/*
 * Shows a list of ReplyInfoData replies, each row with avatar, nickname, content, time and city.
 * Tapping an avatar opens UserInfoActivity with that reply's userId. The adapter is its own click
 * listener and finds the reply through the avatar's tag, which getView sets. add appends more
 * replies to the same list.
 */
package com.belsavex.ehome.adapter.share;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.ReplyInfoData;
import com.belsavex.ehome.ui.activity.share.UserInfoActivity;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;

import java.util.List;

/**
 * 评论列表Adapter
 * 
 */
public class ReplyAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;

	private LayoutInflater inflater;

	private List<ReplyInfoData> list;

	public ReplyAdapter(Context context, List<ReplyInfoData> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoleder viewHoleder = null;
		if (convertView == null) {
			viewHoleder = new ViewHoleder();
			// With a null parent, the layout params of the item's root are not applied to the row.
			convertView = inflater.inflate(R.layout.item_share_new_2, null);
			viewHoleder.info = (TextView) convertView.findViewById(R.id.info);
			viewHoleder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			viewHoleder.head_img = (RoundedImageView) convertView
					.findViewById(R.id.head_img);
			viewHoleder.time = (TextView) convertView.findViewById(R.id.time);
			viewHoleder.from = (TextView) convertView.findViewById(R.id.from);
			convertView.setTag(viewHoleder);
		} else {
			viewHoleder = (ViewHoleder) convertView.getTag();
		}
		ReplyInfoData replyInfoData = list.get(position);
		// A null or empty avatar URL falls back to the default head drawable, which also clears
		// any image a recycled row still showed.
		if(replyInfoData.getUserImgUrl() == null || replyInfoData.getUserImgUrl().equals("")){
			viewHoleder.head_img.setImageResource(R.drawable.head);
		}else {
			BaseApplication.imageLoader.displayImage(replyInfoData.getUserImgUrl(), viewHoleder.head_img,Config.options);
		}
		viewHoleder.info.setText(replyInfoData.getContent());
		viewHoleder.nickname.setText(replyInfoData.getNickName());
		viewHoleder.time.setText(replyInfoData.getShowTime());
		viewHoleder.from.setText(replyInfoData.getCityName());
		// The avatar carries its whole ReplyInfoData as its tag. It is reset on each bind, so a
		// recycled view opens the right user.
		viewHoleder.head_img.setTag(replyInfoData);
		viewHoleder.head_img.setOnClickListener(this);
		return convertView;
	}

	class ViewHoleder {
		RoundedImageView head_img;
		TextView nickname;
		TextView time;
		TextView info;
		TextView from;

	}

	/**
	 * Appends to the list the adapter shows without calling notifyDataSetChanged. The list is the
	 * caller's own reference, so the caller's list grows too.
	 */
	public void add(List<ReplyInfoData> newList) {
		for (ReplyInfoData replyInfoData : newList) {
			this.list.add(replyInfoData);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img:
			Bundle bundle = new Bundle();
			bundle.putString("userId", ((ReplyInfoData)v.getTag()).getUserId());
			ActivityJump.BundleJump(context,
					UserInfoActivity.class,
					bundle);
			break;
		default:
			break;
		}
	}

}
