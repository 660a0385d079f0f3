/*
 * Shows a looping banner of activity images in a ViewPager, with a countdown timer, and opens a
 * web page for the tapped activity. The constructors inflate the layout and may start a
 * single-thread scheduler. Its task waits one second, then runs every four seconds, and posts to a
 * UI-thread Handler that moves the pager one page forward. The pager, adapter and listeners only
 * exist after setData, which stores the list, chooses the page count and builds one ImageView per
 * entry. The adapter maps any page position onto those views by modulo. Ticks are gated by the
 * static isPlay and isAutoPlay flags, which every instance shares; the scheduler is shut down on
 * detach and recreated on reattach.
 */
package com.belsavex.ehome.ui.myview.newview;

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

@SuppressLint("NewApi")
public class NewActivityBar extends FrameLayout {

    /**
     * 图片轮播视图
     */
    private ViewPager viewPager;

    /**
     * 滚动图片资源
     */
    private List<Bitmap> imagesResIds;

    /**
     * Activity entries passed to setData. When there are two or three entries, initUI appends the
     * list to itself, so this list can end up longer than pageSize.
     */
    private List<ActivityData> adverts;

    /**
     * 上下文
     */
    private Context context;

    private View conflictView;

    /**
     * 展示图片布局
     */
    private List<ImageView> imageViewsList;

    /**
     * 头部文字
     */
    private TextView advText;

    /**
     * 滚动图片视图当前显示项
     */
    private int currentItem = 0;

    /**
     * 图片播放定时器
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Static, so every NewActivityBar shares it. The constructors read it to decide whether to
     * start the scheduler, initUI clears it for a single entry, and the page listener sets it from
     * the scroll state. SlideShowTask posts a page change only while both this flag and isPlay are
     * true.
     */
    public static boolean isAutoPlay = true;

    /**
     * 滚动图片个数
     */
    private static final int IMAGE_COUNT = 5;

    /**
     * 默认滚动图片切换时间(秒)
     */
    private static final int TIME_INTERVAL = 5;

    /**
     * Static and never changed in this class; SlideShowTask checks it together with isAutoPlay.
     */
    public static boolean isPlay = true;

    /**
     * 最大
     */
    private int max;

    private MainShareInfo mainShareInfo;

    /**
     * Entry count given to setData before any duplication. initUI uses it to choose max.
     */
    private int pageSize;

    /**
     * Countdown view from the inflated layout. initUI gives it a label and the remaining
     * milliseconds, both taken from the first activity in LoginInfo.
     */
    private TimerView timerView;

    private TextView left, right;

    /**
     * Every constructor does the same two steps: inflate through initData, then start the
     * scheduler if the shared isAutoPlay is still true. A bar built while it is false has no
     * executor.
     */
    public NewActivityBar(Context context) {
        super(context, null);
        this.context = context;
        initData();
        if (isAutoPlay) {
            startPlay();
        }
    }

