/*
 * Lists the user's red packets in two tabs, picked by the flag sent to the server: NORMAL for the
 * usable list and OUT_TIME for the other. getRed loads page 1 and builds a fresh RedPackAdapter,
 * while getMoreRed increments pageNum and appends the next page to that adapter, so load-more
 * depends on an earlier successful getRed. The current tab in red_type and the page counter in
 * pageNum are shared by the click handlers, the pull-to-refresh listener and the response
 * callbacks. The title bar's right button opens a rules page in WebViewActivity, and another text
 * view opens RedGetActivity.
 */
package com.belsavex.ehome.ui.activity.red;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.red.RedPackAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.red.RedInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

/**
 * 作用：红包页面
 */
public class RedActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;

    private TextView error_info;

    private TextView get_red;
    private TextView usable;
    private TextView unusable;
    private XListView listView;
    private FrameLayout reloading;
    private FrameLayout framelayout;

    private RedPackAdapter redPackAdapter;

    /**
     * Flag of the tab currently shown, either NORMAL or OUT_TIME; getMoreRed compares against it
     * to discard pages that arrive late.
     */
    private String red_type;
    /**
     * Last page requested, counted from 1; getRed resets it, getMoreRed advances it and rolls it
     * back when a load fails.
     */
    private int pageNum = 1;

    public static final String OUT_TIME = "0";
    public static final String NORMAL = "1";
    /**
     * Result code set once in onCreate and never changed in this class, so the caller gets it with
     * no data intent however the screen is left.
     */
    public static final int TYPE_RED_RESULT = 135;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        error_info = (TextView) findViewById(R.id.error_info);

        usable = (TextView) findViewById(R.id.usable_red);
        get_red = (TextView) findViewById(R.id.get_red);
        unusable = (TextView) findViewById(R.id.unusable_red);
        listView = (XListView) findViewById(R.id.listview);
        reloading = (FrameLayout) findViewById(R.id.reloading);
        framelayout = (FrameLayout) findViewById(R.id.framelayout);

        titleBar.setBack(View.VISIBLE);
        titleBar.setCallBack(new TitleBar.rightCallBack() {
            @Override
            public void rightOnClick() {
                bundle = new Bundle();
                bundle.putString("url", "http://www.redshop.example:8083/ehome/html/redEnvelope/redRule.html");
                bundle.putString("title", "红包规则");
                ActivityJump.BundleJump(context, WebViewActivity.class, bundle);
            }
        });
        reloading.setOnClickListener(this);
        unusable.setOnClickListener(this);
        usable.setOnClickListener(this);
        get_red.setOnClickListener(this);

        // The usable tab starts selected, and its first page is requested right away, before the
        // list listener below is attached.
        usable.setSelected(true);
        red_type = NORMAL;
        getRed(red_type);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh re-enables load-more, then reloads page 1 of the current tab through
                // getRed, which resets pageNum itself.
                listView.setPullLoadEnable(true);
                getRed(red_type);
            }

            @Override
            public void onLoadMore() {
                listView.setPullRefreshEnable(true);
                getMoreRed(red_type);
            }
        });
        setResult(TYPE_RED_RESULT);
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
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reloading:
                // getRed resets pageNum as well, so this assignment only repeats it.
                pageNum = 1;
                getRed(red_type);
                break;
            case R.id.get_red:
                ActivityJump.NormalJump(context, RedGetActivity.class);
                break;
            case R.id.usable_red:
                // red_type is updated before the request, so a load-more page still in flight for
                // the old tab is dropped when it arrives; the selected states of the two tab views
                // are swapped as a pair.
                red_type = NORMAL;
                getRed(red_type);
                v.setSelected(true);
                unusable.setSelected(false);
                break;
            case R.id.unusable_red:
                red_type = OUT_TIME;
                getRed(red_type);
                v.setSelected(true);
                usable.setSelected(false);
                break;
        }
    }

    private void getRed(String flag) {
        // Every full load restarts at page 1; the request carries the user id, the tab flag and
        // the page number as strings.
        pageNum = 1;
        RawParams params = new RawParams();
        params.put("uId", User.getInstance().getUserId());
        params.put("flag", flag);
        params.put("pageNum", String.valueOf(pageNum));

        AsyncHttpClientUtil.post(context, "getUserRedList.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Both pull gestures are re-enabled and any running refresh or load-more indicator
                // is stopped before the body is parsed, so the list does not stay in a loading
                // state after a response.
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);
                listView.stopLoadMore();
                listView.stopRefresh();
                reloading.setVisibility(View.GONE);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                MLogUtil.dLogPrint("数据", String.valueOf(returnBean.getDatas()));
                // Only state code 0000 counts as success; any other code shows the empty-state
                // frame, hides the list and shows the server's error message as a toast.
                if (returnBean.getStateCode().equals("0000")) {
                    RedInfo redInfo = JSON.parseObject(returnBean.getDatas().toString(), RedInfo.class);
                    // Each full load replaces the adapter, so pages fetched later by getMoreRed
                    // are appended to this list. An empty first page shows the empty-state frame
                    // instead of the list.
                    redPackAdapter = new RedPackAdapter(context, redInfo.getRedList(), RedPackAdapter.TYPE_NORMAL);

                    if (redPackAdapter.getCount() == 0) {
                        framelayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        framelayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listView.setAdapter(redPackAdapter);
                    }
                } else {
                    framelayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // On a network failure the reload frame appears; tapping it calls getRed again for
                // the current tab.
                reloading.setVisibility(View.VISIBLE);
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
    }

    private void getMoreRed(final String flag) {
        // The counter is advanced before sending, so after page 1 this requests page 2. A failed
        // request or an error code lowers it back to 1, so the next load-more asks for page 2
        // again.
        pageNum++;
        RawParams params = new RawParams();
        params.put("uId", User.getInstance().getUserId());
        params.put("flag", flag);
        params.put("pageNum", String.valueOf(pageNum));

        AsyncHttpClientUtil.post(context, "getUserRedList.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                listView.stopLoadMore();
                reloading.setVisibility(View.GONE);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);

                MLogUtil.dLogPrint("数据", new String(responseBody));

                // A page that belongs to a tab other than the one now selected is dropped.
                if (!flag.equals(red_type)) {
                    return;
                }

                if (returnBean.getStateCode().equals("0000")) {
                    RedInfo redInfo = JSON.parseObject(returnBean.getDatas().toString(), RedInfo.class);
                    // Pages are appended only after a first page has created an adapter.
                    if (redPackAdapter != null) {
                        redPackAdapter.addData(redInfo);
                    }
                } else {
                    pageNum--;
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                listView.stopLoadMore();
                pageNum--;
            }
        });
    }
}
