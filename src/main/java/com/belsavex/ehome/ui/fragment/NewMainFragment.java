/*
 * Drives a home screen that shows a recommendation list, an advert ticker and a pull-to-refresh
 * layout, fed by two server posts. onCreateView finds the views and fills the list from the
 * globally held LoginInfo. It wires both the reload text and the swipe gesture to reFresh, then
 * requests advert data through getAvdDate. reFresh posts the user's community and city ids to
 * getHomeList.do. On a "0000" state code it stores the parsed LoginInfo globally and swaps in a
 * new list adapter; otherwise it shows the server's error message. getAvdDate stores the parsed
 * HouseAvdInfo globally and updates no views.
 */
package com.belsavex.ehome.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.animadapter.prepared.SwingBottomInAnimationAdapter;
import com.belsavex.ehome.adapter.main.MainLikeAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.HouseAvdInfo;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.myview.ActivityBar;
import com.belsavex.ehome.ui.myview.AutoTextView;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

public class NewMainFragment extends BaseFragment {
    //TAG
    private static final String TAG = "NewMainFragment";
    //声明
    private static NewMainFragment newMainFragment = null;

    private ActivityBar activityBar;

    //加载Frameauout
    private FrameLayout loading_framelauout;
    //重新加载
    private TextView reloading;

    //listView
    private ListView listView;

    //广告
    private AutoTextView autoTextView;

    private SwipeRefreshLayout swipeRefreshLayout;
    //adapter
    private MainLikeAdapter likeAdapter;
    private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;

    //房间信息
    private HouseAvdInfo houseAvdInfo;


    /**
     * Creates the instance lazily on the first call; synchronized so two threads calling at once
     * cannot each create one.
     */
    public static synchronized NewMainFragment getInstance() {
        if (newMainFragment == null) {
            newMainFragment = new NewMainFragment();
        }
        return newMainFragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied.
        view = inflater.inflate(R.layout.fragment_main_new,null);
        activityBar = (ActivityBar) view.findViewById(R.id.activitybar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        loading_framelauout = (FrameLayout) view.findViewById(R.id.loading_framelauout);
        reloading = (TextView) view.findViewById(R.id.reloading);
        listView = (ListView) view.findViewById(R.id.listview);
        autoTextView = (AutoTextView) view.findViewById(R.id.autotextview);

        // The first adapter is built from whatever LoginInfo is already held, so cached data shows
        // before any refresh completes.
        likeAdapter = new MainLikeAdapter(context, LoginInfo.getInstance());
        swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(likeAdapter);
        swingBottomInAnimationAdapter.setListView(listView);
        listView.setAdapter(swingBottomInAnimationAdapter);
        MLogUtil.dLogPrint("猜你喜歡", likeAdapter.getCount());
        //设置高度
        ScreenAdapterUtil.setListViewHeightBasedOnChildren(listView);

        //设置宽度
        ScreenAdapterUtil.setViewWidth71(activityBar);
        reloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reFresh();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MLogUtil.iLogPrint("刷新刷新刷新刷新");
                reFresh();
            }
        });

        // Refreshes at once only when a current community is set and differs from the user's
        // commId; when currentCommunity is null, the list keeps the cached data.
        if (BaseApplication.currentCommunity != null && !BaseApplication.currentCommunity.equals(User.getInstance().getCommId())) {
            reFresh();
        }

        getAvdDate();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only usable after onCreateView has run, since swipeRefreshLayout is assigned there.
     */
    public void changeSwipeRefreshLayout(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    /**
     * Always returns false; the result arrives later in the response handler, so the spinner is
     * turned on first and turned off in both callbacks.
     */
    public boolean reFresh() {
        swipeRefreshLayout.setRefreshing(true);
        params = new RawParams();
        // Without a user, the request falls back to commId "0" and cityId "116".
        params.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
        params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
        MLogUtil.iLogPrint(params.toString());
        AsyncHttpClientUtil.post(context, "getHomeList.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // On failure, the loading frame is made visible again so the reload text can be
                // used to retry.
                loading_framelauout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showErrorToast(context, "刷新失败请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                loading_framelauout.setVisibility(View.GONE);
                // The body is decoded with the platform default charset before fastjson maps it to
                // ReturnBean.
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                MLogUtil.iLogPrint(new String(responseBody));
                // "0000" is treated as success; for any other code, errMsg is shown and the list
                // is left unchanged.
                if (returnBean.getStateCode().equals("0000")) {
                    MLogUtil.iLogPrint("成功进入");
                    swipeRefreshLayout.setRefreshing(false);
                    // datas is turned back into a string and parsed again, this time as LoginInfo,
                    // which then replaces the globally held copy.
                    LoginInfo loginInfo = JSON.parseObject(returnBean.getDatas().toString(), LoginInfo.class);
                    LoginInfo.setLoginInfo(loginInfo);
                    //刷新广告
                    autoTextView.refresh();
                    //为listview设置引用
                    likeAdapter = new MainLikeAdapter(context, loginInfo);
                    // The new adapter is set directly rather than wrapped in
                    // SwingBottomInAnimationAdapter, and the list height is then recomputed for
                    // the new items.
                    listView.setAdapter(likeAdapter);
                    ScreenAdapterUtil.setListViewHeightBasedOnChildren(listView);
                } else {
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                    swipeRefreshLayout.setRefreshing(false);
                }
                //刷新完成后隐藏Progress
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return false;
    }

    /**
     * Uses a local params object rather than the shared field that reFresh overwrites, so the two
     * requests do not share parameters.
     */
    private void getAvdDate() {
        RawParams params = new RawParams();
        params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
        params.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
        // Only onSuccess is overridden, so a failed advert request is handled by the base handler
        // alone and changes nothing here.
        AsyncHttpClientUtil.post(context, "getCommHome.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                MLogUtil.dLogPrint("房间广告数据", String.valueOf(returnBean.getDatas()));
                if (returnBean.getStateCode().equals("0000")) {
                    // Parses datas as HouseAvdInfo only on a "0000" code, then keeps it both in
                    // this fragment's field and in the global copy.
                    houseAvdInfo = JSON.parseObject(returnBean.getDatas().toString(), HouseAvdInfo.class);
                    HouseAvdInfo.setHouseAvdInfo(houseAvdInfo);
                }
            }
        });
    }
}
