/*
 * Shows a list of local image paths as swipeable full-screen pages with a row of dots and a
 * "current / total" counter, and lets the user delete the page on screen. onCreate reads the paths
 * and start index from the intent extras, and initUI builds one page view and one dot per path, so
 * imgs, imageViewsList, dotViewsList and the dot row share indices. MyPageChangeListener keeps
 * deleteItem, the counter and the dots in step with the visible page. After the user confirms,
 * delete() removes that index from the lists and refreshes MyPagerAdapter, which rebuilds every
 * page. Back returns the removed paths, and deleting the last remaining image ends the screen with
 * RESULT_PICS_ALL instead.
 */
package com.belsavex.ehome.ui.activity.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;

/** 图片预览
 *
 */
public class SharePhotoPreviewActivity extends BaseActivity{

    /**
     * Result code for a normal back exit, whose data carries the removed paths.
     */
    public static final int RESULT_PICS = 203;
    /**
     * Result code set with no data when the only remaining image is deleted.
     */
    public static final int RESULT_PICS_ALL = 204;

    private ViewPager viewPager;
    private List<ImageView> imageViewsList;// 滑动的图片集合
    private List<View> dotViewsList;// 图片标题正文的那些点
    private LinearLayout dot_layout;
    private TextView size, current, delete;
    /**
     * Paths read from the "currentList" extra; shrinks as images are deleted, and its size is the
     * pager's page count.
     */
    private ArrayList<String> imgs;
    /**
     * Paths removed in this session, handed back under "currentList" on back.
     */
    private ArrayList<String> deleteimgs = new ArrayList<>();
    /**
     * Start page taken from the "currentItem" extra; it must be a valid index into imgs, because
     * onCreate uses it to pick a child of the dot row.
     */
    private int currentItem = 0;
    /**
     * Index of the page on screen, which delete() removes; updated by onPageSelected.
     */
    private int deleteItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Both "currentList" and "currentItem" must be in the extras.
        imgs = (ArrayList<String>) getIntent().getExtras().getSerializable("currentList");
        currentItem = getIntent().getExtras().getInt("currentItem");
        MLogUtil.dLogPrint("数据长度", imgs.size());
        // Seeds the target so a delete before any swipe removes the page the screen opened on.
        deleteItem = currentItem;
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();
        // Must run before the dot highlight below, because the dots are created inside initUI.
        initUI();
        // 设置默认选中的点
        dot_layout.getChildAt(currentItem).setBackgroundResource(
                R.color.dot_black);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        setContentView(R.layout.activity_share_photo_preview);
        delete = (TextView) findViewById(R.id.delete);
        size = (TextView) findViewById(R.id.size);
        current = (TextView) findViewById(R.id.current);
        size.setText(String.valueOf(imgs.size()));
        // The counter is 1-based, so index 0 shows "1".
        current.setText(String.valueOf(currentItem + 1));
        dot_layout = (LinearLayout) findViewById(R.id.dot_layout);
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletedialog();
            }
        });
        int i = 0;
        // Each path adds exactly one page view and one dot at the same index i, which keeps the
        // two lists aligned with imgs.
        for (String imageID : imgs) {
            MLogUtil.dLogPrint("添加试图");
            ImageView imageView = new ImageView(context);
            imageView.setTag(imageID);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            BaseApplication.imageLoader.displayImage("file://"+imageID, imageView, Config.options);
            imageViewsList.add(imageView);

            ImageView imageView2 = new ImageView(context);
            imageView2.setBackgroundResource(R.color.dot_white);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 0, 5, 0);
            imageView2.setLayoutParams(layoutParams);
            dotViewsList.add(imageView2);
            dot_layout.addView(imageView2, i++);
            MLogUtil.dLogPrint(dotViewsList.size());
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        // The adapter is set before setCurrentItem so the start index already falls inside
        // getCount().
        viewPager.setAdapter(new MyPagerAdapter());
    viewPager.setCurrentItem(currentItem);

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the pager still handles swipes.
                return false;
            }
        }) ;

        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    // ///////////////////////////////viewpage
    // 的监听事件///////////////////////////////////////////////////////////////////////////
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                default:
                    break;
            }
        }

        // 当前的position和移动的偏移量
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int pos) {
            // 显示文字和选中点
            deleteItem = pos;
            current.setText(String.valueOf(pos + 1));
            MLogUtil.dLogPrint("当前删除", deleteItem);
            // For in-range positions this is pos itself; for example, with 3 images, pos 2 gives
            // 2. The loop then makes that one dot black and every other dot white.
            int currentpos = pos % imageViewsList.size();
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == currentpos) {
                    dotViewsList.get(currentpos).setBackgroundResource(
                            R.color.dot_black);
                } else {
                    dotViewsList.get(i).setBackgroundResource(
                            R.color.dot_white);
                }
            }
        }
    }

    // ///////////////viewpagerAdapter
    // 适配器/////////////////////////////////////////////////////////////////////////////
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            if(imageViewsList.size()==0){
                ((ViewPager) container).removeView(imageViewsList.get(0));
            }else {
                ((ViewPager) container).removeView(imageViewsList.get(position
                        % imageViewsList.size()));
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A view can have only one parent, so the cached view is detached from any earlier
            // container before it is added. Without this, addView would throw when a page is built
            // again after a refresh.
            if (imageViewsList.get(position % imageViewsList.size()).getParent() != null)
                ((ViewPager) imageViewsList.get(position % imageViewsList.size()).getParent())
                        .removeView(imageViewsList.get(position % imageViewsList.size()));
            ((ViewPager) container).addView(
                    imageViewsList.get(position % imageViewsList.size()), 0);

            // The view itself is the page key, which matches the identity check in
            // isViewFromObject.
            return imageViewsList.get(position);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // With POSITION_NONE, every page is destroyed and rebuilt on notifyDataSetChanged, so
            // after a delete the pager reloads from the shortened lists.
            return POSITION_NONE;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The base implementation forwards to the View overload above, which removes the view
            // by position; the next line then removes the exact object passed in.
            super.destroyItem(container, position, object);
            container.removeView((View) object);
            // With a single image left, the one remaining dot is marked black again.
            if (imgs.size() == 1) {
                dot_layout.getChildAt(0).setBackgroundResource(
                        R.color.dot_black);
            }
        }
    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back event, not on key repeats. Fragments on the back stack are
        // popped first, and the screen finishes only when there is none to pop.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 具体的操作代码
            if (!fragmentManager.popBackStackImmediate()) {
                intent = new Intent();
                MLogUtil.dLogPrint("删除", deleteimgs.size());
                // The result carries the removed paths, not the remaining ones.
                intent.putExtra("currentList", deleteimgs);
                setResult(RESULT_PICS, intent);
                finish();
                overridePendingTransition(R.anim.activity_back_in,
                        R.anim.activity_back_out);
                }
        }
        return false;
    }

    private void deletedialog() {
        // Deletion happens only through the confirm button; cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定要删除这张图片么？");
        builder.setTitle("删除");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delete();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void delete() {
        MLogUtil.dLogPrint("位置", deleteItem);
        // Deleting the only image has no page to fall back to, so the screen closes with
        // RESULT_PICS_ALL and returns no path list.
        if (imgs.size() == 1) {
            setResult(RESULT_PICS_ALL);
            finish();
        } else {
            MLogUtil.dLogPrint("删除");
            imageViewsList.remove(deleteItem);
            // The path is copied before imgs.remove so the same index still names the deleted
            // image. Example: with imgs [a, b, c] and deleteItem 1, b is recorded, imgs becomes
            // [a, c], and the count reads "2".
            deleteimgs.add(imgs.get(deleteItem));
            MLogUtil.dLogPrint("imgs", imgs.size());
            MLogUtil.dLogPrint("imageViewsList", imageViewsList.size());
            imgs.remove(deleteItem);
            size.setText(String.valueOf(imgs.size()));
            // Drops one dot so the row matches the new count. For example, 4 images become 3, and
            // the last dot, at index 3, is removed from both the row and dotViewsList.
            dot_layout.removeView(dotViewsList.remove(imgs.size()));
        }

        // refresh() together with POSITION_NONE makes the pager drop the removed page and re-lay
        // out the rest.
        MyPagerAdapter adapter = (MyPagerAdapter) viewPager.getAdapter();
        adapter.refresh();
        MLogUtil.dLogPrint("刷新");
    }
}
