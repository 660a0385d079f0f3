/*
 * Lists messages about shared posts, each showing the sender's avatar, nickname, time and content.
 * For praise notifications, a praise marker and a fixed text replace the content. Tapping an
 * avatar opens ShareInfoNewActivity for the related post: getView stores the message object itself
 * as the avatar's tag, and the adapter's onClick reads it back and passes its post id under
 * "shareId". add appends more messages to the same list and refreshes.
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
import com.belsavex.ehome.entity.data.share.ShareMsgData;
import com.belsavex.ehome.ui.activity.share.ShareInfoNewActivity;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;

import java.util.List;

public class MsgAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private List<ShareMsgData> list;

	public MsgAdapter(Context context, List<ShareMsgData> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoleder viewHoleder;
		if (convertView == null) {
			viewHoleder = new ViewHoleder();
			convertView = inflater.inflate(R.layout.item_msg, null);
			viewHoleder.info = (TextView) convertView.findViewById(R.id.info);
			viewHoleder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			viewHoleder.head_img = (RoundedImageView) convertView.findViewById(R.id.head_img);
			viewHoleder.time = (TextView) convertView.findViewById(R.id.time);
			viewHoleder.isgood = (TextView) convertView.findViewById(R.id.isgood);
			convertView.setTag(viewHoleder);
		} else {
			viewHoleder = (ViewHoleder) convertView.getTag();
		}
		ShareMsgData shareMsgData = list.get(position);
		if (shareMsgData.getUserImgUrl() != null && !shareMsgData.getUserImgUrl().equals("")) {
			 BaseApplication.imageLoader.displayImage(shareMsgData.getUserImgUrl(), viewHoleder.head_img, Config.options);
		} else {
			viewHoleder.head_img.setImageResource(R.drawable.head);
		}
		viewHoleder.info.setText(shareMsgData.getContent());
		// The content set just above is overwritten here, so a message with isPraise "1" never
		// shows its content. Any other value hides the marker.
		if (shareMsgData.getIsPraise().equals("1")) {
			viewHoleder.isgood.setVisibility(View.VISIBLE);
			viewHoleder.info.setText("为我点赞！");
		} else {
			viewHoleder.isgood.setVisibility(View.GONE);
		}
		viewHoleder.nickname.setText(shareMsgData.getNickName());
		viewHoleder.time.setText(shareMsgData.getCreateTime());
		// Tagging the data object, not the position, lets onClick act without a list lookup and
		// always use the message this recycled row currently shows.
		viewHoleder.head_img.setTag(shareMsgData);
		viewHoleder.head_img.setOnClickListener(this);
		return convertView;
	}

	/**
	 * The parameter shadows the field, so items from the given list are appended to the field
	 * list, which is the one passed to the constructor.
	 */
	public void add(List<ShareMsgData> list) {
		for (ShareMsgData msgData : list) {
			this.list.add(msgData);
		}
		notifyDataSetChanged();
	}

	class ViewHoleder {
		TextView nickname, info, time, isgood;
		public RoundedImageView head_img;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only avatar clicks open a post; clicks on any other id are ignored.
		case R.id.head_img:
			Bundle bundle = new Bundle();
			ShareMsgData data = (ShareMsgData) v.getTag();
			bundle.putString("shareId", data.gettId());
			ActivityJump.BundleJump(context, ShareInfoNewActivity.class, bundle);
			break;
		default:
			break;
		}
	}
}
