/*
 * Lists goods for one of five categories chosen by the "type" extra. That string sets the title,
 * the endpoint and whether discounts or the carousel are hidden. getLazyData loads pages into a
 * grid adapter, keyed by the pageNum field. Pull-down resets to page 1 and replaces the list,
 * while pull-up appends the next page, and pageNum advances only when a page returns items.
 * Pulling is disabled until the first page succeeds. Tapping an item opens the product screen by
 * id, and the title bar's right button opens the cart for a logged-in user or the login flow
 * otherwise.
 */
package com.belsavex.ehome.ui.activity.lazy;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.lazy.LazyGridViewAdapter;
import com.belsavex.ehome.entity.LazyEntity;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.entity.lazy.LazyGridData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.eshop.CartActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.ui.myview.CustomGridView;
import com.belsavex.ehome.ui.myview.GlobalpurchaseTitleBar;
import com.belsavex.ehome.ui.myview.newview.NewAdvertiseView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

import org.apache.http.Header;

public class LazyGoodsListActivity extends BaseActivity {

    /**
     * Endpoint paths; onCreate picks one from the type extra and every page request posts to it.
     */
    public static final String EAT = "getLazyEat.do";
    public static final String BARGAIN = "getLazyBargain.do";
    public static final String CARRY = "getLazyCarry.do";
    public static final String CHOICE = "getLazyChoice.do";
    public static final String CHOOSE = "getLazyChoose.do";

    private GlobalpurchaseTitleBar titleBar;

    private CustomGridView gridView;

    private NewAdvertiseView advertiseView;

    private PullToRefreshScrollView scrollView;

    private RelativeLayout hint;

    private ScrollView actualScrollView;

    private LazyGridViewAdapter mAdapter;

    private String type, url;
    private String lgtId;

    /**
     * The next page to request. The value 1 marks a first-page load, which clears the grid, resets
     * the carousel and may show the empty hint.
     */
    private int pageNum = 1;

