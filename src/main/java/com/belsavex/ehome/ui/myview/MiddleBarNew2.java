/*
 * A FrameLayout whose ViewPager shows one MiddleBar2 page for each group of four entries in
 * LoginInfo's channel list, with a row of dots marking the selected page. initUI builds all page
 * views and dots once, at construction. The adapter only adds and removes those prebuilt views.
 * The page change listener recolors the dots and calls NewMainFragment2's
 * changeSwipeRefreshLayout: false while a drag is under way, true once the pager is idle. The
 * handler moves the pager to currentItem whenever it receives a message.
 */
package com.belsavex.ehome.ui.myview;

import android.annotation.SuppressLint;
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
import com.belsavex.ehome.ui.fragment.NewMainFragment2;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MiddleBarNew2 extends FrameLayout {

	private static final int IMAGE_COUNT = 5;
	public final static boolean isAutoPlay = true;
	private static final int TIME_INTERVAL = 5;
	private int currentItem = 0;
	private ViewPager viewPager;
	private List<Bitmap> imagesResIds;
	private List<View> dotViewsList;
	private TextView advText;

	private Context context;
	/**
	 * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
	 * that built this view; the message content is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentItem);
		}

	};

	private static final int COUNT = 4;
	private View conflictView;
	private List<ChannelData> channelDatas;

	private MainShareInfo mainShareInfo;

	/**
	 * Prebuilt page views, where list position equals page position; the adapter reads this list
	 * directly, so it must be filled before setAdapter.
	 */
	private List<View> middleLists;;

	// 是否处于OnTouch状态
	public static boolean isPlay = true;

	/**
	 * initData must come before initUI, because initUI adds pages and dots into the lists it
	 * creates.
	 */
	public MiddleBarNew2(Context context) {
		super(context, null);
		this.context = context;
		initData();
		initUI(context);

	}

	public MiddleBarNew2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
		initUI(context);

	}

	public MiddleBarNew2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initData();
		initUI(context);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		middleLists = new ArrayList<View>();
		dotViewsList = new ArrayList<View>();

	}

	/**
	 * 初始化UI
	 */
	private void initUI(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_middle_new2, this,
				true);
		LinearLayout dot_layout = (LinearLayout) findViewById(R.id.dot_layout);

		channelDatas = LoginInfo.getInstance().getChannelList();

		// 每页 4 个频道，向上取整得到页数
		float b = channelDatas.size() / (float) COUNT;
		MLogUtil.dLogPrint("条目", b);
		// For example, 10 channels give 2.5 and so 3 pages, 8 give exactly 2, and an empty list
		// gives 0 pages, no dots and an empty pager.
		int num = (int) Math.ceil(b);

		MLogUtil.dLogPrint("channelDatas.size()", channelDatas.size());
		MLogUtil.dLogPrint("条目num", num);

		for (int i = 0; i < num; i++) {

			MiddleBar2 middleBar = new MiddleBar2(context, i);
			middleLists.add(middleBar);
		}

		// One dot per page: the first black to match the pager's starting page 0, the rest white,
		// each with 5 px side margins.
		for (int i = 0; i < middleLists.size(); i++) {
			ImageView dotView = new ImageView(context);
			if (i == 0) {
				dotView.setBackgroundResource(R.color.dot_black);
			} else {
				dotView.setBackgroundResource(R.color.dot_white);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);
			dotView.setLayoutParams(layoutParams);
			dotViewsList.add(dotView);

			dot_layout.addView(dotViewsList.get(i), i);
			// Rechecked on every pass, so after the loop a single page hides its dot with
			// INVISIBLE, which keeps its space, while two or more pages show all dots; with no
			// pages the layout's own visibility stays.
			if (dot_layout.getChildCount() == 1) {
				dot_layout.setVisibility(View.INVISIBLE);
			} else {
				dot_layout.setVisibility(View.VISIBLE);
			}
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);

		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// The pager height is 30 percent of the screen width: 1080 px gives 324 px.
		params.height = (int) (BaseApplication.widthPixels * 0.3);
		viewPager.setLayoutParams(params);
		MLogUtil.dLogPrint("gggggggggggggggggggggggggggg", params.height);

		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					default:
						break;
				}
				// Returning false lets the ViewPager handle the touch itself; the switch has no
				// effect.
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

	}

	public void setImages(Bitmap bitmap) {

	}

	/**
	 * Items are the stored page views themselves, so isViewFromObject compares by identity and
	 * instantiateItem returns the same view it attaches.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(middleLists.get(position));

			notifyDataSetChanged();
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return middleLists.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewGroup) container).addView(middleLists.get(position));
			return middleLists.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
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

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * 当滑动状态改变时调用
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * This flag belongs to the listener and shadows the outer static isAutoPlay constant.
		 */
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {

			switch (arg0) {
				case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
					isAutoPlay = false;
					NewMainFragment2.getInstance().changeSwipeRefreshLayout(
							false);
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
					isAutoPlay = false;
					break;
				case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
					NewMainFragment2.getInstance().changeSwipeRefreshLayout(
							true);
					isAutoPlay = true;
					break;
				default:
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * 当新的页面被选中时调用
		 */
		@Override
		public void onPageSelected(int pos) {
			// Only the dot at pos turns black; with three pages and pos 2, dots 0 and 1 become
			// white and dot 2 black.
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					dotViewsList.get(pos)
							.setBackgroundResource(R.color.dot_black);
				} else {
					dotViewsList.get(i)
							.setBackgroundResource(R.color.dot_white);
				}
			}
		}
	}

	/**
	 * The cast requires the pager's layout params to be FrameLayout.LayoutParams, so the pager's
	 * parent in the layout must be a FrameLayout, or this throws ClassCastException.
	 */
	public void setViewPagerH(int height) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager
				.getLayoutParams();
		params.height = height;
		viewPager.setLayoutParams(params);
	}

	/**
	 * 设置数据
	 * 
	 */
	public void setData(MainShareInfo mainShareInfo) {
		this.mainShareInfo = mainShareInfo;
	}



}
