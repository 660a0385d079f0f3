/*
 * Gives WebView JavaScript an exit() call that finishes the hosting activity, so the context
 * passed in must be an Activity.
 */
package com.belsavex.ehome.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * 类描述：webView的js的接口
 */
class JavaScriptinterface {

    private Context mContext;

    public JavaScriptinterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void exit() {
        ((Activity) mContext).finish();
    }

}