    /**
     * Set by each new instance in onCreate and returned by getActivity, so it refers to the most
     * recently created instance.
     */
    private static LazyGoodsListActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lazy_carry);
        activity = this;
        titleBar = (GlobalpurchaseTitleBar) findViewById(R.id.titlebar);
        gridView = (CustomGridView) findViewById(R.id.gv_global);
        advertiseView = (NewAdvertiseView) findViewById(R.id.AdvertiseView);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.sw_lazy);
        hint = (RelativeLayout) findViewById(R.id.rl_hint);
        type = getIntent().getExtras().getString("type");
        lgtId = getIntent().getExtras().getString("data");
        mAdapter = new LazyGridViewAdapter(this);
        // The type string is matched exactly. "landechi" and "landexuan" also hide discounts, and
        // "landexuan" hides the carousel as well.
        if (type.equals("landechi")) {
            titleBar.setTitleName("懒得吃");
            mAdapter.hideDiscount();
            url = EAT;
        } else if (type.equals("landekanjia")) {
            titleBar.setTitleName("懒得砍价");
            url = BARGAIN;
        } else if (type.equals("landelin")) {
            titleBar.setTitleName("懒得拎");
            url = CARRY;
        } else if (type.equals("landexuan")) {
            titleBar.setTitleName("懒得选");
            mAdapter.hideDiscount();
            advertiseView.setVisibility(View.GONE);
            url = CHOICE;
        } else if (type.equals("landexuan2")) {
            titleBar.setTitleName("懒得选");
            url = CHOOSE;
        }
        actualScrollView = scrollView.getRefreshableView();
        gridView.setAdapter(mAdapter);
        // Pulling stays disabled until a first page succeeds and onSuccess switches to BOTH, which
        // prevents a pull before any data exists.
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting pageNum makes the response clear the adapter and rebuild the carousel
                // instead of appending.
                pageNum = 1;
                getLazyData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // pageNum already points past the last non-empty page, so no increment is needed
                // here.
                getLazyData(url);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LazyGridViewAdapter adapter = (LazyGridViewAdapter) parent.getAdapter();
                if (adapter != null) {
                    // The grid item's id is what the product screen receives as "PID".
                    LazyGridData data = adapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("PID", data.getId());
                    ActivityJump.BundleJump(LazyGoodsListActivity.this, EShopRetailActivity2.class, bundle);
                }
            }
        });
        titleBar.setRightCallBack(new GlobalpurchaseTitleBar.RightCallBack() {
            @Override
            public void rightOnClick() {
                // A null user means nobody is logged in, so the cart is replaced by the login
                // screen.
                if (User.getInstance() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ENTRANCE", 765);
                    ActivityJump.BundleJump(LazyGoodsListActivity.this, CartActivity.class, bundle);
                } else {
                    ActivityJump.BackToLogin(BaseActivity.context);
                }
            }
        });
        getLazyData(url);
    }

    private void getLazyData(String url) {
        params = new RawParams();
        // pageNum is copied into the request now, but the callbacks read the field when the
        // response arrives.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("lgtId",lgtId);
        String cityId;
        // The city comes from the logged-in user. With no user, or a null or empty city id, "116"
        // is sent.
        if (User.getInstance() == null) {
            cityId = "";
        } else {
            cityId = User.getInstance().getCityId();
        }
        if (cityId != null && !cityId.equals("")) {
            params.put("cityId", cityId);
        } else {
            params.put("cityId", "116");
        }
        AsyncHttpClientUtil.post(context, url, params.done(), new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responese = new String(responseBody);
                // Ends the pull indicator first, so it stops even when the body is empty or the
                // state code is not "0000".
                scrollView.onRefreshComplete();
                // Pulling is enabled after any successful first-page response, whatever its state
                // code.
                if (pageNum == 1) {
                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                if (responese != null && !responese.equals("")) {
                    MLogUtil.iLogPrint("responese", responese);
                    final ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                    if (returnBean.getStateCode().equals("0000")) {
                        MLogUtil.iLogPrint("成功进入");
                        // Clearing only on page 1 makes pull-down replace the list while pull-up
                        // appends to it.
                        if (pageNum == 1) {
                            mAdapter.clear();
                        }
                        LazyEntity lazyEntity = JSON.parseObject(returnBean.getDatas().toString(), LazyEntity.class);
                        if (lazyEntity != null) {
                            List<AdvData> adverts = lazyEntity.getAdvList();
                            // The carousel is refreshed only from page 1. An empty advert list
                            // hides it, and nothing in this class shows it again.
                            if (pageNum == 1) {
                                if (adverts != null && !adverts.isEmpty()) {
                                    advertiseView.clear();
                                    advertiseView.setData(adverts);
                                } else {
                                    advertiseView.setVisibility(View.GONE);
                                }
                            }
                            List<LazyGridData> lazyDatas = lazyEntity.getLazyList();
                            // For example, page 1 returns 10 items, which are added, and pageNum
                            // becomes 2. A pull-up then requests page 2, and if it is empty
                            // pageNum stays 2 and the hint is untouched, because only an empty
                            // page 1 shows it.
                            if (lazyDatas != null && !lazyDatas.isEmpty()) {
                                hint.setVisibility(View.GONE);
                                mAdapter.addAll(lazyDatas);
                                pageNum++;
                            } else if (pageNum == 1) {
                                hint.setVisibility(View.VISIBLE);
                            }
                        } else if (pageNum == 1) {
                            hint.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // pageNum is unchanged on failure, so the next pull retries the same page, and an
                // empty first load shows the hint.
                scrollView.onRefreshComplete();
                super.onFailure(statusCode, headers, responseBody, error);
                if (pageNum == 1) {
                    hint.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns null until an instance has been created.
     */
    public static LazyGoodsListActivity getActivity() {
        return activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart badge is redrawn on every resume, for example when the user comes back from the
        // cart screen.
        titleBar.showBadge();
    }
}
