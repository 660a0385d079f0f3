/*
 * Shows a two-channel entry bar. Each constructor calls initUi, which inflates view_middle21 into
 * this frame, sizes the two icons, writes titles from LoginInfo's second channel list into the two
 * labels, and makes both channel layouts clickable. onClick then opens the shop list or the
 * supermarket list depending on the id of the layout tapped. A separate paging setup, initData
 * followed by initUI, builds one MiddleBar21 page per pair of channels. Its page listener switches
 * swipe-to-refresh on NewMainFragment2 off during drags and back on at idle. The handler and
 * setViewPagerH act on whichever pager the init step found.
 */
package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.MainShareInfo;
import com.belsavex.ehome.entity.data.main.ChannelData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.big.SuperMartListActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopListActivity;
import com.belsavex.ehome.ui.fragment.NewMainFragment2;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;

public class MiddleBarNew21 extends FrameLayout implements View.OnClickListener{
	private static final int TIME_INTERVAL = 5;
	public static boolean isPlay = true;
	public static final boolean isAutoPlay = true;
	private static final int IMAGE_COUNT = 5;
	private static final int COUNT=2;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private View conflictView;
	private List<Bitmap> imagesResIds;
	private List<View> dotViewsList;
	private List<View> middleLists;

	private TextView text1;
	private TextView text2;
	private ImageView img1;
	private ImageView img2;
	private TextView text3;
	private TextView text4;
	private ImageView img3;
	private ImageView img4;

	private MainShareInfo mainShareInfo;
	private List<ChannelData> channelDatas;



	private Context context;


	private ViewPager viewPager;
	private TextView advText;

	private int currentItem  = 0;
	/**
	 * Created with the view, so it handles messages on that thread's Looper; each message jumps
	 * the pager to currentItem.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			viewPager.setCurrentItem(currentItem);
		}
	};


	public MiddleBarNew21(Context context) {
		super(context,null);
		this.context = context;


	initUi(context);
	}

	public MiddleBarNew21(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initUi(context);
	}

	public MiddleBarNew21(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initUi(context);
	}

	private  void initData(){

		// Creates the lists that initUI fills; it has to run before initUI, which adds to
		// middleLists without creating it.
		middleLists= new ArrayList<View>();
			dotViewsList = new ArrayList<View>();
	}

	private void initUi(Context context){
		this.context = context;
		// Inflating with attachToRoot true makes the layout's views children of this frame, which
		// the findViewById calls below depend on.
		LayoutInflater.from(context).inflate(R.layout.view_middle21, this,true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		layout1 = (LinearLayout) findViewById(R.id.channle_layout1);
		layout2 = (LinearLayout) findViewById(R.id.channle_layout2);
		// This list may be null or shorter than two entries, so the title code below checks both
		// before indexing.
		channelDatas=  LoginInfo.getInstance().getChannelList2();
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.newmain_middle_text1);
		text4 = (TextView) findViewById(R.id.newmain_middle_text2);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);

		// Both icons are square, a seventh of the screen width each; for example 1080 px wide
		// gives 1080/7 = 154 px after integer division.
		ScreenAdapterUtil.setViewHightWidth(img1,BaseApplication.widthPixels/7,BaseApplication.widthPixels/7);
		ScreenAdapterUtil.setViewHightWidth(img2,BaseApplication.widthPixels/7,BaseApplication.widthPixels/7);

		// Titles are placed by their text, not by list position. "买附近" always lands in text3 and
		// "大超市" always in text4, so the two labels keep their places even if the server swaps the
		// order. A missing entry leaves its text as the layout has it.
		if(channelDatas!=null) {
			if (channelDatas.size() > 0 && channelDatas.get(0) != null) {

				if (channelDatas.get(0).getTitle() != null && channelDatas.get(0).getTitle().equals("买附近")) {
					text3.setText(channelDatas.get(0).getTitle());

				} else {
					// Any other first title, null included, goes to text4. For a swapped list
					// ["大超市", "买附近"], entry 0 lands in text4 and entry 1 then falls to the else
					// branch and lands in text3.
					text4.setText(channelDatas.get(0).getTitle());

				}

			}
			if (channelDatas.size() > 1 && channelDatas.get(1) != null) {

				if (channelDatas.get(1).getTitle() != null&&channelDatas.get(1).getTitle().equals("大超市")) {
					text4.setText(channelDatas.get(1).getTitle());

				} else {
					text3.setText(channelDatas.get(1).getTitle());

				}

			}

		}




		// Both layouts share one listener, and onClick tells them apart by view id.
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
	}


	/**
	 * 初始化界面
	 */
	private void initUI(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_middle21, this,true);
		// Unlike initUi, this path does not check the list for null, so getChannelList2 must
		// return a list here.
		channelDatas=  LoginInfo.getInstance().getChannelList2();

