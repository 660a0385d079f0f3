/*
 * Shows product search results for a keyword from the intent, using one of two back ends chosen by
 * the type extra: an in-shop search (TYPE_ESHOP) posted to appShopList, or a market search posted
 * to searchGoods. Each back end has a first-page method and a load-more method. The first-page
 * method runs on start, on pull-to-refresh and on a sort-tab click, and replaces the adapter. The
 * load-more method raises pageNo and appends to the adapter, and most failure paths lower pageNo
 * again. The sort key in method goes with every request. The static shop values feed
 * setBottomText, which draws the cart bar from the shared CartData; the market search overwrites
 * them with its first store before drawing.
 */
package com.belsavex.ehome.ui.activity.big;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.EshopProductAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.big.BigSearchInfo;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.eshop.CartStore;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.entity.eshop.Store;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.eshop.CartActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopProductActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.ui.activity.eshop.SearchActivity;
import com.belsavex.ehome.ui.myview.TitleBarBig;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * Handles clicks for the sales and price tabs, the cart bar and the back button in onClick; the
 * other listeners are anonymous classes set up in onCreate.
 */
public class BigSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key read in onCreate to pick the back end, and written again when the title bar sends
     * the user back to SearchActivity.
     */
    public static final String KEY_TYPE = "type";

    /**
     * Sent as the FROM extra when CartActivity is opened, and returned by getFrombigsearch.
     */
    private static final int FROMBIGSEARCH = 889;
    private TextView sales, price, eshop_bottom_cart;// 销量和价格
    private XListView mListView;
    private EshopProductAdapter eshopProductAdapter;
    private TitleBarBig titleBarBig;
    private LinearLayout back, nodata;
    /**
     * Price sort toggle for the market search: false means the next price click sorts descending,
     * true means ascending. The sales tab clears it, so a price click after sales starts
     * descending.
     */
    private boolean flag;
    /**
     * First page of in-shop results; getSearchMoreJson appends later pages only when this list is
     * non-empty.
     */
    private List<EShopProductEntity> searchData;
    /**
     * Last parsed market response, holding both the goods and the store list.
     */
    private BigSearchInfo searchInfo;

    /**
     * Sort keys sent as method. In in-shop mode only BY_NUM_DESC is ever set, because the price
     * tab does not change method there.
     */
    private static final String BY_NUM_DESC = "byNumDesc";//	按销量降序排列
    private static final String BY_PRICE = "byPrice";//按销售价升序排列
    private static final String BY_PRICE_DESC = "byPriceDesc";//按销售价降序排列
    //销量
    private String method = BY_NUM_DESC;
    /**
     * The search keyword, sent by every request method of both back ends.
     */
    private String goodsName;
    private TextView backToTop;
    //标记是搜索界面哪里点击跳转过来的
    private int type;
    /**
     * Static, so these shop values are shared by every instance; onCreate sets them from extras,
     * and getSearch replaces shopId, startMoney and carriage with its first store.
     */
    private static String shopId;
    private static String classId;
    private static String startMoney;
    private static String carriage;
    /**
     * Instance stored by the latest onCreate, returned by getActivity and getmActivity.
     */
    private static BigSearchActivity mActivity;
    private String shopUserId;
    /**
     * Bottom cart bar views, static and written by setBottomText.
     */
    private static TextView carteNumber;
    private static TextView leftText;
    private static TextView carriageTxt;
    private static TextView rightTv;
    private RelativeLayout bottomLayout;
    /**
     * Page counter. The market search sets it to 1 in getSearch and adds one per load-more; the
     * in-shop first page is always requested as 0, so load-more asks for 1, 2 and so on. Failed
     * loads subtract one.
     */
    private int pageNo;
    View eshop_product_bottom_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_search);
        // A missing bundle or missing keys are swallowed here, leaving type at 0 and the strings
        // null.
        try {
            type = getIntent().getExtras().getInt(KEY_TYPE);
            shopId = getIntent().getExtras().getString("SHOPID");
            classId = getIntent().getExtras().getString("CLASSID");
            shopUserId = getIntent().getExtras().getString("SHOPUSERID");
            carriage = getIntent().getExtras().getString("CARRIAGE");
            startMoney = getIntent().getExtras().getString("STARTMONEY");
        } catch (Exception e) {
        }
        // These static views must be set before any request callback or onResume calls
        // setBottomText.
        carteNumber = (TextView) findViewById(R.id.eshop_product_cartnumber);
        leftText = (TextView) findViewById(R.id.eshop_product_lefttext);
        carriageTxt = (TextView) findViewById(R.id.eshop_product_carriage);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        backToTop = (TextView) findViewById(R.id.eshop_product_backtotop);
        eshop_product_bottom_layout = findViewById(R.id.eshop_product_bottom_layout);
        mActivity = this;
        back = (LinearLayout) findViewById(R.id.back);
        bottomLayout = (RelativeLayout) findViewById(R.id.eshop_product_bottomlayout);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        titleBarBig = (TitleBarBig) findViewById(R.id.titlebar_big);
        titleBarBig.setTitleCallBack(new TitleBarBig.titleCallBack() {
            @Override
            public void titleOnClick() {
                bundle = new Bundle();
                /**在搜索页面执行的搜索*/
                if (type == SearchActivity.TYPE_ESHOP) {
                    // An in-shop search goes back as one and carries its FROM. Other types go
                    // back as the market search with the category id.
                    bundle.putInt("FROM", EShopProductActivity.ESHOPSEARCH);
                    bundle.putInt(KEY_TYPE, SearchActivity.TYPE_ESHOP);
                } else {
                    bundle.putInt(KEY_TYPE, SearchActivity.TYPE_MARKET);
                    bundle.putString("CLASSID", classId);
                }

                // Both branches pass the shop values back, and this screen then finishes, so the
                // new search starts from SearchActivity with the same shop data.
                bundle.putString("SHOPID", shopId);
                bundle.putString("SHOPUSERID", shopUserId);
                bundle.putString("CARRIAGE", carriage);
                bundle.putString("STARTMONEY", startMoney);

                ActivityJump.BundleJump(context, SearchActivity.class, bundle);
                BigSearchActivity.this.finish();
            }
        });

        price = (TextView) findViewById(R.id.price);
        sales = (TextView) findViewById(R.id.sales);
        // Sales is the selected tab at start, matching the initial value of method.
        sales.setSelected(true);
        price.setOnClickListener(this);
        sales.setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.listview);
        eshop_bottom_cart = (TextView) findViewById(R.id.eshop_bottom_cart);
        goodsName = getIntent().getExtras().getString("keyWord");
        MLogUtil.dLogPrint("搜索数据", goodsName);

        // A pull-to-load gesture calls onLoadMore below.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Reset before the first-page call; getSearch then sets it to 1, while
                // getSearchJson leaves it at 0 because it always asks for page 0.
                pageNo = 0;
                if (type == SearchActivity.TYPE_ESHOP) {
                    getSearchJson(goodsName);
                } else {
                    getSearch();
                }
            }

            @Override
            public void onLoadMore() {
                if (type == SearchActivity.TYPE_ESHOP) {
                    // Each load-more method raises pageNo itself before building its request.
                    getSearchMoreJson(goodsName);
                } else {
                    getMoreSearch();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row object comes from the list's adapter, and its id is passed as PID to the
                // product detail screen.
                EShopProductEntity eShopProductEntity = (EShopProductEntity) parent.getAdapter().getItem(position);
                bundle = new Bundle();
                bundle.putString("PID", eShopProductEntity.getId());
                ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);

            }
        });


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Any scroll state change shows the back-to-top button; onScroll hides it again
                // while the first row is at the top.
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
        pageNo = 0;
        // In-shop mode greys the price tab, because a price click in that mode only redraws the
        // arrow and sends no request.
        if (type == SearchActivity.TYPE_ESHOP) {
            getSearchJson(goodsName);
            price.setTextColor(getResources().getColor(R.color.gray2));
            price.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    context.getResources().getDrawable(R.drawable.search_arrow_gray), null);
        } else {
            getSearch();
        }

        backToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is refreshed, then moved to row 0, and the button is hidden.
                eshopProductAdapter.notifyDataSetChanged();
                mListView.setSelection(0);
                MLogUtil.iLogPrint("click  more click   more");
                backToTop.setVisibility(View.INVISIBLE);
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
        // The adapter stays null until a first page with goods has been shown.
        if (eshopProductAdapter != null) {
            eshopProductAdapter.notifyDataSetChanged();
        }
        // Redraws the cart bar from CartData each time the screen resumes, so cart changes made on
        // other screens show here.
        setBottomText();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard when the screen leaves view.
        closeSoftKeyboard(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Loads the first market page and replaces the list. It sets pageNo to 1 itself, so callers
     * need not reset it.
     */
    private void getSearch() {
        pageNo = 1;
        params = new RawParams();
        params.put("goodsName", goodsName);
        params.put("method", method);
        params.put("pageNo", String.valueOf(pageNo));
        // When User.getInstance() is null a fixed area id is sent; otherwise the user's city id is
        // sent.
        params.put("ehomeAreaId", (User.getInstance() == null ? "116" : User.getInstance().getCityId()));
        AsyncHttpClientUtil.getInstance().eshopPost(context, "services/webServiceV5/searchGoods",
                params.done(), new BaseResponseHandler() {
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // The refresh spinner stops before parsing, so it ends on every successful
                        // response, even one with an error code.
                        mListView.stopRefresh();
                        MLogUtil.dLogPrint("数据", new String(responseBody));
                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);

                        if (returnBean == null) {
                            // A body that parses to null rolls the page back, e.g. 1 becomes 0, so
                            // the next load-more requests page 1 again.
                            pageNo--;
                        } else if (returnBean.getStateCode().equals("200")) {
                            MLogUtil.dLogPrint("数据", String.valueOf(returnBean.getDatas()));
                            // The raw datas object is compared with the empty string; a null or
                            // empty value shows the no-data view and hides both the list and the
                            // cart bar.
                            if (returnBean.getDatas() == null || returnBean.getDatas().equals("")) {
                                nodata.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                                eshop_product_bottom_layout.setVisibility(View.GONE);

                            } else {
                                // datas is turned back into text with toString and parsed as
                                // BigSearchInfo, then its goods are parsed again as a product
                                // list.
                                searchInfo = JSON.parseObject(returnBean.getDatas().toString(), BigSearchInfo.class);
                                MLogUtil.eLogPrint(searchInfo.getGoods().toString() + "=======");

                                List<EShopProductEntity> mData = JSON.parseObject(searchInfo.getGoods().toString(), new TypeReference<List<EShopProductEntity>>() {
                                });
                                if (mData.size() == 0) {
                                    ToastUtil.showErrorToast(context, "没有搜索到商品");
                                    nodata.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                    eshop_product_bottom_layout.setVisibility(View.GONE);
                                } else {
                                    // The first store's values overwrite the static fields before
                                    // setBottomText reads them, so the cart bar follows that
                                    // store.
                                    startMoney = searchInfo.getStore().get(0).getStartMoney();
                                    carriage = searchInfo.getStore().get(0).getCarriage();
                                    shopId = searchInfo.getStore().get(0).getId();
                                    setBottomText();
                                    // A new adapter replaces the old one, so a refresh or a sort
                                    // click drops any pages loaded earlier.
                                    eshopProductAdapter = new EshopProductAdapter(context, mData, searchInfo.getStore().get(0).getId(), BigSearchActivity.this, startMoney,
                                            eshop_bottom_cart, 3, carriage, shopUserId, 3);//为每个item设置相同的shopid
                                    mListView.setAdapter(eshopProductAdapter);
                                    nodata.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                    eshop_product_bottom_layout.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            // A non-200 code resets both pull gestures, rolls the page back and
                            // shows the server's error message.
                            mListView.stopRefresh();
                            mListView.stopLoadMore();
                            mListView.setPullLoadEnable(true);
                            mListView.setPullRefreshEnable(true);
                            pageNo--;
                            ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A network failure rolls the page back the same way, e.g. 1 to 0, and
                        // re-enables both gestures.
                        pageNo--;
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        mListView.setPullLoadEnable(true);
                        mListView.setPullRefreshEnable(true);
                    }
                });
    }

    /**
     * Appends the next market page. pageNo rises before the request: after getSearch set 1, this
     * sends 2, and a failure puts it back to 1 so the next pull asks for 2 again.
     */
    private void getMoreSearch() {
        pageNo++;
        params = new RawParams();
        params.put("goodsName", goodsName);
        params.put("method", method);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("ehomeAreaId", (User.getInstance() == null ? "116" : User.getInstance().getCityId()));
        AsyncHttpClientUtil.getInstance().eshopPost(context, "services/webServiceV5/searchGoods",
                params.done(), new BaseResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        mListView.stopLoadMore();
                        MLogUtil.dLogPrint("数据", new String(responseBody));

                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);

                        if (returnBean == null) {
                            pageNo--;
                        } else if (returnBean.getStateCode().equals("200")) {
                            // Unlike getSearch, this compares the string form of datas. An empty
                            // page keeps pageNo advanced and only shows a toast.
                            if (returnBean.getDatas() == null || returnBean.getDatas().toString().equals("")) {
                                ToastUtil.showErrorToast(context, "没有数据");
                            } else {
                                searchInfo = JSON.parseObject(returnBean.getDatas().toString(), BigSearchInfo.class);
                                MLogUtil.eLogPrint(searchInfo.getGoods().toString() + "+++++++");
                                List<EShopProductEntity> mData2 = JSON.parseObject(searchInfo.getGoods().toString(), new TypeReference<List<EShopProductEntity>>() {
                                });
                                // With no adapter there is no list to add to, so the page is
                                // dropped and the counter rolled back.
                                if (eshopProductAdapter != null) {
                                    eshopProductAdapter.addDatas(mData2);
                                } else {
                                    pageNo--;
                                }

                            }
                        } else {
                            pageNo--;
                            ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        mListView.stopLoadMore();
                        pageNo--;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sales://按照销量排序
                // Sales sort; clearing flag makes the next price click start descending.
                v.setSelected(true);
                flag = false;
                method = BY_NUM_DESC;
                price.setSelected(false);
                price.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.search_arrow), null);
                // In-shop mode resets pageNo here because getSearchJson does not set it; getSearch
                // sets it on its own.
                if (type == SearchActivity.TYPE_ESHOP) {
                    pageNo = 0;
                    getSearchJson(goodsName);
                } else {
                    getSearch();
                }
                break;

            case R.id.price://按照价格排序
                v.setSelected(true);
                // In-shop mode only redraws the tabs; method keeps its value and no request is
                // sent.
                if (type == SearchActivity.TYPE_ESHOP) {
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null,
                            context.getResources().getDrawable(R.drawable.search_arrow_gray), null);
                    sales.setSelected(false);
                } else {
                    // Market mode alternates on each click. From flag false, the first click sends
                    // byPriceDesc with the up arrow and sets flag true; the second sends byPrice
                    // with the down arrow and sets flag false.
                    if (flag == true) {
                        method = BY_PRICE;
                        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null,
                                context.getResources().getDrawable(R.drawable.search_arrow_down), null);
                        flag = false;
                    } else {//降序
                        method = BY_PRICE_DESC;
                        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null,
                                context.getResources().getDrawable(R.drawable.search_arrow_up), null);
                        flag = true;
                    }
                    sales.setSelected(false);
                    // Inside this branch type is not TYPE_ESHOP, so the request goes through
                    // getSearch, which restarts at page 1.
                    if (type == SearchActivity.TYPE_ESHOP) {
                        getSearchJson(goodsName);
                    } else {
                        getSearch();
                    }
                }
                break;
            /**去购物车*/
            case R.id.eshop_product_bottomlayout:
                // The cart opens only with a user instance present; otherwise the user is sent to
                // login.
                if (User.getInstance() != null) {
                    bundle = new Bundle();
                    bundle.putInt("FROM", FROMBIGSEARCH);
                    ActivityJump.BundleJump(context, CartActivity.class, bundle);
                } else {
                    ActivityJump.BackToLogin(context);
                }
                break;
            case R.id.back:
                finish();
                // Also finishes the SearchActivity instance when one is returned, so back leaves
                // both screens.
                if (SearchActivity.getActivity() != null) {
                    SearchActivity.getActivity().finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns the instance stored by the latest onCreate; getmActivity returns the same field.
     */
    public static BigSearchActivity getActivity() {
        return mActivity;
    }

    // /////////////////////////专卖店搜索/////////////////////////////////////////////////////////////

    private void getSearchJson(String keyword) {

        // Loads the in-shop results for the keyword, always as page 0 with 10 items, filtered by
        // the shop owner's user id, and replaces the list. pageNo is not changed on success, so
        // callers reset it to 0 first.
        final RequestParams params = new RequestParams();
        params.put("goodsname", keyword);
        params.put("userid", shopUserId);
        params.put("method", method);
        params.put("pageno", "0");
        params.put("pagesize", "10");
        MLogUtil.eLogPrint(params.toString());
        AsyncHttpClientUtil.post2(context, "appShopList", params, new BaseResponseNoAlertDialogHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint(new String(responseBody));
                // Both spinners stop and both gestures are re-enabled before the body is read,
                // whatever it holds.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                mListView.setPullLoadEnable(true);
                mListView.setPullRefreshEnable(true);
                // A null body leaves both pageNo and the list unchanged.
                if (responseBody != null) {
                    ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                    if (returnBean == null) {
                        pageNo--;
                    } else if (returnBean.getStateCode().equals("200")) {
                        if (returnBean == null) {
                            pageNo--;
                        } else if (returnBean.getDatas() != null) {
                            // The parsed page is kept in searchData, which getSearchMoreJson
                            // checks before appending.
                            searchData = JSON.parseObject(returnBean.getDatas().toString(), new TypeReference<List<EShopProductEntity>>() {
                            });
                            if (searchData.size() == 0) {
                                ToastUtil.showErrorToast(context, "没有搜索到商品");
                                nodata.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                                eshop_product_bottom_layout.setVisibility(View.GONE);
                            } else {

                                // Uses the shop values from the intent extras, not from the
                                // response; unlike getSearch, this does not call setBottomText.
                                eshopProductAdapter = new EshopProductAdapter(context, searchData, shopId, BigSearchActivity.this, startMoney,
                                        eshop_bottom_cart, 31, carriage, shopUserId, 1);//为每个item设置相同的shopid
                                mListView.setAdapter(eshopProductAdapter);
                                nodata.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                eshop_product_bottom_layout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mListView.stopRefresh();
                            mListView.stopLoadMore();
                            mListView.setPullLoadEnable(true);
                            mListView.setPullRefreshEnable(true);
                            pageNo--;
                            ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                        }
                    } else if (returnBean.getStateCode().equals("301")) {
                        ToastUtil.showErrorToast(context, "未查到此商品");
                    } else {
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        mListView.setPullLoadEnable(true);
                        mListView.setPullRefreshEnable(true);
                        // For example pageNo 0 becomes -1, so the next load-more sends page 0
                        // again.
                        pageNo--;
                        ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Same rollback on a network failure, e.g. 0 to -1.
                pageNo--;
                mListView.stopRefresh();
                mListView.stopLoadMore();
                mListView.setPullLoadEnable(true);
                mListView.setPullRefreshEnable(true);
            }
        });
    }

    /**
     * Appends the next in-shop page. pageNo is raised first and sent as a number, e.g. 0 after the
     * first page becomes 1; a null parse, a 301 or another error code lowers it again.
     */
    private void getSearchMoreJson(String keyword) {
        pageNo++;
        final RequestParams params = new RequestParams();
        params.put("goodsname", keyword);
        params.put("userid", shopUserId);
        params.put("method", method);
        params.put("pageno", pageNo);
        params.put("pagesize", "10");
        MLogUtil.eLogPrint(params.toString());
        AsyncHttpClientUtil.post2(context, "appShopList", params, new BaseResponseNoAlertDialogHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint(new String(responseBody));
                mListView.stopRefresh();
                mListView.stopLoadMore();
                mListView.setPullLoadEnable(true);
                mListView.setPullRefreshEnable(true);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean == null) {
                    pageNo--;
                } else if (returnBean.getStateCode().equals("200")) {
                    if (returnBean.getDatas() != null) {
                        List<EShopProductEntity> searchData2 = JSON.parseObject(returnBean.getDatas().toString(), new TypeReference<List<EShopProductEntity>>() {
                        });
                        // Appends only when the first page had results; otherwise the page is
                        // discarded with no rollback, leaving pageNo advanced.
                        if (searchData != null && searchData.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            eshop_product_bottom_layout.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            eshopProductAdapter.addDatas(searchData2);
                        } else {
                            mListView.stopRefresh();
                            mListView.stopLoadMore();
                            mListView.setPullLoadEnable(true);
                            mListView.setPullRefreshEnable(true);
                        }
                    }
                } else if (returnBean.getStateCode().equals("301")) {
                    // Unlike the first-page call, a 301 here rolls the page back as well as
                    // showing the toast.
                    pageNo--;
                    ToastUtil.showErrorToast(context, "未查到此商品");
                } else {
                    pageNo--;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                mListView.stopLoadMore();
                pageNo--;
            }
        });
    }

    /**
     * Returns the same static instance as getActivity.
     */
    public static BigSearchActivity getmActivity() {
        return mActivity;
    }

    /**
     * Exposes the FROM value this screen puts in the cart bundle.
     */
    public static int getFrombigsearch() {
        return FROMBIGSEARCH;
    }

    /**
     * Fills the cart bar from CartData: the price of the store whose id equals shopId, the item
     * count summed over all stores, and a free-shipping hint.
     */
    public void setBottomText() {
        double total = 0;
        int count = 0;
        String carriage_spr = null;
        String carrage = null;
        // The loop runs past a match, so count covers every store, e.g. counts "60" and "45" give
        // 105, shown as "99+". Text that is not a number makes parseDouble or parseInt throw.
        for (CartStore store : CartData.getInstance().getStoreList()) {
            if (store.getId().equals(shopId)) {
                // If several stores share the id, the last one wins.
                total = Double.parseDouble(store.getStorePrice());
                carriage_spr = store.getCarriage_spr();
                carrage = store.getCarriage();
            }
            count += Integer.parseInt(store.getStoreCount());
        }
        // With no match, or a match without carriage_spr, the hint uses this screen's carriage and
        // startMoney: a carriage of "0" hides it, and a null startMoney leaves the amount blank.
        if (carriage_spr == null) {
            if (carriage != null && carriage.equals("0")) {
                carriageTxt.setVisibility(View.GONE);

            } else {
                carriageTxt.setVisibility(View.VISIBLE);
                if (startMoney == null) {
                    carriageTxt.setText("还差￥ 免运费");
                } else {
                    carriageTxt.setText("还差￥" + startMoney + "免运费");
                }
            }
        } else {
            // For a matched store, its own carriage of "0" hides the hint; otherwise carriage_spr
            // is shown as the amount still needed.
            if (carrage.equals("0")) {
                carriageTxt.setVisibility(View.GONE);
            } else {
                carriageTxt.setVisibility(View.VISIBLE);
                carriageTxt.setText("还差￥" + carriage_spr + "免运费");
            }
        }
        // The double prints in Java's format, e.g. 12 shows as "￥12.0"; with no matching store the
        // total stays 0 and shows "￥0.0".
        leftText.setText("￥" + String.valueOf(total));
        if (count > 99) {
            carteNumber.setText("99+");
        } else {
            carteNumber.setText(String.valueOf(count));
        }

    }

}
