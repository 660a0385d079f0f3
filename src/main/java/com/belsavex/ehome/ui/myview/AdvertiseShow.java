/*
 * Shows the advertisement list from LoginInfo as an endlessly swiping image carousel, with a row
 * of position dots and a caption, and advances one page every 8 seconds. initData picks the ads.
 * initUI builds one ImageView and one dot per ad and gives the ViewPager an adapter that maps any
 * page position onto those views by modulo. A single-thread scheduler runs SlideShowTask, which
 * only posts a message, and the Handler on the constructing thread moves the pager forward. The
 * static isPlay flag gates each tick; it is cleared while the user drags or the pager settles, and
 * it is shared by all instances of this class.
 */
package com.belsavex.ehome.ui.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.MainShareInfo;
import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.AdvertisemrntTopActivity;
import com.belsavex.ehome.ui.fragment.NewMainFragment;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 滑动广告轮播控件
 */
@SuppressLint("NewApi")
public class AdvertiseShow extends FrameLayout {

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
	 * Static, so a drag in one carousel pauses the auto-advance of every AdvertiseShow.
	 * MyPageChangeListener sets it and SlideShowTask reads it from the scheduler thread.
	 */
	public static boolean isPlay = true;


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Steps one page past whatever the pager shows, so 4 becomes 5. Because getCount is
			// Integer.MAX_VALUE there is no wrap back to 0 here; the adapter's modulo picks the
			// image.
			currentItem = viewPager.getCurrentItem() + 1;
			MLogUtil.dLogPrint("页数", currentItem);
			viewPager.setCurrentItem(currentItem);

		}

	};

	/**
	 * 开始轮播图切换
	 */
	private void startPlay() {
		// A new executor is made each time because a shut-down executor cannot be restarted. The
		// first tick comes after 1 second, then one every 8 seconds at a fixed rate.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 8, TimeUnit.SECONDS);
	}

	/**
	 * 停止轮播图切换
	 */
	private void stopPlay() {
		// shutdown stops further ticks, but a message already posted to the handler can still move
		// the pager.
		scheduledExecutorService.shutdown();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor has already started a scheduler, so the first attach does nothing. A
		// re-attach after onDetachedFromWindow finds it shut down and starts a fresh one.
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
	 * The order matters. initData fills imgs and the view lists that initUI iterates. initUI must
	 * assign viewPager before the first task runs, because SlideShowTask locks on it.
	 */
	public AdvertiseShow(Context context) {
		super(context, null);
		this.context = context;
		initData();
		initUI();
		startPlay();
	}

	public AdvertiseShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
		initUI();
		startPlay();
	}


	public AdvertiseShow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initData();
		initUI();
		startPlay();
	}


	/**
	 * 读取广告数据，没有数据时使用一条空广告
	 */
	private void initData() {
		// Ads come from the LoginInfo singleton at construction time, and the views are built from
		// this list once.
		imgs = LoginInfo.getInstance().getAdvList();
		// A null or empty list is replaced: it becomes one empty AdvData, so the carousel shows a
		// single page.
		if (imgs == null || imgs.isEmpty()) {  
			imgs = new ArrayList<AdvData>();
			imgs.add(new AdvData());
		}
		// initUI fills both lists in the same loop over imgs, one entry per ad, so index i in
		// imgs, imageViewsList and dotViewsList refers to the same ad.
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
	}

	/** 
	 * 初始化UI界面
	 */
	private void initUI() {
		// Inflates into this FrameLayout with attachToRoot true, so the findViewById calls below
		// search the inflated children.
		LayoutInflater.from(context).inflate(R.layout.view_slide, this, true);

		advText = (TextView) findViewById(R.id.info);

		LinearLayout dot_layout = (LinearLayout) findViewById(R.id.dot_layout);

		int index = 1;
		for (AdvData imageID : imgs) {
			ImageView imageView = new ImageView(context);
			// The tag carries the ad so the click listener can read the click URL from the tapped
			// view.
			imageView.setTag(imageID);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					MLogUtil.iLogPrint("点击top 广告");
					
					AdvData advData = (AdvData) v.getTag();								
					 Intent intent = new Intent();         
					  intent.setClass(context, AdvertisemrntTopActivity.class);
					  // The click URL is passed twice, as the url extra and as the Intent data.
					  intent.putExtra("url",advData.getAdvClickUrl());
					  intent.setData(Uri.parse(advData.getAdvClickUrl()));
				     context.startActivity(intent);
						
				}
			});

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			BaseApplication.imageLoader.displayImage(imageID.getAdvImgUrl(), imageView, Config.options);
			imageViewsList.add(imageView);
			/**
			 * 默认选中第一个点
			 */
			ImageView dotView = new ImageView(context);
			// index starts at 1, so only the first ad's dot starts black, which matches page 0
			// being shown at start.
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

		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// Height is screen width divided by 1.8, so a 1080-pixel-wide screen gives 600 pixels. The
		// cast drops any fraction.
		params.height = (int) (BaseApplication.widthPixels/1.8);//得到所希望的高度
		viewPager.setLayoutParams(params);

		// onPageSelected in the listener switches the dot colours and the caption whenever the
		// page changes.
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
		public void destroyItem(View container, int position, Object object) {
			int size = imageViewsList.size();
			// Several positions share one ImageView through the modulo, so the view is kept when
			// it is also the current page's view. With 3 ads and current item 7, destroying
			// position 4 (4 % 3 = 1 = 7 % 3) would otherwise pull the visible image out.
			if (position % size != ((ViewPager) container).getCurrentItem() % size) {
				((ViewPager) container).removeView(imageViewsList.get(position % size));
			}

		}

		@Override
		public Object instantiateItem(View container, int position) {

			// A view can have only one parent, and the same ImageView may still be attached for
			// another position, so it is detached first; addView would throw otherwise.
			if (imageViewsList.get(position % imageViewsList.size()).getParent() != null) {
				((ViewPager) imageViewsList.get(position % imageViewsList.size()).getParent())
						.removeView(imageViewsList.get(position % imageViewsList.size()));
			}

			((ViewPager) container).addView(imageViewsList.get(position % imageViewsList.size()), 0);

			// The ImageView itself is the page key, which isViewFromObject compares by identity.
			return imageViewsList.get(position % imageViewsList.size());

		}

		@Override
		public int getCount() {
			// A practically endless count lets the pager keep moving forward, and every position
			// is reduced modulo the number of ads.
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
			// No state is saved, so the adapter does not restore the current page.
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
			switch (state) {
			// A drag pauses auto-advance and turns off the main fragment's pull-to-refresh, so the
			// fragment does not take the horizontal swipe.
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
				isPlay = false;

				NewMainFragment.getInstance().changeSwipeRefreshLayout(false);

				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
				isPlay = false;


				break;
			// Both are turned back on only at idle, after any settle has finished.
			case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
				NewMainFragment.getInstance().changeSwipeRefreshLayout(true);
				isPlay = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// With 3 ads, pos 7 gives 1, so the second dot turns black and the second ad's words
			// become the caption.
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
			// Runs on the scheduler thread and only posts a message, so the pager is moved on the
			// handler's thread.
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