		// Two channels per page, rounded up. The float cast keeps the fraction that integer
		// division would drop: 5 channels give 2.5, ceil gives 3 pages, and an empty list gives 0
		// pages.
		float f = (float) channelDatas.size()/COUNT;
		MLogUtil.dLogPrint("条目",f);
		int  num = (int) Math.ceil(f);
		MLogUtil.dLogPrint("channelDatas.size()",channelDatas.size());
		MLogUtil.dLogPrint("条目num",num);

		for (int i = 0; i <num; i++) {

			// Each page is a MiddleBar21 built with its page index, and the adapter serves pages
			// from middleLists by that same index.
			MiddleBar21 middleBar = new MiddleBar21(context,i);
			middleLists.add(middleBar);
		}

		/**
		 * 上一次点的样式
		 * 数字距离图片距离以及数字之间的距离
		 */
		for (int i = 0; i < middleLists.size(); i++) {
			ImageView dotView = new ImageView(context);

			// The first dot starts dark to match page 0, and onPageSelected recolors the dots as
			// pages change.
			if (i == 0) {
				dotView.setBackgroundResource(R.color.dot_black);
			} else {
				dotView.setBackgroundResource(R.color.dot_white);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);
		}


		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		ViewGroup.LayoutParams layoutParams  = viewPager.getLayoutParams();
		// The pager height is 30% of the screen width, e.g. 1080 px gives 324 px.
		layoutParams.height = (int) (BaseApplication.widthPixels*0.3);
		viewPager.setLayoutParams(layoutParams);
		MLogUtil.dLogPrint("gggggggggggggggggggggggggggg", layoutParams.height);
		viewPager.setAdapter(new MyPagerAdapter());

		// 设置监听，主要是设置点点的背景
		viewPager.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
						break;
				}

				// Returning false leaves the touch event to the pager itself, so swiping still
				// works.
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}



	public void setImages(Bitmap bitmap) {

	}

	/**
	 * 填充ViewPager的页面适配器
	 *
	 */
	private class MyPagerAdapter extends PagerAdapter{

		/**
		 * Removes the page for the dropped position, looked up in middleLists by that position.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(middleLists.get(arg1));
			notifyDataSetChanged();
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		/**
		 * One page per entry of middleLists, so the pager is finite and its positions index that
		 * list directly.
		 */
		@Override
		public int getCount() {
			return   middleLists.size();
		}

		/**
		 * Adds the prebuilt page and returns the view itself as the page key, which
		 * isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewGroup) arg0).addView(middleLists.get(arg1));
			return middleLists.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * ViewPager的监听器
	 * 当ViewPager中页面的状态发生改变时调用
	 *
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{

		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Refresh stays off through settling and comes back only at idle, so a whole
			// horizontal swipe is never taken as a pull-to-refresh.
			switch (arg0) {
				case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
					isAutoPlay = false;
					//当手指滑动的时候 禁止子RecyclerView中的SwipeRefreshLayout交给父类处理  代码如下
					NewMainFragment2.getInstance().changeSwipeRefreshLayout(false);
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
					isAutoPlay = false;
					break;
				case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
					NewMainFragment2.getInstance().changeSwipeRefreshLayout(true);
					isAutoPlay = true;
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// 改变所有dot的背景
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					dotViewsList.get(pos).setBackgroundResource(R.color.dot_black);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.color.dot_white);
				}
			}
		}
	}

	public ViewPager getViewPager(){
		return  viewPager;
	}

	public void setViewPagerH(int height){
		// The pager's layout params must be FrameLayout params, or this cast throws
		// ClassCastException.
		android.widget.FrameLayout.LayoutParams layoutParams  = (LayoutParams) viewPager.getLayoutParams();
		layoutParams.height = height;
		viewPager.setLayoutParams(layoutParams);

	}

	public void setData(MainShareInfo mainShareInfo){
		this.mainShareInfo= mainShareInfo;
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two channel layouts fall through with no action.
		switch (v.getId()){
			case R.id.channle_layout1:
				ActivityJump.NormalJump(context, EShopListActivity.class);
				break;
			case R.id.channle_layout2:
				ActivityJump.NormalJump(context, SuperMartListActivity.class);

				break;
		}
	}

}
