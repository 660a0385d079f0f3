/*
 * Shows the user's share messages in a pull-to-refresh list backed by msgDatas and MsgAdapter.
 * onCreate, both pull directions and the empty-view tap all go through getMsg, which takes pageNum
 * at the moment it is called. Page 1 clears the list before the reply is added; later pages are
 * added after the existing rows. pull-up moves pageNum forward, and getMsg moves it back when a
 * later page fails or comes back empty.
 */
package com.belsavex.ehome.ui.activity.share;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.share.MsgAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.share.ShareMsgData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 类描述：分享新消息
 * <p>
 * Opened from the "new messages" bar of ShareNewFragment. Lists the replies and praises to the
 * user's shares (getShareMsg.do, paged: pull down reloads page 1, pull up appends the next page)
 * with MsgAdapter; tapping a message opens the share it belongs to.
 */
public class ShareMsgActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private TextView msg_empty;

    private MsgAdapter msgAdapter;
    /**
     * The same list is given to MsgAdapter and checked for emptiness after each reply, which
     * decides whether msg_empty shows.
     */
    private List<ShareMsgData> msgDatas = new ArrayList<ShareMsgData>();
    /**
     * Page of the latest request. Pull-down and the empty-view tap reset it to 1, and pull-up
     * raises it.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_msg);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        msg_empty = (TextView) findViewById(R.id.msg_empty);

        titleBar.setTitleName("新消息");
        titleBar.setBack(View.VISIBLE);
        titleBar.setRightLayout(View.INVISIBLE);

        // getMsg reads the user id from User.getInstance(). Without a logged-in user, the screen
        // therefore sends the user to login and stops before any list, listener or request is set
        // up.
        if (User.getInstance() == null) {
            ActivityJump.BackToLogin(context);
            finish();
            return;
        }

        // BOTH turns on pull-down and pull-up, which the two callbacks below handle.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
        msgAdapter = new MsgAdapter(context, msgDatas);
        listView.setAdapter(msgAdapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes getMsg clear the list before adding the reply.
                pageNum = 1;
                getMsg();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 失败时退回页码
                pageNum++;
                getMsg();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header takes the first position.
                Object item = parent.getAdapter().getItem(position);
                // The instanceof check skips any position whose item is not a message, including a
                // null item.
                if (item instanceof ShareMsgData) {
                    bundle = new Bundle();
                    bundle.putString("shareId", ((ShareMsgData) item).gettId());
                    ActivityJump.BundleJump(context, ShareInfoNewActivity.class, bundle);
                }
            }
        });
        msg_empty.setOnClickListener(this);

        getMsg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_empty:
                // A tap on the empty view retries from page 1.
                pageNum = 1;
                getMsg();
                break;
            default:
                break;
        }
    }

    /**
     * 获取新消息，pageNum 为 1 时替换列表，否则追加
     */
    private void getMsg() {
        // The page is captured now so that the reply is handled for the page it asked for, even if
        // pageNum changes before the reply arrives.
        final int page = pageNum;
        params = new RawParams();
        params.put("userId", User.getInstance().getUserId());
        params.put("pageNum", String.valueOf(page));
        AsyncHttpClientUtil.post(context, "getShareMsg.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The refresh indicator is stopped first, on both success and failure, whatever
                // the reply holds.
                pullToRefreshListView.onRefreshComplete();
                MLogUtil.dLogPrint("新消息", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean != null && "0000".equals(returnBean.getStateCode())) {
                    List<ShareMsgData> list = null;
                    if (returnBean.getDatas() != null) {
                        // datas is turned back into a string and parsed as an object whose msgList
                        // field holds the message array. A missing datas or msgList gives an empty
                        // page rather than null.
                        JSONObject datas = JSON.parseObject(returnBean.getDatas().toString());
                        String msgList = datas.getString("msgList");
                        if (msgList != null) {
                            list = JSON.parseArray(msgList, ShareMsgData.class);
                        }
                    }
                    if (list == null) {
                        list = new ArrayList<ShareMsgData>();
                    }
                    // Example: with pageNum at 3 after a pull-up, an empty page sets it back to 2
                    // and toasts that there are no more messages. An empty page 1 just clears the
                    // list and shows msg_empty, with no toast.
                    if (page == 1) {
                        msgDatas.clear();
                    } else if (list.isEmpty()) {
                        pageNum--;
                        ToastUtil.showInfoToast(context, "没有更多消息了");
                    }
                    msgAdapter.add(list);
                    msg_empty.setVisibility(msgDatas.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // A failed later page rolls pageNum back, so the next pull-up asks for the
                    // same page again. Existing rows are kept, and msg_empty shows only if nothing
                    // is listed.
                    if (page > 1) {
                        pageNum--;
                    }
                    if (msgDatas.isEmpty()) {
                        msg_empty.setVisibility(View.VISIBLE);
                    }
                    if (returnBean != null) {
                        ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                pullToRefreshListView.onRefreshComplete();
                // Same rollback as for a failed reply, but with no toast here.
                if (page > 1) {
                    pageNum--;
                }
                if (msgDatas.isEmpty()) {
                    msg_empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
