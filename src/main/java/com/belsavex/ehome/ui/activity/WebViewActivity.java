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
 * 类描述：通用网页界面
 * <p>
 * Shows the page given in the "url" extra under the "title" extra. Callers that need the user
 * build the user id into the url themselves (e.g. "...?userId=" or "...&userId="); some also set
 * the same address as the intent data, which is used when "url" is missing.
 */
public class WebViewActivity extends BaseActivity {

    private TitleBar titleBar;
    private WebView webView;
    private ProgressBar progressBar;

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            title = extras.getString("title");
        }
        // Some callers also put the address into the intent data.
        if ((url == null || url.equals("")) && getIntent().getData() != null) {
            url = getIntent().getDataString();
        }
        MLogUtil.iLogPrint("网页地址", url);

        titleBar.setBack(View.VISIBLE);
        titleBar.setRightLayout(View.INVISIBLE);
        if (title != null) {
            titleBar.setTitleName(title);
        }

        setWebViewOption();
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        }
    }

    /**
     * 配置WebView
     */
    private void setWebViewOption() {
        String dir = getApplicationContext().getDir("exchange", Context.MODE_PRIVATE).getPath();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(dir);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.addJavascriptInterface(new JavaScriptinterface(this), "JavaScriptinterface");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 电话、短信、邮件、地图交给系统处理
                if (url != null && (url.startsWith("tel:") || url.startsWith("sms:")
                        || url.startsWith("mailto:") || url.startsWith("geo:"))) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        MLogUtil.eLogPrint("网页", e.toString());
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
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // 没有传标题时使用网页标题
                if ((title == null || title.equals("")) && pageTitle != null) {
                    titleBar.setTitleName(pageTitle);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 网页可以后退时先后退网页
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
