/*
 * Displays community posts with the author, avatar, an optional image, and reply and praise
 * counts. It also lets the user toggle praise on any post or delete their own posts through server
 * calls. The adapter is its own click listener: getView tags the praise and delete views with the
 * row position, and onClick reads that tag to find the post. A praise request updates the post's
 * count and flag locally when the state code is "0000". Delete asks for confirmation first, then
 * posts to the endpoint chosen by the constructor's type and removes the post by its id.
 */
package com.belsavex.ehome.adapter.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.MainShareInfo;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.share.ShareInfo;
import com.belsavex.ehome.test.SnsTestBuilder;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.AlertDialogUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CommunityPostAdapter extends BaseAdapter implements View.OnClickListener {
	private List<ShareSNS> shareSNSs;
	private LayoutInflater inflater;
	private BaseActivity activity;
	private int PraiseCount;
	private int currentPosition;
	private int temp;
	private boolean isReflash = true, isDz;
	private Context context;
	private SnsTestBuilder builder;
	private static List<Drawable> drawables;
	private List<Integer> collects;
	/**
	 * The delete endpoint, set from the constructor type (1, 2 or 3). Any other type leaves it
	 * null.
	 */
	private String adds;

	public CommunityPostAdapter(Context context, ShareInfo shareInfo, int type) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The cast throws ClassCastException unless the context is a BaseActivity, which the
		// delete dialog needs.
		this.activity = (BaseActivity) context;
		// Keeps the ShareInfo's own list, so remove and addDatas change that list.
		shareSNSs = shareInfo.getTopicList();
		MLogUtil.dLogPrint("分享", shareSNSs.size());
		collects = new ArrayList<Integer>();
		// For example, type 2 makes deleteMyShare post to delPraiseUas.do.
		switch (type) {
		case 1:
			adds = "delRepair.do";
			break;
		case 2:
			adds = "delPraiseUas.do";
			break;
		case 3:
			adds = "delComplaint.do";
			break;

		default:
			break;
		}

	}

	@Override
	public int getCount() {
		return shareSNSs.size();
	}

	@Override
	public Object getItem(int position) {
		return shareSNSs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShareSNS shareSNS = shareSNSs.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_community_post_list, null);
			viewHolder.praiseCount = (TextView) convertView.findViewById(R.id.praiseCount);
			viewHolder.city = (TextView) convertView.findViewById(R.id.city);
			viewHolder.commnity = (TextView) convertView.findViewById(R.id.commnity);
			viewHolder.delete = (TextView) convertView.findViewById(R.id.delete);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			viewHolder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
			viewHolder.praiseCount = (TextView) convertView.findViewById(R.id.praiseCount);
			viewHolder.signature = (TextView) convertView.findViewById(R.id.signature);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.head_img = (RoundedImageView) convertView.findViewById(R.id.head_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.info.setText(shareSNS.getContent());
		viewHolder.praiseCount.setText(shareSNS.getPraiseCount());
		viewHolder.praiseCount.setTag(position);
		// The praise view looks selected exactly when the post's isPraise is "1".
		viewHolder.praiseCount.setSelected("1".equals(shareSNS.getIsPraise()));
		// The delete button shows only on the current user's posts. INVISIBLE rather than GONE
		// keeps its space, so rows keep the same layout.
		if (User.getInstance().getUserId().equals(shareSNS.getUserId())) {
			viewHolder.delete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.delete.setVisibility(View.INVISIBLE);
		}

		// A null or empty avatar URL shows the bundled head drawable instead.
		if (!(shareSNS.getUserImgUrl() == null) && !shareSNS.getUserImgUrl().equals("")) {
			 BaseApplication.imageLoader.displayImage(shareSNS.getUserImgUrl(), viewHolder.head_img, Config.options);
		} else {
			viewHolder.head_img.setImageResource(R.drawable.head);
		}
		if (shareSNS.getTimg1() == null || shareSNS.getTimg1().equals("")) {
			viewHolder.image.setVisibility(View.GONE);

		} else {
			viewHolder.image.setVisibility(View.VISIBLE);
		}
		 BaseApplication.imageLoader.displayImage(shareSNS.getTimg1(), viewHolder.image, Config.options);
		viewHolder.info.setText(shareSNS.getContent());
		viewHolder.nickname.setText(shareSNS.getNickName());
		viewHolder.replyCount.setText(shareSNS.getReplyCount());
		viewHolder.city.setText(shareSNS.getCityName());
		viewHolder.commnity.setText(shareSNS.getCommName());
		viewHolder.signature.setText(shareSNS.getSignature());
		viewHolder.time.setText(shareSNS.getCreateTime());
		viewHolder.praiseCount.setTag(position);
		viewHolder.delete.setTag(position);// 删除
		// Listeners are set on every bind, and the position comes from the tag, so a recycled row
		// acts on the post it currently shows.
		viewHolder.delete.setOnClickListener(this);
		viewHolder.praiseCount.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			// The position is read at click time and captured for the confirm callback, which runs
			// only after the user accepts the dialog.
			final int position = (Integer) v.getTag();
			AlertDialogUtil.showDeleteDialog(activity, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialogUtil.closeDialog();
					final String tId = ((ShareSNS) getItem(position)).gettId();
					deleteMyShare(tId, position);
				}
			});
			break;
		case R.id.praiseCount:// 点赞
			postCollect(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Removes by index from the shared list and redraws at once.
	 */
	public void remove(int position) {
		shareSNSs.remove(position);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView delete, signature, city, time, commnity, nickname, info, replyCount, praiseCount;
		public ImageView image;
		public RoundedImageView head_img;
	}

	public void setIsReflash(boolean is) {
		this.isReflash = is;
	}

	/**
	 * Replaces the list reference with the new one, unlike addDatas, which appends to the current
	 * list.
	 */
	public void setDatas(MainShareInfo mainShareInfo) {
		this.shareSNSs = mainShareInfo.getTopicList();
		notifyDataSetChanged();
	}

	private void postCollect(final View v) {
		// Both the position and the post object are captured before the request, so the callback
		// updates this post even if the row's view is reused meanwhile.
		final int pos = (Integer) v.getTag();
		final ShareSNS shareSNSs2 = shareSNSs.get(pos);
		RawParams params = new RawParams();
		params.put("tId", shareSNSs.get((Integer) v.getTag()).gettId());
		MLogUtil.dLogPrint("收藏id", shareSNSs.get((Integer) v.getTag()).gettId());
		AsyncHttpClientUtil.post(context, "BBSPraise.do", params.done(), new BaseResponseNoAlertDialogHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);
				ReturnBean returnBean = JSON.parseObject(new String(arg2), ReturnBean.class);
				// While the request was running, the view may have been recycled to another row,
				// and its tag then holds another position. So only the post data is updated in
				// that case, and the view is touched only when the tag still equals pos.
				boolean sameRow = v.getTag().equals(pos);
				if (returnBean.getStateCode().equals("0000")) {
					if (collects.contains(pos)) {
						// Casting to Integer makes List.remove(Object) remove the value pos, not
						// the element at index pos. Each successful call toggles whether pos is in
						// the list.
						collects.remove((Integer) pos);
					} else {
						collects.add(pos);
					}
					int count = Integer.valueOf(shareSNSs2.getPraiseCount());
					// The post's praise flag decides the direction: count "5" on an unpraised
					// post becomes 6 with isPraise "1"; on a praised post it becomes 4 with "0".
					// The count must be numeric text.
					if (!"1".equals(shareSNSs2.getIsPraise())) {
						count++;
						shareSNSs2.setPraiseCount(String.valueOf(count));
						shareSNSs2.setIsPraise("1");
						if (sameRow) v.setSelected(true);
					} else {
						count--;
						shareSNSs2.setIsPraise("0");
						shareSNSs2.setPraiseCount(String.valueOf(count));
						if (sameRow) v.setSelected(false);
					}
					// The label becomes "点赞+" plus the new count, for example 点赞+6. A later rebind
					// in getView shows the bare count again.
					if (sameRow) ((TextView) v).setText("点赞+"+count);
				} else {
					// On a non-success code the post data is left unchanged, but the visible row
					// is unselected and the server's error message is shown.
					if (sameRow) v.setSelected(false);
					ToastUtil.showErrorToast(context, returnBean.getErrMsg());
				}
			}
		});
	}

	/**
	 * Does not notify observers, so the new posts appear only after the next notifyDataSetChanged.
	 * The log line runs once per appended post.
	 */
	public void addDatas(ShareInfo shareInfo) {
		for (ShareSNS shareSNS : shareInfo.getTopicList()) {
			this.shareSNSs.add(shareSNS);
			MLogUtil.dLogPrint("更多", shareInfo.getTopicList().size());
		}
	}

	/**
	 * 删除帖子
	 * @param tId
	 *            帖子id
	 */
	private void deleteMyShare(final String tId, final int position) {
		RawParams params = new RawParams();
		params.put("tId", tId);
		params.put("userId", User.getInstance().getUserId());
		AsyncHttpClientUtil.post(context, adds, params.done(), new BaseResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);
				ReturnBean returnBean = JSON.parseObject(new String(arg2), ReturnBean.class);
				if (returnBean.getStateCode().equals("0000")) {
					MLogUtil.dLogPrint("商量");
					// Removes the post with the deleted id.
					for (int i = 0; i < shareSNSs.size(); i++) {
						// Matching by tId rather than by the clicked position stays correct if
						// posts shift before the response arrives. Only the first match is
						// removed.
						if (tId.equals(shareSNSs.get(i).gettId())) {
							shareSNSs.remove(i);
							break;
						}
					}
					notifyDataSetChanged();
					notifyDataSetInvalidated();
				}
			}
		});
	}

}
