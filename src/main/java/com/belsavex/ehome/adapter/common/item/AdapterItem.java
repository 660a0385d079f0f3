/*
 * Contract for one list row. It names its layout resource, binds child views from the inflated
 * root, sets the view values, and refreshes them from a model and its position.
 */
package com.belsavex.ehome.adapter.common.item;

import android.support.annotation.LayoutRes;
import android.view.View;

public interface AdapterItem<T> {
    /**
     * 获取布局资源文件
     */
    @LayoutRes
    int getLayoutResId();

    /**
     * 初始化views
     */
    void onBindViews(View root);

    /**
     * 设置Views的值
     */
    void onSetViews();

    /**
     * 刷新辅助方法
     */
    void onUpdateViews(T model, int position);

}