    public NewActivityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
        if (isAutoPlay) {
            startPlay();
        }
    }

    public NewActivityBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initData();
        if (isAutoPlay) {
            startPlay();
        }
    }

    public NewActivityBar(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initData();
        if (isAutoPlay) {
            startPlay();
        }
    }

    /**
     * 开始轮播图切换
     */
    private void startPlay() {
        // A new executor is made on each call because a shut-down one cannot be reused. This lets
        // onAttachedToWindow restart play after stopPlay.
        this.scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        this.scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(),
                1, 4, TimeUnit.SECONDS);
    }


    /**
     * 停止轮播图切换
     */
    private void stopPlay() {
        // After shutdown no further ticks are scheduled. A message the task has already posted to
        // the handler can still run.
        this.scheduledExecutorService.shutdown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only an executor that a detach has shut down, so the first attach keeps the one
        // from the constructor. A null field means the constructors skipped startPlay, and nothing
        // is started.
        if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a bar built while isAutoPlay was false, which never created an
        // executor.
        if (scheduledExecutorService != null) {
            stopPlay();
        }
    }

    /**
     * 初始化相关Data
     */
    private void initData() {
        // Only the list is made here. initUI fills it with one ImageView per entry.
        imageViewsList = new ArrayList<ImageView>();

        // Inflates the layout into this FrameLayout itself, so the findViewById calls here and in
        // initUI search that layout.
        LayoutInflater.from(context).inflate(R.layout.view_activity_bar2, this, true);
        timerView = (TimerView) this.findViewById(R.id.timer);
        left = (TextView) findViewById(R.id.left);
        right = (TextView) findViewById(R.id.right);
    }

    /**
     * 初始化Views等UI
     */
    private void initUI() {
        // Chooses the page count from the original size. Two or three entries are appended to
        // themselves (2 becomes 4, 3 becomes 6) and get an endless count. One entry gets a single
        // page and turns the shared isAutoPlay off. Four or more are endless as they are. With
        // zero entries no branch runs, so max keeps its earlier value.
        if (pageSize > 1 && pageSize < 4) {
            adverts.addAll(adverts);
            max = Integer.MAX_VALUE;
        } else if (pageSize == 1) {
            isAutoPlay = false;
            max = 1;
        } else if (pageSize >= 4) {
            max = Integer.MAX_VALUE;
        }
        // Each ImageView carries its entry as its tag, so the click handler can tell which
        // activity was tapped.
        for (ActivityData imageID : adverts) {
            ImageView view = new ImageView(context);
            view.setTag(imageID);
            view.setOnClickListener(new OnClickListener() {
                @SuppressWarnings("unused")
                @Override
                public void onClick(View v) {
                    MLogUtil.iLogPrint("点击top 广告");
                    // The tag set above is the entry. Its url is passed to WebViewActivity both as
                    // the url extra and as the intent data.
                    final ActivityData data =  (ActivityData) v.getTag();
                    Intent intent = new Intent();
                    intent.setClass(NewActivityBar.this.context, WebViewActivity.class);
                    intent.putExtra("url", data.getUrl());
                    intent.putExtra("title", "活动");
                    intent.setData(Uri.parse(data.getUrl()));
                    NewActivityBar.this.context.startActivity(intent);

                }
            });
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image is loaded through the application-wide image loader with the shared
            // display options.
            BaseApplication.imageLoader.displayImage(imageID.getImg(), view,
                    Config.options);
            imageViewsList.add(view);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowDate = null;
        Date beginDate = null;
        Date endDate = null;
        try {
            // The countdown uses the first activity in the list held by LoginInfo, not the list
            // passed to setData. Times use the yyyy-MM-dd HH:mm:ss pattern. A missing time leaves
            // its date null, and then the timer is not set.
            List<ActivityData> datas = LoginInfo.getInstance().getActivityList();
            if (datas != null && !datas.isEmpty()){
                if (datas.get(0).getBeginTime() != null) {
                    beginDate = sdf.parse(LoginInfo.getInstance().getActivityList().get(0).getBeginTime());
                }
                if (datas.get(0).getNowTime() != null){
                    nowDate = sdf.parse(LoginInfo.getInstance().getActivityList().get(0).getNowTime());
                }
                if (datas.get(0).getEndTime() != null){
                    endDate = sdf.parse(LoginInfo.getInstance().getActivityList().get(0).getEndTime());
                }

                // Example: begin 10:00:00 and now 09:00:00 give 3,600,000 ms until the start,
                // minus NewMainFragment2's time value. If now falls between begin and end, it
                // counts down to the end instead; if now is past the end, the timer is zeroed. A
                // now exactly equal to begin or end matches no branch, and the timer is left
                // unset.
                if (beginDate != null && endDate != null && nowDate != null){
                    long l = endDate.getTime() - beginDate.getTime();
                    if (beginDate.getTime() > nowDate.getTime()){
                        this.timerView.setInfo("距离开始");
                        this.timerView.setData1(beginDate.getTime() - nowDate.getTime() -
                                NewMainFragment2.getInstance().time);
                    }else if ((endDate.getTime() > nowDate.getTime())&&(beginDate.getTime() < nowDate.getTime())){
                        this.timerView.setInfo("距离结束");
                        this.timerView.setData1(endDate.getTime() - nowDate.getTime() -
                                NewMainFragment2.getInstance().time);
                    }else if (endDate.getTime() < nowDate.getTime()){
                        this.timerView.setZero();
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        ViewGroup.LayoutParams params = this.viewPager.getLayoutParams();
        // The pager height follows the screen width at a ratio of 1.8; for example, 1080 px wide
        // gives 600 px.
        params.height = (int) (BaseApplication.widthPixels / 1.8);
        this.viewPager.setLayoutParams(params);
        /**
         * 设置Adapter
         */
        viewPager.setAdapter(new MyPagerAdapter());

        /**
         * 设置一些监听
         */
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                // Returning false leaves every touch to the ViewPager, so swiping works as usual.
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
                drawable.setCallback(null);
            }
        }
    }

    /**
     * 填充ViewPager的页面适配器
     *
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Removes the view that the position maps to by modulo, using the same lookup as
         * instantiateItem. For example, position 9 over four views is view 1.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViewsList.get(position
                    % imageViewsList.size()));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // One ImageView serves every position with the same remainder, so it is detached from
            // its current parent before it is added again. The view itself is the page key that
            // isViewFromObject compares.
            if (imageViewsList.get(position % imageViewsList.size()).getParent() != null) {
                ((ViewPager) imageViewsList.get(position % imageViewsList.size())
                        .getParent()).removeView(imageViewsList.get(position
                        % imageViewsList.size()));
            }
            ((ViewPager) container).addView(
                    imageViewsList.get(position % imageViewsList.size()), 0);
            return imageViewsList.get(position % imageViewsList.size());
        }

        @Override
        public int getCount() {
            // Returns the max chosen by initUI: Integer.MAX_VALUE for two or more entries and 1
            // for a single entry. It is 0 until setData has been called with a non-empty list.
            return max;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }

    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    @SuppressWarnings("deprecation")
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // 0 空闲，1 手势拖动中，2 自动滑向目标页中
            switch (arg0) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势拖动中
                    // Because the flag is shared, dragging or settling pauses the ticks, and going
                    // idle resumes them. Going idle also turns play back on after initUI cleared
                    // the flag for a single entry.
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                    isAutoPlay = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            int currentpos = pos % pageSize;
        }
    }

    /**
     * 定义一个延时任务用于激活轮播图切换
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // This runs on the executor thread. The page change itself is posted to the handler so
            // the ViewPager is only read and changed on the UI thread.
            if (viewPager == null) {
                return;
            }
            synchronized (viewPager) {
                if (isPlay && isAutoPlay) {
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    /**
     * Created on the constructing thread's looper, so handleMessage runs where the pager may be
     * changed. Field initializers run before the constructor body, so the handler exists before
     * startPlay schedules the first tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Always moves one page forward from the current page, and the endless count means it
            // never has to wrap. With a single page, the target lies past the count, so the pager
            // stays where it is.
            currentItem = viewPager.getCurrentItem() + 1;
            MLogUtil.dLogPrint("页数", currentItem);
            viewPager.setCurrentItem(currentItem);
        }
    };

    public void setImages(Bitmap bitmap) {

    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPagerH(int h) {
        // Call this only after setData, because viewPager is assigned in initUI. Inside this class
        // LayoutParams resolves to FrameLayout.LayoutParams.
        LayoutParams params = (LayoutParams) this.viewPager.getLayoutParams();
        params.height = h;
        this.viewPager.setLayoutParams(params);

    }

    /**
     * The list is kept by reference and initUI may extend it in place. Each call builds new
     * ImageViews and appends them to imageViewsList.
     */
    public void setData(List<ActivityData> adverts) {
        this.adverts = adverts;
        pageSize = adverts.size();
        initUI();
    }

    public void clear() {
        // Empties only the ImageView list; the pager keeps its adapter, and the scheduler and
        // timer are not touched.
        if (imageViewsList != null)
            imageViewsList.clear();
    }
}
