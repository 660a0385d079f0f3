/*
 * Binds one pager page of four channel tiles from the channel list held in LoginInfo, then routes
 * a tap to a screen by channel id. Construction inflates view_middle2, collects the four tiles
 * with their texts and icons, and binds them at once. The list must therefore already be stored in
 * LoginInfo when the page is built, and later changes to it are not picked up. Each tap builds a
 * fresh Bundle whose keys depend on the target screen.
 */
package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.main.ChannelData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.activity.ecar.ECarListActivity;
import com.belsavex.ehome.ui.activity.emart.EMartListActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopListActivity;
import com.belsavex.ehome.ui.activity.housekeeping.HousekeepingActivity;
import com.belsavex.ehome.ui.activity.move.MoveHouseActivity;
import com.belsavex.ehome.ui.activity.washing.WashingActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the MiddleBarNew2 channel pager: up to four channels (icon and name) from
 * LoginInfo.getChannelList(), page p showing channels 4p to 4p+3. A tap on a tile opens the
 * channel by its numeric channelId, with the same routing as MiddleBar21.optionMiddleItem:
 * 1/2/4/5/6/9/10/14 an EMartListActivity listing, 3/7 EShopListActivity, 8 ECarListActivity,
 * 11 housekeeping, 12 washing, 13 moving, 15/16 "开发中", 17 the channel's web page.
 */
public class MiddleBar2 extends FrameLayout {

	/**
	 * Tiles per page and also the stride between pages, so it has to match the four tile ids in
	 * the layout.
	 */
	private static final int COUNT = 4;

	private Context context;
	/**
	 * The XML constructor never sets this, so it stays 0 and an inflated bar shows the first page.
	 */
	private int item;
	private final List<LinearLayout> layouts = new ArrayList<LinearLayout>();
	private final List<TextView> textViews = new ArrayList<TextView>();
	private final List<ImageView> imgViews = new ArrayList<ImageView>();

	/**
	 * @param item zero-based page index
	 */
	public MiddleBar2(Context context, int item) {
		super(context);
		this.item = item;
		initUi();
	}

