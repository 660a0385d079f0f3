/*
 * Shows a paged, pull-to-refresh list of grab entries for the user's city, and keeps a shared
 * clock in BaseApplication.nowTime in step with the server. getData loads page 1, replaces the
 * adapter and copies the first entry's nowTime string into that clock. On the first non-empty page
 * it also starts ClockTickTask, which adds one second every second on a Handler. getMoreData
 * appends later pages and steps pageNo back when a page fails. The list reloads from page 1 on
 * create, pull-to-refresh, onRestart and flash(). onDestroy removes the pending tick.
 */
package com.belsavex.ehome.ui.activity.lazy.rob;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.lazy.LazyRobAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.lazy.LazyRobData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.http.Header;

/**
 * 懒人抢
 */
public class LazyRobActivity extends BaseActivity {
    private XListView listView;
    private TitleBar titleBar;
    /**
     * Last page requested. getData resets it to 1, and getMoreData advances it and undoes the step
     * on an error code or failure.
     */
    private int pageNo = 1;
    /**
     * Null until a first page succeeds; getMoreData falls back to getData while it is null.
     */
    private LazyRobAdapter lazyRobAdapter;
    private LinearLayout back;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Created on the first non-empty page and kept for the activity's life, so later refreshes
     * resync the clock without starting a second tick.
     */
    private Handler handler;
    private ClockTickTask clockTickTask;
    /**
     * Latest created instance, set in onCreate and returned by getActivity().
     */
    private static LazyRobActivity activity;
    public static LazyRobActivity getActivity() {
        return activity;

    }

