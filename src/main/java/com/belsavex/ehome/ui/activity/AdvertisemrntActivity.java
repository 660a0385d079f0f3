package com.belsavex.ehome.ui.activity;

import android.view.KeyEvent;

import com.belsavex.ehome.util.activityutil.ActivityJump;

/**
 * 类描述：启动广告页
 * <p>
 * Opened from the welcome screen when its advertisement image is tapped (extra "url", also set
 * as the intent data). IndexActivity has finished by then, so leaving this page (back key or
 * title back button, both end in finish()) goes on to the home screen.
 */
public class AdvertisemrntActivity extends WebPageActivity {

    /** 已经跳转到首页 */
    private boolean isHomeStarted = false;

    public AdvertisemrntActivity() {
        super("广告");
    }

    @Override
    protected void onNoUrl() {
        finish();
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
        // 网页不能后退时关闭广告页
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !webView.canGoBack()) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
