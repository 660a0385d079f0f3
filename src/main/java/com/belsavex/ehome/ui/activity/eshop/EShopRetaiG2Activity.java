/*
 * Shows one store product's detail page in a WebView and lets the user add that product to a
 * locally stored cart, with a click sound and a cart count badge. onCreate wires the views,
 * WebView settings and sound pool, and onResume then picks a loading path from the FROM extra:
 * FROMLAZY fetches the product from the server through goodsDetailJson, FROMEMART loads the given
 * url with the bottom bar hidden, and any other value reads the title, url and a serialized
 * product entity from the extras. The entity field is shared state that addToCart, setRightNunber
 * and the network callback read or replace. The cart buttons stay disabled after disUi until onUI
 * enables them and registers the bottom bar listener.
 */
package com.belsavex.ehome.ui.activity.eshop;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.entity.eshop.GetEShopEntity;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.activity.big.BigProductActivity;
import com.belsavex.ehome.ui.activity.big.BigSearchActivity;
import com.belsavex.ehome.ui.activity.emart.EMartListActivity;
import com.belsavex.ehome.ui.activity.emart.EMartProductActivity;
import com.belsavex.ehome.ui.activity.emart.EMartRetailActivity;
import com.belsavex.ehome.ui.activity.lazy.LazyGoodsListActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.eshop.ActionItem;
import com.belsavex.ehome.ui.myview.eshop.EshopTitlePopup;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.DisplayUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * @title 超市店铺详情页面
 */
public class EShopRetaiG2Activity extends BaseActivity implements View.OnClickListener {

    private String goodsid;
    /**
     * Static, so the last shop id read from an intent is shared by every instance of this screen.
     */
    private static String shopId;
    private String shopUserId;
    private String title;
    /**
     * Filled only by goodsDetailJson; addToCart uses it when it has to build a bare entity.
     */
    private String storePrice;
    private String url;
    /**
     * Fallback minimum order amount, used by addToCart when the entity carries no start money of
     * its own; setRightNunber resolves it from the entity, then SharedPreferences, then "0".
     */
    private String startMoney;
    /**
     * Product shown on the page; it comes from the ENTITY extra, is rebuilt by the network
     * callback, or is created by addToCart from pId and storePrice.
     */
    private EShopProductEntity entity;
    private SoundPool sp;
    /**
     * Maps the sound key passed to playSound to the id that SoundPool.load returned; only key 1 is
     * registered.
     */
    private HashMap<Integer, Integer> spMap;
    /**
     * FROMESHOP and FROMFAVORITE share the value 1, so onResume cannot tell them apart and both
     * take the default branch.
     */
    public static final int FROMESHOP = 1;
    public static final int FROMBIG = 2;
    public static final int FROMEMART = 125;
    public static final int FROMLAZY = 567;
    public static final int FROMFAVORITE = 1;
    private String flag = "";
    /**
     * Starts as an empty, non-null string; setRightNunber hides controls whenever it is non-null,
     * while the back handlers only react when it is also non-empty.
     */
    private String entrance = "";
    /**
     * Cart count for this product as text; onResume writes it to the badge after every branch, so
     * it may still be null on the FROMLAZY and FROMEMART paths.
     */
    private String count;
    /**
     * Entry mode from the FROM extra, compared against the FROM constants and against 234 in
     * addToCart; 0 when the extra is absent.
     */
    private int from = 0;

