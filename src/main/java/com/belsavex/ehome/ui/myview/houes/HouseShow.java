/*
 * Shows a banner of ads that swipes without end: the attribute constructors request the ads from
 * the server, and on a matching reply initData collects them and initUI builds one ImageView and
 * one dot per ad, plus a ViewPager whose adapter maps each of Integer.MAX_VALUE pages to an ad by
 * modulo. A single-thread scheduler runs SlideShowTask, which posts to the handler, which moves
 * the pager one page on unless a drag has cleared the static isPlay flag. Page selection recolors
 * the dots and sets the ad's words. The scheduler stops on detach and restarts on the next attach.
 */
package com.belsavex.ehome.ui.myview.houes;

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

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.HouseAvdInfo;
import com.belsavex.ehome.entity.MainShareInfo;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.ui.activity.AdvertisemrntTopActivity;
import com.belsavex.ehome.ui.fragment.NewMainFragment;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

/**
 * 首部的广告栏
 */
@SuppressLint("NewApi")
public class HouseShow extends FrameLayout {
    private static final int IMAGE_COUNT = 5;
    private static final int TIME_INTERVAL = 5;


    private ViewPager viewPager;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Last page index the handler moved to; each step recomputes it from the pager's current item,
     * so a manual swipe is picked up.
     */
    private int currentItem = 0;
    private List<AdvData> imgs;

    private List<ImageView> imageViewsList;
    private List<View> dotViewsList;
    private List<Bitmap> imagesResIds;

    private Context context;

    /**
     * Static, so it is shared by every HouseShow; the page listener writes it on the UI side and
     * SlideShowTask reads it from the scheduler thread.
     */
    public static boolean isPlay = true;//是否自动播放
    public static final boolean isAutoPlay = true;//自动播放

    private TextView advText;

    private View conflictView;

    /**
     * Created with no Looper argument, so it posts to the thread that builds the view; the
     * scheduled task runs on its own thread and only posts, leaving the next page to be computed
     * and set here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Steps from the pager's own position rather than the stored currentItem, so after a
            // swipe to page 7 the next step goes to 8; with getCount at Integer.MAX_VALUE the
            // index keeps growing instead of wrapping to 0.
            currentItem = viewPager.getCurrentItem() + 1;
            MLogUtil.dLogPrint("页数", currentItem);
            viewPager.setCurrentItem(currentItem);
        }
    };

    private MainShareInfo mainShareInfo;
    private HouseAvdInfo houseAvdInfo;

    /**
     * Builds the banner at once from the list HouseAvdInfo.getInstance() already returns, with no
     * network request; the attribute constructors below wait for getAvdDate to build it instead.
     */
    public HouseShow(Context context) {
        super(context, null);
        this.context = context;
        initData();
        initUI();
        startPlay();
    }

