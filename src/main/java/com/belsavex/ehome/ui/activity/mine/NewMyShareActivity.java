/*
 * Lists the current user's shares in a paged pull-to-refresh list and opens a share's detail
 * screen when its row is tapped. getShare loads a page and builds a new adapter from it.
 * getMoreShare appends the next page to the existing adapter, so it depends on an earlier
 * successful getShare. The pageNum field is shared by the list callbacks and both requests.
 * Load-more raises it before the request, and getMoreShare lowers it again on failure or on a
 * non-"0000" answer. Returning from the detail screen reloads page 1, so the list shows edits made
 * there.
 */
package com.belsavex.ehome.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.animadapter.prepared.SwingBottomInAnimationAdapter;
import com.belsavex.ehome.adapter.share.MyShareListAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.share.ShareInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.share.ShareActivity;
import com.belsavex.ehome.ui.activity.share.ShareInfoNewActivity;
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

public class NewMyShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Marks the detail-screen request, so onActivityResult can tell when that screen returns.
     */
    public static final int REQUEST_MY_SHARE = 0X01;
    private XListView listView;

    private MyShareListAdapter myShareListAdapter;
    private ShareInfo shareInfo;
    private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
    private TitleBar titleBar;
    /**
     * Holds the page most recently requested. Load-more raises it before its request, and
     * getMoreShare rolls it back when the load does not succeed.
     */
    int pageNum = 1;
    private static ShareNewFragment shareFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share_new);
        listView = (XListView ) findViewById(R.id.listview);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setBack(View.VISIBLE);
        getShare(pageNum);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getShare(pageNum);
                // Load-more is turned off during a refresh so the two requests cannot both change
                // pageNum. The response turns it back on.
                listView.setPullLoadEnable(false);
            }

            @Override
            public void onLoadMore() {
                // Raising the number before the request lets getMoreShare send the new page. For
                // example, after page 1, load-more asks for 2, and a failure sets pageNum back to
                // 1.
                pageNum += 1;
                listView.setPullRefreshEnable(false);
                getMoreShare(pageNum);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getAdapter() != null){
                    // The position is reduced by one because the list places a header row ahead of
                    // the adapter items, so row position 1 maps to item 0.
                    ShareSNS data = (ShareSNS)myShareListAdapter.getItem(position - 1);
                    bundle  = new Bundle();
                    MLogUtil.iLogPrint("点击 tid", data.gettId());
                    MLogUtil.iLogPrint("点击 tid", data.getContent());
                    // The detail screen receives the share id, isShare set to true and a FROM
                    // marker, and it is started for a result so this list can reload afterwards.
                    bundle.putString("shareId", data.gettId());
                    bundle.putBoolean("isShare", true);
                    bundle.putInt("FROM", ShareInfoNewActivity.FROM_MYSHARE);
                    ActivityJump.JumpForResult(NewMyShareActivity.this, ShareInfoNewActivity.class, bundle, REQUEST_MY_SHARE);
                }
            }
        });


    }

    @Override
    public void onResume(){
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so any return from the detail screen reloads page
        // 1.
        switch (requestCode){
            case REQUEST_MY_SHARE:
                pageNum = 1;
                getShare(pageNum);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // Opens ShareActivity, which is started without a result, so this list does not
                // reload when it returns.
                ActivityJump.NormalJump(context, ShareActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * Loads a page of shares and replaces the list's adapter with one built from that page alone.
     * It is used for the first load, for refresh and after returning from the detail screen.
     */
    private void getShare( int pageNumber) {
        RawParams params = new RawParams();
        params.put("pageNum", String.valueOf(pageNumber));
        params.put("cityId",User.getInstance() == null ?"116": User.getInstance().getCityId());
        params.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
        params.put("userId", User.getInstance().getUserId());
        AsyncHttpClientUtil.post(context, "getMyShare.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                listView.stopRefresh();
                // Load-more is turned on only once an adapter exists, because getMoreShare appends
                // to myShareListAdapter.
                listView.setPullLoadEnable(myShareListAdapter != null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean.getStateCode().equals("0000")) {


                    // Stops the refresh indicator and turns load-more back on. The other paths
                    // stop it too, but turn load-more on only when an adapter exists.
                    listView.stopRefresh();
                    listView.setPullLoadEnable(true);

                    //获取保存所有的分享
                    shareInfo = JSON.parseObject(returnBean.getDatas().toString(), ShareInfo.class);
                    // The parsed shares are also stored in the ShareInfo singleton, so other code
                    // that reads it sees this list.
                    ShareInfo.getInstance().setShareInfo(shareInfo);

                    // A new adapter is built each time, so any rows loaded earlier through
                    // load-more are dropped and the list holds only this response.
                    myShareListAdapter = new MyShareListAdapter(context, shareInfo);
                    swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(myShareListAdapter);
                    swingBottomInAnimationAdapter.setListView(listView);
                    listView.setAdapter(myShareListAdapter);
                } else {

                    // A non-"0000" answer keeps pageNum on the page that was asked for, for
                    // example 1 after a refresh.
                    pageNum = pageNumber;
                    listView.stopRefresh();
                    listView.setPullLoadEnable(myShareListAdapter != null);
                }
            }
        });
    }



    /**
     * Fetches the page number it is given and appends it to the current adapter. It relies on
     * onLoadMore having raised pageNum and on getShare having created myShareListAdapter.
     */
    private void getMoreShare( int pageNumber){
        RawParams params = new RawParams();
        params.put("pageNum", String.valueOf(pageNumber));
        params.put("cityId",User.getInstance() == null ?"116": User.getInstance().getCityId());
        params.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
        params.put("userId", User.getInstance().getUserId());
        AsyncHttpClientUtil.post(context, "getMyShare.do", params.done(), new BaseResponseNoAlertDialogHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Rolls back the increment made in onLoadMore, so the next load-more asks for the
                // same page again.
                pageNum -= 1;
                listView.stopLoadMore();
                // Refresh is turned back on because onLoadMore turned it off for the length of
                // this request.
                listView.setPullRefreshEnable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean.getStateCode().equals("0000")){
                    listView.stopLoadMore();
                    listView.setPullRefreshEnable(true);

                    shareInfo = JSON.parseObject(returnBean.getDatas().toString(), ShareInfo.class);

                    // New rows are appended to the existing adapter, and notifyDataSetChanged
                    // redraws the list to show them.
                    myShareListAdapter.addDatas(shareInfo);
                    myShareListAdapter.notifyDataSetChanged();
                    listView.invalidate();
                }else {
                    // A non-"0000" answer undoes the increment and shows the server's error
                    // message as a toast.
                    pageNum -= 1;
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                    listView.stopLoadMore();
                    listView.setPullRefreshEnable(true);
                }
            }
        });
    }


}
