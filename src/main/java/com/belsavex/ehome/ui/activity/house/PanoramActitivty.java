package com.belsavex.ehome.ui.activity.house;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belsavex.ehome.ui.activity.WebPageActivity;

/**
 * 类描述：小区720°全景
 * <p>
 * Shows the community's panorama page (extra "url", HouseAvdInfo.commUrl) under the "title"
 * extra. The panorama viewer is a script page, so JavaScript and DOM storage are on.
 */
public class PanoramActitivty extends WebPageActivity {

    public PanoramActitivty() {
        super("全景");
    }

    @Override
    protected void showPageTitle(String pageTitle) {
        // 标题不随网页改变
    }

    @Override
    protected void setSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
    }

    @Override
    protected boolean overrideUrl(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    /**
     * 返回键直接关闭全景
     */
    @Override
    protected boolean backWalksPage() {
        return false;
    }
}
