package com.belsavex.ehome.ui.activity.h5;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import com.belsavex.ehome.ui.activity.WebPageActivity;

/**
 * 类描述：H5活动页面
 * <p>
 * Loads the page in the "H5URL" extra under the "title" extra and exposes {@link WebCommon} to its
 * script as {@link #JS_NAME}, so the page can show toasts and dialogs (the dialog's confirm button
 * calls the page's showJtoH()), and open a product detail or a nearby supermarket.
 */
public class H5WebViewActivity extends WebPageActivity {

    /** 网页中调用原生方法使用的对象名 */
    public static final String JS_NAME = "WebCommon";

    public H5WebViewActivity() {
        super("H5");
    }

    @Override
    protected void readExtras() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("H5URL");
            title = bundle.getString("title");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setSettings(WebSettings webSettings) {
        super.setSettings(webSettings);
        webSettings.setSupportZoom(false);
    }

    /**
     * JS 与原生交互
     */
    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void addScriptInterface() {
        webView.addJavascriptInterface(new WebCommon(this, webView), JS_NAME);
    }

    @Override
    protected void onDestroy() {
        webView.removeJavascriptInterface(JS_NAME);
        super.onDestroy();
    }
}
