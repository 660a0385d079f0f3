/*
 * Makes each ViewPager page shrink to nothing while turning one full circle as it moves one page
 * away from the centre; pages further out are left as last set.
 */
package com.belsavex.ehome.ui.myview.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-Infinity, -1)
            // This page is way off-screen to the left.
        } else if (position <= 0) { // [-1, 0]
            ViewHelper.setScaleX(page, 1 + position);
            ViewHelper.setScaleY(page, 1 + position);
            // At position -0.5 the page is drawn at half size and rotated -180 degrees.
            ViewHelper.setRotation(page, 360 * position);
        } else if (position <= 1) { // (0, 1]
            ViewHelper.setScaleX(page, 1 - position);
            ViewHelper.setScaleY(page, 1 - position);
            ViewHelper.setRotation(page, 360 * position);
        }
    }
}
