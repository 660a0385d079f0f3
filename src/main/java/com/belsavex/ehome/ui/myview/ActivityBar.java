/*
 * Shows a paging banner of activity images taken from LoginInfo's activity list, and hides itself
 * when that list is null or empty. With two or more items the list is doubled and the adapter
 * reports Integer.MAX_VALUE pages, so each page position maps onto an image view by modulo and the
 * banner can keep moving forward. A single-thread scheduled executor ticks every 4 seconds after a
 * 1 second delay and only posts a message; the Handler then advances the pager by one page. The
 * executor is shut down on detach and recreated on reattach, and tapping an image opens
 * WebViewActivity with that item's url.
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
import com.belsavex.ehome.entity.data.main.ActivityData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.fragment.NewMainFragment;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 广告自动轮播控件
 */
@SuppressLint("NewApi") public class ActivityBar extends FrameLayout {

    private ViewPager viewPager;// 滑动图片
    private List<ImageView> imageViewsList;// 滑动的图片集合
    private List<Bitmap> imagesResIds;// 图片
    private TextView left;
    private TextView right;
    private Context context;
    private View conflictView;// 与viewPager滑动有冲突的组件
    private List<ActivityData> imgs;
    private List<ActivityData> Tempimgs;
    private MainShareInfo mainShareInfo;
    /**
     * Page count reported by the adapter: 1 for a single item, Integer.MAX_VALUE for more; no
     * branch sets it for an empty list, so it stays 0 there.
     */
    private int max ;
    private static final int IMAGE_COUNT = 5;// 循环图片的个数
    private static final int TIME_INTERVAL = 5;// 图片自动轮换时间
    public static final boolean isAutoPlay = true;// 是否自动轮换
    /**
     * Checked by SlideShowTask on each tick; being static, it pauses or resumes every banner of
     * this class at once.
     */
    public static boolean isPlay = true;// 是否自动轮换
    /**
     * Static, so it holds the value from whichever instance ran initData last; the pager's touch
     * listener reads it on every touch.
     */
    public static boolean isSingleImage = false; // 是否只有一个轮播图


    private int currentItem = 0; // 当前轮播页

    private ScheduledExecutorService scheduledExecutorService;

