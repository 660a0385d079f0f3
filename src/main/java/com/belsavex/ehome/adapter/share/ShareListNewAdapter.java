/*
 * Feeds a list view with share posts, binding each row's text, avatar, picture and like state, and
 * handling taps on the avatar, the delete label and the like area. Rows are recycled through a
 * ViewHolder kept in the view tag, and getView stores a position or the entry itself in each
 * clickable view's tag so onClick can find the post again. Liking posts to BBSPraise.do and, on a
 * "0000" reply, updates the entry's count and flag, the row, and collects. Deleting opens the
 * delete dialog and, from its listener, posts to delShare.do, then removes the entry by id.
 * collects is shared state: getView reads it, postCollect edits it, and setDatas and removeShare
 * clear or reindex it so its values keep matching list indices.
 */
package com.belsavex.ehome.adapter.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belsavex.ehome.ui.activity.share.UserInfoActivity;
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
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

/**
 * Acts as its own click listener, so one instance serves every row; onClick tells the views apart
 * by id.
 */
public class ShareListNewAdapter extends BaseAdapter implements View.OnClickListener {

	private List<ShareSNS> shareSNSs;
	private Context context;
	private boolean isDz;
	private int PraiseCount;
	private SnsTestBuilder builder;
	private LayoutInflater inflater;
	private BaseActivity activity;
	private List<Integer> collects;// 用来保存点击赞之后的item的位置

	private static List<Drawable> drawables;

	public ShareListNewAdapter(Context context, ShareInfo shareInfo) {
		this.context = context;

		inflater = LayoutInflater.from(context);
		// The context must be a BaseActivity (getView also casts it to Activity), or this cast
		// throws ClassCastException.
		activity = (BaseActivity) context;
		// getTopicList() must not return null, since the size log below and getCount would throw
		// NullPointerException.
		shareSNSs = shareInfo.getTopicList();
		MLogUtil.dLogPrint("分享",shareSNSs.size());
		collects = new ArrayList<Integer>();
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
		// The position doubles as the id, so ids shift after remove, removeShare or setDatas.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ShareSNS shareSNS = shareSNSs.get(position);
		// Inflation, view lookups and image sizing happen only for new rows; recycled rows get
		// their holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_share_list, null);
			holder.heartLL = (LinearLayout) convertView
					.findViewById(R.id.ll_heart);
			holder.commentLL = (LinearLayout) convertView
					.findViewById(R.id.ll_comment);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			holder.replyCount = (TextView) convertView
					.findViewById(R.id.replyCount);
			holder.praiseCount = (TextView) convertView
					.findViewById(R.id.praiseCount);
			holder.signature = (TextView) convertView
					.findViewById(R.id.signature);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.head_img = (RoundedImageView) convertView
					.findViewById(R.id.head_img);
			holder.view_line = convertView.findViewById(R.id.view_line);
			holder.divider = convertView.findViewById(R.id.divider);

			// The picture height is set once per new row to half the screen width: a 1080 px wide
			// screen gives a 540 px tall image.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int screenWidth = dm.widthPixels; // 获取分辨率宽度
			int height = (int) (screenWidth / (double) 2); // 根据图片的宽，来设置图片的高
			android.view.ViewGroup.LayoutParams p = holder.image
					.getLayoutParams();
			p.height = height;
			holder.image.setLayoutParams(p);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set visibility because a recycled row may arrive in either state; only the
		// first row hides its separator and divider.
		if (position == 0) {
			holder.view_line.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.view_line.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		}

		// A row shows as liked when the server flag is "1" or its position is in collects;
		// getIsPraise must not be null or equals throws.
		if (shareSNS.getIsPraise().equals("1")) {
			holder.heartLL.setSelected(true);
			MLogUtil.dLogPrint("设置点击iiiiiiiiiiiiii");
		} else {
			if (collects.contains(position)) {
				holder.heartLL.setSelected(true);
				MLogUtil.dLogPrint("设置点击iiiiiiiiiiiiii");
			} else {
				holder.heartLL.setSelected(false);
			}
		}
		holder.info.setText(shareSNS.getContent());
		holder.praiseCount.setText(shareSNS.getPraiseCount());

		holder.heartLL.setTag(position);

		// The delete label shows only for the logged-in user's own posts; INVISIBLE keeps its
		// space, so the row layout does not shift.
		if (User.getInstance() != null) {
			if (User.getInstance().getUserId().equals(shareSNS.getUserId())) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.delete.setVisibility(View.INVISIBLE);
		}

		// A null or empty avatar URL falls back to the bundled head drawable; otherwise the shared
		// image loader fills the view.
		if (shareSNS.getUserImgUrl() == null
				|| shareSNS.getUserImgUrl().equals("")) {
			holder.head_img.setImageResource(R.drawable.head);
		} else {
			BaseApplication.imageLoader.displayImage(shareSNS.getUserImgUrl(),
					holder.head_img, Config.options);
		}

		// The picture view is hidden when the post has no first image URL.
		if (shareSNS.getTimg1() == null || shareSNS.getTimg1().equals("")) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
		}

