package com.belsavex.ehome.ui.activity;

/**
 * 类描述：通用网页界面
 * <p>
 * Shows the page given in the "url" extra under the "title" extra. Callers that need the user
 * build the user id into the url themselves (e.g. "...?userId=" or "...&userId="); some also set
 * the same address as the intent data, which is used when "url" is missing.
 */
public class WebViewActivity extends WebPageActivity {

    public WebViewActivity() {
        super("网页");
    }

    @Override
    protected void addScriptInterface() {
        webView.addJavascriptInterface(new JavaScriptinterface(this), "JavaScriptinterface");
    }
}
