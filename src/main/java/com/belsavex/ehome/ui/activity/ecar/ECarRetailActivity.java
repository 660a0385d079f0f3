package com.belsavex.ehome.ui.activity.ecar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ecar.UsedCarProductEntity;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.testutil.MLogUtil;

/**
 * 类描述：二手车详情
 * <p>
 * Opened from ECarProductActivity for one car of a used-car store. The detail is the store's H5
 * page (extra "url": shopDetails.html?userid=&lt;store user&gt;&amp;goodsid=&lt;car&gt;) shown under the
 * "title" extra; the tapped list entity comes as "ENTITY" and the store user id as "SHOPUSERID".
 * Used cars are not sold through the cart, so there is no cart bar here; tel: links of the page
 * (calling the seller) go to the dialer.
 */
public class ECarRetailActivity extends BaseActivity {

    private TitleBar titleBar;
    private WebView webView;
    private ProgressBar progressBar;

    private String url;
    private String title;
    private String shopUserId;
    private UsedCarProductEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecar_retail);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            shopUserId = bundle.getString("SHOPUSERID");
            entity = (UsedCarProductEntity) bundle.getSerializable("ENTITY");
        }
        MLogUtil.iLogPrint("二手车详情", url);
        MLogUtil.iLogPrint("二手车店铺", shopUserId);

        titleBar.setBack(View.VISIBLE);
        titleBar.setRightLayout(View.INVISIBLE);
        if (title != null && !title.equals("")) {
            titleBar.setTitleName(title);
        } else if (entity != null) {
            titleBar.setTitleName(entity.getGoods_name());
        }

        String dir = getApplicationContext().getDir("exchange", Context.MODE_PRIVATE).getPath();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(dir);
        webSettings.setAllowFileAccess(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拨打卖家电话等
                if (url != null && (url.startsWith("tel:") || url.startsWith("sms:")
                        || url.startsWith("mailto:") || url.startsWith("geo:"))) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        MLogUtil.eLogPrint("二手车", e.toString());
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
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 只允许本页面所在的站点定位，且不记住
                callback.invoke(origin, isPageOrigin(origin), false);
            }
        });

        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        }
    }

    /**
     * The origin asking for the location is the detail page's own host.
     */
    private boolean isPageOrigin(String origin) {
        if (url == null || origin == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri requesting = Uri.parse(origin);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(requesting.getHost());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && webView.canGoBack()) {
            webView.goBack();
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