		if (shareSNS.getIsPraise().equals("1")) {
			holder.heartLL.setSelected(true);
			MLogUtil.dLogPrint("设置点击iiiiiiiiiiiiii");
		} else {
			if (collects.contains(position)) {
				holder.heartLL.setSelected(true);
				MLogUtil.dLogPrint("设置点击iiiiiiiiiiiiii");
			} else {
				holder.heartLL.setSelected(false);
			}
		}

		BaseApplication.imageLoader.displayImage(shareSNS.getTimg1(),
				holder.image, Config.options);

		holder.info.setText(shareSNS.getContent());
		holder.nickname.setText(shareSNS.getNickName());
		holder.replyCount.setText(shareSNS.getReplyCount());
		holder.signature.setText(shareSNS.getSignature());
		holder.time.setText(shareSNS.getShowTime());

		holder.heartLL.setTag(position);
		holder.heartLL.setOnClickListener(this);
		holder.delete.setTag(position);
		holder.delete.setOnClickListener(this);

		// The avatar tag holds the whole entry, not a position, so onClick reads the poster's
		// userId from it directly.
		holder.head_img.setTag(shareSNS);
		holder.head_img.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Each case depends on the tag type set in getView: a ShareSNS for head_img, an Integer
		// position for delete and ll_heart.
		switch (v.getId()) {
		case R.id.head_img:// 默认头像和点击头像到用户个人中心
			Bundle bundle = new Bundle();
			bundle.putString("userId", ((ShareSNS) v.getTag()).getUserId());
			ActivityJump.BundleJump(context, UserInfoActivity.class, bundle);
			break;
		case R.id.delete:// 删除
			MLogUtil.dLogPrint("删除");
			// Only the position is captured; the entry and its tId are looked up when the dialog
			// listener fires.
			final int position = (Integer) v.getTag();
			AlertDialogUtil.showDeleteDialog(activity, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialogUtil.closeDialog();
					String tId = ((ShareSNS) getItem(position)).gettId();
					deleteMyShare(tId, position);
				}
			});
			break;
		case R.id.ll_heart:
			// Without a logged-in user, the tap opens the login screen instead of sending the like
			// request.
			if (User.getInstance() != null) {
				postCollect(v);
			} else {
				ActivityJump.BackToLogin(context);
			}
			break;
		}
	}

	/**
	 * Removes by index and redraws the list.
	 */
	public void remove(int position) {
		shareSNSs.remove(position);
		notifyDataSetChanged();
	}

	private boolean isReflash = true;

	public void setIsReflash(boolean b) {
		isReflash = b;
	}

	/**
	 * Clears collects because its stored positions point into the replaced list.
	 */
	public void setDatas(MainShareInfo mainShareInfo) {
		shareSNSs = mainShareInfo.getTopicList();
		collects.clear();
		notifyDataSetChanged();
	}

	private int currentPosition;

	// 点赞的方法
	private void postCollect(final View v) {
		RawParams params = new RawParams();
		final LinearLayout layout = (LinearLayout) v;
		// The like layout's tag is the row position set in getView, used to pick the post's tId.
		params.put("tId", shareSNSs.get((Integer) v.getTag()).gettId());
		MLogUtil.dLogPrint("收藏id",shareSNSs.get((Integer) v.getTag()).gettId());
		AsyncHttpClientUtil.post(context, "BBSPraise.do",
				params.done(), new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						// On "0000" collects follows the new state: un-liking removes the
						// position, liking adds it. The Integer cast makes remove drop that value,
						// not the element at that index.
						if (returnBean.getStateCode().equals("0000")) {
							// isSelected still shows the state before the tap, since selection
							// changes only further down, after the server answers.
							if (v.isSelected()) {
								collects.remove((Integer) v.getTag());
							} else {
								collects.add((Integer) v.getTag());
							}

							ShareSNS shareSNS = shareSNSs.get((Integer) v
									.getTag());
							// getPraiseCount must parse as an int or Integer.valueOf throws. With
							// "5", a like stores "6" and flag "1", and an un-like stores "4" and
							// flag "0".
							int a = Integer.valueOf(shareSNS.getPraiseCount());
							if (!v.isSelected()) {
								a++;
								
								shareSNS.setPraiseCount(String.valueOf(a));
								shareSNS.setIsPraise("1");
								v.setSelected(true);
							} else {
								a--;
								shareSNS.setIsPraise("0");
								shareSNS.setPraiseCount(String.valueOf(a));
								v.setSelected(false);
							}
							
							((TextView)layout.getChildAt(1)).setText(String.valueOf(a));
						} else {
							// Any other state code clears the selection and shows the server's
							// error message.
							v.setSelected(false);
							ToastUtil.showErrorToast(context,
									returnBean.getErrMsg());
						}
					}

				});
	}

	private int temp;

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private LinearLayout heartLL;
		private LinearLayout commentLL;
		private View view_line, divider;
		private TextView replyCount, praiseCount;
		private TextView nickname, info, signature, time, delete;
		private ImageView image;
		private RoundedImageView head_img;
	}

	/**
	 * Does not call notifyDataSetChanged itself, so new rows appear only after a later call to it.
	 */
	public void addDatas(ShareInfo shareInfo) {
		for (ShareSNS data : shareInfo.getTopicList()) {
			shareSNSs.add(data);
			MLogUtil.dLogPrint("更多",shareInfo.getTopicList().size());
		}
	}

	/**
	 * Removes the share with this id where it stands now; an earlier delete may have moved it.
	 */
	private void removeShare(String tId) {
		// Only the first matching entry is removed; an id not in the list leaves the list and
		// collects unchanged.
		for (int i = 0; i < shareSNSs.size(); i++) {
			if (tId.equals(shareSNSs.get(i).gettId())) {
				shareSNSs.remove(i);
				shiftCollects(i);
				return;
			}
		}
	}

	/**
	 * Reindexes collects after the entry at position is removed: lower values stay, higher ones
	 * drop by one, and the removed one goes. For example, [1, 3, 5] with position 3 becomes [1,
	 * 4].
	 */
	private void shiftCollects(int position) {
		List<Integer> shifted = new ArrayList<Integer>();
		for (Integer p : collects) {
			if (p < position) {
				shifted.add(p);
			} else if (p > position) {
				shifted.add(p - 1);
			}
		}
		collects = shifted;
	}

	// 删除我的分享
	private void deleteMyShare(final String tId, final int position) {
		// 请求服务器
		RawParams params = new RawParams();
		params.put("tId", tId);
		// User.getInstance() is expected to be non-null here, since the delete label is visible
		// only to the logged-in owner.
		params.put("userId", User.getInstance().getUserId());
		AsyncHttpClientUtil.post(context, "delShare.do", params.done(),
				new BaseResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);

						// State codes "0000" and "1024" both remove the entry, close the dialog,
						// redraw and refresh the share fragment; any other code only closes the
						// dialog.
						if (returnBean.getStateCode().equals("0000")) {
							MLogUtil.dLogPrint("商量");
							removeShare(tId);
							AlertDialogUtil.closeDialog();
							notifyDataSetChanged();
							// The fragment is refreshed only when getShareFragment returns one.
							if (ShareNewFragment.getShareFragment() != null) {
								ShareNewFragment.getInstance().reFresh();
							}
						} else if (returnBean.getStateCode().equals("1024")) {
							removeShare(tId);
							AlertDialogUtil.closeDialog();
							notifyDataSetChanged();
							if (ShareNewFragment.getShareFragment() != null) {
								ShareNewFragment.getInstance().reFresh();
							}
						} else {
							AlertDialogUtil.closeDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// On a network failure the dialog closes and the list is left as it was.
						AlertDialogUtil.closeDialog();
					}
				});
	}

}
