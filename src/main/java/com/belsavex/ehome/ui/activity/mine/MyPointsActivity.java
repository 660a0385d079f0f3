/*
 * Shows the user's point records in a paged pull-to-refresh list, with a header row that shows the
 * point total. getListData posts userId and currentPage to "findAllInte.do". It reads the "notes"
 * array into the adapter and the "page" object into the header. The pageNum field is shared
 * between the list callbacks and the response handler, and it moves forward only when a page
 * returns notes. A refresh resets it to 1, while load-more sends the value that is already stored.
 * Each response turns both pull gestures back on.
 */
package com.belsavex.ehome.ui.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.MyPointAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.newentity.PointNote;
import com.belsavex.ehome.entity.newentity.PointPage;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

import org.apache.http.Header;

/*
使用了headerview
 */
public class MyPointsActivity extends BaseActivity implements View.OnClickListener {

    private XListView listView;
    private View listHeader;
    private MyPointAdapter adapter;
    private TitleBar titleBar;
    private TextView points;
    private List<PointNote> notes;
    private PointPage page;
    /**
     * Holds the next page to request. It starts at 1 and rises by one after every page that
     * returns notes.
     */
    private int pageNum = 1;
    private int count = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        listView = (XListView) findViewById(R.id.listview);
        titleBar = (TitleBar) findViewById(R.id.titlebar);

        // The header is inflated without a parent because the list attaches it through
        // addHeaderView.
        listHeader = LayoutInflater.from(this).inflate(R.layout.view_list_header, null);
        points = (TextView) listHeader.findViewById(R.id.tv_point);


        adapter = new MyPointAdapter(this);
        // The header is added before setAdapter, which older ListView versions require, because
        // they throw an exception for headers added after an adapter is set.
        listView.addHeaderView(listHeader);
        listView.setAdapter(adapter);
        titleBar.setBack(View.VISIBLE);
        getListData(pageNum);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getListData(pageNum);
                // Load-more stays off until the response arrives, so it cannot run alongside the
                // refresh and read a pageNum that is about to change.
                listView.setPullLoadEnable(false);
            }

            @Override
            public void onLoadMore() {
                listView.setPullRefreshEnable(false);
                // Sends pageNum without changing it, because the last successful load already
                // advanced it. For example, after page 1 loads, pageNum is 2 and load-more asks
                // for page 2.
                getListData(pageNum);
            }
        });

    }

    /**
     * Requests one page of point records. Page 1 replaces the list contents, and any other page is
     * appended to them.
     */
    public void getListData(final int pageNumber) {
        params = new RawParams();
        params.put("userId", String.valueOf(User.getInstance().getUserId()));
        params.put("currentPage", String.valueOf(pageNumber));
        AsyncHttpClientUtil.post(context, "findAllInte.do", params.done(), new BaseResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responese = new String(responseBody);
                // The gestures are restored before the body is parsed, so they come back even when
                // the state code is not "0000" or the data is missing.
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);
                if (responese != null && !responese.equals("")) {
                    MLogUtil.iLogPrint("responese", responese);
                    ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                    if (returnBean.getStateCode().equals("0000")) {
                        MLogUtil.iLogPrint("成功进入");
                        JSONObject data = JSON.parseObject(returnBean.getDatas().toString());
                        if (data != null) {
                            JSONArray noteArray = data.getJSONArray("notes");
                            if (noteArray != null) {
                                notes = JSON.parseArray(noteArray.toString(), PointNote.class);
                                if (notes != null && !notes.isEmpty()) {
                                    // Only page 1 clears the adapter, so a refresh replaces the
                                    // old rows while load-more adds to them.
                                    if (pageNumber == 1) {
                                        adapter.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The counter advances only after a non-empty page. An empty
                                    // answer leaves it unchanged, so the next load-more asks for
                                    // the same page again.
                                    pageNum += 1;
                                    adapter.addAll(notes);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // This toast shows when the array parses to no notes,
                                    // including when the array is empty.
                                    ToastUtil.showInfoToast(MyPointsActivity.this, "已加载全部内容");
                                }
                            }

                            // The page object is read whether or not any notes came back, so the
                            // point total still updates on an empty page.
                            JSONObject pageObj = data.getJSONObject("page");
                            if (pageObj != null) {
                                page = JSON.parseObject(pageObj.toString(), PointPage.class);
                                if (page != null) {
                                    points.setText(page.getTotalInte());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // pageNum is not changed on failure, so the next attempt asks for the same page.
                super.onFailure(statusCode, headers, responseBody, error);
                listView.setPullRefreshEnable(true);
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setPullLoadEnable(true);
                if (responseBody != null && !responseBody.equals("")) {
                    String errMsg = new String(responseBody);
                    MLogUtil.iLogPrint(errMsg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
