/*
 * Feeds a list of topic posts (ShareSNS) into list rows that show title, content, reply count and
 * a praise label, and toggles a praise on the server when that label is tapped. getView binds each
 * row and tags the praise view with its position; onClick passes that view to postCollect, which
 * posts the topic's tId and, on state code "0000", flips the selected state, adjusts the count
 * stored on the ShareSNS and rewrites the label. collects holds positions praised during this
 * session; remove shifts those positions down and setDatas clears them, so they stay aligned with
 * shareSNSs.
 */
package com.belsavex.ehome.adapter.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.MainShareInfo;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.test.SnsTestBuilder;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 首页主题活动最新最热界面的适配器
 */
public class MainShareNewHotAdapter extends BaseAdapter implements
		View.OnClickListener {
	private LayoutInflater inflater;
	private Context context;
	private List<ShareSNS> shareSNSs;
	/** 收藏列表 **/
	private List<Integer> collects;
	private boolean isReflash = true;
	private BaseActivity activity;
	private int temp;
	private int currentPosition;
	private boolean isDz;
	private static List<Drawable> drawables;
	private int PraiseCount;
	private SnsTestBuilder builder;

	/**
	 * The context is cast to BaseActivity, so the adapter must be created with one. The list
	 * returned by getTopicList is kept as the backing list, and addDatas appends into that same
	 * list.
	 */
	public MainShareNewHotAdapter(Context context, MainShareInfo mainShareInfo) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = (BaseActivity) context;
		this.shareSNSs = mainShareInfo.getTopicList();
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

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is given; its child views are cached in a
		// ViewHolder stored as the tag, and setViewHight is applied once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_share_new, null);
			holder.collect = (TextView) convertView.findViewById(R.id.collect);
			holder.numbers = (TextView) convertView.findViewById(R.id.numbers);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.only_info = (TextView) convertView
					.findViewById(R.id.only_info);
			holder.image = (RoundedImageView) convertView
					.findViewById(R.id.img);
			ScreenAdapterUtil.setViewHight(holder.image);
			ScreenAdapterUtil.setViewHight(holder.only_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A row shows as praised if the server flag isPraise is "1" or its position was praised
		// locally and recorded in collects. Both cases must be checked because a recycled row
		// keeps the selected state of its previous item.
		if (shareSNSs.get(position).getIsPraise().equals("1")
				|| collects.contains(position)) {
			holder.collect.setSelected(true);
			MLogUtil.dLogPrint("设置点击iiiiiiiiiiiiii");
		} else {
			holder.collect.setSelected(false);
		}

		// An empty image URL switches the row to its text-only form: the image is hidden,
		// only_info shows the content, and the title is anchored to only_info. Because addRule
		// with the same verb overwrites the earlier anchor, a recycled row is re-anchored
		// correctly in either branch.
		if (shareSNSs.get(position).getTimg().equals("")) {
			holder.image.setVisibility(View.GONE);
			holder.only_info.setVisibility(View.VISIBLE);
			holder.only_info.setBackgroundResource(R.drawable.share_onlyinfo_background_1);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.only_info);
			holder.title.setLayoutParams(params);
			holder.info.setVisibility(View.GONE);
			
		} else {
			holder.image.setVisibility(View.VISIBLE);
			holder.only_info.setVisibility(View.GONE);
			holder.info.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.img);
			holder.title.setLayoutParams(params);
			
		}

		holder.only_info.setText(shareSNSs.get(position).getContent());
		holder.title.setText(shareSNSs.get(position).getTopic());
		holder.info.setText(shareSNSs.get(position).getContent());
		holder.numbers.setText(shareSNSs.get(position).getReplyCount());
		// The praise count arrives as a decimal string and is parsed with Integer.valueOf, so a
		// non-numeric value throws NumberFormatException; for example, "12" is shown as "点赞+12".
		int PraiseCount = Integer.valueOf(shareSNSs.get(position)
				.getPraiseCount());
		holder.collect.setText("点赞+" + PraiseCount);
		// The position is stored on the praise view so the shared click listener can find the item
		// it belongs to.
		holder.collect.setTag(position);

		MLogUtil.dLogPrint("收藏1", holder.collect.isSelected());
		MLogUtil.dLogPrint("收藏1",shareSNSs.get(position).getIsCollect());
		MLogUtil.dLogPrint("图片地址", shareSNSs.get(position).getTimg());
		MLogUtil.dLogPrint("图片view", holder.image.hashCode());
		
	
		
		BaseApplication.imageLoader.displayImage(shareSNSs.get(position)
				.getTimg(), holder.image, Config.options);
		// Both views get this adapter as their listener, but onClick only acts on R.id.collect.
		holder.collect.setOnClickListener(this);
		holder.numbers.setOnClickListener(this);		
		return convertView;

	}

	private class ViewHolder {
		TextView only_info;
		TextView title;
		TextView info;
		TextView collect;
		TextView numbers;
		RoundedImageView image;
		boolean isHot;

		public boolean isHot() {
			return isHot;
		}

		public void setHot(boolean isHot) {
			this.isHot = isHot;
		}
	}

	/**
	 * Removes the item and its collects entry, then decrements every larger recorded position so
	 * that each entry still points at the same item. For example, with collects [1, 4], remove(2)
	 * leaves [1, 3]. The cast to Integer selects remove(Object), not removal by index.
	 */
	public void remove(int position) {
		shareSNSs.remove(position);
		collects.remove((Integer) position);
		for (int i = 0; i < collects.size(); i++) {
			if (collects.get(i) > position) {
				collects.set(i, collects.get(i) - 1);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 收藏和回复的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the praise label is handled here; clicks on the reply count do nothing.
		switch (v.getId()) {
		case R.id.collect:
			postCollect(v);
			break;
		}
	}

	public void setIsReflash(boolean isReflash) {
		this.isReflash = isReflash;
	}

	// 刷新数据; collects is cleared, since its positions belong to the old list.
	public void setDatas(MainShareInfo mainShareInfo) {
		shareSNSs = mainShareInfo.getTopicList();
		collects.clear();
		notifyDataSetChanged();
	}

	// 收藏功能提交
	private void postCollect(final View v) {
		// The selection state and the count change only after the server replies, not when the
		// label is tapped.
		RawParams params = new RawParams();

		params.put("tId",
				shareSNSs.get((Integer) v.getTag()).gettId());
		MLogUtil.dLogPrint("收藏id", shareSNSs.get((Integer) v.getTag()).gettId());
		AsyncHttpClientUtil.post(context, "BBSPraise.do", params.done(),
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						ReturnBean returnBean = JSON.parseObject(
								new String(responseBody),
								ReturnBean.class);
						// On state code "0000", a view that was selected is treated as an
						// un-praise and its position is dropped from collects. Otherwise the
						// position is added, and the contains check keeps it from being added
						// twice.
						if (returnBean.getStateCode().equals("0000")) {
							if (v.isSelected()) {
								collects.remove((Integer) v.getTag());
							} else if (!collects.contains((Integer) v.getTag())) {
								collects.add((Integer) v.getTag());
							}
							ShareSNS shareSNS = shareSNSs.get((Integer) v
									.getTag());
							// For example, a count of 5 on an unselected view becomes 6, with
							// isPraise set to "1". The same count on a selected view becomes 4,
							// with isPraise set to "0".
							int praiseCount = Integer.valueOf(shareSNS
									.getPraiseCount());
							if (!v.isSelected()) {
								praiseCount += 1;
								shareSNS.setPraiseCount(String
										.valueOf(praiseCount));
								shareSNS.setIsPraise("1");
								v.setSelected(true);
							} else {
								praiseCount -= 1;

								shareSNS.setIsPraise("0");
								shareSNS.setPraiseCount(String
										.valueOf(praiseCount));
								v.setSelected(false);
							}
							((TextView) v).setText("点赞+" + praiseCount);
						} else {
							// On any other state code, the selection is restored from the stored
							// state and the server's error message is shown.
							v.setSelected(shareSNSs.get((Integer) v.getTag())
									.getIsPraise().equals("1")
									|| collects.contains((Integer) v.getTag()));
							ToastUtil.showErrorToast(context,
									returnBean.getErrMsg());
						}
					}
				});
	}

	/**
	 * 添加数据
	 * 
	 * @param mainShareInfo
	 */
	public void addDatas(MainShareInfo mainShareInfo) {

		// Appended topics come after the existing ones, so the positions already recorded in
		// collects stay valid.
		for (ShareSNS data : mainShareInfo.getTopicList()) {
			shareSNSs.add(data);

			MLogUtil.dLogPrint("更多", mainShareInfo.getTopicList().size());
		}

	}

}
