/*
 * A FrameLayout that inflates view_middle21, fills two captions from the first two entries of
 * LoginInfo's second channel list, and opens a fixed activity when either of its two channel
 * layouts is clicked. A private routine pages through LoginInfo's main channel list four entries
 * at a time. For the page given by item, it fills text and image slots and binds each image to a
 * destination chosen by the channel's numeric id. The click handlers build a Bundle in the shared
 * bundle field and pass it to ActivityJump with the target activity class.
 */
package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
import com.belsavex.ehome.ui.activity.big.SuperMartListActivity;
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
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;

public class MiddleBar21 extends FrameLayout implements View.OnClickListener  {

	private static final int COUNT = 4;
	private Context context;

	private FragmentManager fragmentManager;
	private FragmentActivity activity;
	private List<ChannelData> channelDatas;
	private int item;

	private String[] ItemName ;
	private Drawable[] ItemIcon;
	private TextView text1,text2,text3,text4;

	/**
	 * Text and image slots numbered 0 to 3 within one page; optionMiddleItem reads them by
	 * position, so they need at least as many entries as the page has channels, or get throws
	 * IndexOutOfBoundsException.
	 */
	private List<TextView> textViews = new ArrayList<TextView>();
	private ImageView img1,img2,img3,img4;
	private List<ImageView> imgViews = new ArrayList<ImageView>();

	private LinearLayout layout1,layout2;
	
	/**
	 * Replaced with a new Bundle on every channel click in optionMiddleItem, so it holds only the
	 * extras of the most recent click.
	 */
	private Bundle bundle;



	public MiddleBar21(Context context, int item) {
		super(context);
		initUi();
	}

	public MiddleBar21(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi();
	}

	public MiddleBar21(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initUi();
	}

	private void initUi() {
		context = getContext();
		// Inflating with this as root and attachToRoot true makes the layout's views children of
		// this frame, so the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.view_middle21, this, true);

		layout1 = (LinearLayout)findViewById(R.id.channle_layout1);
		layout2 = (LinearLayout)findViewById(R.id.channle_layout2);

		text1=(TextView)findViewById(R.id.text1);
		text2=(TextView)findViewById(R.id.text2);


		text3=(TextView)findViewById(R.id.newmain_middle_text1);
		text4=(TextView)findViewById(R.id.newmain_middle_text2);

		img1=(ImageView)findViewById(R.id.img1);
		img2=(ImageView)findViewById(R.id.img2);

		// Both icons become squares one seventh of the screen width, using integer division: 1080
		// px gives 154 px.
		ScreenAdapterUtil.setViewHightWidth(img1,BaseApplication.widthPixels / 7,BaseApplication.widthPixels / 7);
		ScreenAdapterUtil.setViewHightWidth(img2,BaseApplication.widthPixels / 7,BaseApplication.widthPixels / 7);

		// Only entries 0 and 1 are read, each guarded by size, null-entry and null-title checks,
		// so a short list or a missing title leaves the layout's own text in place.
		channelDatas = LoginInfo.getInstance().getChannelList2();

		if (channelDatas!=null) {
			if (channelDatas.size()>0 && channelDatas.get(0)!=null) {

				if (channelDatas.get(0).getTitle()!=null) {
					text3.setText(channelDatas.get(0).getTitle());
				}
			}
			if (channelDatas.size()>1 && channelDatas.get(1)!=null) {

				if (channelDatas.get(1).getTitle()!=null) {
					text4.setText(channelDatas.get(1).getTitle());
				}
			}
		}

		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The two layouts open fixed list screens without extras; clicks from any other id fall
		// through and do nothing.
		switch(view.getId()){
			case R.id.channle_layout1:
				ActivityJump.NormalJump(context, EShopListActivity.class);
				break;
			case R.id.channle_layout2:
				ActivityJump.NormalJump(context, SuperMartListActivity.class);

				break;
		}
	}


