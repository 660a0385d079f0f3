/*
 * Shows a paged, pull-to-refresh list of typeList entries for the user's city, and opens
 * LazyGoodsListActivity for a tapped entry. getInfo loads page 1 and replaces the adapter, while
 * getMoreInfo asks for the next page and appends it to the existing adapter. Both send the same
 * getLazyChoiceType.do request with cityId and pageNum. Each callback stops the list's refresh or
 * load-more indicator. The shared pageNo counter only stays advanced when a later page arrives
 * with the success state code.
 */
package com.belsavex.ehome.ui.activity.lazy.choose;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.lazy.LazyChooseAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.lazy.LazyChooseData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.lazy.LazyGoodsListActivity;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 懒人选
 */
public class LazyChooseActivity extends BaseActivity {
    private XListView listView;
    /**
     * Last page requested. getInfo resets it to 1, and getMoreInfo advances it and steps it back
     * when that page fails.
     */
    private int pageNo = 1;
    /**
     * Stays null until a first page succeeds; getMoreInfo checks it to choose between appending
     * and a full reload.
     */
    private LazyChooseAdapter lazyChooseAdapter;
    /**
     * Latest created instance, set in onCreate and handed out by getActivity().
     */
    private static LazyChooseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lazy_choose);
        listView = (XListView)findViewById(R.id.listview);
        listView.setPullLoadEnable(true);
        activity = this;
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getInfo();
            }

            @Override
            public void onLoadMore() {
                getMoreInfo();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports its wrapping HeaderViewListAdapter, so the item is read from it
                // at the raw position; a row whose item is null opens nothing.
                HeaderViewListAdapter adapter = (HeaderViewListAdapter) parent.getAdapter();
                LazyChooseData lazyChooseData = (LazyChooseData) adapter.getItem(position);
                if (lazyChooseData != null) {
                    bundle = new Bundle();
                    // The goods list receives the fixed type "landexuan" and the tapped entry's
                    // lgtId as "data".
                    bundle.putString("type", "landexuan");
                    bundle.putString("data",lazyChooseData.getLgtId());
                    ActivityJump.BundleJump(context, LazyGoodsListActivity.class, bundle);
                }
            }
        });
        // First load of page 1, run after the refresh and click listeners are in place.
        getInfo();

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

    /**
     * Resets paging to page 1. When no user instance exists, cityId falls back to the fixed value
     * "116".
     */
    private void getInfo(){
        pageNo = 1;
        params = new RawParams();
        params.put("cityId",User.getInstance() == null ? "116" : User.getInstance().getCityId());
        params.put("pageNum", String.valueOf(pageNo));
        AsyncHttpClientUtil.post(context, "getLazyChoiceType.do", params.done(), new BaseResponseNoAlertDialogHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                listView.stopRefresh();
                MLogUtil.dLogPrint("数据", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                // Only state code "0000" builds a new adapter holding just this page; any other
                // code shows the server's errMsg and keeps the current list.
                if (returnBean.getStateCode().equals("0000")) {
                    // datas is re-parsed as a JSON object and its "typeList" array is mapped to
                    // LazyChooseData items.
                    List<LazyChooseData> lazyChooseDataList =  JSON.parseArray(JSON.parseObject(returnBean.getDatas().toString()).get("typeList").toString(),LazyChooseData.class);
                    lazyChooseAdapter = new LazyChooseAdapter(context,lazyChooseDataList);
                    listView.setAdapter(lazyChooseAdapter);

                } else {
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A transport failure only stops the refresh indicator, so the previous adapter
                // and pageNo stay as they were.
                listView.stopRefresh();
            }
        });
    }

    public static LazyChooseActivity getActivity() {
        return activity;
    }

    private void getMoreInfo(){
        // With no adapter there is nothing to append to, so load-more stops its indicator and
        // becomes a full reload of page 1.
        if (lazyChooseAdapter == null) {
            listView.stopLoadMore();
            getInfo();
            return;
        }
        // Advanced before sending. For example, with pageNo at 2 this requests pageNum 3; an error
        // code or failure puts it back to 2, so the next load-more asks for page 3 again.
        pageNo++;
        params = new RawParams();
        params.put("cityId",User.getInstance() == null ? "116" : User.getInstance().getCityId());
        params.put("pageNum", String.valueOf(pageNo));
        AsyncHttpClientUtil.post(context, "getLazyChoiceType.do", params.done(), new BaseResponseNoAlertDialogHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                listView.stopLoadMore();
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean.getStateCode().equals("0000")) {
                    List<LazyChooseData> lazyChooseDataList =  JSON.parseArray(JSON.parseObject(returnBean.getDatas().toString()).get("typeList").toString(),LazyChooseData.class);
                    // Appends to the adapter built by getInfo instead of replacing it, so earlier
                    // pages stay visible.
                    lazyChooseAdapter.addData(lazyChooseDataList);
                } else {
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                    pageNo--;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                listView.stopLoadMore();
                pageNo--;
            }
        });
    }
}
