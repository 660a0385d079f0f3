package com.belsavex.ehome.ui.activity.life;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.belsavex.ehome.ui.activity.WebPageActivity;
import com.belsavex.ehome.util.poputil.ToastUtil;

/**
 * 类描述：便民缴费 / 话费充值
 * <p>
 * Hosts the recharge web page given in the "url" extra (the ofpay mobile pages) under the "title"
 * extra. The page is a single-page app with hash routes, so the back key walks back through the
 * page history first. Links that are not http(s) (payment apps, tel:) go to the system.
 */
public class RechargeActivity extends WebPageActivity {

    public RechargeActivity() {
        super("充值");
    }

    @Override
    protected void showPageTitle(String pageTitle) {
        // 标题不随网页改变
    }

    @Override
    protected boolean overrideUrl(WebView view, String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
            return true;
        }
        // 支付宝等客户端、电话等交给系统
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtil.showErrorToast(context, "未找到可以打开此链接的应用");
        }
        return true;
    }
}
