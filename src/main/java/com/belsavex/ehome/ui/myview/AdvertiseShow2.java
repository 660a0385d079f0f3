/*
 * Shows the LoginInfo advertisement list as an endlessly swiping image carousel with position dots
 * and a caption, advancing every 8 seconds. A tap on an ad goes to one of three destinations,
 * chosen by the ad's htmlType. Construction loads the ads in initData, which itself calls initUI
 * to build the views, and then starts a single-thread scheduler. The scheduler's SlideShowTask
 * only posts a message, and the Handler bound to the constructing thread moves the ViewPager one
 * position on. Pages map to ads by position modulo the ad count, and the static isPlay flag,
 * cleared during a swipe, gates each tick for all instances of this class.
 */
package com.belsavex.ehome.ui.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.MainShareInfo;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.AdvertisemrntTopActivity;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.ui.fragment.NewMainFragment2;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.stringUtil.StringUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 滑动广告轮播控件
 */
@SuppressLint("NewApi")
public class AdvertiseShow2 extends FrameLayout {

	private MainShareInfo mainShareInfo;
	private Context context;
	private View conflictView;

	private List<ImageView> imageViewsList;
	private List<View> dotViewsList;

	private ViewPager viewPager;

	private TextView advText;
	private List<Bitmap> imagesResIds;
	/**
	 * Written by the handler as the next raw pager position, not as an index into imgs.
	 */
	private int currentItem = 0; // 当前图片的索引号

	private ScheduledExecutorService scheduledExecutorService;

	private List<AdvData> imgs;