    // 切换当前显示的图片
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            currentItem = viewPager.getCurrentItem() + 1;
            MLogUtil.dLogPrint("页数", currentItem);
            viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
        };

    };

    /**
     * Each constructor loads the data and builds the views before starting the timer, so when the
     * list is non-empty the first tick already finds viewPager set.
     */
    public ActivityBar(Context context) {
        super(context, null);
        this.context = context;
        initData();
        startPlay();
    }

    public ActivityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
        startPlay();
    }

    public ActivityBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initData();
        startPlay();
    }

    /**
     * 开始轮播图切换
     */
    private void startPlay() {
        // A new executor each time, because a shut-down executor accepts no further tasks; the old
        // reference is replaced.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 自动切换图片时间间隔设置为4秒
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    private void stopPlay() {
        // Stops further periodic runs; messages already posted to the handler are not removed here
        // and are still delivered.
        scheduledExecutorService.shutdown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already started an executor, so this only starts one again after a
        // detach has shut it down.
        if (scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    /**
     * 初始化相关Data
     */
    private void initData() {
        imgs =  LoginInfo.getInstance().getActivityList();
        imageViewsList = new ArrayList<ImageView>();
        // With a null or empty list initUI never runs, so viewPager stays null and SlideShowTask
        // returns early on every tick.
        if (imgs == null || imgs.size() == 0){
            ActivityBar.this.setVisibility(View.GONE);
        } else{
            if (imgs.size() == 1){
                isSingleImage = true;
                max = 1;
            } else if (imgs.size()!=1){
                max = Integer.MAX_VALUE;
                isSingleImage = false;
                // Copied first so the list held by LoginInfo is left as it was, then each item is
                // appended once more: 3 items become 6, and initUI builds one view per entry. With
                // 2 items this gives 4 views, so under ViewPager's default offscreen limit of one
                // the current page and both neighbours map to different views.
                imgs = new ArrayList<ActivityData>(imgs);
                int count = imgs.size();
                for (int i=0;i<count;i++){
                    imgs.add(imgs.get(i));
                }
                MLogUtil.dLogPrint("44444",imgs.size());
            }
            initUI();
        }
    }

    /**
     * 初始化Views
     */
    private void initUI() {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_activity_bar, this, true);
        left = (TextView) findViewById(R.id.left);
        right = (TextView) findViewById(R.id.right);
        int i = 1;
        for (ActivityData imageID : imgs) {
            ImageView imageView = new ImageView(context);
            // The item travels as the view's tag, so the shared click logic reads which entry was
            // tapped.
            imageView.setTag(imageID);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MLogUtil.iLogPrint("点击top 广告");

                    ActivityData data = (ActivityData) v.getTag();

                    Intent intent = new Intent();
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("url", data.getUrl());
                    intent.putExtra("title", "活动");
                    intent.setData(Uri.parse(data.getUrl()));
                    context.startActivity(intent);
                }
            });
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads the item's image url into the view with the shared display options from
            // Config.
            BaseApplication.imageLoader.displayImage(imageID.getImg(), imageView, Config.options);
            imageViewsList.add(imageView);

            // 小点的图片
            ImageView dotView = new ImageView(context);
            if (i == 1) {
                dotView.setBackgroundResource(R.color.dot_black);
            } else {
                dotView.setBackgroundResource(R.color.dot_white);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 0, 5, 0);
            dotView.setLayoutParams(layoutParams);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Height follows screen width at a ratio of 1.8 to 1, truncated to int: 1080 px wide gives
        // 600 px.
        params.height = (int) (BaseApplication.widthPixels/1.8);
        viewPager.setLayoutParams(params);
        viewPager.setAdapter(new MyPagerAdapter());

        // 只有一个轮播图时消费触摸事件，禁止手动滑动
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isSingleImage;
            }
        });


        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * 释放图片资源
     */
    private void destoryBitmaps() {

        // Expects imageViewsList to hold at least IMAGE_COUNT views, since get(i) is called for
        // indexes 0 to 4.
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
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        boolean isAutoPlay = false;
        @Override
        public void onPageScrollStateChanged(int status) {
            // Dragging turns off the fragment's swipe refresh so a sideways swipe is not taken as
            // a pull, and idle turns it back on; settling leaves it unchanged.
            switch (status) {
                case ViewPager.SCROLL_STATE_IDLE:// viewPager滑动状态停止
                    NewMainFragment.getInstance().changeSwipeRefreshLayout(true);
                    isAutoPlay = false;
                    break;

                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动状态
                    isAutoPlay = false;
                    NewMainFragment.getInstance().changeSwipeRefreshLayout(false);
                    break;

                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isAutoPlay = false;
                    break;

            }
        }

        @Override
        public void onPageScrolled(int pos, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {

        }
    }

    /**
     * 执行轮播图切换任务
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            if (viewPager == null) {
                return;
            }
            synchronized (viewPager) {
                if (isPlay) {
                    // Runs on the executor thread, so it only queues a message; the page change
                    // itself happens in the handler.
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    /**
     * 填充ViewPager的页面适配器
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * Maps the position back to its view by modulo, the same way instantiateItem does.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViewsList.get(position % imageViewsList.size()));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return max;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A view can have only one parent, so it is detached from whatever pager holds it
            // before being added at index 0; with 6 views, position 13 reuses view 13 % 6 = 1.
            if (imageViewsList.get(position % imageViewsList.size()).getParent() != null)
                ((ViewPager) imageViewsList.get(position % imageViewsList.size()).getParent()).removeView(imageViewsList.get(position % imageViewsList.size()));
            ((ViewPager) container).addView(imageViewsList.get(position % imageViewsList.size()), 0);
            return imageViewsList.get(position % imageViewsList.size());
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object returned by instantiateItem is the ImageView itself.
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
        public void startUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }
    }

    // -----------------------------------------------------------------------------------

    /**
     *
     * 获取ViewPager 控件
     *
     */
    public ViewPager getViewPager(){
        // Null when the activity list was empty, since initUI then never ran.
        return viewPager;
    }

    /**
     *
     * 设置 ViewPager 高度
     *
     */

    public void setViewPagerH(int h){
      // Casts to FrameLayout.LayoutParams, so the pager's parent in the layout must supply that
      // type, and viewPager must already be set.
      LayoutParams  params = (LayoutParams) viewPager.getLayoutParams();
        params.height = h;
        viewPager.setLayoutParams(params);
    }

    public void setData(MainShareInfo mainShareInfo){
        this.mainShareInfo = mainShareInfo;
    }
}
