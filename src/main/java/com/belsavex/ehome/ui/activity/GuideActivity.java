/*
 * Builds one page view and one indicator dot for each entry of GUIDE_IMAGES and pages the views in
 * a ViewPager. The adapter adds and removes those prebuilt views. selectPage keeps the dots and
 * the start button in step with the selected page. The pages and dots lists are filled once in
 * onCreate, in the same order, so index i of each refers to the same guide image. Both the start
 * button and the back key go through goHome, which opens MainActivityNew and finishes this screen.
 */
package com.belsavex.ehome.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.util.activityutil.ActivityJump;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：引导页
 * <p>
 * Shown by IndexActivity the first time a new version starts (IndexActivity has already saved the
 * version). The user swipes through the guide pages; the last page shows a start button that
 * leads to MainActivityNew, as does the back key.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /** 引导图 */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_page1, R.drawable.guide_page2,
            R.drawable.guide_page3};

    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private TextView start;
    private List<View> pages = new ArrayList<View>();
    private List<View> dots = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        dotLayout = (LinearLayout) findViewById(R.id.guide_dots);
        start = (TextView) findViewById(R.id.guide_start);
        start.setOnClickListener(this);

        // If the title array is shorter than GUIDE_IMAGES, the extra pages get an empty title
        // instead of failing on the index.
        String[] titles = getResources().getStringArray(R.array.guide_titles);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Eight density-independent pixels in device pixels; at a density of 2.0 each dot is 16 px
        // square, and its 8 px margins on both sides leave 16 px between dots.
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            // Inflated without a parent because the adapter attaches the view to the pager itself
            // in instantiateItem.
            View page = inflater.inflate(R.layout.item_guide_page, null);
            ((ImageView) page.findViewById(R.id.guide_img)).setImageResource(GUIDE_IMAGES[i]);
            ((TextView) page.findViewById(R.id.guide_title)).setText(i < titles.length ? titles[i] : "");
            pages.add(page);

            View dot = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            dot.setLayoutParams(lp);
            dotLayout.addView(dot);
            dots.add(dot);
        }

        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        // Setting the adapter does not report the first page through onPageSelected, so the
        // initial dot colours and button state are set here by hand.
        selectPage(0);
    }

    /**
     * 更新圆点，最后一页显示进入按钮
     */
    private void selectPage(int position) {
        for (int i = 0; i < dots.size(); i++) {
            // The selected dot is opaque white and the others are white with alpha 0x66.
            dots.get(i).setBackgroundColor(i == position ? 0xffffffff : 0x66ffffff);
        }
        // With three guide images, isLast is true only at position 2, where the button is shown
        // and the dots are hidden, so the button takes the dots' place.
        boolean isLast = position == pages.size() - 1;
        start.setVisibility(isLast ? View.VISIBLE : View.GONE);
        dotLayout.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_start:
                goHome();
                break;
            default:
                break;
        }
    }

    /**
     * 进入首页
     */
    private void goHome() {
        ActivityJump.NormalJump(context, MainActivityNew.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, so holding the key does not call goHome repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            // The prebuilt view is attached when the pager asks for it and detached in
            // destroyItem, so the same view can be attached again later.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
