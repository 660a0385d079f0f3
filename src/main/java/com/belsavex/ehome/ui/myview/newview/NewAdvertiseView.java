/*
 * Shows a looping advertisement banner in a ViewPager with indicator dots and a caption, and sends
 * a tapped ad to a web page or a shop screen based on its html type. The constructors inflate the
 * layout and start a single-thread scheduler. Its task waits one second, then runs every four
 * seconds, and posts to a UI-thread Handler that moves the pager one page forward. setData stores
 * the list, repeats a short list until it has at least four entries, builds one ImageView per
 * entry and one dot per original ad, and then sets up the pager. The adapter maps endless
 * positions onto those views by modulo. Each tick is gated by the static isPlay, which the page
 * listener clears while the pager is moving; the scheduler is stopped on detach and recreated on
 * reattach.
 */
package com.belsavex.ehome.ui.myview.newview;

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
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.main.AdvData;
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
public class NewAdvertiseView extends FrameLayout {

    /**
     * 滚动图片个数
     */
    private static final int IMAGE_COUNT = 5;

    /**
     * 默认滚动图片切换时间(秒)
     */
    private static final int TIME_INTERVAL = 5;

    /**
     * 图片轮播视图
     */
    private ViewPager viewPager;

    private List<Bitmap> imagesResIds;

    /**
     * Kept by reference from setData and extended in place. Repetition keeps the original order,
     * so every index from 0 to pageSize - 1 still holds an original ad, which onPageSelected
     * reads.
     */
    private List<AdvData> adverts;

    /**
     * 上下文
     */
    private Context context;

    private View conflictView;

    /**
     * 指示器的指示
     */
    private List<View> dotViewsList;

    /**
     * Holds the indicator dots from child index 1 on. Child 0 comes from the layout and clear()
     * keeps it.
     */
    private LinearLayout dot_layout;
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
     * Static, so every NewAdvertiseView shares it: while any one pager moves, the ticks of all
     * instances are skipped.
     */
    public static boolean isPlay = true;
    public static final boolean isAutoPlay = true;
    /**
     * Number of ads given to setData before repetition. It sets the dot count and is the modulus
     * in onPageSelected.
     */
    private int pageSize;

    private MainShareInfo mainShareInfo;

    /**
     * Every constructor inflates through initData and starts the scheduler unconditionally, so the
     * executor exists before any attach or detach. The pager is created later, by setData.
     */
    public NewAdvertiseView(Context context) {

        super(context, null);
        this.context = context;
        initData();
        startPlay();

    }

