/*
 * Shows a paging banner of activity images from LoginInfo's activity list plus a countdown for the
 * first activity, and hides itself when the list is null or empty. The constructors build the
 * views and the adapter first, then initData fills the adapter; initData is public and can run
 * again later. The adapter holds one view per item and reports Integer.MAX_VALUE pages for two or
 * more items, mapping positions by modulo, and its destroyItem keeps a view that another page
 * within the offscreen range still uses. A single-thread scheduled executor ticks every 4 seconds
 * and posts to a Handler that advances one page; detaching shuts it down and drops queued
 * messages, and reattaching starts a new one.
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
import com.belsavex.ehome.entity.data.main.ActivityData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.fragment.NewMainFragment2;
import com.belsavex.ehome.ui.myview.main.TimerView;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 广告自动轮播控件
 */
@SuppressLint("NewApi") public class ActivityBar2 extends FrameLayout {

    /**
     * Countdown view from the inflated layout, set once in initUI from the first activity's times.
     */
    private TimerView timerView;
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
     * Created in initUI before initData runs, because initData pushes the image views into it.
     */
    private MyPagerAdapter adapter;
    /**
     * Page count reported by the adapter: 1 for a single item, Integer.MAX_VALUE for more; an
     * empty list leaves its earlier value, 0 on the first run.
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
     * Static, so it holds the value from whichever instance ran initData last.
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
     * initUI must run first: it creates imageViewsList and the adapter that initData fills, and it
     * assigns viewPager, which SlideShowTask locks on without a null check.
     */
    public ActivityBar2(Context context) {
        super(context, null);
        this.context = context;
        initUI();       // 首先初始化UI界面
        initData();     // 将数据添加到UI界面
        startPlay();    // 开始滚动轮播
    }