    private TitleBar titleBar;
    private TextView retailCarte;
    private LinearLayout back;
    private WebView webView;
    /**
     * Loading cover shown while a page loads, swapped with the WebView by the page callbacks.
     */
    private View framelayout;
    private TextView rightTv;
    private EshopTitlePopup titlePopup;
    private TextView carteNumber;
    private RelativeLayout rightLayout;
    private RelativeLayout rightLayout2;
    private RelativeLayout leftLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout bottomRightLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static TextView bottomRightTv;
    /**
     * Static product id, read from "PID" on the FROMLAZY path or "pid" otherwise, so a later
     * instance can overwrite what an earlier one set.
     */
    private static String pId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eshop_retail_g2);

        // The launching intent must carry extras: SHOPID, FROM and flag are read here without a
        // null check on the bundle.
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setText("");
        rightTv.setBackgroundResource(R.drawable.more);
        rightTv.setOnClickListener(this);
        rightLayout = (RelativeLayout) findViewById(R.id.eshop_retail_rightlayout);
        rightLayout2 = (RelativeLayout) findViewById(R.id.eshop_retail_rightlayout2);
        leftLayout = (RelativeLayout) findViewById(R.id.eshop_retail_right_layout);
        rightLayout.setOnClickListener(this);
        rightLayout2.setOnClickListener(this);
        leftLayout.setOnClickListener(this);

        shopId = getIntent().getExtras().getString("SHOPID");
        from = getIntent().getExtras().getInt("FROM", 0);

        bottomLayout = (RelativeLayout) findViewById(R.id.eshop_retail_bottom_layout);
        // Looks up the same view id as rightLayout, so both fields refer to the same add to cart
        // button.
        bottomRightLayout = (RelativeLayout) findViewById(R.id.eshop_retail_rightlayout);
        bottomRightLayout.setEnabled(false);
        // Disables the cart controls until onUI runs once product data is available.
        disUi();
        carteNumber = (TextView) findViewById(R.id.eshop_retail_cartnumber);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // Pull to refresh starts disabled; the listener below only clears the spinner and reloads.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.bluetext, R.color.white, R.color.bright_foreground_disabled_material_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(DisplayUtil.dp(50));
        // Keeps the extras in the inherited bundle field so onResume can read them on every
        // resume.
        bundle = getIntent().getExtras();
        flag = bundle.getString("flag");
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        webView = (WebView) findViewById(R.id.webview);
        framelayout = findViewById(R.id.framelayout);

        // Must run before any playSound call, since playSound uses sp and spMap.
        InitSound();
        // Gives the WebView's web databases a private app directory named "exchange".
        String cacheDirPath = getApplicationContext().getDir("exchange",
                Context.MODE_PRIVATE).getPath();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAllowFileAccess(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Uri page = Uri.parse(url);
                Uri asking = Uri.parse(origin);
                callback.invoke(origin, page.getHost() != null && page.getHost().equalsIgnoreCase(asking.getHost())
                        && page.getPort() == asking.getPort() && TextUtils.equals(page.getScheme(), asking.getScheme()), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // 数据库空间不足时扩大配额
            @Deprecated
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the size the page estimated, so a request needing 5 MB gets a 10 MB
                // quota.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this WebView; any other scheme, such as tel: or a market link,
                // is handed to the system through ACTION_VIEW.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the scheme, the failure is only logged and the page
                    // stays where it is.
                    MLogUtil.eLogPrint("no activity for url: " + url);
                }
                return true;
            }

            //网页开始
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hides the page behind the loading cover until onPageFinished swaps them back.
                framelayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            //页面读取完成后处理的事件：
            @Override
            public void onPageFinished(WebView view, String url) {
                framelayout.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
            }

            //网页出现错误
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the WebView returns to the previous page instead of showing the
                // error page.
                webView.goBack();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                MLogUtil.iLogPrint("刷新刷新刷新刷新");
                // Clears the spinner at once rather than waiting for the reload to finish.
                swipeRefreshLayout.setRefreshing(false);
                webView.reload();
            }
        });
        // Closes the store list screen if it is still open when this screen is created.
        if (EMartListActivity.getActivity() != null) {
            EMartListActivity.getActivity().finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the mode on every resume, and a new popup is built each time, so its single
        // "home" action is added once per popup instead of piling up.
        from = getIntent().getExtras().getInt("FROM", 0);
        titlePopup = new EshopTitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 给标题栏弹窗添加子类
        initPopData();
        // FROMLAZY has no url or entity in the extras; goodsDetailJson fetches both and enables
        // the cart buttons when the reply arrives.
        if (from == FROMLAZY) {
            pId = bundle.getString("PID");
            goodsDetailJson(pId);
        } else if (from == FROMEMART) {
            // FROMEMART only shows a page, so the bottom cart bar is hidden and onUI is never
            // called.
            title = bundle.getString("TITLE");
            entrance = bundle.getString("ENTRANCE");
            url = bundle.getString("url");
            bottomLayout.setVisibility(View.GONE);
            webView.loadUrl(url);
        } else {
            entrance = bundle.getString("ENTRANCE");
            title = bundle.getString("TITLE");
            titleBar.setTitleName(title);
            pId = bundle.getString("pid");
            startMoney = bundle.getString("STARTMONEY");
            url = bundle.getString("url");
            // The entity's own shop user id wins; the SHOPUSERID extra is used only when that
            // value is null or empty.
            entity = (EShopProductEntity) bundle.getSerializable("ENTITY");
            if (entity != null) {
                if (entity.getShopUserId() != null && !entity.getShopUserId().equals("")) {
                    shopUserId = entity.getShopUserId();
                } else {
                    shopUserId = bundle.getString("SHOPUSERID");
                }
            }
            // With a non-null entrance this hides the more button and bottom bar; otherwise it
            // recomputes start money and the badge from the local cart.
            setRightNunber();
            titleBar.setTitleName(title);
            titleBar.setBack(View.VISIBLE);
            //获取购物车数量  通过id 点来计算
            setRightNunber();
            webView.loadUrl(url);
            if (entity != null) {
                // The badge shows this product's count for the current user and store, read from
                // the local cart database.
                count = DBManager.get().getCountById(entity.getId(), entity.getGoods_store_id(), User.getInstance().getUserId());
                carteNumber.setText(count);
            }
            // Turns the cart controls on and registers the bottom bar listener for the default
            // path.
            onUI();
        }
        carteNumber.setText(count);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reloads the page each time the screen goes to the background.
        webView.reload();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Frees the loaded sounds; sp is released only when InitSound had created it.
        if (sp != null) {
            sp.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                // Shows the menu built in onResume; a new item listener is installed on every
                // press.
                titlePopup.show(v);
                closeInput();
                titlePopup.setItemOnClickListener(new EshopTitlePopup.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(ActionItem item, int position) {
                        // Item 0 ("home") switches the main screen to its second page, then closes
                        // this screen and every other shopping screen that is still open.
                        if (position == 0) {
                            MainActivity.getInstance().toMain2();
                            finish();
                            if (EShopProductActivity.getmActivity() != null) {
                                EShopProductActivity.getmActivity().finish();
                            }
                            if (EMartProductActivity.getmActivity() != null) {
                                EMartProductActivity.getmActivity().finish();
                            }
                            if (EShopListActivity.getActivity() != null) {
                                EShopListActivity.getActivity().finish();
                            }
                            if (EMartListActivity.getActivity() != null) {
                                EMartListActivity.getActivity().finish();
                            }
                            if (BigProductActivity.getmActivity() != null) {
                                BigProductActivity.getmActivity().finish();
                            }
                            if (LazyGoodsListActivity.getActivity() != null) {
                                LazyGoodsListActivity.getActivity().finish();
                            }
                            if (LazyGoodsListActivity.getActivity() != null) {
                                LazyGoodsListActivity.getActivity().finish();
                            }
                            if (SearchActivity.getActivity() != null) {
                                SearchActivity.getActivity().finish();
                            }
                            if (BigSearchActivity.getActivity() != null) {
                                BigSearchActivity.getActivity().finish();
                            }

                        } else if (position == 1) {
                            // Opens the retail screen with an empty bundle.
                            bundle = new Bundle();
                            MLogUtil.eLogPrint("店铺详情的跳转，到retail页面");
                            bundle = new Bundle();
                            ActivityJump.BundleJump(context, EMartRetailActivity.class, bundle);
                        }
                    }
                });
                closeInput();
                break;
            case R.id.eshop_retail_bottom_layout:
                // The bottom bar works as a back button, also closing the big product screen if it
                // is open.
                if (BigProductActivity.getmActivity() != null) {
                    BigProductActivity.getmActivity().finish();
                }
                finish();
                break;
            case R.id.eshop_retail_rightlayout:
                // Plays sound key 1 once (a loop count of 0), then updates the badge after the
                // cart write.
                playSound(1, 0);
                addToCart();
                // In FROMLAZY mode the badge shows the total count across the whole cart;
                // otherwise it shows only this product's count.
                if (from == FROMLAZY) {
                    String pId = getEntity().getId();
                    String shopId = getEntity().getGoods_store_id();
                    setRightNunberLazy(pId, shopId);
                } else {
                    setRightNunber();
                }
                break;
            case R.id.eshop_retail_rightlayout2:
                // Opens the cart with FROM set to FROMLAZY and closes this screen and the product
                // screens behind it.
                bundle = new Bundle();
                bundle.putInt("FROM", FROMLAZY);
                ActivityJump.BundleJump(context, CartActivity.class, bundle);
                if (BigProductActivity.getmActivity() != null) {
                    BigProductActivity.getmActivity().finish();
                }
                finish();
                finish();
                if (EShopProductActivity.getmActivity() != null) {
                    EShopProductActivity.getmActivity().finish();
                }
                break;
            case R.id.back:
                // If a fragment was popped, only a non-empty entrance also closes the screen;
                // otherwise the screen finishes with result 876 and the back animation.
                if (!fragmentManager.popBackStackImmediate()) {
                    setResult(876);
                    finish();
                    overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                } else {
                    if (entrance != null && !entrance.equals("")) {
                        finish();
                    }
                }

                break;
            default:
                break;
        }
    }

    //添加到购物车
    private void addToCart() {
        //如果为空 创建entity实例
        if (entity == null) {
            // Bare entity for pages loaded without product data; it has no store id, so the cart
            // lookups below use a null store id.
            entity = new EShopProductEntity();
            entity.setId(pId);
            entity.setStore_price(storePrice);
        }
        String count = DBManager.get().getCountById(entity.getId(), entity.getGoods_store_id(), User.getInstance().getUserId());
        // A null count from the database skips the add entirely, with no message.
        if (count != null) {
            long timeStamp = System.currentTimeMillis();
            // The entity's start money wins when it is non-empty; otherwise the startMoney field
            // is used.
            String startM = entity.getStartMoney();
            // Caps one product at 99: a stored count of 98 passes and becomes 99, while 99 shows
            // the error toast.
            if (Integer.parseInt(count) > 98) {
                ToastUtil.cancelToast();
                ToastUtil.showErrorToast(this, "单件产品数量不能超过99件");
            } else {
                // The success toast is shown before the database write.
                ToastUtil.showErrorToast(context, "成功添加至购物车");
                // FROMBIG and FROMLAZY pass 3 as the last argument, while 234 and all other modes
                // pass 1; the quantity added is 1 in every case.
                if (from == FROMBIG) {
                    DBManager.get().addToCart(entity, 1, entity.getGoods_store_id(), User.getInstance().getUserId(),
                            (startM != null && !startM.equals("")) ? startM : startMoney, timeStamp + "", 1, "",
                            entity.getShopUserId() == null ? shopUserId : entity.getShopUserId(), 3);
                } else if (from == FROMLAZY) {
                    DBManager.get().addToCart(entity, 1, entity.getGoods_store_id(), User.getInstance().getUserId(),
                            (startM != null && !startM.equals("")) ? startM : startMoney, timeStamp + "", 1, "",
                            entity.getShopUserId() == null ? shopUserId : entity.getShopUserId(), 3);
                } else if (from == 234) {
                    // The shop user id comes from the entity when it is non-null, otherwise from
                    // the shopUserId field.
                    DBManager.get().addToCart(entity, 1, entity.getGoods_store_id(), User.getInstance().getUserId(),
                            (startM != null && !startM.equals("")) ? startM : startMoney, timeStamp + "", 1, "",
                            entity.getShopUserId() == null ? shopUserId : entity.getShopUserId(), 1);
                } else {
                    DBManager.get().addToCart(entity, 1, entity.getGoods_store_id(), User.getInstance().getUserId(),
                            (startM != null && !startM.equals("")) ? startM : startMoney, timeStamp + "", 1, "",
                            entity.getShopUserId() == null ? shopUserId : entity.getShopUserId(), 1);
                }
            }
        }
    }

    public void setRightNunber() {
        // Any non-null entrance, including an empty one, hides the more button and the bottom bar
        // and skips the badge.
        if (entrance != null) {
            rightTv.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if (entity != null) {
            // Start money is resolved in order: the entity's non-empty value, the stored
            // "STARTMONEY" preference, then "0".
            if (entity.getStartMoney() != null && !entity.getStartMoney().equals("")) {
                startMoney = entity.getStartMoney();
            } else {
                startMoney = SharedPreferencesUtil.getSpValue("STARTMONEY");
            }
            if (startMoney == null) {
                startMoney = "0";
            }
            // The single price read from the cart must parse as a double.
            String showPrice = DBManager.get().getSinglePriceInCarte(entity.getId(), entity.getGoods_store_id(), User.getInstance().getUserId());
            double allPrice = Double.parseDouble(showPrice);
            count = DBManager.get().getCountById(entity.getId(), entity.getGoods_store_id(), User.getInstance().getUserId());
            if (count != null) {
                // Counts above 99 show as "99+": 120 shows "99+", 99 shows "99", and a null count
                // shows "0".
                if (Integer.parseInt(count) > 99) {
                    carteNumber.setText("99+");
                } else {
                    carteNumber.setText(count);
                }
            } else {
                carteNumber.setText("0");
            }
        }
    }

    public void setRightNunberLazy(String pId, String shopId) {
        // Reads the total count across the whole cart, not per product, and caps it at "99+" the
        // same way as setRightNunber.
        String count = DBManager.get().getTotalCountInCarte();
        if (count != null) {
            if (Integer.parseInt(count) > 99) {
                carteNumber.setText("99+");
            } else {
                carteNumber.setText(count);
            }
        } else {
            carteNumber.setText("0");
        }
    }

    private void goodsDetailJson(String goodsid) {
        // Posts goodsid and the user name, sent as an empty string when there is no User instance,
        // to the appShopStore endpoint; the handler shows no dialog.
        final RequestParams params = new RequestParams();
        params.put("goodsid", goodsid);
        params.put("username", User.getInstance() == null ? "" : User.getInstance().getUserName());
        AsyncHttpClientUtil.post2(context, "appShopStore", params, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint("retail   retail+", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean != null) {
                    // Only state code "200" with non-null datas is processed; any other code shows
                    // the server's error message.
                    if (returnBean.getStateCode().equals("200")) {
                        if (returnBean.getDatas() != null) {
                            GetEShopEntity getEShopEntity = JSON.parseObject(returnBean.getDatas().toString(), GetEShopEntity.class);
                            MLogUtil.eLogPrint(JSON.toJSON(getEShopEntity.toString()));
                            if (getEShopEntity != null) {
                                // Builds the detail page address from the store's user id and the
                                // goods id, then copies the goods and store fields into a fresh
                                // entity.
                                url = "http://shop.example:8082/ezShop/shopDetails/html/shopDetails.html?userid="
                                        + getEShopEntity.getStore().getUserId() + "&goodsid=" + getEShopEntity.getGoods().getId();
                                entity = new EShopProductEntity();
                                entity.setGoods_name(getEShopEntity.getGoods().getGoods_name());
                                entity.setGoods_store_id(getEShopEntity.getStore().getId());
                                entity.setId(getEShopEntity.getGoods().getId());
                                entity.setShopUserId(getEShopEntity.getStore().getUserId());
                                //商品的价格
                                entity.setGoods_price(getEShopEntity.getGoods().getGoods_price());
                                entity.setStore_price(getEShopEntity.getGoods().getStore_price());
                                entity.setGoods_name(getEShopEntity.getGoods().getGoods_name());
                                entity.setGoods_details(getEShopEntity.getGoods().getGoods_details());
                                entity.setImg_url(getEShopEntity.getGoods().getImg_url());
                                entity.setStore_name(getEShopEntity.getStore().getStore_name());
                                entity.setStartMoney(getEShopEntity.getStore().getStartMoney());
                                // Replaces the shared entity, so later cart adds use the fetched
                                // store id, shop user id and start money.
                                setEntity(entity);
                                title = getEShopEntity.getGoods().getGoods_name();
                                storePrice = getEShopEntity.getGoods().getStore_price();
                                titleBar.setTitleName(title);
                                titleBar.setBack(View.VISIBLE);
                                // Enables the add to cart button, and onUI then enables the rest
                                // of the bar once the data has arrived.
                                bottomRightLayout.setEnabled(true);
                                webView.loadUrl(url);
                                onUI();
                                DBManager.get().getCountById(entity.getId(), entity.getGoods_store_id(), User.getInstance().getUserId());
                                String pId = getEntity().getId();
                                String shopId = getEntity().getGoods_store_id();
                                setRightNunberLazy(pId, shopId);
                            }
                        }
                    } else {
                        // Shows the server's error text when the state code is not "200".
                        ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                    }
                }
            }
        });
    }

    // 格式化价格
    private static String formatPrice(String str) {
        // Pads to two decimals: null gives "0.00" and "3" gives "3.00".
        DecimalFormat df = new DecimalFormat("0.00"); // 格式化
        // 是小数即可
        String showPrice = str;
        if (showPrice == null) {
            showPrice = "0.00";
        }
        // 如果是.55 格式化后变成 .55 这里变一下0.55
        if (showPrice.startsWith(".")) {
            // Prefixes a zero, so ".55" becomes "0.55" before it is parsed.
            showPrice = "0" + showPrice;
        }
        // Parses as a float, so non-numeric text throws NumberFormatException.
        showPrice = df.format(Float.parseFloat(showPrice));
        if (showPrice.equals(".00")) {
            showPrice = "0.00";
        }
        return showPrice;
    }


    public void InitSound() {
        // Up to 5 sounds can play at once on the music stream.
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<Integer, Integer>();
        // Registers the add-to-cart sound under key 1; loading is asynchronous, so a play call
        // right after creation may be silent.
        spMap.put(1, sp.load(context, R.raw.addadd, 1));
    }

    public void playSound(int sound, int number) {
        // Plays at the current music volume as a fraction of its maximum: volume 5 of 15 gives
        // 0.33 on both channels.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 返回最大音量
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 返回当前音量
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        // number is the loop count (0 plays once), at priority 1 and normal speed.
        sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1);
    }

    public EShopProductEntity getEntity() {
        return entity;
    }

    public void setEntity(EShopProductEntity entity) {
        this.entity = entity;
    }

    private void disUi() {
        // Disables the cart controls but leaves their listeners in place.
        bottomLayout.setEnabled(false);
        bottomRightLayout.setEnabled(false);
        rightTv.setEnabled(false);

    }

    private void onUI() {
        //其余全部设置为Enable
        bottomRightLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        bottomLayout.setEnabled(true);
        bottomRightLayout.setEnabled(true);
        rightTv.setEnabled(true);
    }

    // 关闭输入法键盘
    private void closeInput() {
        // 隐藏键盘
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    //子类
    private void initPopData() {
        // A single "home" item, so the popup's position 0 is the only item it shows.
        titlePopup.addAction(new ActionItem(this, "首页", R.drawable.eshop_home2, ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A non-empty entrance makes the back key finish the screen, and the key is still passed
        // on to the superclass.
        if (entrance != null && !entrance.equals("")) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();

            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
