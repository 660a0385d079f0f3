/*
 * Resizes views by rewriting their layout params, mostly from the screen width in
 * BaseApplication.widthPixels and the image height in BaseApplication.NET_IMG_H. Each view method
 * reads the view's current params and logs NET_IMG_H. When params exist, it edits them and sets
 * them back on the view. When they are null, it installs new params instead, with full width and
 * NET_IMG_H height, or the given size in setViewHightWidth. The GridView method sets the grid's
 * height to fit every row, using the first item's measured height.
 */
package com.belsavex.ehome.util.eshoputil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.util.testutil.MLogUtil;

/**
 * 屏幕适配工具
 */
public class ScreenAdapterUtilEHome {
    /**
     * 控件内部图片的适配
     */
    public static void setViewHight(View view) {
        ViewGroup.LayoutParams para;
        para = view.getLayoutParams();
        MLogUtil.iLogPrint("图片高度", BaseApplication.NET_IMG_H);
        // Params are null when the view was created in code and not yet given any, so this branch
        // covers only views that already have layout params.
        if (para != null) {
            //设置高
            para.height = BaseApplication.NET_IMG_H;
            // Setting the edited params back is what makes the view request a new layout; changing
            // the field alone does not.
            view.setLayoutParams(para);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BaseApplication.NET_IMG_H);
            view.setLayoutParams(params);
        }
    }

    /**
     * 控件内部图片的适配4:3
     */
    public static void setViewHight43(View view) {
        ViewGroup.LayoutParams para;
        para = view.getLayoutParams();
        MLogUtil.iLogPrint("图片高度", BaseApplication.NET_IMG_H);
        if (para != null) {
            //设置宽和高
            para.width = BaseApplication.widthPixels / 3;
            // Integer division truncates at each step: width 1080 gives 360, then 90, then 270;
            // width 1000 gives 333, then 83, then 249.
            para.height = BaseApplication.widthPixels / 3 / 4 * 3;
            view.setLayoutParams(para);
        } else {
            // This fallback does not apply the 4:3 rule; it uses full width and NET_IMG_H.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BaseApplication.NET_IMG_H);
            view.setLayoutParams(params);
        }
    }

    /**
     * 控件内部图片的适配
     */
    public static void setViewHightRelative61(View view) {
        ViewGroup.LayoutParams para;
        para = view.getLayoutParams();
        MLogUtil.iLogPrint("图片高度", BaseApplication.NET_IMG_H);
        if (para != null) {
            //设置宽和高
            para.width = BaseApplication.widthPixels / 6;
            para.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(para);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BaseApplication.NET_IMG_H);
            view.setLayoutParams(params);
        }
    }

    /**
     * 控件内部图片的适配
     */
    public static void setViewHightRelative61A(View view) {
        ViewGroup.LayoutParams para;
        para = view.getLayoutParams();
        MLogUtil.iLogPrint("图片高度", BaseApplication.NET_IMG_H);
        if (para != null) {
            //设置宽和高
            para.width = BaseApplication.widthPixels * 5 / 24;
            para.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(para);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BaseApplication.NET_IMG_H);
            view.setLayoutParams(params);
        }
    }

    /**
     * 控件内部图片的适配
     */
    public static void setViewHightRelative65(View view) {
        ViewGroup.LayoutParams para;
        para = view.getLayoutParams();
        MLogUtil.iLogPrint("图片高度", BaseApplication.NET_IMG_H);
        if (para != null) {
            //设置宽和高
            para.width = BaseApplication.widthPixels * 19 / 24;
            para.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(para);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BaseApplication.NET_IMG_H);
            view.setLayoutParams(params);
        }
    }

    /**
     * 控件内部图片的适配
     */
    public static void setViewHightRelative65A(View view) {
        ViewGroup.LayoutParams para;
        para = view.getLayoutParams();
        MLogUtil.iLogPrint("图片高度", BaseApplication.NET_IMG_H);
        if (para != null) {
            //设置宽和高
            para.width = BaseApplication.widthPixels * 9 / 12;
            para.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(para);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BaseApplication.NET_IMG_H);
            view.setLayoutParams(params);
        }
    }

    /**
     * 控件内部图片的适配
     */
    public static void setViewHightWidth(View view, int width, int hight) {
        ViewGroup.LayoutParams para;
        para = view.getLayoutParams();
        MLogUtil.iLogPrint("图片高度", BaseApplication.NET_IMG_H);
        if (para != null) {
            //设置宽和高
            para.height = hight;
            para.width = width;
            view.setLayoutParams(para);
        } else {
            // Unlike the other methods, the fallback here uses the caller's width and height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, hight);
            view.setLayoutParams(params);
        }
    }


    /**
     * Columns must be positive, since zero would divide by zero below.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int Columns) {
        //获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();

        // With no adapter or no items, the grid's height is left unchanged.
        if (listAdapter != null && listAdapter.getCount() > 0) {
            //获取当前条目数
            int Counts = listAdapter.getCount();
            // 获取总的行数
            int rows = (Counts + Columns - 1) / Columns;

            // Only the first item is built, so every row is taken to be as tall as item 0.
            View listItem = listAdapter.getView(0, null, gridView);
            // A spec of 0 is UNSPECIFIED with size 0, so the item reports its natural size.
            listItem.measure(0, 0);  // 计算子项View 的宽高
            int totalHeight = listItem.getMeasuredHeight();  // 单个子项的高度

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // Here the grid must already have layout params. An item height of 100 with 3 rows
            // gives 305.
            params.height = (totalHeight * rows) + 5;
            gridView.setLayoutParams(params);
        }
    }
}