    public ActivityBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
        initData();
        startPlay();
    }

    public ActivityBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initUI();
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
        scheduledExecutorService.shutdown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already started an executor, so this normally starts one again only
        // after a detach.
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        // Drops advance messages the executor already queued, so none reaches the pager after the
        // view leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 初始化相关Data
     */
    public void initData() {
        imgs =  LoginInfo.getInstance().getActivityList();
        // An empty list only hides the banner; the adapter and max keep whatever they held before.
        if (imgs == null || imgs.size() == 0){
            ActivityBar2.this.setVisibility(View.GONE);
        } else if (imgs.size() == 1){
            initImageViews();
            max = 1;
            adapter.addAll(imageViewsList);
            ActivityBar2.this.setVisibility(View.VISIBLE);
            isSingleImage = true;       // 对一个图片进行处理
        } else if (imgs.size()!=1){
            // Views are built before the list is doubled below, so the adapter gets one view per
            // original item; 2 items give 2 views shared by all positions, which destroyItem
            // handles.
            initImageViews();
            max = Integer.MAX_VALUE;
            adapter.addAll(imageViewsList);
            ActivityBar2.this.setVisibility(View.VISIBLE);
            isSingleImage = false;
            // Only imgs is replaced by the doubled copy; the adapter's views were already added
            // above.
            imgs = new ArrayList<ActivityData>(imgs);
            int count = imgs.size();
            for (int i=0;i<count;i++){
                imgs.add(imgs.get(i));
            }
            MLogUtil.dLogPrint("44444",imgs.size());
        }
    }

    private void initImageViews() {
        // Cleared so each call rebuilds this list from the current imgs; the adapter keeps its own
        // separate list.
        imageViewsList.clear();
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

    }

    /**
     * 初始化Views
     */
    private void initUI() {
        adapter = new MyPagerAdapter();
        imageViewsList = new ArrayList<ImageView>();
        LayoutInflater.from(context).inflate(R.layout.view_activity_bar2, this, true);
        // The countdown below uses only the first activity in the list.
        timerView = (TimerView) findViewById(R.id.timer);
        left = (TextView) findViewById(R.id.left);
        right = (TextView) findViewById(R.id.right);
        // Each time string must match this pattern; a mismatch throws ParseException, caught
        // below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowD = null, startD = null, endD = null;
        try {

            List<ActivityData>  datas =  LoginInfo.getInstance().getActivityList();
            if (datas != null && !datas.isEmpty()){


                // Each time is parsed only when present; a missing one leaves its Date null, and
                // the countdown is then skipped.
                if (datas.get(0).getBeginTime() != null){
                    startD = sdf.parse(LoginInfo.getInstance().getActivityList().get(0).getBeginTime());
                }
                if (datas.get(0).getNowTime() != null){
                    nowD = sdf.parse(LoginInfo.getInstance().getActivityList().get(0).getNowTime());
                }
                if (datas.get(0).getEndTime() != null){
                    endD = sdf.parse(LoginInfo.getInstance().getActivityList().get(0).getEndTime());
                }

                long diff = (endD != null && startD != null) ? endD.getTime() - startD.getTime() : 0;
                if (endD != null && nowD != null && startD != null){
                    // Not started yet, so count down to the start: start 10:00:00 and now 09:58:00
                    // give 120000 ms, minus NewMainFragment2's time value.
                    if (startD.getTime() > nowD.getTime()){
                        timerView.setInfo("距离开始");
                        timerView.setData1(startD.getTime() - nowD.getTime() - NewMainFragment2.getInstance().time);
                    } else if (endD.getTime() > nowD.getTime() && startD.getTime() < nowD.getTime()){
                        timerView.setInfo("距离结束");
                        timerView.setData1(endD.getTime() - nowD.getTime() - NewMainFragment2.getInstance().time);
                    } else if (endD.getTime() < nowD.getTime()){
                        timerView.setZero();
                    }
                }
            }
        } catch (ParseException e) {
            // The catch covers only the countdown, so a bad time string still lets the pager below
            // be set up.
            e.printStackTrace();
        }




        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Integer division comes first: width 1080 gives 1080 / 9 = 120, times 2 = 240 px; width
        // 1000 gives 111 * 2 = 222 px.
        params.height = BaseApplication.widthPixels/9*2;
        viewPager.setLayoutParams(params);
        // The adapter may still be empty here; initData fills it afterwards through addAll, which
        // calls notifyDataSetChanged.
        viewPager.setAdapter(adapter);


        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * 释放图片资源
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
                    NewMainFragment2.getInstance().changeSwipeRefreshLayout(true);
                    isAutoPlay = false;
                    break;

                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动状态
                    isAutoPlay = false;
                    NewMainFragment2.getInstance().changeSwipeRefreshLayout(false);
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
        /**
         * initUI always sets viewPager before startPlay, so the lock below always has an object.
         */
        @Override
        public void run() {
            // The executor thread only posts the message; the handler reads the pager and sets
            // currentItem on the UI thread.
            synchronized (viewPager) {
                if (isPlay) {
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
         * The adapter's own list of page views, apart from imageViewsList; addAll appends and
         * clear empties it, each followed by notifyDataSetChanged.
         */
        private List<ImageView> views = new ArrayList<>();

        public MyPagerAdapter() {
        }

        private void addAll(List<ImageView> dataViews) {
            views.addAll(dataViews);
            notifyDataSetChanged();
        }

        private void clear() {
            views.clear();
            notifyDataSetChanged();
        }

        /**
         * Skips removal while the same view still backs another page in the kept range. With 2
         * views, current 5 and limit 1, destroying position 3 (index 1): i runs 4 to 6, 5 % 2 = 1
         * matches, so the view stays attached for page 5.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            int index = position % views.size();
            int current = ((ViewPager) container).getCurrentItem();
            int limit = ((ViewPager) container).getOffscreenPageLimit();
            for (int i = current - limit; i <= current + limit; i++) {
                if (i >= 0 && i % views.size() == index) {
                    return;
                }
            }
            ((ViewPager) container).removeView(views.get(index));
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
            // before being added at index 0; with 3 views, position 7 reuses view 7 % 3 = 1.
            if (views.get(position % views.size()).getParent() != null)
                ((ViewPager) views.get(position % views.size()).getParent()).removeView(views.get(position % views.size()));
            ((ViewPager) container).addView(views.get(position % views.size()), 0);
            return views.get(position % views.size());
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
            // POSITION_NONE makes the pager drop and re-create every page on each
            // notifyDataSetChanged from addAll or clear.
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
        return viewPager;
    }

    /**
     *
     * 设置 ViewPager 高度
     *
     */

    public void setViewPagerH(int h){
      // Casts to FrameLayout.LayoutParams, so the pager's parent in the layout must supply that
      // type.
      LayoutParams  params = (LayoutParams) viewPager.getLayoutParams();
        params.height = h;
        viewPager.setLayoutParams(params);
    }

    public void setData(MainShareInfo mainShareInfo){
        this.mainShareInfo = mainShareInfo;
    }
}
