/*
 * Backs a list of the user's own shares. getView binds each ShareSNS row, and the adapter itself
 * is the click listener for every row: heart taps send a praise request, and delete taps open a
 * confirm dialog before sending a delete request. Both requests post the share's tId. When the
 * state code allows it, they change the shared row list and redraw. The collects list holds row
 * positions liked since the last setDatas, so binds, removals and swaps must keep those positions
 * lined up with shareSNSs.
 */
package com.belsavex.ehome.adapter.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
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

/**
 * 分享页适配器
 */
public class MyShareListAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;

	private List<ShareSNS> shareSNSs;

	/**
	 * Row positions liked since the last setDatas. getView shows a position in this list as liked
	 * even when its ShareSNS does not report isPraise "1".
	 */
	private List<Integer> collects;

	private boolean isDz;

	private LayoutInflater inflater;

	private SnsTestBuilder builder;

	private BaseActivity activity;

	private int PraiseCount;

	private int temp;

	private int currentPosition;

	private static List<Drawable> drawables;

	private boolean isReflash = true;

	/**
	 * The context must be a BaseActivity, or the cast below throws. The topic list is kept by
	 * reference, so later adds and removes change the ShareInfo's own list.
	 */
	public MyShareListAdapter(Context context, ShareInfo shareInfo) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = (BaseActivity) context;
		this.shareSNSs = shareInfo.getTopicList();
		MLogUtil.dLogPrint("分享", shareSNSs.size());
		this.collects = new ArrayList<Integer>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final ShareSNS shareSNS = shareSNSs.get(position);
		// Inflate only when there is no recycled row. A recycled row carries its ViewHolder as its
		// tag, so the id lookups run once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_share_list, parent,
					false);

			holder.praiseCount = (TextView) convertView
					.findViewById(R.id.praiseCount);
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

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A row shows as liked when the server flag is "1" or collects holds its position. A null
		// isPraise makes this equals call throw.
		if (shareSNS.getIsPraise().equals("1")
				|| collects.contains(Integer.valueOf((position)))) {
			holder.heartLL.setSelected(true);
			MLogUtil.dLogPrint("设置点击iiiiiiiiiiiiii");
		} else {
			holder.heartLL.setSelected(false);
		}

		holder.info.setText(shareSNS.getContent());
		holder.praiseCount.setText(shareSNS.getPraiseCount());
		// One listener serves every row, so position tags on the heart and delete views tell
		// onClick which row was tapped. They are reset on each bind because recycled views move
		// between positions.
		holder.heartLL.setTag(Integer.valueOf(position));
		holder.delete.setVisibility(View.VISIBLE);

		// A null or empty avatar URL shows the default head drawable instead of loading an image,
		// which also replaces whatever a recycled row showed.
		if (shareSNS.getUserImgUrl() == null
				|| shareSNS.getUserImgUrl().equals("")) {
			holder.head_img.setImageResource(R.drawable.head);
		} else {
			BaseApplication.imageLoader.displayImage(shareSNS.getUserImgUrl(),
					holder.head_img, Config.options);
		}

		// A null or empty first image hides the image view.
		if (shareSNS.getTimg1() == null || shareSNS.getTimg1().equals("")) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
		}

		if (shareSNS.getIsPraise().equals("1")
				|| collects.contains(Integer.valueOf((position)))) {
			holder.heartLL.setSelected(true);
			MLogUtil.dLogPrint("设置点击iiiiiiiiiiiiii");
		} else {
			holder.heartLL.setSelected(false);
		}

		BaseApplication.imageLoader.displayImage(shareSNS.getTimg1(),
				holder.image, Config.options);
		holder.info.setText(shareSNS.getContent());
		holder.nickname.setText(shareSNS.getNickName());
		holder.replyCount.setText(shareSNS.getReplyCount());
		holder.signature.setText(shareSNS.getSignature());
		holder.time.setText(shareSNS.getShowTime());
		holder.praiseCount.setTag(Integer.valueOf(position));
		holder.heartLL.setOnClickListener(this);
		holder.delete.setTag(Integer.valueOf(position));
		holder.delete.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_heart:
			postCollect(v);
			break;
		case R.id.delete:
			MLogUtil.iLogPrint("来犯", "删除");
			// Position and tId are read before the dialog opens, so the confirm callback acts on
			// the share that was tapped.
			final int position = (Integer) v.getTag();
			final String tId = ((ShareSNS) getItem(position)).gettId();
			AlertDialogUtil.showDeleteDialog(activity,
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							AlertDialogUtil.closeDialog();
							deleteMyShare(tId, position);
						}
					});
			break;
		}
	}

	private class ViewHolder {
		RoundedImageView head_img;
		TextView praiseCount;
		TextView replyCount;
		TextView signature;
		ImageView image;
		TextView nickname;
		TextView info;
		TextView time;
		LinearLayout heartLL;
		LinearLayout commentLL;
		TextView delete;
	}

	/**
	 * Drops the row at a position and shifts collects so that later liked positions still point at
	 * the same shares. For example, removing 2 from collects [1, 3] leaves [1, 2].
	 */
	public void remove(int position) {
		shareSNSs.remove(position);
		removeCollect(position);
		this.notifyDataSetChanged();
	}

	/**
	 * Removes the share with this id where it stands now; an earlier delete may have moved it.
	 */
	private void removeShare(String tId) {
		// Only the first match is removed. A tId not in the list leaves both lists unchanged.
		for (int i = 0; i < shareSNSs.size(); i++) {
			if (tId.equals(shareSNSs.get(i).gettId())) {
				shareSNSs.remove(i);
				removeCollect(i);
				return;
			}
		}
	}

	/**
	 * Integer.valueOf makes this remove(Object), so it drops the entry equal to position rather
	 * than the element at that index. Every later position then drops by one.
	 */
	private void removeCollect(int position) {
		collects.remove(Integer.valueOf(position));
		for (int i = 0; i < collects.size(); i++) {
			if (collects.get(i) > position) {
				collects.set(i, collects.get(i) - 1);
			}
		}
	}

	public void setIsReflash(boolean isReflash) {
		this.isReflash = isReflash;
	}

	/**
	 * 刷新
	 * 
	 * @param mainShareInfo
	 */
	public void setDatas(MainShareInfo mainShareInfo) {
		// This swaps in a new list. The positions in collects are cleared.
		this.shareSNSs = mainShareInfo.getTopicList();
		this.collects.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * 点击心执行方法,更新点击次数,更换心的颜色
	 * 
	 * @param v
	 */
	private void postCollect(final View v) {
		RawParams params = new RawParams();
		// The heart's tag is its row position from getView. The share's tId at that position is
		// the only parameter sent.
		params.put("tId", shareSNSs.get((Integer) v.getTag()).gettId());
		final LinearLayout layout = (LinearLayout) v;
		MLogUtil.dLogPrint("收藏id", shareSNSs.get((Integer) v.getTag()).gettId());
		AsyncHttpClientUtil.post(context, "BBSPraise.do", params.done(),
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						// The body must parse to a ReturnBean with a state code. Any code other
						// than "0000" clears the heart's selection and shows the server's errMsg.
						if (returnBean.getStateCode().equals("0000")) {
							// On success collects follows the new state (un-liking removes the
							// position, liking adds it), so rebinding shows the same state.
							if (v.isSelected()) {
								collects.remove(Integer.valueOf(((Integer) v
										.getTag()).intValue()));
							} else {
								collects.add(Integer.valueOf(((Integer) v
										.getTag()).intValue()));
							}
							// The count toggles on the heart's selected state before the tap. An
							// unselected heart with praiseCount "5" becomes "6", isPraise "1" and
							// selected; a selected one becomes "4" and isPraise "0". praiseCount
							// must parse as an integer or Integer.valueOf throws.
							ShareSNS shareSNS = shareSNSs
									.get(((Integer) v.getTag()).intValue());
							int count = Integer
									.valueOf(shareSNS.getPraiseCount())
									.intValue();
							if (!v.isSelected()) {
								count++;

								shareSNS.setPraiseCount(String.valueOf(count));
								shareSNS.setIsPraise("1");
								v.setSelected(true);
							} else {
								count--;
								shareSNS.setIsPraise("0");
								shareSNS.setPraiseCount(String.valueOf(count));
								v.setSelected(false);
							}
							// The count text is updated in place, taking the heart layout's second
							// child as that TextView, so no notifyDataSetChanged is needed here.
							TextView t = (TextView) layout.getChildAt(1);
							t.setText(String.valueOf(count));
						} else {
							v.setSelected(false);
							ToastUtil.showErrorToast(context,
									returnBean.getErrMsg());
						}
					}
				});
	}

	/**
	 * 加载更多
	 */
	public void addDatas(ShareInfo shareInfo) {
		// Appends to the list the adapter shows but does not call notifyDataSetChanged, so the new
		// rows appear only once something notifies the adapter.
		for (ShareSNS shareSNS : shareInfo.getTopicList()) {
			shareSNSs.add(shareSNS);
			MLogUtil.dLogPrint("更多", shareInfo.getTopicList().size());
		}
	}

	/**
	 * 删除我的分享
	 * 
	 * @param tId
	 */
	private void deleteMyShare(final String tId, final int position) {
		// Sends the tId and the current user's id. The click callback has already closed the
		// confirm dialog before this runs.
		RawParams params = new RawParams();
		params.put("tId", tId);
		params.put("userId", User.getInstance().getUserId());
		AsyncHttpClientUtil.post(context, "delShare.do", params.done(),
				new BaseResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						// Either "0000" or "1024" removes the row of the deleted tId. The share
						// feed is refreshed only when it exists.
						if (returnBean.getStateCode().equalsIgnoreCase("0000")) {
							MLogUtil.dLogPrint("商量");
							removeShare(tId);
							MyShareListAdapter.this.notifyDataSetChanged();

							if (ShareNewFragment.getShareFragment() != null) {
								ShareNewFragment.getInstance().reFresh();
							}
						} else if (returnBean.getStateCode().equals("1024")) {
							removeShare(tId);
							AlertDialogUtil.closeDialog();
							MyShareListAdapter.this.notifyDataSetChanged();
							if (ShareNewFragment.getShareFragment() != null) {
								ShareNewFragment.getInstance().reFresh();
							}
						} else {
							// Any other state code leaves the list unchanged and only closes the
							// dialog.
							AlertDialogUtil.closeDialog();
						}
					}

					// On failure this only defers to BaseResponseHandler, so the row stays in the
					// list.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}
				});
	}
}
