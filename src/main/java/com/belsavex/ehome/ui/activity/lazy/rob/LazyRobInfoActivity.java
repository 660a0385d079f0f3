/*
 * Shows one lazy-grab flash-sale item: a server call fills in the grab record, an embedded web
 * page shows the product details, and a bottom button changes its label, color and action with the
 * record's numeric state. getInfo is the hub: it runs on create, on pull-to-refresh, on restart,
 * after every purchase response and when the countdown reaches zero, and each successful run
 * replaces lazyRobData and reschedules the single CountdownTask on the shared handler. getGood
 * separately loads the product entity that the purchase paths need before they can open the
 * cashier screen. The button is made unclickable while a request is in flight and re-enabled from
 * the response callbacks.
 */
package com.belsavex.ehome.ui.activity.lazy.rob;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.entity.lazy.LazyGrabInfoEntity;
import com.belsavex.ehome.entity.lazy.LazyRobData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashNowActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashierActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderInfoActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

public class LazyRobInfoActivity extends BaseActivity {
    private LinearLayout ok;
    private static List<Cookie> cookies;
    private WebView webView;
    private TitleBar titleBar;
    private String url;
    private SwipeRefreshLayout swiperefreshlayout;
    private View framelayout;
    /**
     * Grab record that drives every request; it starts as the "data" extra from the launching
     * intent and is replaced by the server's grabInfo on each successful getInfo, so the lgId and
     * state sent later reflect the latest response.
     */
    private LazyRobData lazyRobData;
    /**
     * First product returned by getGood; it stays null if that request fails, returns an empty
     * list or has not answered yet, and in that case the cashier paths in toGrab open nothing.
     */
    private EShopProductEntity eShopProductEntity;
    private List<EShopProductEntity> entities;
    /**
     * Parses the server's begin, end and now strings; a string in another layout makes parse
     * throw, and no countdown is scheduled for that response.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Date beginDate;
    private Date endDate;
    private Date nowDate;
    private long time;
    private long currentTime;
    private long nowTime;
    /**
     * Milliseconds left until the next boundary (start or end), lowered by CountdownTask once per
     * tick; it is measured against the server's now time, not the device clock.
     */
    private long Temptime;
    /**
     * Created lazily on the first response that needs a countdown and reused afterwards, so
     * removeCallbacks can cancel the one pending tick.
     */
    private Handler handler;
    private CountdownTask countdownTask;
    private TextView done;
    private TextView done2;
    private TextView surplus;
    private LazyRobData data;
    /**
     * Passed as the "FROM" extra to the order, cashier and cash-now screens so they can tell they
     * were opened from this grab page.
     */
    public static final int FROM_LAZYGRUB = 456;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lazy_rob_info);

        // The launching intent must carry a LazyRobData under "data"; getGood and the first
        // getInfo read their ids from it.
        lazyRobData = (LazyRobData) getIntent().getExtras().getSerializable("data");
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        ok = (LinearLayout) findViewById(R.id.ok);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        framelayout = findViewById(R.id.framelayout);
        webView = (WebView) findViewById(R.id.webview);
        surplus = (TextView) findViewById(R.id.surplus);
        done = (TextView) findViewById(R.id.done);
        done2 = (TextView) findViewById(R.id.done2);
        // The WebView is configured before getInfo can call loadUrl, so the first page load
        // already uses the custom clients and settings.
        setWebViewOption();
        // getGood and getInfo are both sent at once with the intent's record, and their responses
        // can arrive in either order.
        getGood();
        getInfo();
        // Pull-to-refresh reloads the record; the spinner is stopped in both getInfo callbacks.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MLogUtil.iLogPrint("刷新刷新刷新刷新");
                getInfo();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a double tap cannot send two purchase requests;
                // getLazyGrabBuy's callbacks re-enable it, while for state 7 and unlisted states
                // it stays disabled until the next getInfo response.
                ok.setClickable(false);
                // The state is held as a string and parsed here; the purchase call gets the same
                // number as its type so its response can be routed.
                switch (Integer.valueOf(lazyRobData.getState())) {
                    case 1:
                        getLazyGrabBuy(1);
                        break;
                    case 2:
                        getLazyGrabBuy(2);
                        break;
                    case 6:
                        //直接购买
                        getLazyGrabBuy(6);
                        break;
                    case 7:
                        // 手机号限制购买
                        ToastUtil.showErrorToast(context, "每台设备和手机号码仅限一次抢购资格！");

                        break;
                    default:
                        break;
                }
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the record when the user comes back, for example from the cashier or order
        // screen, so the button reflects a payment made there.
        getInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so CountdownTask cannot call getInfo after the activity is
        // destroyed; handler is still null if no countdown was ever scheduled.
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
        super.onDestroy();
    }


    /**
     * Fetches the current grab record and rebuilds the screen from it; success and failure both
     * stop the refresh spinner and re-enable the button.
     */
    private void getInfo() {
        ok.setClickable(false);
        RequestParams params = new RequestParams();
        // Falls back to a fixed city id when there is no logged-in User instance.
        params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
        params.put("lgId", lazyRobData.getLgId());
        params.put("state", lazyRobData.getState());
        MLogUtil.iLogPrint(params.toString() + "");
        currentTime = System.currentTimeMillis();
        AsyncHttpClientUtil.post(context, "getLazyGrabInfo.do", params, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Done before parsing so the spinner stops and the button works again even when
                // the response code is not the success one.
                swiperefreshlayout.setRefreshing(false);
                ok.setClickable(true);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                MLogUtil.iLogPrint("getLazyGrabInfo -------------" + new String(responseBody));
                // Only the "0000" code updates the screen; any other code shows the server's
                // errMsg and leaves the previous record and views as they were.
                if (returnBean.getStateCode().equals("0000")) {

                    JSONObject jsonObject = JSON.parseObject(returnBean.getDatas().toString());
                    // The new record replaces the current one, so later purchase calls send the
                    // server's current lgId and state.
                    lazyRobData = JSON.parseObject(jsonObject.get("grabInfo").toString(), LazyRobData.class);
                    try {
                        beginDate = sdf.parse(lazyRobData.getBeginTime());
                        endDate = sdf.parse(lazyRobData.getEndTime());
                        nowDate = sdf.parse(lazyRobData.getNowTime());
                        // All comparisons use the server's now time rather than the device clock,
                        // so a wrong phone clock does not shift the countdown.
                        time = nowDate.getTime();
                        // Example: begin 10:00:05 and now 10:00:00 give Temptime 5000; the task is
                        // posted with no delay, takes off 1000 per run, and on the fifth run,
                        // about four seconds later, reaches 0 and calls getInfo.
                        if (beginDate.getTime() > time) {
                            //未开始
                            Temptime = beginDate.getTime() - time;
                            if (handler == null) {
                                handler = new Handler();
                            }
                            if (countdownTask == null) {
                                countdownTask = new CountdownTask();
                            }

                            // Clearing any pending tick first keeps a single ticking chain;
                            // otherwise each refresh would add another chain and Temptime would
                            // drop faster than one second per second.
                            handler.removeCallbacks(countdownTask);
                            handler.postDelayed(countdownTask, 0);
                        } else if (beginDate.getTime() < time && endDate.getTime() > time) {
                            //进行中
                            Temptime = (endDate.getTime() - time);
                            if (handler == null) {
                                handler = new Handler();
                            }
                            if (countdownTask == null) {
                                countdownTask = new CountdownTask();
                            }
                            handler.removeCallbacks(countdownTask);
                            handler.postDelayed(countdownTask, 0);
                        } else if (endDate.getTime() < time) {
                            //结束
                            Temptime = time;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    titleBar.setTitleName(lazyRobData.getTitle());
                    // The web page is built from the refreshed userId and goodsId, so each
                    // successful getInfo reloads product details for the current record.
                    url = "http://shop.example:8082/ezShop/shopDetails/html/shopDetails.html?" +
                            "userid=" + lazyRobData.getUserId() +
                            "&goodsid=" + lazyRobData.getGoodsId();

                    MLogUtil.dLogPrint("数据", url);
                    webView.loadUrl(url);
                    webView.reload();
                    surplus.setText("还剩  " + lazyRobData.getPlaces() + " 份");
                    // Each state sets the button's label, background and the note under it; clicks
                    // are mapped separately in onCreate, where only states 1, 2 and 6 send a
                    // purchase request.
                    switch (Integer.valueOf(lazyRobData.getState())) {
                        case 1:
                            // 待支付
                            done.setText("立即支付");
                            done2.setText("(请在30分钟内支付)");
                            done2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            //抢购成功
                            done.setText("抢购成功");
                            ok.setBackgroundColor(getResources().getColor(R.color.red));
                            done2.setVisibility(View.GONE);
                            break;
                        case 3:
                            //已抢光
                            done.setText("已抢光");
                            ok.setBackgroundColor(getResources().getColor(R.color.gray2));
                            done2.setVisibility(View.GONE);
                            break;
                        case 4:
                            //仅展示 待开始
                            done.setText("开始抢购");
                            ok.setBackgroundColor(getResources().getColor(R.color.gray2));
                            done2.setVisibility(View.GONE);
                            break;
                        case 5:
                            //抢购结束
                            done.setText("抢购结束");
                            ok.setBackgroundColor(getResources().getColor(R.color.gray2));
                            done2.setVisibility(View.GONE);
                            break;
                        case 6:
                            //直接购买
                            done.setText("开始抢购");
                            ok.setBackgroundColor(getResources().getColor(R.color.red));
                            done2.setVisibility(View.GONE);
                            break;
                        case 7:
                            // 手机号限制购买 if(0) 已抢  else 去购买
                            if (lazyRobData.getPlaces().equals("0")) {
                                done.setText("已抢光");
                                ok.setBackgroundColor(getResources().getColor(R.color.gray2));
                                done2.setVisibility(View.GONE);
                            } else {
                                done.setText("开始抢购");
                                ok.setBackgroundColor(getResources().getColor(R.color.red));
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                swiperefreshlayout.setRefreshing(false);
                // On a network failure the screen keeps the previous record; only the spinner and
                // the button are reset.
                ok.setClickable(true);
            }
        });

    }

    /**
     * Ticks once per second on the shared handler, lowering Temptime and triggering a fresh
     * getInfo when it runs out; getInfo then decides whether a new countdown is needed.
     */
    private class CountdownTask implements Runnable {

        @Override
        public void run() {
            synchronized (context) {
                Temptime = Temptime - 1000;
                MLogUtil.dLogPrint("临时 时间", Temptime);
                // At 0 or below the chain stops instead of reposting, and getInfo computes the
                // next target from the server's new times.
                if (Temptime <= 0) {
                    handler.removeCallbacks(countdownTask); //移除任务
                    MLogUtil.dLogPrint("临时 时间 刷新");
                    getInfo();
                    return;
                }
                // Reposting itself keeps the chain alive; each tick runs on the looper of the
                // thread that created the handler.
                handler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Sends the purchase request for the current lgId and state; type is the state number from the
     * click and selects what to do with the returned order data.
     */
    private void getLazyGrabBuy(int type) {
        params = new RawParams();
        params.put("lgId", lazyRobData.getLgId());
        params.put("state", lazyRobData.getState());
        AsyncHttpClientUtil.post(context, "getLazyGrabBuy.do", params.done(),
                new BaseResponseNoAlertDialogHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Re-enabled before parsing so the button works again whatever the
                        // response code.
                        ok.setClickable(true);
                        MLogUtil.dLogPrint("getLazyGrabBuy.do--------------------------------" + new String(responseBody));
                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                        if (returnBean.getStateCode().equals("0000")) {
                            LazyGrabInfoEntity grabInfoEntity = JSON.parseObject(returnBean.getDatas().toString(), LazyGrabInfoEntity.class);
                            // Type 1 (awaiting payment) and type 6 (direct purchase) both go
                            // through toGrab; type 2 opens the existing order's details using the
                            // returned id.
                            switch (type) {
                                case 1:
                                    toGrab(grabInfoEntity);
                                    break;
                                case 2:
                                    //抢购成功 跳转订单详情
                                    bundle = new Bundle();
                                    bundle.putString("ORDERID", grabInfoEntity.getId());
                                    bundle.putInt("FROM", FROM_LAZYGRUB);
                                    ActivityJump.BundleJump(context, EShopOrderInfoActivity.class, bundle);
                                    break;
                                case 6:
                                    toGrab(grabInfoEntity);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            ok.setClickable(true);
                            ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                        }
                        // Every success callback, whatever its code, ends with getInfo so the
                        // button state matches the server after the attempt.
                        getInfo();
                    }

                    // Chooses the payment screen from two string flags in the response: a new
                    // place, or an old place with no order yet, goes to the cashier with the
                    // product, lgId, create time and optional total price; an old place with an
                    // order goes straight to the cash-now screen. Any other flag values open
                    // nothing.
                    private void toGrab(LazyGrabInfoEntity grabInfoEntity) {
                        // 如果是新订单 跳转  EShopCashier
                        if (grabInfoEntity.getIsNewPlaces().equals("1")) {
                            if (eShopProductEntity != null) {
                                bundle = new Bundle();
                                bundle.putSerializable("entity", eShopProductEntity);
                                bundle.putInt("FROM", FROM_LAZYGRUB);
                                bundle.putString("LGID", lazyRobData.getLgId());
                                bundle.putString("CREATETIME", grabInfoEntity.getCreateTime());
                                // The total is put only when present and non-empty, and it must be
                                // a numeric string, for example "19.90" becomes 19.9.
                                if (grabInfoEntity.getTotalPrice() != null && !grabInfoEntity.getTotalPrice().equals("")) {
                                    bundle.putDouble("TOTALPRICE", Double.parseDouble(grabInfoEntity.getTotalPrice()));
                                }
                                ActivityJump.BundleJump(context, EShopCashierActivity.class, bundle);
                            }

                            //  旧订单  未生成订单则去 EShopCashier 结算，已生成订单则直接支付
                        } else if (grabInfoEntity.getIsNewPlaces().equals("0")) {
                            if (eShopProductEntity != null) {
                                if (grabInfoEntity.getIsCreateOrder().equals("0")) {
                                    bundle = new Bundle();
                                    bundle.putSerializable("entity", eShopProductEntity);
                                    bundle.putInt("FROM", FROM_LAZYGRUB);
                                    bundle.putString("LGID", lazyRobData.getLgId());
                                    bundle.putString("CREATETIME", grabInfoEntity.getCreateTime());
                                    if (grabInfoEntity.getTotalPrice() != null && !grabInfoEntity.getTotalPrice().equals("")) {
                                        bundle.putDouble("TOTALPRICE", Double.parseDouble(grabInfoEntity.getTotalPrice()));
                                    }
                                    ActivityJump.BundleJump(context, EShopCashierActivity.class, bundle);

                                }
                                // 已生成订单  直接去支付
                                else if (grabInfoEntity.getIsCreateOrder().equals("1")) {
                                    bundle = new Bundle();
                                    ArrayList<String> orderFormIds = new ArrayList<>();
                                    orderFormIds.add(grabInfoEntity.getId());
                                    // The cash-now screen gets the order id through the
                                    // application-wide order id list set here, not through the
                                    // bundle.
                                    BaseApplication.getInstance().setOrderFormIds(orderFormIds);
                                    if (grabInfoEntity.getTotalPrice() != null && !grabInfoEntity.getTotalPrice().equals("")) {
                                        bundle.putDouble("TOTALPRICE", Double.parseDouble(grabInfoEntity.getTotalPrice()));
                                    }
                                    bundle.putInt("FROM", FROM_LAZYGRUB);
                                    ActivityJump.BundleJump(context, EShopCashNowActivity.class, bundle);
                                }

                            }
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // The body can be null on failure, for example when no response arrived,
                        // so it is logged only when present.
                        if (responseBody != null) {
                            MLogUtil.dLogPrint("getLazyGrabBuy.do--------------------------------" + new String(responseBody));
                        }
                        super.onFailure(statusCode, headers, responseBody, error);
                        ok.setClickable(true);
                        // A failed purchase also fetches the record again so the button shows the
                        // server's current state.
                        getInfo();
                    }
                });
    }

    /**
     * Loads the product list for the record's user and goods ids through post2, whose success code
     * is "200" rather than "0000"; the first entry becomes eShopProductEntity.
     */
    private void getGood() {
        RequestParams params = new RequestParams();
        params.put("userid", lazyRobData.getUserId());
        params.put("goodsid", lazyRobData.getGoodsId());
        AsyncHttpClientUtil.post2(context, "appShopList", params, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                MLogUtil.dLogPrint("数据", new String(responseBody));
                if (returnBean.getStateCode().equals("200")) {
                    entities = JSON.parseArray(returnBean.getDatas().toString(), EShopProductEntity.class);
                    // An empty list leaves eShopProductEntity as it was, which is null on the
                    // first load.
                    if (entities.size() != 0) {
                        eShopProductEntity = entities.get(0);
                    }
                } else {
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });

    }


    /**
     * 配置WebView
     */
    private void setWebViewOption() {

        //处理页面加载及拨打电话等链接
        WebViewClient webViewClient = new WebViewClient() {
            // Returning true keeps every navigation inside this WebView: mailto, geo and tel links
            // go to the system through ACTION_VIEW, and all others are loaded here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理电子邮件、地图、电话等
                if (url != null && url.startsWith("mailto:") || url.startsWith("geo:")
                        || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // framelayout acts as a loading cover, shown at each page start and hidden when
                // the page finishes.
                framelayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                framelayout.setVisibility(View.GONE);

            }


            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // After a load error the WebView steps back to its previous history entry.
                super.onReceivedError(view, errorCode, description, failingUrl);
                //返回上一个页面
                webView.goBack();


            }
        };

        //处理定位权限和数据库配额
        WebChromeClient webChromeClient = new WebChromeClient() {

            //处理定位权限请求
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only when the requesting origin matches the loaded page's
                // scheme, host and port; the last argument false means the choice is not
                // remembered, so each request is decided again.
                callback.invoke(origin, isPageOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


            @Deprecated
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                                long quota, long estimatedDatabaseSize, long totalQuota,
                                                WebStorage.QuotaUpdater quotaUpdater) {
                // Each time a database outgrows its quota the new quota is twice the estimated
                // size, for example an estimate of 5 MB gives 10 MB.
                quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
            }

            //扩展浏览器上传文件，此处不做处理
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
            }

        };


        // A private app directory named "exchange" holds the WebView databases set below.
        final String dir = getApplicationContext().getDir("exchange", Context.MODE_PRIVATE).getPath(); // 缓存和数据库文件目录
        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabasePath(dir);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(true);
        //不显示webview缩放按钮
        webSettings.setBuiltInZoomControls(false);
        // JavaScript and DOM storage are on so the product detail page can run its scripts and
        // keep local data.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebChromeClient(webChromeClient);


    }

    /**
     * Tests whether a geolocation origin belongs to the page last built in getInfo; before the
     * first successful getInfo url is null and every request is refused.
     */
    private boolean isPageOrigin(String origin) {
        if (url == null || origin == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri requesting = Uri.parse(origin);
        // Scheme and host compare case-insensitively but ports must match exactly; getPort gives
        // -1 when none is written, so an origin with an explicit port never matches a URL written
        // without one, and the reverse.
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(requesting.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(requesting.getHost())
                && page.getPort() == requesting.getPort();
    }

}
