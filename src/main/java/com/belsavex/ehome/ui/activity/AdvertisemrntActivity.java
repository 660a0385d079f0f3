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
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.testutil.MLogUtil;

/**
 * 类描述：启动广告页
 * <p>
 * Opened from the welcome screen when its advertisement image is tapped (extra "url", also set
 * as the intent data). IndexActivity has finished by then, so leaving this page (back key or
 * title back button, both end in finish()) goes on to the home screen.
 */
public class AdvertisemrntActivity extends BaseActivity {

    private TitleBar titleBar;
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    /** 已经跳转到首页 */
    private boolean isHomeStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        url = getIntent().getStringExtra("url");
        if ((url == null || url.equals("")) && getIntent().getData() != null) {
            url = getIntent().getDataString();
        }
        MLogUtil.iLogPrint("广告地址", url);

        titleBar.setBack(View.VISIBLE);
        titleBar.setRightLayout(View.INVISIBLE);

        String dir = getApplicationContext().getDir("exchange", Context.MODE_PRIVATE).getPath();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(dir);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && (url.startsWith("tel:") || url.startsWith("sms:")
                        || url.startsWith("mailto:") || url.startsWith("geo:"))) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        MLogUtil.eLogPrint("广告", e.toString());
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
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
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    titleBar.setTitleName(title);
                }
            }
        });

        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    /**
     * 关闭广告页时进入首页
     */
    @Override
    public void finish() {
        if (!isHomeStarted) {
            isHomeStarted = true;
            ActivityJump.NormalJump(this, MainActivityNew.class);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
