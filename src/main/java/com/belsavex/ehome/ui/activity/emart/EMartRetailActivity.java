/*
 * Shows a product page in a WebView with a bottom cart bar (item count and price) that mirrors a
 * local cart database. onCreate reads the launch extras (product and shop ids, url, title, entity,
 * flag, entrance), sets up the WebView and loads the page. Clicking the bar's right area adds one
 * unit through DBManager and then redraws the badge. The badge views, the ids and the current
 * instance are kept in static fields so the static setRightNunber methods can run without an
 * instance. Those fields are cleared in onDestroy only while this instance is still the one
 * registered.
 */
package com.belsavex.ehome.ui.activity.emart;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.emart.EMart;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.eshop.CartActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.DisplayUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * Buttons are disabled by disUi and then wired and enabled by onUI, so any path that calls disUi
 * must call onUI before the bar works again.
 */
public class EMartRetailActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private WebView webView;
    private TitleBar titleBar;
    private String URL;
    private String title;
    private String entrance;
    private View framelayout;
    //购物车界面
    private static EMartRetailActivity activity;
    /**
     * Static so the static badge updaters can write to it; set to null in onDestroy, which makes
     * those updaters return early.
     */
    private static TextView carteNumber;
    private RelativeLayout bottomLayout;
    private RelativeLayout bottomRightLayout;
    /**
     * The "" default is replaced in onCreate by the "flag" extra, which is null when that extra is
     * absent; in onClick a non-null value picks setRightNunber2 over setRightNunber.
     */
    private String flag = "";
    private static TextView leftText;
    //商品id
    private static String pId;
    /**
     * Set from the "SHOPID" extra and replaced with the store id when goodsDetailJson succeeds; it
     * is used together with pId as the cart lookup key.
     */
    private static String shopId;
    private LinearLayout back;
    private TextView rightTv;
    private RelativeLayout rightLayout;
    /**
     * May be null after onCreate; addToCart then builds a stub holding only pId, so its store id
     * is unset.
     */
    private EShopProductEntity entity;//从网页传过来的商品json,封装为实体对象
    private String startMoney;
    private String shopUserId;
    private EMart emart;
    private String goodsid;
    /** 购物车动画 */
    private SoundPool sp;//声明一个SoundPool
    /**
     * Maps key 1 to the sound id that SoundPool.load returns in InitSound.
     */
    private HashMap<Integer, Integer> spMap;
    private int fromPage;//来自那个界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eshop_webview);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        rightTv = (TextView) findViewById(R.id.right_tv);
        rightLayout.setVisibility(View.VISIBLE);
        rightTv.setTextColor(getResources().getColor(R.color.white));
        rightTv.setTextSize(16);
        rightTv.setText("去结算");
        rightTv.setOnClickListener(this);
        // getExtras() returns null when the activity is started with no extras, so this line
        // requires at least one extra to be present.
        fromPage = getIntent().getExtras().getInt("FROM");
        activity = this;
        shopId = getIntent().getExtras().getString("SHOPID");
        bottomRightLayout = (RelativeLayout) findViewById(R.id.eshop_retail_rightlayout);
        bottomLayout = (RelativeLayout) findViewById(R.id.eshop_retail_bottom_layout);
        bottomRightLayout.setEnabled(false);
        carteNumber = (TextView) findViewById(R.id.eshop_retail_cartnumber);
        leftText = (TextView) findViewById(R.id.eshop_retail_resume);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // Pull-to-refresh starts switched off; the listener set further down only fires once the
        // gesture is enabled.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.bluetext, R.color.white, R.color.bright_foreground_disabled_material_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(DisplayUtil.dp(50));
        bundle = getIntent().getExtras();
        // Bundle.getString returns null for an absent key, so flag can be null from here on.
        flag = bundle.getString("flag");
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        webView = (WebView) findViewById(R.id.webview);
        framelayout = findViewById(R.id.framelayout);
        titleBar.setBack(View.VISIBLE);
        MLogUtil.dLogPrint("地址", URL);
        InitSound();
        // disUi needs rightTv, bottomLayout and bottomRightLayout to be looked up already; the
        // onUI call a few lines below re-enables them.
        disUi();
        //传进web界面购物车所需要的数据
        pId = bundle.getString("pid");
        startMoney = bundle.getString("STARTMONEY");
        shopUserId = bundle.getString("SHOPUSERID");
        goodsid = bundle.getString("goodsid");
        title = bundle.getString("TITLE");
        titleBar.setTitleName(title);
        entrance = bundle.getString("ENTRANCE");
        URL = bundle.getString("url");
        entity = (EShopProductEntity) bundle.getSerializable("ENTITY");
        onUI();
        // Any non-null ENTRANCE extra hides both the checkout text and the bottom cart bar,
        // whatever its value.
        if (entrance != null) {
            rightTv.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        webView.loadUrl(URL);
        // Fills the badge from the database using the pId and shopId just read from the extras.
        setRightNunber();
        //获取数据库存储路径
        String cacheDirPath = getApplicationContext().getDir("exchange", Context.MODE_PRIVATE).getPath();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);// 启用数据库
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAllowFileAccess(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true); // 启用JS脚本
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Uri page = Uri.parse(URL);
                Uri asking = Uri.parse(origin);
                callback.invoke(origin, page.getHost() != null && page.getHost().equalsIgnoreCase(asking.getHost())
                        && page.getPort() == asking.getPort() && TextUtils.equals(page.getScheme(), asking.getScheme()), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the size the page estimates, e.g. a 5 MB estimate gets a 10 MB
                // quota.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Anything starting with "http" (http and https) stays in this WebView. Other
                // schemes, such as tel:, go to the system, and a missing handler is only logged.
                // Returning true means the WebView never performs the navigation itself.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        MLogUtil.eLogPrint("no activity for url: " + url);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading overlay covers the page until onPageFinished swaps the visibility
                // back.
                framelayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                framelayout.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the WebView steps back to the previous history entry instead of
                // showing the error page.
                webView.goBack();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MLogUtil.iLogPrint("刷新刷新刷新刷新");
                // Stops the spinner at once; the reload brings back the overlay through
                // onPageStarted.
                swipeRefreshLayout.setRefreshing(false);
                webView.reload();
            }
        });
        onUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the badge from the database so it matches the cart when this screen comes back
        // to the foreground.
        setRightNunber();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reloading on every pause means the page restarts, and the overlay shows again, each time
        // the user returns.
        webView.reload();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the statics, so they are cleared only when
        // they still point at this one.
        if (activity == this) {
            activity = null;
            carteNumber = null;
            leftText = null;
        }
        // sp is created in InitSound during onCreate; release frees the loaded sound.
        sp.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                //去结算
                bundle = new Bundle();
                bundle.putString("ENTRANCE", "1");//表示从H5页面进来
                ActivityJump.BundleJump(context, CartActivity.class, bundle);
                finish();
                if (EMartProductActivity.getmActivity()!=null){
                    EMartProductActivity.getmActivity().finish();
                }
                break;
            case R.id.eshop_retail_bottom_layout:
                // The bottom bar opens the cart scoped to this shop and leaves this screen open.
                bundle = new Bundle();
                bundle.putString("SHOPID", shopId);
                ActivityJump.BundleJump(context, CartActivity.class, bundle);
                break;
            case R.id.eshop_retail_rightlayout:
                addToCart();
                // With a flag, the badge is read using ids stored in shared preferences; without
                // one, the static pId and shopId are used.
                if (flag != null) {
                    setRightNunber2();
                } else {
                    setRightNunber();
                }
                break;
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
            default:
                break;
        }
    }


    /**
     * 设置右下角数量
     */
    public static void setRightNunber() {
        // Returns silently when no live instance holds the badge views.
        if (carteNumber == null || leftText == null) {
            return;
        }
        SharedPreferencesUtil.getSpValue("STARTMONEY");
        MLogUtil.eLogPrint("pid    pid", pId);
        MLogUtil.eLogPrint("shopid    shopid", shopId);
        // Count and unit price are looked up by product, shop and current user id; a null count
        // means the product has no cart row.
        String count = DBManager.get().getCountById(pId, shopId, User.getInstance().getUserId());
        String showPrice = DBManager.get().getSinglePriceInCarte(pId, shopId, User.getInstance().getUserId());
        if (count != null) {
            // Caps the display at 99, e.g. a count of "150" shows 99 and "98" shows 98; a
            // non-numeric count makes parseInt throw.
            if (Integer.parseInt(count) > 98) {
                carteNumber.setText(99 + "");
            } else {
                carteNumber.setText(count + "");
            }
            // Price goes through formatPrice, e.g. "12.5" displays as "￥12.50".
            leftText.setText("￥" + formatPrice(showPrice));
        } else {
            carteNumber.setText("0");
            leftText.setText("￥0");
        }
    }

    /**
     * Posts goodsid and the user name (empty when there is no User instance) to "appShopStore". On
     * state code "200" with data, it parses the entity and updates URL, title, pId and shopId,
     * redraws the badge and re-enables the buttons.
     */
    private void goodsDetailJson(String goodsid) {
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsid);
        params.put("username", User.getInstance() == null ? "" : User.getInstance().getUserName());
        AsyncHttpClientUtil.post2(context, "appShopStore", params, new BaseResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                MLogUtil.eLogPrint("数据", new String(bytes));
                ReturnBean returnBean = JSON.parseObject(new String(bytes), ReturnBean.class);
                if (returnBean != null) {
                    // A non-200 state code shows the server's error message; a null parse result
                    // is ignored.
                    if (returnBean.getStateCode().equals("200")) {
                        if (returnBean.getDatas() != null) {
                            entity = JSON.parseObject(returnBean.getDatas().toString(), EShopProductEntity.class);
                            setEntity(entity);
                            MLogUtil.eLogPrint(JSON.toJSON(emart.toString()));
                            if (entity != null) {
                                URL = "http://www.shop.example:8082/ezShop/shopDetails/html/shopDetails.html?userid=" + emart.getUserId() + "&goodsid=" + emart.getId();
                                title = emart.getGoods_name();
                                pId = emart.getId();//商品ID
                                shopId = entity.getGoods_store_id();
                                setRightNunber();
                                onUI();
                            }
                        }
                    } else {
                        ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                    }
                }
            }
        });
    }

    /**
     * 初始化声音
     */
    public void InitSound() {
        // Allows up to 5 sounds at once on the music stream; the quality argument is 0.
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);//创建SoundPool
        spMap = new HashMap<Integer, Integer>();
        /** 加载声音1 */
        spMap.put(1, sp.load(context, R.raw.addadd, 1));//把声音文件装在到SoundPool中
    }

    /**
     * 转换价格格式
     */
    private static String formatPrice(String price) {
        // Always returns two decimals: null becomes "0.00", ".5" is first prefixed to "0.5" and
        // gives "0.50", and "3" gives "3.00". Input that Float.parseFloat rejects throws
        // NumberFormatException.
        DecimalFormat df = new DecimalFormat("0.00");
        if (price == null) {
            price = "0.00";
        }
        if (price.startsWith(".")) {
            StringBuffer sb = new StringBuffer();
            sb.append("0");
            sb.append(price);
            price = sb.toString();
        }
        price = df.format(Float.parseFloat(price));

        if (price.equals(".00")) {
            price = "0.00";
        }
        return price;
    }

    /**
     * 添加购物车
     */
    private void addToCart() {
        // Without an entity, a stub carrying only the product id is added, so the store id passed
        // to the database is whatever the new entity holds.
        if (entity == null) {
            entity = new EShopProductEntity();
            entity.setId(pId);
        }
        long timeStamp = System.currentTimeMillis();
        carteNumber.setVisibility(View.VISIBLE);
        // Adds only when the existing count is non-null and at most 98. For example, "98" adds one
        // unit to make 99, while "99" shows the limit toast instead.
        String count = DBManager.get().getCountById(entity.getId(), entity.getGoods_store_id(), User.getInstance().getUserId());
        if (count != null) {
            if (Integer.parseInt(count) > 98) {
                ToastUtil.showErrorToast(this, "单件产品数量不能超过99件");
            } else {
                // Each add inserts quantity 1 stamped with the current millisecond time as a
                // string, together with the start money and shop user id from the launch extras.
                DBManager.get().addToCart(entity, 1, entity.getGoods_store_id(), User.getInstance().getUserId(), startMoney, timeStamp + "", 1, "", shopUserId, 1);
            }
        }
    }

    /**
     * 设置右下角数量
     */
    public static void setRightNunber2() {
        if (carteNumber == null || leftText == null) {
            return;
        }
        // Identical to setRightNunber except that the product and shop ids come from the "PID" and
        // "SHOPID" shared-preference values.
        String spShopId = SharedPreferencesUtil.getSpValue("SHOPID");
        String spPId = SharedPreferencesUtil.getSpValue("PID");
        String count = DBManager.get().getCountById(spPId, spShopId, User.getInstance().getUserId());
        String showPrice = DBManager.get().getSinglePriceInCarte(spPId, spShopId, User.getInstance().getUserId());
        if (count != null) {
            if (Integer.parseInt(count) > 98) {
                carteNumber.setText(99 + "");
            } else {
                carteNumber.setText(count + "");
            }
            leftText.setText("￥" + formatPrice(showPrice));
        } else {
            carteNumber.setText("0");
            leftText.setText("￥0");
        }
    }

    /**
     * Returns the registered instance, or null once it has been destroyed.
     */
    public static EMartRetailActivity getActivity() {
        return activity;
    }

    public EShopProductEntity getEntity() {
        return entity;
    }

    public void setEntity(EShopProductEntity entity) {
        this.entity = entity;
    }

    private void disUi() {
        bottomLayout.setEnabled(false);
        bottomRightLayout.setEnabled(false);
        rightTv.setEnabled(false);
    }

    /**
     * Safe to call more than once, as onCreate and goodsDetailJson both do; each call reassigns
     * this class as the listener and enables all three controls.
     */
    private void onUI() {
        bottomRightLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        bottomLayout.setEnabled(true);
        bottomRightLayout.setEnabled(true);
        rightTv.setEnabled(true);
    }
}