    public NewAdvertiseView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initData();
        startPlay();

    }

    public NewAdvertiseView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
        initData();
        startPlay();

    }

    public NewAdvertiseView(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initData();
        startPlay();

    }

    /**
     * 开始轮播图切换
     */
    private void startPlay() {
        // A new executor is made on each call because a shut-down one cannot be reused.
        this.scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        this.scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(),
                1, 4, TimeUnit.SECONDS);

    }


    /**
     * 停止轮播图切换
     */
    private void stopPlay() {
        this.scheduledExecutorService.shutdown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after a detach has shut the executor down; the first attach keeps the one
        // from the constructor.
        if (scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Shutdown stops later ticks, but a message the task has already posted to the handler can
        // still run.
        stopPlay();
        super.onDetachedFromWindow();
    }

    /**
     * 初始化相关Data
     */
    private void initData() {
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();

        // Inflates into this view. initUI fills the dot container found here, and onPageSelected
        // updates the caption.
        LayoutInflater.from(context).inflate(R.layout.view_slide, this, true);
        advText = (TextView) findViewById(R.id.info);
        dot_layout = (LinearLayout) findViewById(R.id.dot_layout);
    }

    /**
     * 初始化Views等UI
     */
    private void initUI() {
        // Insertion index in dot_layout. It also marks the first dot, which starts black as the
        // selected one.
        int index = 1;
        // Fewer than four ads are appended to themselves (1 and 2 become 4) so the adapter's modulo
        // lookup never needs one ImageView for two adjacent pages. pageSize keeps the original count.
        while (pageSize > 0 && adverts.size() < 4) {
            // Each pass doubles the list: 3 becomes 6 in one pass, while 1 becomes 2 and then 4.
            // An empty list never enters the loop because pageSize is 0.
            adverts.addAll(adverts);
        }
        // One ImageView per entry after repetition, each tagged with its ad so the click handler
        // knows which ad was tapped.
        for (AdvData imageID : adverts) {
            ImageView view = new ImageView(context);
            view.setTag(imageID);
            view.setOnClickListener(new OnClickListener() {
                @SuppressWarnings("unused")
                @Override
                public void onClick(View v) {
                    final AdvData data = (AdvData) v.getTag();

                    final String url = data.getAdvClickUrl();
                    final String htmlType = data.getHtmlType();
                    // Ads with no html type or no click url do nothing when tapped. A type other
                    // than 1, 2 or 3 also does nothing.
                    if (htmlType == null || htmlType.equals("") || url == null || url.equals(""))
                        return;
                    // Type 1 opens the click url unchanged in WebViewActivity.
                    if (htmlType.equals("1")) {

                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", "推荐");
                        ActivityJump.BundleJump(context, WebViewActivity.class, bundle);

                    } else if (htmlType.equals("2")) {
                        // Type 2 appends the user id as a query parameter. The added text starts
                        // with &, so it extends a query already in the url. With no User instance
                        // the id is empty; for example, a url ending in ?a=1 becomes ?a=1&userId=.
                        String user_id = "";
                        if (User.getInstance() != null) {
                            user_id = User.getInstance().getUserId();
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("url", url + "&userId=" + user_id);
                        intent.putExtra("title", "活动");
                        intent.setData(Uri.parse(url + "&userId=" + user_id));
                        context.startActivity(intent);
                    } else if (htmlType.equals("3")) {

                        // Type 3 reads goodsid from the click url's query string. It opens the
                        // shop screen with a store url built from that id, the same id under PID
                        // and goodsid, flag 1, and the FROMLAZY origin.
                        Map<String, String> paramsMap = StringUtil.parseUrlParams(url);

                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "url",
                                "http://shop.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid="
                                        + paramsMap.get("goodsid"));  // 地址
                        bundle.putString("PID", paramsMap.get("goodsid"));  // 商品 ID
                        bundle.putString("flag", "1");
                        bundle.putString("goodsid", paramsMap.get("goodsid"));
                        bundle.putInt("FROM", EShopRetailActivity2.FROMLAZY);

                        MLogUtil.dLogPrint("商品ID", paramsMap.get("goodsid"));
                        MLogUtil.dLogPrint("商品url",
                                "http://shop.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid="
                                        + paramsMap.get("goodsid"));
                        ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
                    }
                }
            });
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            BaseApplication.imageLoader.displayImage(imageID.getAdvImgUrl(), view,
                    Config.options);
            imageViewsList.add(view);
        }

        // 指示点按原始广告数创建，位置0已被布局中的子视图占用
        for (int i = 0; i < pageSize; i++) {
            ImageView dotView = new ImageView(context);
            // Only the first dot starts black, to match page 0, which is shown first.
            if (index == 1) {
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
            // index++ puts dot i at child i + 1, after the fixed child 0, so the dot order matches
            // the ad order.
            dot_layout.addView(dotView, index++);
            MLogUtil.dLogPrint("dot-------------------------->"
                    + dotViewsList.size());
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
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Removes the exact view object the adapter returned for that page, which is the ImageView
         * shared by every position with the same remainder.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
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
            // This is endless even for a single ad, which initUI repeats to four views. No ads: no pages.
            return imageViewsList.isEmpty() ? 0 : Integer.MAX_VALUE;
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
     */
    @SuppressWarnings("deprecation")
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This field is local to the listener and hides the outer constant. Nothing reads it;
         * dragging pauses the slide timer through the static isPlay.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // 0 空闲，1 手势拖动中，2 自动滑向目标页中
            switch (arg0) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势拖动中
                    isPlay = false;
                    break;
                // Settling also counts as moving, so the animation started by an automatic page
                // change clears isPlay too, until the pager goes idle again.
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                    isPlay = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Maps the endless position to an original ad; for example, pos 6 with two ads gives
            // 0. Because the repeated list keeps its order, adverts at that index is the ad whose
            // caption should be shown.
            int currentpos = pos % pageSize;
            // Exactly one dot ends up black: the one at that index. The rest are reset to white.
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == currentpos) {
                    dotViewsList.get(currentpos).setBackgroundResource(
                            R.color.dot_black);
                } else {
                    dotViewsList.get(i).setBackgroundResource(
                            R.color.dot_white);
                }
            }
            advText.setText(adverts.get(currentpos).getAdvWords());

        }
    }

    /**
     * 定义一个延时任务用于激活轮播图切换
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // This runs on the executor thread. The next page is read and set by the handler,
            // which runs on the UI thread.
            if (viewPager == null) {
                return;
            }
            synchronized (viewPager) {
                if (isPlay) {
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Always moves one page forward from the pager's current page. With the endless count
            // it never has to wrap back to page 0.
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
     * A list of one to three ads is extended in place. Images and dots are appended, so call
     * clear() before calling this again.
     */
    public void setData(List<AdvData> adverts) {
        this.adverts = adverts;
        pageSize = adverts.size();
        initUI();
    }

    /**
     * Empties both view lists and takes every dot out of dot_layout. This returns the view to the
     * state setData builds on.
     */
    public void clear() {
        if (imageViewsList != null) {
            imageViewsList.clear();
        }
        if (dotViewsList != null) {
            dotViewsList.clear();
        }
        // Removing from index 1 keeps the layout's own child 0. When that child is the only one,
        // there is nothing to remove.
        if ((dot_layout != null) && (dot_layout.getChildCount() > 1)) {
            dot_layout.removeViews(1, dot_layout.getChildCount() - 1);
        }
    }

}
