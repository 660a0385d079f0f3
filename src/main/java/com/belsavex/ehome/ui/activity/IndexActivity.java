/*
 * Splash screen: it shows the last saved advertisement image at once and asks for a fresh one.
 * After five seconds it moves on, to the guide screen on the first launch of a new app version and
 * to the home screen otherwise. During the countdown it also logs in again with the stored
 * credentials and refreshes a downloadable tab-bar skin. The route travels as a delayed Handler
 * message, and currentWhat records which message is queued so an ad tap can cancel it. The ad
 * image URL saved on one launch is what setCashImage shows on the next.
 */
package com.belsavex.ehome.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.AdvertisementData;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.TabBarConfigEntity;
import com.belsavex.ehome.entity.TabBarEntity;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.util.ACache;
import com.belsavex.ehome.util.ZipToFile;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.AlertDialogUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.securityutil.MD5Util;
import com.belsavex.ehome.util.stringUtil.NumUtil;
import com.belsavex.ehome.util.stringUtil.StringUtil;
import com.belsavex.ehome.util.systemutil.ClientUtil;
import com.belsavex.ehome.util.systemutil.Installation;
import com.belsavex.ehome.util.systemutil.SystemInfoUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.Header;

/**
 * 类描述：欢迎界面
 */
public class IndexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Version code, as a string, that was stored the last time the guide screen was chosen; init()
     * treats "0" as never.
     */
    String isFirstIn;

    /*欢迎图片*/
    ImageView adView;
    /**
     * Message codes that mHandler maps to a target screen; each target starts its activity and
     * finishes this one.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private static final int GO_LOGIN = 1002;
    // 延迟5秒
    private static final long SPLASH_DELAY_MILLIS = 5000;


    /**
     * Starts as an empty object so the logging in the ad callback and onClick have something to
     * read when the response carries no datas.
     */
    private AdvertisementData advertisementData = new AdvertisementData();

    private boolean isJump = true;

    /**
     * The delayed message now pending, either GO_GUIDE or GO_HOME, so onClick can remove just that
     * one.
     */
    private int currentWhat;//当前运行的handler页面


    /**
     * Handler:跳转到不同界面
     */
    private Handler mHandler = new Handler() {
        // Runs on the main thread when a delayed route message comes due; a what value outside the
        // three codes starts nothing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_LOGIN:
                    goLogin();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the custom enter and exit animations to the transition that opens this screen.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        setContentView(R.layout.activity_index);

        //初始化操作
        adView = (ImageView) findViewById(R.id.advertisement_img);
        params = new RawParams();
        // The image stays untappable until a good ad response sets the click listener, which also
        // makes the view clickable again.
        adView.setClickable(false);
        client = new AsyncHttpClient();
        MLogUtil.iLogPrint("提交数据");
        // The cached image is set before any request goes out, so the previous ad shows while the
        // new one loads.
        setCashImage();
        getTabBarData();
        /*获取广告*/
        client.post(context, "http://app.example:8083/ehome/pubData.do", params.done(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                MLogUtil.iLogPrint("接受数据");
                // datas is turned back into a JSON string with toString() and parsed a second time
                // into AdvertisementData.
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (null != returnBean.getDatas()) {
                    advertisementData = JSON.parseObject(returnBean.getDatas().toString(), AdvertisementData.class);

                }
                MLogUtil.iLogPrint("地址", advertisementData.getAdvClickUrl());
                MLogUtil.iLogPrint("地址", advertisementData.getAdvImgUrl());
                // Only on state code "0000" is the new image shown, the tap enabled and the URL
                // saved under "indexImg" for setCashImage to use on the next launch.
                if (returnBean.getStateCode().equals("0000")) {
                    MLogUtil.iLogPrint("加载图片");
                    MLogUtil.iLogPrint(advertisementData.getAdvImgUrl());
                    imageLoader.displayImage(advertisementData.getAdvImgUrl(), adView, Config.options);
                    adView.setOnClickListener(IndexActivity.this);
                    SharedPreferences sharedPreferences = getSharedPreferences("indexImgUrl", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("indexImg", advertisementData.getAdvImgUrl());
                    edit.commit();
                }
            }

            // On failure the cached image stays and the ad stays untappable.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {

            }
        });

        init();
    }


    /**
     * Reads the image URL saved by the last good ad response and, if the image loader's disk cache
     * still holds that file, decodes it into adView. The empty-string default means no ad has been
     * saved yet, so nothing is shown.
     */
    private void setCashImage() {
        SharedPreferences sharedPreferences = getSharedPreferences("indexImgUrl", MODE_PRIVATE);
        String indexImg = sharedPreferences.getString("indexImg", "");
        if (!indexImg.equals("")) {
            // 磁盘缓存可能已被清除
            File cachedImg = imageLoader.getDiskCache().get(indexImg);
            if (cachedImg != null) {
                adView.setImageDrawable(new BitmapDrawable(getResources(), cachedImg.toString()));
            }
        }
    }

    /**
     * Chooses the route and queues it, then starts the background login.
     */
    private void init() {
        //获取新版本当前第一次进入
        isFirstIn = SharedPreferencesUtil.isFirstInVersionCode();
        MLogUtil.dLogPrint("进入", isFirstIn);
        MLogUtil.dLogPrint("进入", ClientUtil.getVerCode(context));
        // Example: stored "0" goes to the guide; stored "12" with current version "13" goes to the
        // guide and saves "13"; stored "13" with current "13" goes home. A stored value that is
        // not numeric makes Integer.valueOf throw NumberFormatException.
        if ((isFirstIn.equals("0")) || Integer.valueOf(isFirstIn) < Integer.valueOf(ClientUtil.getVerCode(context))) {//新版本第一次进入，跳转到引导页

            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
            currentWhat = GO_GUIDE;
            // Saved at once, not when the guide finishes, so the next launch goes home even if the
            // user leaves during the splash.
            SharedPreferencesUtil.saveFirstInForVersionCode(ClientUtil.getVerCode(context));
        } else {
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
            currentWhat = GO_HOME;
        }

        // The login result does not change the route already queued above.
        login();

    }

    /**
     * Builds a login request from the stored mobile, an MD5 hash of the stored password, the
     * device token, the version name and a device id. On "0000" the returned LoginInfo becomes the
     * shared instance and is also saved as JSON under "loginInfo"; any other code shows the
     * server's error message.
     */
    private void login() {
        if (User.getInstance() != null) {
            params = new RawParams();
            params.put("mobile", SharedPreferencesUtil.getSpValue("mobile"));
            params.put("deviceToken", BaseApplication.device_token);
            params.put("password", MD5Util.encryptionToMD5(SharedPreferencesUtil.getSpValue("passWord")));
            params.put("systemType", "android");
            params.put("version", ClientUtil.getVerName(context));
            String udid = SystemInfoUtil.getDeviceId();
            // Falls back to the installation ID when the device ID is null or empty, so a udid is
            // always sent.
            if (udid == null || udid.equals("")) {
                udid = Installation.getInstallationID(this);
            }
            params.put("udid", udid);
            MLogUtil.iLogPrint("UUUUUU+++", udid);
            AsyncHttpClientUtil.post(context, "loginEHome.do", params.done(), new BaseResponseNoAlertDialogHandler() {

                                         @Override
                                         public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                             AlertDialogUtil.closeDialog();
                                             // Only the names of headers and stored cookies are
                                             // logged, not their values.
                                             for (int i = 0; i < headers.length; i++) {
                                                 MLogUtil.dLogPrint("Header", headers[i].getName());
                                             }
                                             for (int i = 0; i < AsyncHttpClientUtil.getCookieStore().getCookies().size(); i++) {
                                                 MLogUtil.dLogPrint("cookie", AsyncHttpClientUtil.getCookieStore().getCookies().get(i).getName());
                                             }

                                             // A null body stores nothing and shows no message.
                                             if (responseBody != null) {
                                                 MLogUtil.iLogPrint("响应", new String(responseBody));
                                                 ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                                                 if (returnBean.getStateCode().equals("0000")) {
                                                     LoginInfo loginInfo = LoginInfo.getInstance();
                                                     loginInfo = JSON.parseObject(returnBean.getDatas().toString(), LoginInfo.class);
                                                     // The parsed object replaces the shared LoginInfo
                                                     // before being serialized, so both copies hold the
                                                     // same data.
                                                     LoginInfo.setLoginInfo(loginInfo);
                                                     String loginInfoStr = JSON.toJSONString(loginInfo);
                                                     SharedPreferencesUtil.editSpString("loginInfo", loginInfoStr);
                                                 } else {
                                                     ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                                                 }
                                             }

                                         }

                                         @Override
                                         public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                                             super.onFailure(statusCode, headers, responseBody, throwable);
                                             AlertDialogUtil.closeDialog();
                                             MLogUtil.dLogPrint("异常", throwable.toString());
                                         }
                                     }
            );
        }

    }

    /**
     * 跳转到首页
     */
    private void goHome() {
        ActivityJump.NormalJump(context, MainActivityNew.class);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here; the same holds for the other go methods.
        finish();
    }

    /*跳转到照片*/
    private void goPhoto() {
        ActivityJump.NormalJump(context, PhotoActivity.class);
        finish();
    }

    private void goGuide() {
        ActivityJump.NormalJump(context, GuideActivity.class);
        finish();
    }

    /**
     * 跳转到登入
     */
    private void goLogin() {
        ActivityJump.NormalJump(context, LoginActivity.class);
        finish();
    }


    @Override
    public void onClick(View view) {
        // Only the ad image is handled, and only when its click URL is non-empty. The URL goes to
        // the ad page both as the "url" extra and as the intent data.
        switch (view.getId()) {

            case R.id.advertisement_img://跳转到相应的活动界面
                if (advertisementData.getAdvClickUrl() != null && !advertisementData.getAdvClickUrl().equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(context, AdvertisemrntActivity.class);
                    intent.putExtra("url", advertisementData.getAdvClickUrl());
                    intent.setData(Uri.parse(advertisementData.getAdvClickUrl()));
                    // Cancels the pending route, so the timer does not also open the guide or home
                    // screen over the ad page.
                    mHandler.removeMessages(currentWhat);
                    isJump = false;
                    startActivity(intent);
                    finish();
                }

            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending route message, so leaving during the splash does not open another
        // screen afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 是否第一次登入
     */
    private void isFirstIn() {

        isFirstIn = SharedPreferencesUtil.isFirstInVersionCode();
        MLogUtil.iLogPrint("第一次进入", isFirstIn);
    }


    /**
     * Refreshes the tab-bar skin. The saved "code" is posted to the server; on state code "200"
     * the reply gives a zip path and a new code. The zip is downloaded to file.zip in the skin
     * directory and unpacked there. Then tabBarConfig.json is parsed and cached under "config",
     * and only after that is the new code saved. A reply of "300", or any other code, changes
     * nothing.
     */
    public void getTabBarData() {
        final File file = new File(StringUtil.jumi_directory);
        // A missing directory means no skin files exist, so the saved code is reset to 0 to match.
        if (!file.exists()) {
            file.mkdirs();
            SharedPreferencesUtil.editSpInt("code", 0);
        }

        // A local RequestParams, separate from the params field that login() fills.
        RequestParams params = new RequestParams();
        params.put("systemType", "android");
        params.put("deviceModel", "android");
        params.put("code", String.valueOf(SharedPreferencesUtil.getIntValue("code")));//第一次进入为0
        MLogUtil.dLogPrint("--------params--------" + params.toString());
        client = new AsyncHttpClient();
        AsyncHttpClientUtil.eshopPost(context, "services/webServiceV6/getTitleBar", params, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                if (responseBody != null) {
                    MLogUtil.dLogPrint("--------onFailure--------" + new String(responseBody));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                MLogUtil.dLogPrint("--------onSuccess--------" + returnBean.getStateCode());
                if (returnBean.getStateCode().equals("200")) {//替换资源，然后转换成json
                    final TabBarEntity entity = JSON.parseObject(returnBean.getDatas().toString(), TabBarEntity.class);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.get(entity.getPath(), new BaseResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            // Each download overwrites the previous file.zip. A write error is
                            // only printed, and the unzip below still runs on whatever the file
                            // then holds.
                            File newFile = new File(file, "file.zip");
                            try {
                                FileOutputStream oStream = new FileOutputStream(newFile);
                                try {
                                    oStream.write(bytes);
                                    oStream.flush();
                                } finally {
                                    oStream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MLogUtil.dLogPrint("--------文件下载完成--------");
                            try {
                                //解压缩文件到指定目录
                                ZipToFile.UnZipFolder(newFile.getAbsolutePath(), file.getAbsolutePath());
                                File file_txt = new File(file, "tabBarConfig.json");
                                String jsonString = readTxtFile(file_txt.getAbsolutePath());
                                // An empty result (missing file or failed read) caches nothing and
                                // leaves the saved code unchanged, so the download is repeated
                                // next time.
                                if (!NumUtil.isStrEmpty(jsonString)) {
                                    TabBarConfigEntity entity1 = JSON.parseObject(jsonString, TabBarConfigEntity.class);
                                    ACache.get(context).put("config", entity1);//保存json对象
                                    // 皮肤保存后才记下版本号：下载未完成或失败时首页仍用自带图标，下次启动重新下载
                                    SharedPreferencesUtil.editSpInt("code", Integer.valueOf(entity.getCode()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            // A failed download leaves both the cache and the saved code as they
                            // were.
                            MLogUtil.dLogPrint("--------onFailure--------" + throwable.getMessage());
                        }
                    });
                } else if (returnBean.getStateCode().equals("300")) {
                }

            }
        });
    }


    /**
     * 读取txt文件的内容
     *
     * @param strFilePath 想要读取的文件路径
     * @return 返回文件内容
     */
    public static String readTxtFile(String strFilePath) {
        // Lines are read as UTF-8 and joined with no separator, which keeps JSON valid. The result
        // is "" for a directory or a missing file; if an IOException stops the read partway, the
        // text read so far is returned.
        String content = ""; //文件内容字符串
        //打开文件
        File file = new File(strFilePath);
        //如果path是传递过来的参数，可以做一个非目录的判断
        if (file.isDirectory()) {
            Log.d("TestFile", "The File doesn't not exist.");
        } else {
            try {
                InputStream instream = new FileInputStream(file);
                if (instream != null) {
                    InputStreamReader inputreader
                            = new InputStreamReader(instream, "UTF-8");
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";

                    //分行读取
                    while ((line = buffreader.readLine()) != null) {
                        content += line;
                    }
                    instream.close();//关闭输入流
                }
            } catch (FileNotFoundException e) {
                Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("TestFile", e.getMessage());
            }
        }
        return content;
    }


}
