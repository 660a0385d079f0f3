/*
 * Lists orders page by page, filtered to lottery or event orders when the title matches, and opens
 * the detail screen for a tapped row. The "title" extra both names the screen and picks the otype
 * filter sent to getOrders.do. getJson loads one page, and pageNum advances only after a non-empty
 * page arrives. Refresh and load-more each turn off the other pull gesture until the reply or a
 * failure turns both back on. Coming back from the detail screen with RESULT_CANCELED reloads page
 * 1, which clears the rows when the server reports no orders.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.OtherOrderAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.eshop.OtherOrderList;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

/**
 * 其它订单列表
 * 
 */
public class OtherOrderListActivity extends BaseActivity {
  private TitleBar titleBar;
  private XListView orderList;
  private OtherOrderAdapter adapter;
  /**
   * Holds only the latest page parsed from the server; the adapter keeps the accumulated rows.
   */
  private List<OtherOrderList> dataList;
  /**
   * The next page to request. It starts at 1 and becomes 2 after the first non-empty page, so a
   * load-more after two pages asks for page 3.
   */
  private int pageNum = 1;
  private String title;
  /**
   * Static reference returned by getActivity. It holds the most recently created instance until it
   * is replaced or that instance is destroyed.
   */
  private static OtherOrderListActivity activity;
  private RelativeLayout rl_hint;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_other_order_list);

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      title = bundle.getString("title");
    }

    titleBar = (TitleBar) findViewById(R.id.titlebar);
    orderList = (XListView) findViewById(R.id.lv_other_order);
    rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
    dataList = new LinkedList<OtherOrderList>();
    adapter = new OtherOrderAdapter(this);
    activity = this;

    if (title != null && !title.equals("")) {
      titleBar.setTitleName(title);
    }

    orderList.setAdapter(adapter);
    // Both pull gestures stay off until the first reply, so no second request runs alongside the
    // initial load.
    orderList.setPullLoadEnable(false);
    orderList.setPullRefreshEnable(false);
    orderList.setXListViewListener(new XListView.IXListViewListener() {

      @Override
      public void onRefresh() {
        pageNum = 1;
        getJson(pageNum);
        // Load-more is off during a refresh so a later page is not requested at the same time as
        // page 1.
        orderList.setPullLoadEnable(false);
      }

      @Override
      public void onLoadMore() {
        orderList.setPullRefreshEnable(false);
        getJson(pageNum);

      }
    });
    titleBar.setBack(View.VISIBLE);
    getJson(pageNum);
    orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The adapter's row goes to the detail screen as the "data" extra with request code 1. No
        // "OID" is added, so that screen shows this row without fetching it again.
        bundle.putSerializable("data", (Serializable) parent.getAdapter().getItem(position));
        ActivityJump.JumpForResult(OtherOrderListActivity.this, OtherOrderInfoActivity.class, bundle, 1);
      }
    });
    rl_hint.setVisibility(View.GONE);
  }

  private void getJson(int num) {
    RequestParams params = new RequestParams();
    if (title != null && !title.equals("")) {
      // Titles other than these two send no otype.
      if (title.equals("抽奖订单")) {
        params.put("otype", "6");
      } else if (title.equals("活动订单")) {
        params.put("otype", "7");
      }
    }
    params.put("pageNum", num);

    MLogUtil.eLogPrint("数据", params.toString());
    AsyncHttpClientUtil.post(this, "getOrders.do", params, new BaseResponseNoAlertDialogHandler() {

      @Override
      public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        super.onSuccess(arg0, arg1, arg2);
        // Both gestures come back on for every reply, whatever the state code.
        orderList.setPullLoadEnable(true);
        orderList.setPullRefreshEnable(true);
        orderList.stopRefresh();
        orderList.stopLoadMore();
        MLogUtil.eLogPrint("数据", new String(arg2));
        ReturnBean returnBean = JSON.parseObject(new String(arg2), ReturnBean.class);

        if (returnBean != null) {
          if (returnBean.getStateCode().equals("0000")) {
            if (returnBean.getDatas() != null) {
              MLogUtil.eLogPrint(returnBean.getDatas().toString());
              JSONObject obj = JSON.parseObject(returnBean.getDatas().toString());
              // The datas value must be an object holding a "list" array; each page replaces
              // dataList.
              dataList =
                  JSON.parseArray(obj.getJSONArray("list").toString(), OtherOrderList.class);
              if (dataList != null && !dataList.isEmpty()) {
                rl_hint.setVisibility(View.GONE);
                // A first page replaces the rows, while later pages are appended.
                if (pageNum == 1) {
                  adapter.clear();
                }
                pageNum++;
                adapter.addAll(dataList);
                adapter.notifyDataSetChanged();
              } else {
                // An empty list, like code "0021", shows the hint only on page 1.
                if (pageNum == 1) {
                  adapter.clear();
                  adapter.notifyDataSetChanged();
                  rl_hint.setVisibility(View.VISIBLE);
                }
              }
            }
          } else if (returnBean.getStateCode().equals("0021")) {
            if (pageNum == 1) {
              // No orders (any more, e.g. after a delete): the old rows go too.
              adapter.clear();
              adapter.notifyDataSetChanged();
              rl_hint.setVisibility(View.VISIBLE);
            }

          } else {
            // Any other code shows the server's error message and keeps the current rows and
            // pageNum.
            ToastUtil.showErrorToast(OtherOrderListActivity.this, returnBean.getErrMsg());
          }
        }

      }

      @Override
      public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        // A failure leaves pageNum unchanged, so the next load-more asks for the same page again.
        orderList.setPullRefreshEnable(true);
        orderList.stopRefresh();
        orderList.stopLoadMore();
        orderList.setPullLoadEnable(true);
        super.onFailure(arg0, arg1, arg2, arg3);
      }
    });
  }

  @Override
  protected void onActivityResult(int arg0, int arg1, Intent arg2) {
    super.onActivityResult(arg0, arg1, arg2);
    // Leaving the detail screen with back also gives RESULT_CANCELED, and reloads from page 1.
    if (arg1 == RESULT_CANCELED) {
      // With pageNum reset, the reply clears and replaces the rows instead of appending to them.
      pageNum = 1;
      getJson(pageNum);
    }
  }

  @Override
  protected void onDestroy() {
    // The identity check stops an older instance's destroy from clearing a newer instance's
    // reference.
    if (activity == this) {
      activity = null;
    }
    super.onDestroy();
  }

  public static OtherOrderListActivity getActivity() {
    return activity;
  }

  /**
   * Overwrites the static reference without any check; passing null clears it.
   */
  public static void setActivity(OtherOrderListActivity activity) {
    OtherOrderListActivity.activity = activity;
  }
}
