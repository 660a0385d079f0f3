/*
 * Shows a banner of ads loaded from the GetAdvListEntity singleton as a ViewPager of images with a
 * row of dot indicators. initData must run before initUI, because initUI builds one ImageView and
 * one dot per entry of imgs. The pager reports a nearly endless count and maps each position to an
 * image by modulo, so paging forward never ends. A single-thread scheduled executor posts to
 * handler every four seconds, which moves the pager on by one page unless the static isPlay flag
 * is false while the user is swiping. Tapping an image opens a native screen, a web page or a
 * product detail screen, chosen by the ad's htmlType.
 */
package com.belsavex.ehome.ui.myview.eshop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.belsavex.ehome.entity.AdvertisementData;
import com.belsavex.ehome.entity.MainShareInfo;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.GetAdvListEntity;
import com.belsavex.ehome.ui.activity.AdvertisemrntTopActivity;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.stringUtil.StringUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class AdvertiseShowEshop extends FrameLayout {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 图片轮播视图
	 */
	private ViewPager viewPager;

	/**
	 * 图片资源id
	 */
	private List<Bitmap> imagesResIds;

	/**
	 * 外部设置的广告数据
	 */
	private List<AdvertisementData> advList;
	/**
	 * 所有图片视图集合
	 */
	private List<ImageView> imageViewsList;

	/**
	 * 所有点视图集合
	 */
	private List<View> dotViewsList;

	/**
	 * Created by startPlay and shut down by stopPlay; a shut-down executor cannot be restarted, so
	 * a new one is built each time.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	// 轮播banner的数据
	private List<AdvertisementData> imgs;
	private View conflictView;

	private TextView advText;
	private MainShareInfo mainShareInfo;
	/**
	 * 是否开启自动轮播
	 */
	public static final boolean isAutoPlay = true;

	/**
	 * Static, so it is shared by every instance of this class; the page listener sets it and
	 * SlideShowTask reads it.
	 */
	public static boolean isPlay = true;

	/**
	 * 当前轮播页
	 */
	private int currentItem = 0;

	// 切换当前显示的图片
	private Handler handler = new Handler() {

		// Created without a Looper, so messages run on the thread that built this view. The next
		// page is read and applied there.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Reads the pager's own position rather than currentItem, so after a manual swipe to
			// page 7 the next tick goes to page 8.
			currentItem = viewPager.getCurrentItem() + 1;
			MLogUtil.dLogPrint("页数", currentItem);
			viewPager.setCurrentItem(currentItem);
		};
	};

	/**
	 * Each constructor runs the same sequence: load data, build views, then start the timer.
	 */
	public AdvertiseShowEshop(Context context) {
		super(context, null);
		this.context = context;
		initData();
		initUI(this.context);
		if (isAutoPlay) {
			startPlay();
		}
	}

	public AdvertiseShowEshop(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.context = c;
		initData();
		initUI(this.context);
		if (isAutoPlay) {
			startPlay();
		}
	}

	public AdvertiseShowEshop(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initData();
		initUI(this.context);
		if (isAutoPlay) {
			startPlay();
		}
	}

	/**
	 * 开始轮播图片
	 */
	private void startPlay() {
		// The first tick comes after one second, then one every four seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4,
				TimeUnit.SECONDS);
	}

	/**
	 * 停止轮播图片
	 */
	private void stopPlay() {
		scheduledExecutorService.shutdown();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor has already started an executor, so the first attach starts nothing;
		// after a detach has shut it down, a reattach builds a fresh one.
		if (isAutoPlay && (scheduledExecutorService == null
				|| scheduledExecutorService.isShutdown())) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (scheduledExecutorService != null) {
			stopPlay();
		}
		super.onDetachedFromWindow();
	}

	private void initData() {

		// The pages come from this list, read once at construction.
		imgs = GetAdvListEntity.getInstance().getAdvList();

		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
	}

	/**
	 * 初始化页面视图
	 * 
	 * @param context
	 */
	private void initUI(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_slide_eshop, this,
				true);

		advText = (TextView) findViewById(R.id.info);

		LinearLayout dot_layout = (LinearLayout) findViewById(R.id.dot_layout);

		// k is both the first-dot flag and the insert position in dot_layout, starting at 1.
		int k = 1;
		for (final AdvertisementData imageID : imgs) {
			final ImageView view = new ImageView((context));
			// The ad is kept as the tag so the click listener can read it back from the clicked
			// view.
			view.setTag(imageID);
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					MLogUtil.iLogPrint("点击top 广告");

					AdvertisementData advData = (AdvertisementData) v.getTag();
					String url = advData.getAdvClickUrl();
					String htmlType = advData.getHtmlType();
					// Without an htmlType, or later without a url, a tap does nothing; a type
					// other than "1", "2" or "3" also does nothing.
					if (htmlType == null || htmlType.equals(""))
						return;
					if (url != null && !url.equals("")) {
						if (htmlType.equals("1")) {
							// 原生
							Intent i = new Intent();
							i.setClass(context,
									AdvertisemrntTopActivity.class);
							i.putExtra("url", url);
							i.setData(Uri.parse(url));
							context.startActivity(i);
						} else if (htmlType.equals("2")) {
							// 手机网页
							Intent i = new Intent();
							i.setClass(context, WebViewActivity.class);
							// The user id is appended as an extra query parameter, so "...?id=5"
							// becomes "...?id=5&userId=" followed by the current user's id.
							i.putExtra("url",
									url + "&userId="
											+ User.getInstance().getUserId());
							i.putExtra("title", "活动");
							i.setData(Uri.parse(url + "&userId="
									+ User.getInstance().getUserId()));
							MLogUtil.dLogPrint(
									url + "&userId="
											+ User.getInstance().getUserId());
							context.startActivity(i);
						} else if (htmlType.equals("3")) {
							// 商品详情
							Map<String,String> map = StringUtil.parseUrlParams(url);
							String uri = "http://mall.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid="
								+ map.get("goodsid");
							Bundle b = new Bundle();
							b.putString("url", uri);
							b.putString("PID",map.get("goodsid"));
							b.putString("flag", "1");
							b.putString("goodsid",map.get("goodsid"));
							b.putInt("FROM", EShopRetailActivity2.FROMLAZY);
							MLogUtil.dLogPrint(
									"商品ID",map.get("goodsid"));
							MLogUtil.dLogPrint(
									"商品url","http://mall.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid="
										+ map.get("goodsid"));
							
							ActivityJump.BundleJump(context,
											EShopRetailActivity2.class, b);

						}
					}
				}
			});

			view.setScaleType(ImageView.ScaleType.FIT_XY);

			// The image is fetched asynchronously by the application's shared loader, so the view
			// may be blank at first.
			BaseApplication.imageLoader.displayImage(
					imageID.getAdvImgUrl(), 
					view, 
					Config.options);

			imageViewsList.add(view);

			ImageView dotView = new ImageView(context);
			// Only the first dot starts black, matching page 0 being shown first.
			if (k == 1) {
				dotView.setBackgroundResource(R.color.dot_black);
			} else {
				dotView.setBackgroundResource(R.color.dot_white);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);
			dotView.setLayoutParams(layoutParams);
			dotViewsList.add(dotView);
			dot_layout.addView(dotView, k++);

			MLogUtil.dLogPrint(dotViewsList.size());

		}

		viewPager = (ViewPager)findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// The banner height is a third of the screen width, for example 360 pixels on a
		// 1080-pixel-wide screen.
		params.height = BaseApplication.widthPixels / 3;
		viewPager.setLayoutParams(params);
		viewPager.setAdapter(new MyPagerAdapter());

		// Returning false leaves every touch to the ViewPager's own handling.
		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				default:
					break;
				}
				return false;
			}

		});
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 销毁ImageView资源，回收内存
	 */
	private void destoryBitmaps() {

		for (int i = 0; i < IMAGE_COUNT; i++) {
			ImageView imageView = imageViewsList.get(i);
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				// 解除drawable对view的引用
				drawable.setCallback(null);
			}
		}
	}

	public void setImages(Bitmap bitmap) {
	}

	/**
	 * 填充ViewPager的数据适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			// 无图片时不提供页面，避免对0取模
			if (imageViewsList.isEmpty()) {
				return 0;
			}
			// Positions wrap onto images by modulo: with 3 ads, position 7 shows image 7 % 3 = 1.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// Each page's key object is the ImageView itself, as returned by instantiateItem.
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

		/**
		 * With the default offscreen limit of 1 the threshold is 2*1+1 = 3, so views are removed
		 * only when there are 4 or more ads.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

			// With this few ads every ImageView is still in use at a loaded position.
			if (imageViewsList.size() > 2 * ((ViewPager) arg0)
					.getOffscreenPageLimit() + 1) {
				((ViewPager) arg0)
						.removeView(imageViewsList.get(arg1 % imageViewsList.size()));
			}
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		/**
		 * The same ImageView serves every position with the same remainder, so it is detached from
		 * any current parent before being added, because a view may have only one parent.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {

			if (imageViewsList.get(arg1 % imageViewsList.size())
					.getParent() != null) {
				((ViewPager) imageViewsList
						.get(arg1 % imageViewsList.size()).getParent())
						.removeView(imageViewsList.get(arg1
								% imageViewsList.size()));
			}
			((ViewPager) arg0).addView(imageViewsList.get(arg1
					% imageViewsList.size()), 0);

			return imageViewsList.get(arg1 % imageViewsList.size());
		}
	}

	/**
	 * 换页
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			// Dragging or settling pauses auto-advance; only a fully idle pager lets SlideShowTask
			// post again.
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
				isPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
				isPlay = false;
				break;
			case ViewPager.SCROLL_STATE_IDLE:// 滑动结束
				isPlay = true;
				break;
			}

		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {
		}

		@Override
		public void onPageSelected(int pos) {

			// With 3 ads, selecting position 10 colours dot 10 % 3 = 1 black and all the others
			// white.
			int currentpos = pos % imageViewsList.size();
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == currentpos) {
					dotViewsList.get(currentpos).setBackgroundResource(
							R.color.dot_black);
				} else {
					dotViewsList.get(i)
							.setBackgroundResource(R.color.dot_white);
				}

			}
		}
	}
	
	/**
	 * Lets callers reach the pager directly, for example to attach their own listeners or
	 * transformers.
	 */
	public ViewPager getViewPager(){
		return this.viewPager;
	}
	
	public void setViewPagerH(int h){
		// LayoutParams here is FrameLayout's nested type, inherited from the superclass.
		LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
		params.height = h;
		viewPager.setLayoutParams(params);
	}
	/**
	 * Used only as the loop bound in destoryBitmaps.
	 */
	private static final int IMAGE_COUNT = 5;
	
	/**
	 * 轮播任务
	 */
	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread. It only posts to handler, which computes and applies the
			// next index.
			synchronized (viewPager) {
				// While isPlay is false, ticks are dropped rather than queued, so no jumps pile up
				// during a swipe.
				if (isPlay) {
					handler.obtainMessage().sendToTarget();
				}
			}
		}

	}

	/**
	 * Only stores the list; the pages and dots were built from imgs in initUI, so this does not
	 * change what is shown.
	 */
	public void setData(List<AdvertisementData> advList){
		this.advList = advList;
	}
}
