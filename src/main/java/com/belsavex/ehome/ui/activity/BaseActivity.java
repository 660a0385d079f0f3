/*
 * Base screen that other activities extend. On creation it pushes itself onto the shared activity
 * stack, starts the push agent, requests no title and portrait, and measures the display into
 * static fields; on destruction it leaves the stack. Each lifecycle step is forwarded to a
 * LifeCycleComponentManager, so components passed to addComponent follow resume, restart, pause,
 * stop and destroy. During inflation it swaps bare FrameLayout, LinearLayout and RelativeLayout
 * tags for AutoFrameLayout, AutoLinearLayout and AutoRelativeLayout. It also offers helpers for
 * the back key, double-press exit, the soft keyboard, toasts and loading dialogs.
 */
package com.belsavex.ehome.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.loadandretry.ShapeLoadingDialog;
import com.belsavex.ehome.util.auto.AutoFrameLayout;
import com.belsavex.ehome.util.auto.AutoLinearLayout;
import com.belsavex.ehome.util.auto.AutoRelativeLayout;
import com.belsavex.ehome.util.lifecycle.IComponentContainer;
import com.belsavex.ehome.util.lifecycle.LifeCycleComponent;
import com.belsavex.ehome.util.lifecycle.LifeCycleComponentManager;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Map;

public class BaseActivity extends FragmentActivity implements IComponentContainer {
    /**
     * Static reference reassigned in onCreate, onRestart, onResume and onPause, and cleared when
     * that activity is destroyed. showToast uses it, so a
     * toast attaches to whichever activity set it last.
     */
    public static Context context;
    /**
     * Display height and width in pixels, written by screenInfo from each onCreate. They hold the
     * size measured by the activity created last and stay 0 before any activity is created.
     */
    public static int current_h;
    public static int current_w;
    /**
     * Taken from BaseApplication.imageLoader in onCreate and used by onLowMemory; onDestroy clears
     * the cache through ImageLoader.getInstance() instead.
     */
    protected ImageLoader imageLoader;
    protected FragmentManager fragmentManager;


    protected PushAgent mPushAgent;

    protected RawParams params;
    /**
     * 网络请求框架
     */
    protected AsyncHttpClient client;
    protected Map<String, String> rawParams;
    protected Bundle bundle;
    protected Toast mToast;
    protected JSONObject response;
    private Dialog mDialog;
    protected ShapeLoadingDialog shapeLoadingDialog;
    protected Intent intent;
    private static final String LAYOUT_LINEARLAYOUT = "LinearLayout";
    private static final String LAYOUT_FRAMELAYOUT = "FrameLayout";
    private static final String LAYOUT_RELATIVELAYOUT = "RelativeLayout";

    // 容器组件 管理所有组件生命周期的传递
    private LifeCycleComponentManager mComponentContainer = new LifeCycleComponentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 入栈，供 ActivityManager / ActivityJump 查找与关闭
        com.belsavex.ehome.util.activityutil.ActivityManager.getScreenManager().pushActivity(this);
        //动画过渡效果
        overridePendingTransition(R.anim.activity_in,
                R.anim.activity_out);
        context = this;


        mPushAgent = PushAgent.getInstance(context);
        mPushAgent.enable();
        mPushAgent.onAppStart();
        // 图像加载管理器
        imageLoader = BaseApplication.imageLoader;
        // 窗口不带标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
        // requestWindowFeature above must run before any content is set, which holds while
        // subclasses call setContentView after super.onCreate. A subclass can switch to LANDSCAPE
        // after this call.
        setScreenOrientation(ScreenModes.PORTRAIT);// 方向默认值 为统一管理