	private static final int IMAGE_COUNT = 5;
	private static final int TIME_INTERVAL = 5;
	public static final boolean isAutoPlay = true;
	/**
	 * Static, so a swipe in any AdvertiseShow2 pauses the auto-advance of all of them. It is
	 * written on the UI side by MyPageChangeListener and read by SlideShowTask on the scheduler
	 * thread.
	 */
	public static boolean isPlay = true;


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Moves one raw position forward, so 12 becomes 13. The adapter's modulo turns that
			// into an ad index, and the count is never reached in practice.
			currentItem = viewPager.getCurrentItem() + 1;
			MLogUtil.dLogPrint("页数", currentItem);
			viewPager.setCurrentItem(currentItem);

		}

	};

	/**
	 * 开始轮播图切换
	 */
	private void startPlay() {
		// A fresh executor is needed after each stop because a shut-down executor cannot be
		// reused. The first tick comes after 1 second, then one every 8 seconds at a fixed rate.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 8, TimeUnit.SECONDS);
	}

	/**
	 * 停止轮播图切换
	 */
	private void stopPlay() {
		// Only stops future ticks; a message already in the handler's queue still advances the
		// pager.
		scheduledExecutorService.shutdown();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Skips the first attach because the constructor already started a scheduler, and restarts
		// after a detach has shut it down.
		if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopPlay();
		super.onDetachedFromWindow();
	}


	/**
	 * Only initData is called before startPlay, because initData itself calls initUI. viewPager
	 * must exist before the first task runs, since SlideShowTask locks on it.
	 */
	public AdvertiseShow2(Context context) {
		super(context, null);
		this.context = context;
		initData();
		startPlay();
	}

	public AdvertiseShow2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
		startPlay();
	}


	public AdvertiseShow2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initData();
		startPlay();
	}


	/**
	 * 读取广告数据，没有数据时使用一条空广告，然后初始化界面
	 */
	private void initData() {
		imgs = LoginInfo.getInstance().getAdvList();
		// A null list and an empty list are both replaced by a fresh list with one blank AdvData,
		// so initUI builds at least one page and the size used in every modulo is never zero.
		if (imgs == null) {  
			imgs = new ArrayList<AdvData>();
			imgs.add(new AdvData());
		}else if (imgs.size()==0) {
			imgs = new ArrayList<AdvData>();
			imgs.add(new AdvData());
		}
		// Filled side by side with imgs in initUI's loop, so the same index in all three lists
		// refers to the same ad.
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
		// initUI runs only after imgs and the two empty lists are ready, since its loop reads the
		// first and fills the other two.
		initUI();
	}

	/** 
	 * 初始化UI界面
	 */
	private void initUI() {
		LayoutInflater.from(context).inflate(R.layout.view_slide2, this, true);

		advText = (TextView) findViewById(R.id.info);

		LinearLayout dot_layout = (LinearLayout) findViewById(R.id.dot_layout);

		int index = 1;
		for (final AdvData imageID : imgs) {
			ImageView imageView = new ImageView(context);
			imageView.setTag(imageID);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The ad comes from the view's tag rather than from the loop variable.
					AdvData advData = (AdvData) v.getTag();		
					String url = advData.getAdvClickUrl();
					String htmlType = advData.getHtmlType();
					// A tap does nothing unless both htmlType and the click URL are non-empty, and
					// an htmlType other than "1", "2" or "3" also does nothing.
					if (htmlType==null || htmlType.equals("") || url==null || url.equals("") ){
						return;
					}

					// Type "1" opens the ad page with the raw click URL, given as the url extra
					// and as the Intent data.
					if ( htmlType.equals("1")) {
						// 打开广告页
						Intent intent = new Intent();      
						intent.setClass(context, AdvertisemrntTopActivity.class);
						intent.putExtra("url",url);    
						intent.setData(Uri.parse(url));
						context.startActivity(intent);

					}else if ( htmlType .equals("2") ) {
						// 打开带用户ID的活动网页
						Intent intent = new Intent();     
						intent.setClass(context, WebViewActivity.class);
						// The user ID is appended with "&", so the click URL is expected to
						// already carry a query. For example, a URL ending in ?id=9 with user 42
						// gives ?id=9&userId=42.
						intent.putExtra("url",  url+"&userId="+User.getInstance().getUserId());    
						intent.putExtra("title", "活动");
						intent.setData(Uri.parse( url+"&userId="+User.getInstance().getUserId()));
						MLogUtil.dLogPrint(url+"&userId="+User.getInstance().getUserId());
						context.startActivity(intent);

					}
					else if ( htmlType.equals("3") ) {
						//  跳转商品详情
						Map<String, String> map = StringUtil.parseUrlParams(url);  
						// The goodsid parsed from the click URL's parameters feeds the store
						// address and the PID and goodsid extras, all passed to the retail screen
						// in one Bundle.
						Bundle bundle = new Bundle();
						bundle.putString("url", "http://www.mall.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid="+map.get("goodsid"));
						bundle.putString("PID", map.get("goodsid"));
						bundle.putString("flag", "1");
						bundle.putString("goodsid", map.get("goodsid"));
						bundle.putInt("FROM", EShopRetailActivity2.FROMLAZY);
						MLogUtil.dLogPrint("商品ID",map.get("goodsid"));
						MLogUtil.dLogPrint("商品url", "http://www.mall.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid="+map.get("goodsid"));
						ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
					}


				}
			});

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			BaseApplication.imageLoader.displayImage(imageID.getAdvImgUrl(), imageView, Config.options);
			imageViewsList.add(imageView);
			/**
			 * 默认选中第一个点
			 */
			ImageView dotView = new ImageView(context);
			// index starts at 1, so only the first dot starts black, matching page 0 shown at
			// start.
			if (index == 1) {
				dotView.setBackgroundResource(R.color.dot_black);
			} else {
				dotView.setBackgroundResource(R.color.dot_white);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);
			dotView.setLayoutParams(layoutParams);
			dotViewsList.add(dotView);

			// Inserting at child index 1 and up requires dot_layout to already hold a child from
			// the layout, since addView throws for an index past its child count.
			dot_layout.addView(dotView, index++);

			MLogUtil.dLogPrint(dotViewsList.size());
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);

		//设置轮播图高度
		ScreenAdapterUtil.setViewHight(viewPager, BaseApplication.widthPixels/27*10);

		// The pager height has already been set to width/27*10 in integer steps. A width of 1080
		// gives 40, then 400; a width of 1000 gives 37, then 370, because the division truncates
		// before the multiply.
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	private void destoryBitmaps() {
		for (int i = 0; i < IMAGE_COUNT; i++) {
			ImageView imageView = imageViewsList.get(i);
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				//解除drawable对view的引用
				drawable.setCallback(null);
			}
		}
	}

	public void setImages(Bitmap btm2) {
	}


	public ViewPager getViewPager() {
		return viewPager;
	}


	public void setViewPagerH(int h ) {
		FrameLayout.LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
		params.height = h;
		viewPager.setLayoutParams(params);
	}




	private class MyPagerAdapter extends PagerAdapter {



		@Override
		public void destroyItem(View container, int position, Object obj) {
			// Several positions share one ImageView, so the view is kept when it is also the
			// current page's view. With 2 ads and current item 5, destroying position 3 (3 % 2 = 1
			// = 5 % 2) leaves it attached.
			if (position % imageViewsList.size() != ((ViewPager) container).getCurrentItem() % imageViewsList.size()) {
				((ViewPager) container).removeView(imageViewsList.get(position % imageViewsList.size()));
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {

			// initData creates the list before the adapter is set, and when it is null nothing is
			// attached and a boxed 0 is returned as the page key.
			if (imageViewsList!=null) {
			// A view can have only one parent and may still sit in the pager for another position,
			// so it is detached before addView, which would throw otherwise.
			if (imageViewsList.get(position % imageViewsList.size()).getParent() != null) {
				((ViewPager) imageViewsList.get(position % imageViewsList.size()).getParent())
				.removeView(imageViewsList.get(position % imageViewsList.size()));
			}
			((ViewPager) container).addView(imageViewsList.get(position % imageViewsList.size()), 0);



			}

			// The ImageView itself is the page key, compared by identity in isViewFromObject.
			return imageViewsList!=null?imageViewsList.get(position % imageViewsList.size()):0;

		}

		@Override
		public int getCount() {
			// A practically endless count lets the pager keep moving forward, and each position is
			// reduced modulo the ad count.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so the adapter does not restore the page position.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		boolean isAutoPlay;

		public MyPageChangeListener(){
			isAutoPlay = false;
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			// 1, 2 and 0 are ViewPager's dragging, settling and idle states. The fragment's
			// pull-to-refresh and the auto-advance are off from the start of a drag until idle, so
			// a horizontal swipe here isn't taken as a refresh.
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
				isPlay = false;

				NewMainFragment2.getInstance().changeSwipeRefreshLayout(false);

				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
				isPlay = false;


				break;
			case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
				NewMainFragment2.getInstance().changeSwipeRefreshLayout(true);
				isPlay = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// With 3 ads, pos 8 gives 2, so the third dot turns black and the third ad's words are
			// shown.
			int currentpos = pos % imageViewsList.size();

			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == currentpos) {//选中的点为黑色的
					dotViewsList.get(currentpos).setBackgroundResource(
							R.color.dot_black);
				} else {
					dotViewsList.get(i).setBackgroundResource(
							R.color.dot_white);
				}

			}
			// Works because imgs and the view lists were built in the same order and have the same
			// length.
			advText.setText(imgs.get(currentpos)
					.getAdvWords());

		}
	}

	/**
	 * 执行轮播图切换任务
	 */
	private class SlideShowTask implements Runnable {

		@Override
		public void run() {
			// Runs on the scheduler thread and never touches the pager itself; it only posts a
			// message to the handler.
			synchronized (viewPager) {
				// Ticks that fall while isPlay is false are dropped, not queued for later.
				if (isPlay){ 
					handler.obtainMessage().sendToTarget();
				}  

			}
		}

	}


	public void setData( MainShareInfo mainShareInfo) {
		this.mainShareInfo = mainShareInfo;
	}

}
