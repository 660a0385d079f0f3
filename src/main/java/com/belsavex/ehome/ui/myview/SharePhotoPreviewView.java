/*
 * Shows local image files as an endlessly looping, auto-advancing pager with one dot per image.
 * The constructors only create the view and dot lists, and the one-argument constructor also
 * starts the timer. setData then stores the paths and calls initUI, which inflates view_slide and
 * builds one image view and one dot per path. A single-thread scheduler runs SlideShowTask every 4
 * seconds; the task posts to the handler, which steps the pager forward one position. The adapter
 * reports Integer.MAX_VALUE pages and maps each position onto an image by modulo, and the static
 * isPlay flag pauses stepping while the user drags.
 */
package com.belsavex.ehome.ui.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.belsavex.ehome.ui.fragment.NewMainFragment;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class SharePhotoPreviewView extends FrameLayout {
	private static final int TIME_INTERVAL = 5;
	/**
	 * Static, so a drag in any instance pauses the auto-advance of every instance until that pager
	 * is idle again.
	 */
	public static boolean isPlay = true;
	public static final boolean isAutoPlay = true;
	private static final int IMAGE_COUNT = 5;
	private View conflictView;
	private List<String> imgs;
	private List<ImageView> imageViewsList;
	private List<View> dotViewsList;

	private MainShareInfo mainShareInfo;
	private ScheduledExecutorService scheduledExecutorService;
	private Context context;


	private ViewPager viewPager;
	private TextView advText;
	private int currentItem  = 0;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			// Reads the pager's own current item rather than a stored one, so after a manual swipe
			// to position 6 the next tick goes to 7.
			currentItem = viewPager.getCurrentItem() + 1;
			MLogUtil.dLogPrint("页数",currentItem);
			viewPager.setCurrentItem(currentItem);
		}
	};


	public SharePhotoPreviewView(Context context) {
		super(context,null);
		this.context = context;

		// initData creates the lists that setData's initUI fills.
		this.initData();
		// Only this constructor starts the timer. Views built from XML have no executor, so
		// onAttachedToWindow does not start one for them.
		startPlay();

	}

	public SharePhotoPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initData();

		}

	public SharePhotoPreviewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initData();
	}

	/**
	 * Runs on the executor thread. It only posts a message, so the position is read and the page
	 * changed on the handler's thread.
	 */
	private class SlideShowTask implements Runnable {

		@Override
		public void run() {
			// The pager exists only once setData has built it.
			if (viewPager == null) {
				return;
			}
			synchronized (viewPager) {
				if(isPlay){
					handler.obtainMessage().sendToTarget();
				}
			}
		}

	}


	/**
	 * 开始轮播图切换
	 */
	private void startPlay(){
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after 1 second, then one every 4 seconds, all on one background
		// thread.
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4, TimeUnit.SECONDS);
	}

	/**停止轮播图切换*/
	private void stopPlay(){
		// shutdown stops future ticks. A shut-down executor cannot be restarted, which is why
		// startPlay always builds a new one.
		scheduledExecutorService.shutdown();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only an executor that a detach has shut down, so attaching again never creates
		// a second timer.
		if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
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

	/**
	 * 初始化图片资源
	 */
	private void initData(){
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
	}

	/**
	 * 初始化界面
	 */
	private void initUI(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_slide, this,true);
		advText = (TextView) findViewById(R.id.info);
		LinearLayout dot_layout = (LinearLayout) findViewById(R.id.dot_layout);

		// i starts at 1 and serves both as the insert index in dot_layout and to darken only the
		// first dot. addView throws if i exceeds the layout's child count, so dot_layout must
		// already hold one child before the first dot.
		int i =1 ;
		for(String id: imgs){
			ImageView view = new ImageView(context);
			view.setTag(id);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			BaseApplication.imageLoader.displayImage("file://" + id, view, Config.options);
			imageViewsList.add(view);




			ImageView dotView = new ImageView(context);



			if(i==1){
				dotView.setBackgroundResource(R.color.dot_black);
			}else{
				dotView.setBackgroundResource(R.color.dot_white);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);
			dotView.setLayoutParams(layoutParams);
			dotViewsList.add(dotView);
			dot_layout.addView(dotView,i);
			MLogUtil.dLogPrint(dotViewsList.size());

			i++;
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		ViewGroup.LayoutParams layoutParams  = viewPager.getLayoutParams();
		// The pager height is the screen width divided by 1.8, e.g. 1080 px gives 600 px.
		layoutParams.height = (int) (BaseApplication.widthPixels/1.8);
		viewPager.setLayoutParams(layoutParams);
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

				// Returning false leaves the touch event to the pager, so swiping still works.
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

	}

	/**
	 * 防止ImageView由于使用不当，内存溢出
	 */
	private void destoryBitmaps() {

		// Reads exactly IMAGE_COUNT (5) image views, so fewer than five makes get(i) throw
		// IndexOutOfBoundsException.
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


	public ViewPager getViewPager(){
		return  viewPager;
	}

	public void setViewPagerH(int height){
		android.widget.FrameLayout.LayoutParams layoutParams  = (LayoutParams) viewPager.getLayoutParams();
		layoutParams.height = height;
		viewPager.setLayoutParams(layoutParams);

	}

	/**
	 * Builds the pages and dots from the paths, so it is called once.
	 */
	public void setData(List<String> imgs){
		this.imgs= imgs;
		initUI(context);
	}

	public void deleteImage(int i){
		// Removes only the path; the image views, dots and pager pages built from the old list
		// stay as they were. An index outside the list throws IndexOutOfBoundsException.
		imgs.remove(i);
		postInvalidate();
	}

	/**
	 * 填充ViewPager的页面适配器
	 *
	 */
	private class MyPagerAdapter extends PagerAdapter{

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// With one or two images the view of this position may be the one shown now.
			if (arg1 % imageViewsList.size() != ((ViewPager) arg0).getCurrentItem() % imageViewsList.size()) {
				((ViewPager) arg0).removeView(imageViewsList.get(arg1 % imageViewsList.size()));
			}
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			// An effectively endless count lets the pager keep moving forward, and positions are
			// folded onto images by modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// With 3 images, position 7 maps to image 7 % 3 = 1. A short list can leave that view
			// still attached from another position, so it is detached before being added. An empty
			// list makes the modulo throw ArithmeticException.
			if(imageViewsList.get(arg1 % imageViewsList.size()).getParent()!=null){
				((ViewPager)imageViewsList.get(arg1 % imageViewsList.size()).getParent()).
						removeView(imageViewsList.get(arg1 % imageViewsList.size()));
			}
			((ViewPager) arg0).addView(imageViewsList.get(arg1 % imageViewsList.size()),0);
			return imageViewsList.get(arg1 % imageViewsList.size());
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key is the image view itself, matched by identity.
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
			// Same states as the pager listener: 1 is dragging, 2 is settling, 0 is idle. Refresh
			// on NewMainFragment and the auto-advance are re-enabled only at idle.
			switch (arg0) {
				case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
					isPlay = false;
					//当手指滑动的时候 禁止子RecyclerView中的SwipeRefreshLayout交给父类处理  代码如下
					NewMainFragment.getInstance().changeSwipeRefreshLayout(false);
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
					isPlay = false;
					break;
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
			// Folds the endless position back onto an image index. When mainShareInfo is set, its
			// adv list must be at least as long as the image list.
			int  currentpos = pos % imageViewsList.size();
			// 改变所有dot的背景
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == currentpos) {
					dotViewsList.get(currentpos).setBackgroundResource(R.color.dot_black);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.color.dot_white);
				}
			}
			if (mainShareInfo != null) {
				advText.setText(mainShareInfo.getAdvList().get(currentpos).getAdvWords());
			}
		}
	}


}
