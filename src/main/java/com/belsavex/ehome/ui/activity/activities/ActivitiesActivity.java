/*
 * Shows a paged list of activity topics fetched from getBBSList.do with a fixed sId. getActivities
 * loads page 1 for the first load, pull-to-refresh and the reload tap, and builds a new adapter
 * each time. getActivitiesMore asks for the following page and appends it to that adapter. The
 * pageNum field is shared by both: it is incremented before a load-more request and decremented
 * when that request fails, so the counter and the rows shown stay in step. Pull-to-refresh and
 * load-more each switch the other off while a request runs, and the reply switches it back on;
 * tapping a row opens ActivitiesInfoActivity with that row's tId.
 */
package com.belsavex.ehome.ui.activity.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.ActivitiesAdapter;
import com.belsavex.ehome.adapter.animadapter.prepared.SwingBottomInAnimationAdapter;
import com.belsavex.ehome.entity.ActivitiesListInfo;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.ActivitiesData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

public class ActivitiesActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;//标题栏
    private ActivitiesListInfo activitiesListInfo;
    private XListView listView;
    private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
    private ActivitiesAdapter activitiesAdapter;
    /**
     * Page most recently requested: reset to 1 for a reload, raised before a load-more request,
     * and lowered again if that request fails. Example: with page 2 shown, load-more sends 3; on
     * failure pageNum goes back to 2, so the next attempt asks for 3 again.
     */
    private int pageNum = 1;

    private TextView reloading;
    /**
     * Overlay that a successful reply hides.
     */
    private FrameLayout framelayout_loading;
    /**
     * Made visible when a page-1 request fails.
     */
    private FrameLayout framelayout;

    //--------------------------------------------------------生命周期--------------------------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);

        framelayout_loading = (FrameLayout) findViewById(R.id.framelayout_loading);
        framelayout = (FrameLayout) findViewById(R.id.framelayout);
        reloading = (TextView) findViewById(R.id.reloading);


        listView = (XListView) findViewById(R.id.listview);
        titleBar = (TitleBar) findViewById(R.id.titlebar);

        reloading.setOnClickListener(this);

        titleBar.setRightLayout(View.INVISIBLE);
        titleBar.setRightText("发起活动");
        titleBar.setCallBack(new TitleBar.rightCallBack() {
            @Override
            public void rightOnClick() {
                ActivityJump.NormalJump(context, PostActivitiesActivity.class);
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageNum = 1;
                getActivities(pageNum);
                // Load-more stays off while page 1 is reloading. getActivities' reply turns it back
                // on once a page is shown, so both requests are not started from the list at the
                // same time.
                listView.setPullLoadEnable(false);

            }

            @Override
            public void onLoadMore() {
                // Refresh stays off while the next page loads; both the success and failure paths
                // of getActivitiesMore switch it back on.
                listView.setPullRefreshEnable(false);

                // Pre-increment, so the field already holds the requested page;
                // getActivitiesMore's failure paths undo it.
                getActivitiesMore(++pageNum);
            }
        });

        // First load of page 1 when the screen opens.
        getActivities(pageNum);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before the first successful load are ignored, because no adapter has been
                // set on the list until then.
                if(listView.getAdapter() != null){
                    // position counts the list header
                    ActivitiesData data = (ActivitiesData) activitiesAdapter.getItem(position - 1);
                    // bundle is a shared field that is replaced on every tap, so each jump carries
                    // only the tapped row's tId.
                    bundle = new Bundle();
                    MLogUtil.iLogPrint("点击 tid" , data.gettId());
                    MLogUtil.iLogPrint("点击 tid" , data.getContent());
                    bundle.putString("tId" , data.gettId());
                    ActivityJump.BundleJump(context , ActivitiesInfoActivity.class , bundle);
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

    //--------------------------------------------------------点击事件--------------------------------------------------//

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reloading:
                // Hides the overlay and reloads from page 1. Unlike pull-to-refresh, it does not
                // switch load-more off.
                framelayout_loading.setVisibility(View.GONE);
                pageNum =1;
                getActivities(pageNum);
                break;

        }
    }

    //--------------------------------------------------------Action--------------------------------------------------//

    /**
     * 获取最新活动
     */
    private void getActivities(int pageNum){
        // params is a shared field that is rebuilt on each call. The page number is sent as a
        // string along with the fixed sId.
        params = new RawParams();
        params.put("pageNum" , String.valueOf(pageNum));
        params.put("sId" , "9");
        AsyncHttpClientUtil.post(context, "getBBSList.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

                // A failed page-1 request leaves the current rows in place. Load-more comes back
                // only if an adapter already exists from an earlier success, so an empty list
                // never offers it.
                framelayout.setVisibility(View.VISIBLE);
                listView.stopRefresh();
                if(activitiesAdapter != null){
                    listView.setPullLoadEnable(true);
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);


                ReturnBean returnBean = JSON.parseObject(new String(responseBody) , ReturnBean.class);
                MLogUtil.iLogPrint("数据" , new String(responseBody));
                // Only state code "0000" counts as success. Any other code just stops the refresh
                // animation and keeps the list as it was.
                if(returnBean.getStateCode().equals("0000")){
                    listView.stopRefresh();
                    listView.setPullLoadEnable(true);

                    framelayout_loading.setVisibility(View.GONE);
                    activitiesListInfo = JSON.parseObject(returnBean.getDatas().toString() , ActivitiesListInfo.class);
                    // A fresh adapter is built from this page's topics, so a refresh replaces the
                    // rows instead of appending to them. It is then wrapped in the swing-in
                    // animation adapter, which is bound to the list.
                    activitiesAdapter = new ActivitiesAdapter(context , activitiesListInfo.getTopicList());
                    SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(activitiesAdapter);
                    swingBottomInAnimationAdapter.setListView(listView);
                    listView.setAdapter(swingBottomInAnimationAdapter);


                } else {
                    listView.stopRefresh();
                    if(activitiesAdapter != null){
                        listView.setPullLoadEnable(true);
                    }
                }

            }
        });
    }

    /**
     * 更多活动
     */
    private void getActivitiesMore(int num){
        params = new RawParams();
        params.put("pageNum" , String.valueOf(num));
        params.put("sId" , "9");
        AsyncHttpClientUtil.post(context, "getBBSList.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);


                // Undoes the increment from onLoadMore so the same page is requested next time.
                pageNum--;
                listView.stopLoadMore();
                listView.setPullRefreshEnable(true);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                ReturnBean returnBean = JSON.parseObject(new String(responseBody) , ReturnBean.class);
                MLogUtil.iLogPrint("数据" , new String(responseBody));
                if(returnBean.getStateCode().equals("0000")){
                    listView.stopLoadMore();
                    listView.setPullRefreshEnable(true);

                    framelayout_loading.setVisibility(View.GONE);
                    activitiesListInfo = JSON.parseObject(returnBean.getDatas().toString() , ActivitiesListInfo.class);
                    // Appends the new page to the adapter that getActivities created. In this
                    // class, load-more is only switched on after activitiesAdapter has been set.
                    activitiesAdapter.addDatas(activitiesListInfo);
                    activitiesAdapter.notifyDataSetChanged();

                    // Redraws the list after the data-set change.
                    listView.invalidate();


                } else {
                    // A non-success code is handled like a failed request: the page counter is
                    // rolled back and refresh is switched on again.
                    pageNum--;
                    listView.stopLoadMore();
                    listView.setPullRefreshEnable(true);
                }

            }
        });

    }




}