	public MiddleBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi();
	}

	private void initUi() {
		context = getContext();
		LayoutInflater.from(context).inflate(R.layout.view_middle2, this, true);
		layouts.add((LinearLayout) findViewById(R.id.middle2_layout1));
		layouts.add((LinearLayout) findViewById(R.id.middle2_layout2));
		layouts.add((LinearLayout) findViewById(R.id.middle2_layout3));
		layouts.add((LinearLayout) findViewById(R.id.middle2_layout4));
		textViews.add((TextView) findViewById(R.id.text1));
		textViews.add((TextView) findViewById(R.id.text2));
		textViews.add((TextView) findViewById(R.id.text3));
		textViews.add((TextView) findViewById(R.id.text4));
		imgViews.add((ImageView) findViewById(R.id.img1));
		imgViews.add((ImageView) findViewById(R.id.img2));
		imgViews.add((ImageView) findViewById(R.id.img3));
		imgViews.add((ImageView) findViewById(R.id.img4));
		optionMiddleItem();
	}

	private void optionMiddleItem() {
		List<ChannelData> channelDatas = LoginInfo.getInstance().getChannelList();
		int start = COUNT * item;
		// With 10 channels, page 0 covers 0 to 3, while page 2 gets start 8 and end 10, so slots 2
		// and 3 are hidden. A page past the end or a null list hides all four.
		int end = channelDatas == null ? 0 : Math.min(start + COUNT, channelDatas.size());
		for (int slot = 0; slot < COUNT; slot++) {
			int index = start + slot;
			LinearLayout layout = layouts.get(slot);
			// end is 0 for a null list, so index >= end is true before channelDatas is
			// dereferenced. A null entry hides only its own slot, and the following channels keep
			// their positions.
			if (index >= end || channelDatas.get(index) == null) {
				// Slots past the list end stay empty but keep their width.
				layout.setVisibility(View.INVISIBLE);
				// Removes any earlier listener so that a hidden slot never opens a channel.
				layout.setOnClickListener(null);
				continue;
			}
			// Declared final so the click listener captures this slot's channel rather than a
			// later one.
			final ChannelData channelData = channelDatas.get(index);
			ImageView imgView = imgViews.get(slot);
			// Icon width is one ninth of the screen width, as on the other channel bars.
			ScreenAdapterUtil.setViewWidth(imgView, BaseApplication.widthPixels / 9);
			BaseApplication.imageLoader.displayImage(channelData.getImg(), imgView, Config.options);
			textViews.get(slot).setText(channelData.getChannelName());
			layout.setVisibility(View.VISIBLE);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openChannel(channelData);
				}
			});
		}
	}

	private void openChannel(ChannelData channelData) {
		int channelId;
		try {
			channelId = Integer.valueOf(channelData.getChannelId());
		} catch (NumberFormatException e) {
			// A missing or non-numeric id opens nothing.
			return;
		}
		// Each branch puts only its own keys: EMart listings get ADVTYPENAME, SHOPTYPE and TITLE,
		// and the service screens get ADVTYPENAME and a lowercase title.
		Bundle bundle = new Bundle();
		switch (channelId) {
			// 以下为模板数据
			case 1:
				openEMart(bundle, channelData, "roudanliangyou", "肉蛋粮油");
				break;
			case 2:
				openEMart(bundle, channelData, "muying", "母婴用品");
				break;
			case 3:
			case 7:
				// The shop and car screens receive only the advert type, with no title.
				bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
				// As in MiddleBar21: the global advert type comes from this channel.
				BaseApplication.advTypeName = channelData.getAdvTypeId();
				ActivityJump.BundleJump(context, EShopListActivity.class, bundle);
				break;
			case 4:
				openEMart(bundle, channelData, "youjishucai", "水果蔬菜");
				break;
			case 5:
				openEMart(bundle, channelData, "pinzhishuiguo", "品质水果");
				break;
			case 6:
				openEMart(bundle, channelData, "meiweidangao", "美味蛋糕");
				break;
			case 8:
				bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
				ActivityJump.BundleJump(context, ECarListActivity.class, bundle);
				break;
			case 9:
				openEMart(bundle, channelData, "lvyou", "旅游");
				break;
			case 10:
				openEMart(bundle, channelData, "yijiansongshui", "一键送水");
				break;
			// 以下为独立数据
			case 11:
				bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
				bundle.putString("title", "家政服务");
				ActivityJump.BundleJump(context, HousekeepingActivity.class, bundle);
				break;
			case 12:
				bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
				bundle.putString("title", "洗衣");
				ActivityJump.BundleJump(context, WashingActivity.class, bundle);
				break;
			case 13:
				bundle.putString("title", "搬家");
				bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
				ActivityJump.BundleJump(context, MoveHouseActivity.class, bundle);
				break;
			case 14:
				openEMart(bundle, channelData, "exiaopu", "生活馆");
				break;
			case 15:
			case 16:
				// Ids 15 and 16 open nothing and only show a toast.
				ToastUtil.showErrorToast(context, "开发中");
				break;
			case 17:
				bundle.putString("title", channelData.getChannelName());
				// With no user instance the parameter is sent empty, so a page URL ends in
				// "?userId=".
				String userId = User.getInstance() == null ? "" : User.getInstance().getUserId();
				bundle.putString("url", channelData.getHtmlUrl() + "?userId=" + userId);
				ActivityJump.BundleJump(context, WebViewActivity.class, bundle);
				break;
			// Unknown ids, including 0 and negative values, do nothing.
			default:
				break;
		}
	}

	/**
	 * Shared by the eight EMart channel ids; only the shop type key and the heading differ between
	 * them.
	 */
	private void openEMart(Bundle bundle, ChannelData channelData, String shopType, String title) {
		bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
		bundle.putString("SHOPTYPE", shopType);
		bundle.putString("TITLE", title);
		ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
	}
}