    /**
     * Public entry to reload from page 1, with the same effects as a pull-to-refresh.
     */
    public void flash(){
        getData();
    }
    private RelativeLayout hint;
    private long currentTime;
    private long nowTime;
    private Thread thread;
    /**
     * Pattern for the server's nowTime string; a string that does not match throws ParseException,
     * which is only printed and leaves the clock unchanged.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lazy_rob);
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        activity = this;
        titleBar = (TitleBar)findViewById(R.id.titlebar);
        hint = (RelativeLayout)findViewById(R.id.rl_hint);
        back = (LinearLayout)findViewById(R.id.back);
        listView = (XListView)findViewById(R.id.listview);
        listView.setPullLoadEnable(true);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                getMoreData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MLogUtil.dLogPrint("位置", position);
                MLogUtil.dLogPrint("长度", parent.getAdapter().getCount());
                // Here the item is read straight from the list's adapter at the raw position, and
                // a null item opens nothing.
                LazyRobData lazyRobData = (LazyRobData)parent.getAdapter().getItem(position);
                if(lazyRobData != null){
                    bundle = new Bundle();
                    bundle.putString("type", "landeqiang");
                    // The whole LazyRobData goes to LazyRobInfoActivity as a Serializable extra,
                    // together with the type "landeqiang".
                    bundle.putSerializable("data", lazyRobData);
                    ActivityJump.BundleJump(context, LazyRobInfoActivity.class, bundle);
                }
            }
        });
        // The launching intent must carry extras with a "title" string for the title bar.
        titleBar.setTitleName(getIntent().getExtras().getString("title"));
        getData();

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
        // Returning to this activity reloads page 1, which also resyncs the clock from the server.
        getData();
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
        // The handler exists only if a non-empty page ever loaded; removing the task stops it from
        // posting itself again.
        if(handler != null){
            handler.removeCallbacks(clockTickTask);
        }

    }

    private void getData(){
        pageNo = 1;
        params = new RawParams();
        // Without a user instance, cityId falls back to the fixed value "116".
        params.put("cityId",User.getInstance() == null ? "116" : User.getInstance().getCityId());
        params.put("pageNum", String.valueOf(pageNo));
        currentTime = System.currentTimeMillis();
        AsyncHttpClientUtil.post(context, "getLazyGrabList.do", params.done(), new BaseResponseNoAlertDialogHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.dLogPrint("数据", new String(responseBody));
                nowTime = System.currentTimeMillis();
                listView.stopRefresh();
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean.getStateCode().equals("0000")) {
                    // datas is re-parsed as a JSON object and its "grabList" array is mapped to
                    // LazyRobData items.
                    List<LazyRobData> lazyRobDatas = JSON.parseArray(JSON.parseObject(returnBean.getDatas().toString()).get("grabList").toString(), LazyRobData.class);
                    // An empty first page shows the hint with an empty adapter. In that
                    // case the clock is neither resynced nor started.
                    if(lazyRobDatas.size() != 0) {
                        hint.setVisibility(View.GONE);
                        try {
                            // The first entry's server time becomes the shared clock, so each
                            // successful non-empty refresh corrects any drift from the one-second
                            // ticks.
                            BaseApplication.nowTime = sdf.parse(lazyRobDatas.get(0).getNowTime()).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // start the one-second clock tick only once
                        if(handler == null){
                            handler = new Handler();
                            clockTickTask = new ClockTickTask();
                            // A zero delay makes the first tick run on the next pass of the
                            // looper, which adds one second right away.
                            handler.postDelayed(clockTickTask, 0);
                        }
                        lazyRobAdapter = new LazyRobAdapter(context, lazyRobDatas,LazyRobActivity.this);
                        listView.setAdapter(lazyRobAdapter);
                    }else{
                        // An empty list still replaces the adapter, so entries from an earlier
                        // load disappear behind the visible hint.
                        lazyRobAdapter = new LazyRobAdapter(context, lazyRobDatas,LazyRobActivity.this);
                        listView.setAdapter(lazyRobAdapter);
                        hint.setVisibility(View.VISIBLE);
                        ToastUtil.showErrorToast(context, "没有抢购活动");
                    }

                } else {
                    // On any state code other than "0000", the current list and clock stay as they
                    // were and only the server's errMsg is shown.
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                listView.stopRefresh();
            }
        });
    }

    private void getMoreData(){
        // With no adapter there is nothing to append to, so load-more stops its indicator and
        // reloads page 1.
        if (lazyRobAdapter == null) {
            listView.stopLoadMore();
            getData();
            return;
        }
        // Advanced before sending. For example, with pageNo at 1 this requests pageNum 2; an error
        // code or failure puts it back to 1, while an empty successful page keeps it at 2.
        pageNo++;
        params = new RawParams();
        params.put("cityId",User.getInstance() == null ? "116" : User.getInstance().getCityId());
        params.put("pageNum", String.valueOf(pageNo));
        AsyncHttpClientUtil.post(context, "getLazyGrabList.do", params.done(), new BaseResponseNoAlertDialogHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.dLogPrint("数据", new String(responseBody));
                listView.stopLoadMore();
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean.getStateCode().equals("0000")) {
                    List<LazyRobData> lazyRobDatas = JSON.parseArray(JSON.parseObject(returnBean.getDatas().toString()).get("grabList").toString(), LazyRobData.class);
                    // Empty or null pages are skipped. Later pages never touch the shared clock.
                    if(lazyRobDatas != null && lazyRobDatas.size() > 0) {
                        MLogUtil.dLogPrint("添加");
                        lazyRobAdapter.addData(lazyRobDatas);
                    }
                } else {
                    pageNo--;
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                pageNo--;
                listView.stopLoadMore();
            }
        });
    }

    /**
     * Advances the shared clock by one second every second.
     */
   private class ClockTickTask implements Runnable{

       @Override
       public void run() {
               // Locks on the activity's context around the read-modify-write of the shared time.
               // The task reposts itself, so it keeps ticking every 1000 ms until onDestroy
               // removes it.
               synchronized (context){
                   BaseApplication.nowTime += 1000;
                   MLogUtil.dLogPrint("当前时间", BaseApplication.nowTime);
                   handler.postDelayed(this, 1000);
               }
       }
   }
}
