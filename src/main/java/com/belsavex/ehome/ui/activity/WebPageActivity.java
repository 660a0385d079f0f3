/*
 * Sets up the shared title bar, WebView and progress bar in onCreate, then loads the address. On
 * the way it calls protected hooks in a fixed order: readExtras, showTitle, setSettings,
 * addScriptInterface, and onNoUrl when there is no address. Subclasses change behaviour by
 * overriding those hooks, as well as overrideUrl, showPageTitle and backWalksPage, while onCreate
 * keeps the order. The WebView is paused, resumed and destroyed along with the activity.
 */
package com.belsavex.ehome.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belsavex.ehome.R;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.testutil.MLogUtil;

/**
 * 类描述：网页界面的共同部分
 * <p>
 * Shows the page in the "url" extra (or the intent data when "url" is missing) under the "title"
 * extra, with a progress bar, the page's own title when no title is given, tel:/sms:/mailto:/geo:
 * links handed to the system and the back key walking back through the page history. The web
 * screens extend it and override only what differs (extras, settings, script bridge, links).
 */
public abstract class WebPageActivity extends BaseActivity {

    protected TitleBar titleBar;
    protected WebView webView;
    protected ProgressBar progressBar;

    protected String url;
    protected String title;

    /** 日志名 */
    private final String logName;

    /**
     * Each subclass passes a fixed label that prefixes the address log line and tags errors logged
     * by overrideUrl.
     */
    protected WebPageActivity(String logName) {
        this.logName = logName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        // Must run before showTitle and loadUrl, which read the url and title fields it sets.
        readExtras();
        MLogUtil.iLogPrint(logName + "地址", url);

        titleBar.setBack(View.VISIBLE);
        titleBar.setRightLayout(View.INVISIBLE);
        showTitle();

        // Settings and the script interface are applied before loadUrl, so the first page already
        // loads with them.
        setSettings(webView.getSettings());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        addScriptInterface();
        // Every link goes through overrideUrl, so subclasses can change link handling without
        // replacing the client.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideUrl(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar appears at every page start, including pages opened from links, and is
                // hidden again when the page finishes.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // Passed to the showPageTitle hook, which by default uses it only when no title
                // was given.
                showPageTitle(pageTitle);
            }
        });

        // A missing or empty address loads nothing and leaves the next step to the onNoUrl hook.
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        } else {
            onNoUrl();
        }
    }

    /**
     * 读取 "url"、"title"；没有 "url" 时使用 intent 的 data
     */
    protected void readExtras() {
        // The extras are kept in the inherited bundle field so subclasses can read more keys after
        // calling this method.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
        }
        // The intent data is only a fallback; for example, an empty "url" extra with data set uses
        // the data string.
        if ((url == null || url.equals("")) && getIntent().getData() != null) {
            url = getIntent().getDataString();
        }
    }

    protected void showTitle() {
        if (title != null) {
            titleBar.setTitleName(title);
        }
    }

    /**
     * 没有传标题时使用网页标题
     */
    protected void showPageTitle(String pageTitle) {
        // An empty title string counts as no title, so the page title is shown in that case too.
        if ((title == null || title.equals("")) && pageTitle != null) {
            titleBar.setTitleName(pageTitle);
        }
    }

    /**
     * 配置WebView
     */
    protected void setSettings(WebSettings webSettings) {
        // Private app directory named "exchange", which getDir creates if missing, used as the web
        // database path.
        String dir = getApplicationContext().getDir("exchange", Context.MODE_PRIVATE).getPath();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(dir);
        // Pages are laid out at their viewport width and zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * 网页中调用原生方法的对象；默认没有
     */
    protected void addScriptInterface() {
    }

    /**
     * 电话、短信、邮件、地图交给系统处理，其余在本页打开
     */
    protected boolean overrideUrl(WebView view, String url) {
        // These schemes are opened by a system app through ACTION_VIEW; if that fails, the error
        // is logged and the WebView still does not load the link.
        if (url != null && (url.startsWith("tel:") || url.startsWith("sms:")
                || url.startsWith("mailto:") || url.startsWith("geo:"))) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                MLogUtil.eLogPrint(logName, e.toString());
            }
            return true;
        }
        // All other links load in this same WebView and true is returned, so the page history
        // grows and the back key can walk it.
        view.loadUrl(url);
        return true;
    }

    /**
     * 没有网页地址时；默认什么也不做
     */
    protected void onNoUrl() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 网页可以后退时先后退网页
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && backWalksPage()) {
            // Only the first back press moves one page back; once there is no history, the key
            // falls through to the activity's normal handling.
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键先后退网页
     */
    protected boolean backWalksPage() {
        // Subclasses can return false to make back leave the screen at once.
        return webView.canGoBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's extra processing while the activity is in the background; onResume
        // restarts it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the WebView destroyed before the activity's own teardown in the
        // super call.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
