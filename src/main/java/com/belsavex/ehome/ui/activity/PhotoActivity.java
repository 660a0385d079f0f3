/*
 * Shows the welcome image saved in preferences and schedules a one-shot move to MainActivityNew
 * after PHOTO_DELAY_MILLIS. The timer and the back key both call goHome, whose isGone flag lets
 * the move happen once, whichever comes first.
 */
package com.belsavex.ehome.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;

/**
 * 类描述：欢迎照片
 * <p>
 * Started by IndexActivity.goPhoto(). Shows the welcome photo that IndexActivity saved from
 * pubData.do (SharedPreferences "indexImgUrl", key "indexImg") full screen for a few seconds, then
 * goes on to MainActivityNew; the back key goes on at once.
 */
public class PhotoActivity extends BaseActivity {

    /** 显示时长 */
    private static final long PHOTO_DELAY_MILLIS = 3000;

    private ImageView photo;
    private Handler handler = new Handler();
    private boolean isGone = false;

    private Runnable goHomeRunnable = new Runnable() {
        @Override
        public void run() {
            goHome();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        photo = (ImageView) findViewById(R.id.photo_img);

        SharedPreferences sharedPreferences = getSharedPreferences("indexImgUrl", MODE_PRIVATE);
        String indexImg = sharedPreferences.getString("indexImg", "");
        // With no saved address the image stays blank, but the timer still runs, so the screen
        // still moves on after the delay.
        if (indexImg != null && !indexImg.equals("")) {
            imageLoader.displayImage(indexImg, photo, Config.options);
        }
        handler.postDelayed(goHomeRunnable, PHOTO_DELAY_MILLIS);
    }

    /**
     * 进入首页，只跳转一次
     */
    private void goHome() {
        // The timer and a back press can both arrive; this flag prevents a second MainActivityNew
        // from being started.
        if (isGone) {
            return;
        }
        isGone = true;
        // Cancels the pending timer when the back key arrived first.
        handler.removeCallbacks(goHomeRunnable);
        ActivityJump.NormalJump(this, MainActivityNew.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable here stops goHome from running after the activity has been
        // destroyed by some other route.
        handler.removeCallbacks(goHomeRunnable);
        super.onDestroy();
    }
}