        fragmentManager = getSupportFragmentManager();
        // 获取默认显示器属性
        screenInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-pointing context here makes toasts attach to this screen again when the user returns
        // to it. For example, when A opens B, A.onPause sets A, then B.onCreate and B.onResume set
        // B.
        context = this;
        mComponentContainer.onActivityResume();//传递生命周期事件
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        context = this;
        mComponentContainer.onActivityRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        context = this;
        MobclickAgent.onPause(this);
        mComponentContainer.onActivityPause(); // 容器组件     管理 所有组件生命周期的传递
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops the image loader's in-memory cache and only then asks for a collection, so the
        // released bitmaps can be reclaimed.
        imageLoader.clearMemoryCache();
        System.gc();    // 内存不够 回收内存
    }

    @Override
    protected void onStop() {
        super.onStop();
        mComponentContainer.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader returned by getInstance is shared, so every destroy also empties cached
        // images that other open screens use.
        ImageLoader.getInstance().clearMemoryCache();  // 销毁时允许系统回收内存
        mComponentContainer.onActivityDestroy();  // 传递销毁事件
        // Cleared only while it still points here, so destroying a background screen leaves the
        // foreground one in place. Clearing it also stops the static field holding a destroyed
        // activity.
        if (context == this) {
            context = null;
        }
        // 出栈
        com.belsavex.ehome.util.activityutil.ActivityManager.getScreenManager().removeActivity(this);
    }

    /**
     * Does not call super, so the framework stores no view or fragment state and a recreated
     * activity cannot restore it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void addComponent(LifeCycleComponent component) {
        mComponentContainer.addComponent(component); // 添加组件到容器
    }

    // 竖屏与横屏  的设置
    public static enum ScreenModes {
        /**
         * Passed straight to setRequestedOrientation.
         */
        LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE), PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int value;
        ScreenModes(int mode) {
            value = mode;
        }
    }

    public void setScreenOrientation(ScreenModes mode) {
        setRequestedOrientation(mode.value);
    }//设置横屏 竖屏

    // 事件 触发条件
    public enum Method {
        Click,
        LongClick,
        ItemClick,// 同click参数不同
        itemLongClick
    }

    /**
     * 触发软键盘弹出
     */
    public static void openSoftKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) et
                .getContext()
                .getSystemService(
                        Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(
                et,
                0);
    }

    /**
     * 触发软键盘关闭
     */
    public static void closeSoftKeyboard(Context context) {
        InputMethodManager manager = ((InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Does nothing when no view has focus, since the window token comes from the focused view.
        // context must be an Activity or the cast throws ClassCastException.
        if (manager != null&&((Activity) context).getCurrentFocus()!=null)
            manager.hideSoftInputFromWindow(((Activity) context)
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //退出时间间隔短的 初始化为0
    private long exitTime = 0;

    // 返回键：先退回上一个Fragment，没有则关闭当前页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键操作
        // Acts only on the first down event of a back press, so holding the key does not pop
        // several entries through auto-repeat.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {// 点击返回键
            // FragmentManager默认的退出方式，回到前一个Fragment
            if (!fragmentManager.popBackStackImmediate()) {
                finish();
                overridePendingTransition(com.belsavex.ehome.R.anim.activity_back_in, com.belsavex.ehome.R.anim.activity_back_out);

            }

        }
        // Returns false for every key, including back, reporting the event as not handled.
        return false;
    }

    // 程序退出时调用的方法 两次间隔不超过2秒则退出

    public void exit() {
        // exitTime starts at 0, so a first call at time t shows the toast and stores t. A call at
        // t+1500 ms then finishes and ends the process, while one at t+2500 ms shows the toast
        // again. A gap of exactly 2000 ms also exits, because the test is strictly greater than.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "\u9350\u5d86\u5bdc\u6d93\ufffd\u5a06\uffe0\ufffd\ufffd\u9351\u8679\u25bc\u6434\ufffd", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    public void getBBSTopic(){
    }

    public void getBBSTopic(int num){
    }

    public void screenInfo() {
        getWindowManager().getDefaultDisplay().getMetrics(
                BaseApplication.metrics);
        current_h = BaseApplication.metrics.heightPixels;
        current_w = BaseApplication.metrics.widthPixels;

        // Example for a 1080 by 1920 display: NET_IMG_H = (int)(1920 / 3.16) = 607, NET_IMG_W =
        // 216 and NET_IMG_HW = 360. Integer division drops the remainders.
        BaseApplication.NET_IMG_H =  (int) (current_h / 3.16F);
        BaseApplication.NET_IMG_W =  current_w / 5;
        BaseApplication.NET_IMG_HW = current_w / 3;

        BaseApplication.density = BaseApplication.metrics.density;
        BaseApplication.densityDpi = BaseApplication.metrics.densityDpi;

        BaseApplication.heightPixels = current_h;
        BaseApplication.widthPixels = current_w;
        MLogUtil.iLogPrint("baseactivty", current_w);
        MLogUtil.iLogPrint("baseactivty", current_h);
        MLogUtil.iLogPrint("baseactivty", BaseApplication.metrics.density);
        MLogUtil.iLogPrint("baseactivty", BaseApplication.NET_IMG_H);
        MLogUtil.iLogPrint("baseactivty", BaseApplication.NET_IMG_W);
        MLogUtil.iLogPrint("baseactivty", 3.16F);
        MLogUtil.iLogPrint("baseactivty", 5);
    }

    /**
     * 在子类 使用布局id 确保不需要转型
     *
     * @param idRes
     * @param <VT>
     * @return 根据  指定id
     */
    protected <VT extends View> VT getViewById(@IdRes int idRes) {
        // Unchecked cast: the caller's target type decides VT, so a wrong type throws
        // ClassCastException at the assignment. An id that is not found returns null.
        return (VT) findViewById(idRes);
    }

    /**
     * Toast调用封装 可改进
     */
    public void showToast(String str) {
        // Cancelling the previous toast makes rapid calls replace the message instead of queuing
        // it. mToast belongs to this instance, so toasts shown by other activities are not
        // cancelled.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(BaseActivity.context, str, Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        View view = null;
        // Names are compared exactly, so only bare tags such as LinearLayout are replaced; a fully
        // qualified or subclass tag falls through to super. The three names differ, so at most one
        // branch matches.
        if (name.equals(LAYOUT_FRAMELAYOUT)) {
            view = new AutoFrameLayout(context, attrs);
        }

        if (name.equals(LAYOUT_LINEARLAYOUT)) {
            view = new AutoLinearLayout(context, attrs);
        }

        if (name.equals(LAYOUT_RELATIVELAYOUT)) {
            view = new AutoRelativeLayout(context, attrs);
        }

        if (view == null) {
            view = super.onCreateView(name, context, attrs);
        }
        return view;
    }

    /**
     * 显示dialog
     */
    public void showDialog(Context mContext) {
        // A null context shows nothing. Otherwise any earlier dialog is dismissed first, so
        // mDialog holds at most one dialog.
        if (mContext != null) {
            cancelDialog();
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.show();
            //注意此处要放在show之后 否则会报异常
            mDialog.setContentView(R.layout.loading_process_dialog_color);
        }
    }

    /**
     * 隐藏dialog
     */
    public void cancelDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private View loadView;

    protected void showLoadView() {
        View layout;
        // Looks the id up on every call and does nothing when the current layout has no loadLayout
        // view.
        if ((layout = getViewById(com.belsavex.ehome.R.id.loadLayout)) != null)
            layout.setVisibility(View.VISIBLE);
    }

    protected void hideLoadView() {
        View layout;
        if ((layout = getViewById(com.belsavex.ehome.R.id.loadLayout)) != null)
            layout.setVisibility(View.GONE);
    }

    protected void showLoadingDialog(Context context) {
        // Each call builds a new dialog and overwrites the field, so call dismissLoadingDialog
        // before showing again. dismissLoadingDialog reaches only the newest dialog.
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("奔跑中...");
        shapeLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.dismiss();
            shapeLoadingDialog = null;
        }
    }

}
