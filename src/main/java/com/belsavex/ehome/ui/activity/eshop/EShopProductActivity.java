/*
 * Shows one shop's product catalogue. It has a server-loaded category list on the left, a
 * pull-to-refresh product list on the right that follows the selected category or a search
 * keyword, an advert banner at the top and a bottom bar that sums this shop's cart. onCreate reads
 * the shop's values from the intent extras and binds the views, then starts the banner and
 * category requests. The category response picks the first category, fills the left list and fills
 * the product list in one step. Pulling down reloads page 0 and pulling up asks for the next page,
 * routed by searchFlag. Many views and shop values are static, so every instance shares them.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.animadapter.prepared.SwingBottomInAnimationAdapter;
import com.belsavex.ehome.adapter.eshop.EshopLeftAdapter;
import com.belsavex.ehome.adapter.eshop.EshopProductAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.eshop.CartStore;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.entity.eshop.GetFirstGoods;
import com.belsavex.ehome.entity.eshop.LeftBarEntity;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.eshop.ActionItem;
import com.belsavex.ehome.ui.myview.eshop.EshopTitlePopup;
import com.belsavex.ehome.ui.myview.eshop.EshopTitlePopup.OnItemOnClickListener;
import com.belsavex.ehome.ui.myview.newview.NewAdvertiseView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.activityutil.ActivityManager;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.eshoputil.ScreenAdapterUtilEHome;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * Receives its own clicks for the back button, title, menu button and cart bar through onClick,
 * which dispatches on the view id.
 */
@SuppressLint("NewApi")
public class EShopProductActivity extends BaseActivity implements OnClickListener {
    /**
     * Categories from the appShopProductType response; list positions in the left ListView index
     * straight into this list in LeftItemClick.
     */
    private List<LeftBarEntity> leftData;
    /**
     * The product page most recently loaded for a category; ProductOnItemClick reads the tapped
     * product from here.
     */
    private List<EShopProductEntity> mData;
    /**
     * Holds only the latest load-more page, which addData appends to the adapter.
     */
    private List<EShopProductEntity> mData2;
    /**
     * The page returned by the latest search request.
     */
    private List<EShopProductEntity> searchData;
    private EshopProductAdapter mAdapter;
    private ListView leftListView;
    private EshopLeftAdapter leftAdapter;
    /**
     * Sent as the "FROM" extra when opening CartActivity from the bottom bar.
     */
    public static final int FROMESHOP = 123;
    /**
     * Sent as the "FROM" extra when opening SearchActivity from the title.
     */
    public static final int ESHOPSEARCH = 369;
    private NewAdvertiseView advertiseShow;
    private LinearLayout eshopTopLayout;
    /**
     * Static reference assigned in initUi and returned by getmActivity and getInstance; the list
     * click listener in initData passes it to ActivityJump.
     */
    private static EShopProductActivity mActivity;

