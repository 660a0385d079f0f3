package com.belsavex.ehome.ui.activity;

/**
 * 类描述：轮播广告详情页
 * <p>
 * Opened by the banner views (AdvertiseShow, AdvertiseShow2, AdvertiseShowEshop, HouseShow) for a
 * native advertisement: the page address comes in the "url" extra and as the intent data. The
 * title bar shows the page's own title.
 */
public class AdvertisemrntTopActivity extends WebPageActivity {

    public AdvertisemrntTopActivity() {
        super("广告");
    }
}