	/**
	 * Fills the slots for page item: works out that page's index range in the channel list, shows
	 * each channel's image and name, and sets one click listener per image, chosen by the channel
	 * id.
	 */
	private void optionMiddleItem(){

		context.getResources();

		// This reads getChannelList, not the getChannelList2 used by initUi, so the two parts of
		// the view can show different lists.
		channelDatas = LoginInfo.getInstance().getChannelList();

		int num;

		float b = channelDatas.size()/(float) COUNT;
		MLogUtil.dLogPrint("条目",b);
		// floor(size / 4) is the last page index. With 10 channels, b = 2.5 and num = 2: item 0
		// gives count 4 (indices 0–3), item 1 gives 8 (4–7), item 2 gives 10 (8–9). With 8
		// channels, item 2 gives count 8, so the loop runs zero times; an item above num leaves
		// count at 0.
		num = (int)Math.floor(b);

		// 当前页的结束下标：最后一页取到列表末尾，其余页每页 4 个
		int count = 0;
		if(item == num){
			count = channelDatas.size();
		}else if(item < num){
			count = COUNT * (item + 1);
		}

		if(channelDatas.size()!=0){
			int j = 0;
			// i walks the channel list from the page start up to count while j counts slots from
			// 0, so the page's first channel always lands in slot 0.
			for(int i = COUNT * item ; i < count ; i ++){

			final ChannelData channelData = channelDatas.get(i);
			TextView textView = textViews.get(j);
			final ImageView imgView = imgViews.get(j);
			j++;

			// Sets only the width, to one ninth of the screen width: 1080 px gives 120 px.
			ScreenAdapterUtil.setViewWidth(imgView, BaseApplication.widthPixels/9);
			BaseApplication.imageLoader.displayImage(channelData.getImg(), imgView, Config.options);

			textView.setText(channelData.getChannelName());

				// The id string is parsed with Integer.valueOf, so a non-numeric id throws
				// NumberFormatException; ids outside 1 to 17 set no listener, leaving whatever
				// listener the image already had.
				switch (Integer.valueOf(channelData.getChannelId())) {

					// 以下为模板数据
					case 1:
						// channelData is final, so each anonymous listener keeps the channel of
						// its own slot.
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								// The EMartListActivity cases (1, 2, 4, 5, 6, 9, 10, 14) differ
								// only in the fixed SHOPTYPE and TITLE values sent with the
								// channel's adv type id.
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								bundle.putString("SHOPTYPE", "roudanliangyou");
								bundle.putString("TITLE", "肉蛋粮油");
								ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
							}
						});
						break;
					case 2:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								bundle.putString("SHOPTYPE", "muying");
								bundle.putString("TITLE", "母婴用品");
								ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
							}
						});
						break;
					case 3:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								// The global BaseApplication.advTypeName is set from this
								// channel before the jump.
								BaseApplication.advTypeName=channelData.getAdvTypeId();
								ActivityJump.BundleJump(context, EShopListActivity.class, bundle);
							}
						});
						break;
					case 4:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								bundle.putString("SHOPTYPE", "youjishucai");
								bundle.putString("TITLE", "水果蔬菜");
								ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
							}
						});
						break;
					case 5:
						imgView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								bundle.putString("SHOPTYPE", "pinzhishuiguo");
								bundle.putString("TITLE", "品质水果");
								ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
							}
						});
						break;
					case 6:
						imgView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								bundle.putString("SHOPTYPE", "meiweidangao");
								bundle.putString("TITLE", "美味蛋糕");
								ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
							}
						});
						break;
					case 7:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								// The same global assignment as case 3, taken from this
								// channel.
								BaseApplication.advTypeName=channelData.getAdvTypeId();
								ActivityJump.BundleJump(context, EShopListActivity.class, bundle);
							}
						});
						break;
					case 8:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								ActivityJump.BundleJump(context, ECarListActivity.class, bundle);
							}
						});
						break;
					case 9:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								bundle.putString("SHOPTYPE", "lvyou");
								bundle.putString("TITLE", "旅游");
								ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
							}
						});
						break;
					case 10:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								bundle.putString("SHOPTYPE", "yijiansongshui");
								bundle.putString("TITLE", "一键送水");
								ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
							}
						});
						break;

					// 以下为独立数据
					case 11:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								// Cases 11 to 13 use the lower-case key title, not TITLE, so the
								// receiving activities must read that exact key.
								bundle.putString("title", "家政服务");
								ActivityJump.BundleJump(context, HousekeepingActivity.class, bundle);
							}
						});
						break;
					case 12:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								bundle.putString("title", "洗衣");
								ActivityJump.BundleJump(context, WashingActivity.class, bundle);
							}
						});
						break;
					case 13:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("title", "搬家");
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								ActivityJump.BundleJump(context, MoveHouseActivity.class, bundle);
							}
						});
						break;
					case 14:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("ADVTYPENAME", channelData.getAdvTypeId());
								bundle.putString("SHOPTYPE", "exiaopu");
								bundle.putString("TITLE", "生活馆");
								ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
							}
						});
						break;
					case 15:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Cases 15 and 16 open nothing and only show an error toast with a
								// fixed message.
								ToastUtil.showErrorToast(context, "开发中");
							}
						});
						break;
					case 16:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								ToastUtil.showErrorToast(context, "开发中");
							}
						});
						break;
					case 17:
						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								bundle = new Bundle();
								bundle.putString("title", channelData.getChannelName());
								// The user id is read from the User singleton when the image is
								// clicked, not when the listener is bound, and is appended to the
								// channel's HTML URL as a userId query parameter; the channel name
								// becomes the page title.
								bundle.putString("url", channelData.getHtmlUrl() + "?userId=" + User.getInstance().getUserId());
								ActivityJump.BundleJump(context, WebViewActivity.class, bundle);
							}
						});
						break;

			}
		}
	}

	}

}