    private LinearLayout back;
    private TextView editText;
    private String advTypeName;
    /**
     * These bottom-bar and menu views are static, so after each initUi they point at the views of
     * the instance that ran it last.
     */
    private static TextView leftText;
    private static TextView carteNumber;
    private static TextView carriageTxt;
    private static TextView cart;
    private static LinearLayout bottomLayout;
    private static RelativeLayout bottomButton;
    private static TextView rightTv;
    /**
     * Wraps mListView and owns the pull gestures; every request callback calls onRefreshComplete
     * on it so the pull indicator stops.
     */
    PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    /**
     * Id of the selected category; set to the first category when categories arrive and changed by
     * LeftItemClick, and used by category refreshes.
     */
    private String gcId;
    private Context mContext = this;
    private String keyword;// 搜索关键词
    /**
     * Zero-based page index. It is raised before a load-more request and lowered again when that
     * request fails, so the next pull-up asks for the same page.
     */
    private int pageNo = 0;
    /**
     * Equal to 1 means pulls and reloads go to the search requests with keyword; any other value
     * sends them to the category requests with gcId.
     */
    private int searchFlag = 0;
    private int resultFlag = 0;
    private EshopTitlePopup titlePopup;
    private TextView backToTop;
    /**
     * Read from the "FROM" int extra on every resume, defaulting to 0.
     */
    private int from;
    /**
     * True until the first setData call hides the full-screen loading view.
     */
    private boolean isShowLoad = true;// 页面是否是第一次加载
    private LinearLayout nodata, notype;
    private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
    /**
     * Public static flag exposed through isISREFRESH and setISREFRESH.
     */
    public static boolean ISREFRESH = true;
    /**
     * Static, so setBottomText and the adapter compare cart stores against the shop this screen
     * was last opened for.
     */
    private static String shopId;
    private String shopUserId;
    /**
     * Carriage and startMoney arrive as strings from the intent; a carriage of "0" makes
     * setBottomText hide the shipping hint when the shop has nothing in the cart.
     */
    private static String carriage;
    private static String startMoney;
    private String storeName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All view setup depends on the content view being set first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eshop_product2);
        // initBundle must come before initData, because the banner request sends advTypeName and
        // the category request sends shopUserId. initUi must also come before it, since initData
        // attaches listeners to the views initUi finds.
        initBundle();
        initUi();
        initData();
        // Builds the menu popup; onResume builds it again on every resume.
        initPopData();
    }

    /**
     * Returns the instance stored by initUi, and creates one with new only when none is stored
     * yet.
     */
    public synchronized static EShopProductActivity getInstance() {
        if (mActivity == null) {
            mActivity = new EShopProductActivity();
        }
        return mActivity;
    }

    private void initBundle() {

        // Requires the launching intent to carry extras; getExtras returns null otherwise and this
        // first read throws.
        advTypeName = getIntent().getExtras().getString("ADVTYPENAME");
        shopId = getIntent().getExtras().getString("SHOPID");
        shopUserId = getIntent().getExtras().getString("SHOPUSERID");
        startMoney = getIntent().getExtras().getString("STARTMONEY");
        storeName = getIntent().getExtras().getString("STORENAME");
        carriage = getIntent().getExtras().getString("CARRIAGE");
    }

    private void initUi() {
        rightTv = (TextView) findViewById(R.id.right_tv);
        leftListView = (ListView) findViewById(R.id.product_listview_left);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // Stored here so the static accessors and the detail-page jump in initData refer to this
        // instance.
        mActivity = this;
        backToTop = (TextView) findViewById(R.id.eshop_product_backtotop);//返回顶部
        eshopTopLayout = (LinearLayout) findViewById(R.id.eshop_top_layout);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        notype = (LinearLayout) findViewById(R.id.notype);
        editText = (TextView) findViewById(R.id.title_name);
        editText.setOnClickListener(this);
        carriageTxt = (TextView) findViewById(R.id.eshop_product_carriage);

        leftListView.setOnItemClickListener(new LeftItemClick()); // 左侧ListView点击监听器

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.product_listview);
        // The inner ListView, which gets the adapters and the click and scroll listeners.
        mListView = pullToRefreshListView.getRefreshableView();
        // BOTH turns on the pull-down and pull-up callbacks of the OnRefreshListener2 set in
        // initData.
        pullToRefreshListView.setMode(Mode.BOTH);
        pageNo = 0;

        bottomLayout = (LinearLayout) findViewById(R.id.eshop_product_bottom_layout);// 底部
        carteNumber = (TextView) findViewById(R.id.eshop_product_cartnumber);// 底部数字
        cart = (TextView)findViewById(R.id.eshop_bottom_cart);
        leftText = (TextView) findViewById(R.id.eshop_product_lefttext);// 底部文字
        bottomButton = (RelativeLayout) findViewById(R.id.eshop_product_bottomlayout);
        // Any change of scroll state shows the back-to-top button, and onScroll hides it again
        // whenever the first visible item is index 0.
        mListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	backToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    MLogUtil.iLogPrint("log", "滑到顶部");
                    backToTop.setVisibility(View.INVISIBLE);
                }
            }
        });
        
        ScreenAdapterUtilEHome.setViewHightRelative61A(leftListView);//适配leftListView
        ScreenAdapterUtilEHome.setViewHightRelative65A(nodata);
        // Limits the title to two thirds of the screen width, so 1080 px gives 720 px.
        ScreenAdapterUtilEHome.setViewHightWidth(editText, BaseApplication.widthPixels * 2 / 3, LayoutParams.WRAP_CONTENT);
        ScreenAdapterUtil.setViewHight31T(eshopTopLayout);

    }

    private void initData() {

        // Pull-down resets to page 0 and reloads, and pull-up raises pageNo first so the request
        // asks for the next page. After page 0 has loaded, a pull-up sends page 1.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 0;
                if (searchFlag == 1) {// 如果是搜索的
                    getSearchJson(keyword, pageNo);
                } else {
                    getProductJson(gcId, pageNo);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                if (searchFlag == 1) {// 如果是搜索的
                    getSearchMoreJson(keyword, pageNo);
                } else {
                    getMoreProductJson(gcId, pageNo);
                }
            }
        });
        // The bottom bar and its inner layout share onClick, but only eshop_product_bottomlayout
        // has a case there.
        bottomButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        rightTv.setBackgroundResource(R.drawable.more);
        rightTv.setOnClickListener(this);

        // The banner and category requests run at the same time; the first product page comes from
        // the category response, not from a separate request.
        getViewPager();// 轮播图片
        getLeftBarJson();// 获取左侧分类

        // Applies only until the first setData call, which installs ProductOnItemClick, and search
        // results later replace that too.
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             // 商品详情页
                EShopProductEntity entity = (EShopProductEntity) mListView.getAdapter().getItem(position - 1);
                bundle = new Bundle();
                // Finishes a detail screen that ActivityManager already holds under this name
                // before opening a new one, so only one stays open.
                Activity activity = ActivityManager.getScreenManager().getActivity("EShopRetailActivity2");
                if(activity!=null){
                	activity.finish();
                }
                ActivityJump.BundleJump(mActivity, EShopRetailActivity2.class, bundle);
            }
        });
        // Jumps back to the first row and hides itself; the scroll listener shows it again on the
        // next scroll.
        backToTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              mAdapter.notifyDataSetChanged();
                mListView.setSelection(0);// 返回顶部
                MLogUtil.iLogPrint("click  more click   more");
                backToTop.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume builds the popup here and then again in initPopData, so titlePopup ends up
        // holding the second one.
        titlePopup = new EshopTitlePopup(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        initPopData();
        // Re-read on every resume so it reflects the intent the activity currently has.
        from = getIntent().getIntExtra("FROM", 0);
        // mAdapter is null until the first product page arrives, so the rows are redrawn only once
        // a list exists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
       
       // Recomputes the cart bar on every resume, so returning from another screen shows the
       // current totals.
       setBottomText();



    }

    /**
     * 弹出pop数据初始化
     */
    private void initPopData() {

        // The order of addAction sets the item positions that onClick checks: 0 goes home, 1 and 2
        // show toasts.
        titlePopup = new EshopTitlePopup(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titlePopup.addAction(new ActionItem(this, "首页", R.drawable.eshop_home2, ""));
        titlePopup.addAction(new ActionItem(this, "商家介绍", R.drawable.eshop_store, "示例商店"));
        titlePopup.setmIsDirty(false);
        titlePopup.addAction(new ActionItem(this, "联系电话", R.drawable.eshop_cell2, "4001234567"));
        
    }

    /**
     * 获取轮播图片图片
     */
    private void getViewPager() {
        RequestParams params = new RequestParams();
        // Falls back to fixed values when no type name was passed or no user is logged in.
        params.put("typeName", advTypeName != null ? advTypeName : "3");
        params.put("cityId", User.getInstance() != null ? User.getInstance().getCityId() : "116");
        MLogUtil.eLogPrint(params.toString());
        // Uses post and the state code "0000", while the shop endpoints below use post2 and the
        // code "200".
        AsyncHttpClientUtil.post(context, "getAdvInfo.action", params, new BaseResponseNoAlertDialogHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);

                if (returnBean.getStateCode().equals("0000")) {
                    if (returnBean.getDatas() != null) {
                        // datas is parsed as an object, and its advList field is then parsed as
                        // the list of banner entries.
                        List<AdvData> advDatas = JSON.parseArray(JSON.parseObject(returnBean.getDatas().toString())
                                .get("advList").toString(), AdvData.class);
                        advertiseShow = new NewAdvertiseView(BaseActivity.context);
                        advertiseShow.setData(advDatas);
                        // Adds a new banner view to the top layout each time a response succeeds.
                        eshopTopLayout.addView(advertiseShow);
                    }
                } else {
                    ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
                }
            }

        });
    }

    /**
     * 左侧分类接口
     */
    private void getLeftBarJson() {
        RequestParams params = new RequestParams();
        params.put("userid", shopUserId);// 商家id
        MLogUtil.eLogPrint(params.toString());
        // One request returns both the category list (getSort) and the first category's goods
        // (getFirstgoods), so the first screen is filled without a separate product request.
        AsyncHttpClientUtil.post2(context, "appShopProductType",
                params, new BaseResponseNoAlertDialogHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                        // Stops the pull indicator before parsing, whatever the response holds.
                        pullToRefreshListView.onRefreshComplete();
                        MLogUtil.eLogPrint(returnBean.toString());
                        if (returnBean.getStateCode().equals("200")) {
                            if (returnBean.getDatas() != null) {
                                MLogUtil.eLogPrint(returnBean.getDatas().toString());
                                GetFirstGoods getFirstGoods = JSON.parseObject(returnBean.getDatas().toString(),
                                        GetFirstGoods.class);
                                MLogUtil.eLogPrint("++++++++++++++");
                                leftData = getFirstGoods.getSort();
                                // With no categories the screen closes with the back animation and
                                // a toast, because there is nothing to list.
                                if(leftData!=null&&leftData.size()>0){
                                // 左侧侧滑的数据
                                gcId = leftData.get(0).getId() + "";
                                leftAdapter = new EshopLeftAdapter(EShopProductActivity.this, getFirstGoods.getSort(), 0);
                                leftListView.setAdapter(leftAdapter);
                                // 填充商品数据
                                mData = getFirstGoods.getFirstgoods().getDatas();
                                setData(mData);
                                }else{
                                	EShopProductActivity.this.finish();
                                	EShopProductActivity.this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                                	ToastUtil.showErrorToast(BaseActivity.context, "便利店尚没有产品");
                                }
                            }
                        } else {
                            ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Only the indicator is stopped on failure, and the loading view stays
                        // visible.
                        pullToRefreshListView.onRefreshComplete();
                    }

                });
    }

    /**
     * 商品列表接口
     *
     * @param gcid
     * @param page
     */
    private void getProductJson(String gcid, int page) {
        // Fetches one page of a category, 20 products at a time.
        RequestParams params = new RequestParams();
        params.put("userid", shopUserId);// 商家id
        params.put("gcid", gcid);
        params.put("pageno", page + "");
        params.put("pagesize", "20");
        AsyncHttpClientUtil.post2(context, "appShopList", params, new BaseResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                pullToRefreshListView.onRefreshComplete();
                
                // The list is locked only when no page has ever loaded; an earlier page stays
                // usable after a failed refresh.
                if (error != null && mData == null) {
                    mListView.setEnabled(false);
                    mListView.setClickable(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                pullToRefreshListView.onRefreshComplete();
                String data = new String(responseBody);
                ReturnBean returnBean = JSON.parseObject(data, ReturnBean.class);
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("200")) {
                        // Replaces mData with the new page instead of appending to it.
                        mData = JSON.parseObject(returnBean.getDatas().toString(),
                                new TypeReference<List<EShopProductEntity>>() {
                                });
                        MLogUtil.iLogPrint(String.valueOf(mData));
                        // A non-empty page shows the list, hides both empty views and rebuilds the
                        // adapter through setData.
                        if (mData != null && mData.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            notype.setVisibility(View.GONE);
                            setData(mData);
                        } else {
                            // An empty first page shows the empty-category view. An empty later
                            // page leaves the current list as it is.
                            if (pageNo == 0) {
                                mListView.setVisibility(View.GONE);
                                nodata.setVisibility(View.GONE);
                                notype.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Any other state code resets paging, so the next pull-up asks for page 1.
                        pageNo = 0;
                        ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
                    }
                }
            }

        });
    }

    /**
     * 加载更多商品列表接口
     *
     * @param gcid
     * @param page
     */
    private void getMoreProductJson(String gcid, final int page) {
        // Same request as getProductJson, but the page is appended instead of replacing the list.
        RequestParams params = new RequestParams();
        params.put("userid", shopUserId);// 商家id
        params.put("gcid", gcid);
        params.put("pageno", page + "");
        params.put("pagesize", "20");
        MLogUtil.iLogPrint("刷新页码", pageNo);
        AsyncHttpClientUtil.post2(context, "appShopList", params, new BaseResponseNoAlertDialogHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Undoes the increment made before the request. If pageNo went from 1 to 2 and the
                // request failed, it drops back to 1 and the next pull-up asks for 2 again.
                --pageNo;
                pullToRefreshListView.onRefreshComplete();
                if (error != null && mData == null) {
                    mListView.setEnabled(false);
                    mListView.setClickable(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                pullToRefreshListView.onRefreshComplete();
                MLogUtil.iLogPrint("数据", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                // A body that parses to null counts as a failed page, so the increment is undone.
                if (returnBean == null) {
                    --pageNo;
                } else {
                    if (returnBean.getStateCode().equals("200")) {
                        mData2 = JSON.parseObject(returnBean.getDatas().toString(),
                                new TypeReference<List<EShopProductEntity>>() {
                                });
                        MLogUtil.iLogPrint(returnBean.getDatas().toString().toString());
                        // Appends to the existing adapter, keeping the scroll position and the
                        // rows already shown.
                        addData(mData2);
                    } else {
                        pullToRefreshListView.onRefreshComplete();
                        // A non-"200" state also undoes the increment, so the same page is
                        // retried.
                        --pageNo;

                        ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
                    }
                }
            }

        });
    }

    private void setData(List<EShopProductEntity> mData) {
        // The full-screen loading view is hidden once, on the first data of any kind.
        if (isShowLoad) {
            findViewById(R.id.activity_load_view).setVisibility(View.GONE);
            isShowLoad = false;
        }
        if (mData != null) {
            int flag = 1;
            // Builds a new adapter on every call, so the list shows only the given rows. The cart
            // TextView and the shop values let the adapter work with the cart per row.
            mAdapter = new EshopProductAdapter(EShopProductActivity.this, mData, shopId, EShopProductActivity.this, startMoney, cart, flag, carriage,shopUserId,1);
            swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
            swingBottomInAnimationAdapter.setListView(mListView);
            // The list gets mAdapter directly; swingBottomInAnimationAdapter is only given the
            // list.
            mListView.setAdapter(mAdapter);// 最终是mListview
            // Installed on every call; the search callbacks replace it right afterwards with a
            // listener that reads from the adapter instead of mData.
            mListView.setOnItemClickListener(new ProductOnItemClick());
        } else {
            ToastUtil.showErrorToast(this, "无数据");
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case do nothing.
        switch (v.getId()) {
            // Reloads page 0 in whichever mode is current, search or category.
            case R.id.reloading:// 重新加载
                pageNo = 0;
                if (searchFlag == 1) {
                    getSearchJson(keyword, pageNo);
                } else {
                    getProductJson(gcId, pageNo);
                }
                break;
            case R.id.eshop_product_bottomlayout:
                // The cart needs a logged-in user; otherwise the user is sent to login instead.
                if (User.getInstance() != null) {
                    bundle = new Bundle();
                    bundle.putInt("FROM", FROMESHOP);
                    ActivityJump.BundleJump(context, CartActivity.class, bundle);// 底部到购物车
                } else {
                    ActivityJump.BackToLogin(context);
                }
                break;
            case R.id.right_tv:

                // The item listener is set after show, before any item can be tapped, and replaced
                // on every click of the menu button.
                titlePopup.show(v);
                titlePopup.setItemOnClickListener(new OnItemOnClickListener() {

                    @Override
                    public void onItemClick(ActionItem item, int position) {
                        if (position == 0) {
                        	ActivityJump.BackToHome(EShopProductActivity.this);
                        	
                        } else if (position == 1) {
                        	ToastUtil.showErrorToast(BaseActivity.context, "无介绍");
                        } else if (position == 2) {
                        	ToastUtil.showErrorToast(BaseActivity.context, "暂无电话");
                         }

                    }
                });
                // Hides the soft keyboard so it does not cover the popup.
                closeInput2(v);
                break;
            case R.id.title_name:
                // Hands the shop's id, owner, carriage and minimum amount to the search screen,
                // with ESHOPSEARCH as its FROM marker.
                bundle = new Bundle();
                bundle.putString("CLASSID", "");
                bundle.putString("SHOPID", shopId);
                bundle.putString("SHOPUSERID", shopUserId);
                bundle.putInt("FROM", ESHOPSEARCH);
                bundle.putString("CARRIAGE", carriage);
                bundle.putString("STARTMONEY", startMoney);
                bundle.putInt("type", SearchActivity.TYPE_ESHOP);

                ActivityJump.BundleJump(context, SearchActivity.class, bundle);
                break;

            case R.id.back:
                // The back animation matches the one used when the screen closes for lack of
                // categories.
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
           
            default:
                break;
        }

    }

    /**
     * Toggles the soft keyboard with HIDE_NOT_ALWAYS instead of hiding it for a given window.
     */
    private void closeInput() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Switches to the tapped category. It leaves search mode, resets paging, stores the id in
     * shared preferences under ESHOPGCID, loads page 0 and highlights the row.
     */
    private class LeftItemClick implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            pageNo = 0;
            searchFlag = 0;
            gcId = leftData.get(position).getId();
            SharedPreferencesUtil.editSpString("ESHOPGCID", gcId);
            getProductJson(leftData.get(position).getId(), 0);

            leftAdapter.setClickId(position);
            leftAdapter.notifyDataSetChanged();

        }
    }

    // 获取搜多商品接口
    private void getSearchJson(final String keyword, final int pageNo) {
        // Searches this shop's products by name, 10 per page, half the category page size.
        RequestParams params = new RequestParams();
        params.put("goodsname", keyword);
        params.put("userid", shopUserId);// 商家id
        params.put("pageno", "0");
        params.put("pagesize", "10");
        MLogUtil.eLogPrint(params.toString());
        AsyncHttpClientUtil.post2(context, "appShopList",
                params, new BaseResponseNoAlertDialogHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        MLogUtil.eLogPrint(new String(responseBody));
                        pullToRefreshListView.onRefreshComplete();
                        if (responseBody != null) {

                            ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                            // Non-empty results replace the list and clear the left highlight with
                            // -1, since no category is selected during a search.
                            if (returnBean.getStateCode().equals("200")) {
                                if (returnBean.getDatas() != null) {
                                    searchData = JSON.parseObject(returnBean.getDatas().toString(),
                                            new TypeReference<List<EShopProductEntity>>() {
                                            });
                                    if (searchData != null && searchData.size() > 0) {
                                        setData(searchData);
                                        mListView.setVisibility(View.VISIBLE);
                                        notype.setVisibility(View.GONE);
                                        nodata.setVisibility(View.GONE);
                                        leftAdapter.setClickId(-1);
                                        leftAdapter.notifyDataSetChanged();
                                        // This listener reads the item from the adapter at the raw
                                        // position instead of from mData, because mData still
                                        // holds the category rows.
                                        mListView.setOnItemClickListener(new OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                    long id) {
                                                EShopProductEntity entity = (EShopProductEntity) mListView.getAdapter()
                                                        .getItem(position);
                                                bundle.putString("PID", entity.getId());
                                                ActivityJump.BundleJump(EShopProductActivity.this,
                                                        EShopRetailActivity2.class, bundle);
                                            }
                                        });

                                    } else {
                                        // No matches: the list is hidden, the no-data view is
                                        // shown and every category row is unselected.
                                        pullToRefreshListView.onRefreshComplete();

                                        mListView.setVisibility(View.GONE);
                                        notype.setVisibility(View.GONE);
                                        nodata.setVisibility(View.VISIBLE);
                                        leftAdapter.setClickId(-1);
                                        leftAdapter.notifyDataSetChanged();
                                        leftAdapter.setUnselected();
                                    }

                                }
                            } else if (returnBean.getStateCode().equals("301")) {
                                ToastUtil.showErrorToast(BaseActivity.context, "未查到此商品");
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        pullToRefreshListView.onRefreshComplete();
                    }
                });

    }

    // 获取搜多商品接口
    private void getSearchMoreJson(final String keyword, final int page) {
        // Asks for the given page of the same search; pageNo was raised before the call.
        RequestParams params = new RequestParams();
        params.put("goodsname", keyword);
        params.put("userid", shopUserId);// 商家id
        params.put("pageno", page + "");
        params.put("pagesize", "10");
        MLogUtil.eLogPrint(params.toString());
        AsyncHttpClientUtil.post2(context, "appShopList",
                params, new BaseResponseNoAlertDialogHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        MLogUtil.eLogPrint(new String(responseBody));
                        pullToRefreshListView.onRefreshComplete();

                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                        // A body that parses to null counts as failure, so the page increment is
                        // undone.
                        if (returnBean == null) {
                            --pageNo;
                        } else {
                            if (returnBean.getStateCode().equals("200")) {
                                if (returnBean.getDatas() != null) {
                                    searchData = JSON.parseObject(returnBean.getDatas().toString(),
                                            new TypeReference<List<EShopProductEntity>>() {
                                            });
                                    if (searchData != null && searchData.size() > 0) {
                                        // The results go through setData, which rebuilds the
                                        // adapter just as the first search did.
                                        setData(searchData);
                                        mListView.setVisibility(View.VISIBLE);
                                        notype.setVisibility(View.GONE);
                                        nodata.setVisibility(View.GONE);
                                        leftAdapter.setClickId(-1);
                                        leftAdapter.notifyDataSetChanged();
                                        mListView.setOnItemClickListener(new OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                    long id) {
                                                EShopProductEntity entity = (EShopProductEntity) mListView.getAdapter()
                                                        .getItem(position);
                                                bundle.putString("PID", entity.getId());
                                                ActivityJump.BundleJump(EShopProductActivity.this,
                                                        EShopRetailActivity2.class, bundle);
                                            }
                                        });

                                    } else {
                                        // An empty page keeps the current list visible and only
                                        // clears the category highlight.
                                        pullToRefreshListView.onRefreshComplete();

                                        leftAdapter.setClickId(-1);
                                        leftAdapter.notifyDataSetChanged();
                                        leftAdapter.setUnselected();
                                    }

                                }
                            } else if (returnBean.getStateCode().equals("301")) {
                                // "301" also undoes the increment, so the next pull-up asks for
                                // the same page.
                                --pageNo;
                                ToastUtil.showErrorToast(BaseActivity.context, "未查到此商品");
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Failure undoes the increment and stops the indicator.
                        --pageNo;
                        pullToRefreshListView.onRefreshComplete();
                    }
                });

    }

    // 商品详情页
    public class ProductOnItemClick implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MLogUtil.eLogPrint(position);
            bundle = new Bundle();
            bundle.putString("PID", mData.get(position - 1).getId());
            ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
        }
    }

    /**
     * Shows the cart count stored by DBManager, capped for display: "150" shows "99+" and "42"
     * shows "42". A null count leaves the text unchanged, and a non-numeric one throws in
     * parseInt.
     */
    private void setCarteNumber(TextView carteNumber) {
        String count = DBManager.get().getTotalCountInCarte();
        if (count != null) {

            if (Integer.parseInt(count) > 99) {
                carteNumber.setText("99+");
            } else {
                carteNumber.setText(count);
            }
        }
    }

    /**
     * 拨打电话的方法
     */
    private void cellDialog() {
        // Asks before calling; the positive button opens the dialer with ACTION_DIAL, which fills
        // in the number without placing the call.
        AlertDialog.Builder builder = new AlertDialog.Builder(EShopProductActivity.this);
        builder.setMessage("拨打商家手机？");
        builder.setPositiveButton("立即拨打", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("tel:4001234567");
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);

            }
        });

        // A null listener means the negative button only dismisses the dialog.
        builder.setNegativeButton("稍后拨打", null);

        builder.show();
    }

    /**
     * A notice dialog whose only button just closes it.
     */
    private void myDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("         亲，暂停营业了哦+_+\n        请在营业时间付款？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Appends to the adapter built by setData. Before setData has run mAdapter is null, and only
     * the toast shows.
     */
    private void addData(List<EShopProductEntity> mData) {
        if (mData != null && mAdapter != null) {
            // Here mData is the parameter, not the field, so the appended page does not change the
            // field that ProductOnItemClick reads.
            mAdapter.addDatas(mData);
        } else {
            ToastUtil.showErrorToast(EShopProductActivity.this, "无数据");
        }
    }

    /**
     * Null until some instance has run initUi.
     */
    public static EShopProductActivity getmActivity() {
        return mActivity;
    }

    /**
     * Hides the keyboard through the view's window token, but only while an input method is
     * active.
     */
    private void closeInput2(View v) {
        InputMethodManager m = (InputMethodManager) v.getContext().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (m.isActive()) {
            m.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    public static boolean isISREFRESH() {
        return ISREFRESH;
    }

    public static void setISREFRESH(boolean iSREFRESH) {
        ISREFRESH = iSREFRESH;
    }

    /**
     * Fills the bottom bar from CartData. total and the shipping values come only from the store
     * whose id equals shopId, while count adds up every store in the cart.
     */
    public void setBottomText(){
         double total = 0;
         int count = 0;
         String carriage_spr = null;
         String carrage = null;
         // When no store matches shopId, total stays 0 and carriage_spr stays null, which selects
         // the intent-based branch below.
         for (CartStore cartStore : CartData.getInstance().getStoreList()) {
             if (cartStore.getId().equals(shopId)) { //如果是当前店铺
                 // The store's price and count strings must be numeric, or parseDouble and
                 // parseInt throw.
                 total = Double.parseDouble(cartStore.getStorePrice());
                 carriage_spr = cartStore.getCarriage_spr();
                 carrage = cartStore.getCarriage();
             }
             count +=  Integer.parseInt(cartStore.getStoreCount());
         }

         // With nothing from this shop in the cart, the intent values decide. A carriage of "0"
         // hides the hint; otherwise the full startMoney is shown, so "20" gives "还差￥20免运费".
         if(carriage_spr==null){
         	if(carriage!=null&&carriage.equals("0")){//判断是不是免运费
         		carriageTxt.setVisibility(View.GONE);
         	}else{
         		 carriageTxt.setVisibility(View.VISIBLE);
         		carriageTxt.setText("还差￥"+startMoney+"免运费");
         	}
         }else{
         	// With this shop in the cart, the store's own carriage flag and remaining amount
         	// carriage_spr are used instead of the intent values.
         	if(carrage.equals("0")){
         		carriageTxt.setVisibility(View.GONE);
         	}else{
         		 carriageTxt.setVisibility(View.VISIBLE);
         		carriageTxt.setText("还差￥"+carriage_spr + "免运费");	
         	}
         }
         // The total shows in Double's default form, so 12.5 shows as "￥12.5" and 0 shows as
         // "￥0.0".
         leftText.setText("￥"+String.valueOf(total));
         // The same 99+ cap as setCarteNumber, applied to the count across all stores.
         if (count > 99){
             carteNumber.setText("99+");
         }else{
             carteNumber.setText(String.valueOf(count));
         }

     }
}
