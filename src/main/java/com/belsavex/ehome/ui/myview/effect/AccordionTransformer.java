package com.belsavex.ehome.ui.myview.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Accordion effect: each page squashes horizontally toward the edge facing the incoming page.
 * Pages beyond one width are reset to full width about their centre, so a reused page keeps no
 * leftover squash.
 */
public class AccordionTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getMeasuredWidth();
        int pageHeight = page.getMeasuredHeight();
        if (position < -1) { // [-infinity,-1)
            // This page is way off-screen to the left.
            ViewHelper.setPivotX(page, pageWidth * 0.5f);
            ViewHelper.setPivotY(page, pageHeight * 0.5f);
            ViewHelper.setScaleX(page, 1);
        } else if (position <= 0) { // [-1,0]
            // Shrink towards the right edge while leaving to the left
            ViewHelper.setPivotX(page, pageWidth);
            ViewHelper.setPivotY(page, 0f);
            // At position -0.25 the scale is 0.75, anchored on the right edge, so the page
            // collapses toward the right as it leaves.
            ViewHelper.setScaleX(page, 1 + position);
        } else if (position <= 1){ // (0,1]
            // Shrink towards the left edge while leaving to the right
            ViewHelper.setPivotX(page, 0);
            ViewHelper.setPivotY(page, 0f);
            ViewHelper.setScaleX(page, 1 - position);
        } else { // (1,+infinity]
            // This page is way off-screen to the right.
            ViewHelper.setPivotX(page, pageWidth * 0.5f);
            ViewHelper.setPivotY(page, pageHeight * 0.5f);
            ViewHelper.setScaleX(page, 1);
        }
    }
}
