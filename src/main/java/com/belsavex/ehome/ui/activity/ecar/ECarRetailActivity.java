package com.belsavex.ehome.ui.activity.ecar;

import android.webkit.WebSettings;

import com.belsavex.ehome.entity.ecar.UsedCarProductEntity;
import com.belsavex.ehome.ui.activity.WebPageActivity;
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
public class ECarRetailActivity extends WebPageActivity {

    private String shopUserId;
    private UsedCarProductEntity entity;

    public ECarRetailActivity() {
        super("二手车");
    }

    @Override
    protected void readExtras() {
        super.readExtras();
        if (bundle != null) {
            shopUserId = bundle.getString("SHOPUSERID");
            entity = (UsedCarProductEntity) bundle.getSerializable("ENTITY");
        }
        MLogUtil.iLogPrint("二手车店铺", shopUserId);
    }

    @Override
    protected void showTitle() {
        if (title != null && !title.equals("")) {
            titleBar.setTitleName(title);
        } else if (entity != null) {
            titleBar.setTitleName(entity.getGoods_name());
        }
    }

    @Override
    protected void showPageTitle(String pageTitle) {
        // 标题不随网页改变
    }

    @Override
    protected void setSettings(WebSettings webSettings) {
        super.setSettings(webSettings);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setGeolocationEnabled(true);
    }
}
