package com.belsavex.ehome.ui.myview.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages slide vertically and fade during a horizontal swipe. Outside [-1, 1], translation and
 * alpha go back to neutral.
 */
public class InRightDownTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        int pageHeight = page.getHeight();

        if (position < -1) { // [-Infinity, -1)
            // This page is way off-screen to the left.
            page.setAlpha(1);
            page.setTranslationY(0);
        } else if (position <= 0) { // [-1, 0]
            // At position -0.5 the page moves up half its height at alpha 0.5. The page on the
            // right moves down.
            page.setTranslationY(pageHeight * position);
            page.setAlpha(1 + position);

        } else if (position <= 1) { // (0, 1]
            page.setTranslationY(page.getHeight() * position);
            page.setAlpha(1 - position);
        } else { // (1, Infinity]
            // This page is way off-screen to the right.
            page.setTranslationY(0);
            page.setAlpha(1);
        }
    }
}
