/*
 * Lets the user pick one red packet for an order. The order total arrives as the TOTALPRICE extra
 * and is sent as allMoney, together with the user id and city id, in a query for usable red
 * packets. getRed fetches the page held in pageNum and builds a fresh selectable RedPackAdapter,
 * while getMoreRed advances pageNum and appends to that adapter. Tapping a row looks up its
 * RedData, marks the row, returns it under the redData extra with RESULT_OK and finishes. getRed
 * does not reset pageNum, so its callers set it to 1 first.
 */
package com.belsavex.ehome.ui.activity.red;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.red.RedPackAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.red.RedData;
import com.belsavex.ehome.entity.red.RedInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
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
 * 作用：按订单金额列出可用的红包，选中后返回所选红包
 */
public class RedActivity2 extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;

    private TextView error_info;

    private XListView listView;
    private FrameLayout reloading;
    private FrameLayout framelayout;

    private RedPackAdapter redPackAdapter;
    /**
     * Packet chosen by the last row tap; it is handed back to the caller as the result.
     */
    private RedData redData;
    private String red_type;
    //金额
    private String money;
    /**
     * Page counter counted from 1 and shared by getRed, getMoreRed and their callbacks; getRed
     * sends it unchanged, so every path to a full reload sets it to 1 beforehand.
     */
    private int pageNum = 1;

    public static final String OUT_TIME = "0";
    public static final String NORMAL = "1";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red2);
        // The total is read once and reused by every request; getExtras() is dereferenced
        // directly, so the launching intent must carry extras.
        money = getIntent().getExtras().getString("TOTALPRICE");
        MLogUtil.dLogPrint("钱数", money);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        error_info = (TextView) findViewById(R.id.error_info);

        listView = (XListView) findViewById(R.id.listview);
        reloading = (FrameLayout) findViewById(R.id.reloading);
        framelayout = (FrameLayout) findViewById(R.id.framelayout);

        reloading.setOnClickListener(this);
        // red_type only travels as the argument to getRed and getMoreRed; their requests send no
        // flag parameter.
        red_type = NORMAL;
        pageNum = 1;
        getRed(red_type);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listView.setPullLoadEnable(true);
                pageNum = 1;
                getRed(red_type);
            }

            @Override
            public void onLoadMore() {
                listView.setPullRefreshEnable(true);
                getMoreRed(red_type);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (redPackAdapter != null) {
                    if (redPackAdapter.getCount() != 0) {
                        MLogUtil.dLogPrint("指针", position);
                        // The clicked list position is shifted down by one before asking the
                        // adapter, so position 1 maps to adapter item 0. A null result ends the
                        // tap without returning anything.
                        redData = redPackAdapter.getRed(position - 1);
                        if (redData != null) {
                            MLogUtil.dLogPrint("使用红包");
                            // The tapped row's indicator is marked before finishing; putExtra
                            // accepts redData only because RedData is Parcelable or Serializable.
                            view.findViewById(R.id.isSelected).setSelected(true);
                            Intent intent = new Intent();
                            intent.putExtra("redData", redData);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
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
                // Tapping the reload frame shown after a failure restarts from the first page.
                pageNum = 1;
                getRed(red_type);
                break;
            case R.id.get_red:
                ActivityJump.NormalJump(context, RedGetActivity.class);
                break;
        }
    }

    private void getRed(String flag) {
        RawParams params = new RawParams();
        // When no User instance exists the request still goes out, with an empty user id and a
        // fixed city id of 116.
        params.put("userId", User.getInstance() == null ? "" : User.getInstance().getUserId());
        params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
        params.put("allMoney", money);
        params.put("pageNum", String.valueOf(pageNum));

        AsyncHttpClientUtil.post(context, "queryUsableRedenv.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);
                listView.stopLoadMore();
                listView.stopRefresh();
                reloading.setVisibility(View.GONE);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                // State code 0000 with data replaces the adapter; 0001 shows the empty-state frame
                // with no toast; any other code keeps the current list and shows the server's
                // message.
                if (returnBean.getStateCode().equals("0000")) {
                    if (returnBean.getDatas() != null) {
                        MLogUtil.dLogPrint("数据", returnBean.getDatas().toString());
                        RedInfo redInfo = JSON.parseObject(returnBean.getDatas().toString(), RedInfo.class);
                        redPackAdapter = new RedPackAdapter(context, redInfo.getRedList(), RedPackAdapter.TYPE_SELECT);

                        // An empty result hides the list behind the empty-state frame, but the new
                        // adapter still stays in the field, where getMoreRed appends to it.
                        if (redPackAdapter.getCount() == 0) {
                            framelayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            framelayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.setAdapter(redPackAdapter);
                        }
                    }
                } else if (returnBean.getStateCode().equals("0001")) {
                    framelayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failure shows the reload frame and re-enables both pull gestures so the user
                // can retry.
                reloading.setVisibility(View.VISIBLE);
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
    }

    private void getMoreRed(String flag) {
        // Advanced before the request, for example from 2 to 3. A failure or a non-success code
        // moves it back to 2, so the next load-more asks for page 3 again.
        pageNum++;
        RawParams params = new RawParams();
        params.put("userId", User.getInstance() == null ? "" : User.getInstance().getUserId());
        params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
        params.put("allMoney", money);
        params.put("pageNum", String.valueOf(pageNum));

        AsyncHttpClientUtil.post(context, "queryUsableRedenv.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                listView.stopLoadMore();
                reloading.setVisibility(View.GONE);
                MLogUtil.dLogPrint("红包", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean.getStateCode().equals("0000")) {
                    // A success without data appends nothing but keeps the advanced page number.
                    if (returnBean.getDatas() != null) {
                        RedInfo redInfo = JSON.parseObject(returnBean.getDatas().toString(), RedInfo.class);
                        // Nothing is appended until a first page has created the adapter.
                        if (redPackAdapter != null) {
                            redPackAdapter.addData(redInfo);
                        }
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