    public HouseShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Until the request succeeds no views exist and viewPager stays null, so the playback
        // started next idles until then.
        getAvdDate();
        startPlay();
    }

    public HouseShow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        getAvdDate();
        startPlay();
    }

    /**
     * Each call makes a fresh executor and overwrites the field; onAttachedToWindow calls it only
     * when the old one is missing or shut down.
     */
    private void startPlay() {
        // Fixed-rate schedule on one background thread: first step 1 second after each start,
        // then every 4 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4, TimeUnit.SECONDS);
    }

    private void stopPlay() {
        // A shut-down executor cannot be restarted, which is why onAttachedToWindow builds a new
        // one through startPlay.
        scheduledExecutorService.shutdown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructors already started playback, so the first attach does nothing; only after
        // a detach has shut the executor down is a new one made.
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        // Drops advance messages the task already queued, so none moves the pager after the view
        // has left the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void initData() {
        imgs = HouseAvdInfo.getInstance().getAdvList();
        // An empty list gets one blank AdvData so there is at least one page; the modulo in the
        // adapter and page listener would otherwise divide by zero.
        if (imgs.size() == 0) {
            imgs.add(new AdvData());
        }
        // Fresh lists on each call; initUI fills them in the same order as imgs, so index i in
        // both lists belongs to ad i.
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();

    }

    private void initUI() {
        LayoutInflater.from(context).inflate(R.layout.view_slide, this, true);

        advText = (TextView) findViewById(R.id.info);

        LinearLayout dot_layout = (LinearLayout) findViewById(R.id.dot_layout);
        int index = 1;
        // For each ad, a page ImageView tagged with its AdvData, which the click listener and
        // onPageSelected read back, and a dot at the same index.
        for (AdvData imageID : imgs) {
            ImageView view = new ImageView(context);
            view.setTag(imageID);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLogUtil.iLogPrint("点击top 广告");
                    //广告信息
                    AdvData advData = (AdvData) v.getTag();
                    Intent intent = new Intent();
                    intent.setClass(context, AdvertisemrntTopActivity.class);
                    intent.putExtra("url", advData.getAdvClickUrl());
                    intent.setData(Uri.parse(advData.getAdvClickUrl()));
                    context.startActivity(intent);
                }
            });
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            BaseApplication.imageLoader.displayImage(imageID.getAdvImgUrl(), view, Config.options);
            imageViewsList.add(view);

            ImageView dotView = new ImageView(context);
            // Only the first dot starts dark, matching page 0 being shown first.
            if (index == 1) {
                dotView.setBackgroundResource(R.color.dot_black);
            } else {
                dotView.setBackgroundResource(R.color.dot_white);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 0, 5, 0);
            dotView.setLayoutParams(layoutParams);
            dotViewsList.add(dotView);
            // The first dot goes in at child position 1, so dot_layout must already hold at least
            // one child for addView not to throw; each later dot follows the previous one.
            dot_layout.addView(dotView, index++);
            MLogUtil.dLogPrint(dotViewsList.size());
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Height follows screen width at a ratio of 1 to 1.8; for example 1080 pixels wide gives
        // 600 pixels high.
        params.height = (int) (BaseApplication.widthPixels / 1.8);
        viewPager.setLayoutParams(params);

        viewPager.setAdapter(new MyPagerAdapter());

        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    default:
                        break;
                }


                // Returning false leaves every event to the ViewPager, so swiping still works.
                return false;
            }
        });
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            // viewPager is null until initUI runs, which for the attribute constructors is after
            // the ad request succeeds, so ticks before that do nothing.
            if (viewPager == null) {
                return;
            }
            synchronized (viewPager) {
                if (isPlay == true) {
                    // Only the static isPlay gates this step; the listener clears it while the
                    // user drags.
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // 1 is dragging, 2 is settling, 0 is idle. Auto-advance pauses until idle. Swipe
            // refresh on the main fragment is switched off while dragging and back on at idle,
            // so a horizontal swipe is not taken as a pull-to-refresh.
            switch (arg0) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                    isPlay = false;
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

            // Pages map to ads by modulo: with 3 ads, page 7 selects ad 1, so dot 1 turns dark and
            // the others light.
            int currentpos = pos % imageViewsList.size();
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == currentpos) {
                    dotViewsList.get(currentpos).setBackgroundResource(R.color.dot_black);
                } else {
                    dotViewsList.get(i).setBackgroundResource(R.color.dot_white);
                }
            }
            // The words come from the ad carried in the tag of the page's ImageView.
            advText.setText(((AdvData) imageViewsList.get(currentpos).getTag()).getAdvWords());
        }

    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Every page for one ad reuses the same ImageView, so it is first removed from any
            // parent it still has; destroyItem does nothing, leaving views attached until they are
            // reused here.
            if (imageViewsList.get(position % imageViewsList.size()).getParent() != null) {
                ((ViewPager) imageViewsList.get(position % imageViewsList.size()).getParent()).removeView(imageViewsList.get(position % imageViewsList.size()));
            }
            ((ViewPager) container).addView(imageViewsList.get(position % imageViewsList.size()), 0);
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return imageViewsList.get(position % imageViewsList.size());
        }

        @Override
        public int getCount() {
            // A practically endless count lets the user and the timer keep moving forward;
            // instantiateItem folds each position back onto the ad list.
            return Integer.MAX_VALUE;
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

        @Override
        public void finishUpdate(View arg0) {

        }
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

    public void setImages(Bitmap bitmap) {

    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPagerH(int h) {
        // LayoutParams here is FrameLayout's, so the pager's parent in view_slide must be a
        // FrameLayout, and initUI must have run first or viewPager is null.
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        params.height = h;
        viewPager.setLayoutParams(params);
    }

    public void setData(List<AdvData> list) {
        // Only replaces the list reference; no pages or dots are rebuilt, and the next initData
        // call overwrites imgs with the list from HouseAvdInfo.
        imgs = list;
    }

    /*
    * 请求获取广告数据
    * */
    private void getAvdDate() {
        RawParams params = new RawParams();

        // With no User instance, fixed fallback city and community ids are sent.
        params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());   //城市id
        params.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
        AsyncHttpClientUtil.post(context, "getCommHome.do",
                params.done(), new BaseResponseNoAlertDialogHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);

                        MLogUtil.dLogPrint("房间广告数据", String.valueOf(returnBean.getDatas()));
                        // Only on the expected state code are the ad data parsed; any other code
                        // leaves the banner unbuilt.
                        if (returnBean.getStateCode().equals("0000")) {
                            houseAvdInfo = JSON.parseObject(returnBean.getDatas().toString(), HouseAvdInfo.class);
                            // Stored before initData, which reads its list through
                            // HouseAvdInfo.getInstance(); the views are built only after that.
                            HouseAvdInfo.setHouseAvdInfo(houseAvdInfo);
                            initData();
                            initUI();
                        }
                    }

                });

    }
}
