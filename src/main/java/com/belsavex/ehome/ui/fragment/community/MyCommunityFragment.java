/*
 * Shows a paged list of community posts, fetched from the "adds" address with the user's id added
 * when someone is logged in. Pull-to-refresh reloads page 1 through getShare, which replaces the
 * CommunityPostAdapter. Pull-up raises pageNum and calls getMoreShare, which appends the new page
 * to the adapter and also publishes that page as the shared ShareInfo instance. While one
 * gesture's request is running, the other gesture is disabled until its callback turns it back on.
 * Tapping a post opens PraiseInfoActivity with its id, the type and the address.
 */
package com.belsavex.ehome.ui.fragment.community;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.animadapter.prepared.SwingBottomInAnimationAdapter;
import com.belsavex.ehome.adapter.share.CommunityPostAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.share.ShareInfo;
import com.belsavex.ehome.ui.activity.house.PraiseInfoActivity;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

public class MyCommunityFragment extends BaseFragment {

    private XListView listView;
    /**
     * Request address for both loads, read from the "adds" argument and passed on to the detail
     * screen.
     */
    private String adds;
    private ShareInfo shareInfo;
    private CommunityPostAdapter shareListNewAdapter;
    /**
     * Value of the "type" argument, handed to each new adapter and to the detail screen.
     */
    private int type;
    private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Page of the latest request. onLoadMore raises it before sending, and the append failure
     * paths lower it again.
     */
    int pageNum = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads throw if the fragment was created without arguments, because getArguments()
        // is then null.
        type = getArguments().getInt("type");
        adds = getArguments().getString("adds");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the all-community layout; the request parameters are what set this list apart.
        view = inflater.inflate(R.layout.fragment_all_community, null);
        listView = (XListView) view.findViewById(R.id.listview);
        // The first page is requested before the listeners are attached. Its callbacks only need
        // listView, which is already set.
        getShare(pageNum);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getShare(pageNum);
                // Load-more stays off until the page-1 reply settles, so an append cannot overlap
                // a reload.
                listView.setPullLoadEnable(false);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, for example from 3 to 4, so page 4 is fetched. A
                // failure or rejection brings it back to 3.
                pageNum++;
                // Refresh is blocked while the append runs, so a reload cannot reset pageNum under
                // it.
                listView.setPullRefreshEnable(false);
                getMoreShare(pageNum);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until a successful load has set an adapter.
                if (listView.getAdapter() != null) {
                    // the list header takes position 0
                    ShareSNS data = (ShareSNS) shareListNewAdapter.getItem(position - 1);
                    bundle = new Bundle();
                    MLogUtil.iLogPrint("点击 tid", data.gettId());
                    MLogUtil.iLogPrint("点击 tid", data.getContent());
                    bundle.putString("shareId", data.gettId());
                    bundle.putInt("type", type);
                    bundle.putString("adds", adds);
                    bundle.putBoolean("isShare", false);
                    ActivityJump.BundleJump(context, PraiseInfoActivity.class, bundle);
                }
            }
        });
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

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getShare(int pageNum) {
        RawParams param = new RawParams();
        param.put("pageNum", pageNum + "");
        // userId is sent only for a logged-in user. Without one, the city id falls back to "116"
        // and the community id to "0".
        if (User.getInstance() != null) {
            param.put("userId", User.getInstance().getUserId());
        }
        param.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
        param.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
        AsyncHttpClientUtil.post(context, adds, param.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                super.onFailure(statusCode, headers, response, e);
                listView.stopRefresh();
                // Load-more comes back only if some earlier success built the adapter that
                // getMoreShare appends to.
                listView.setPullLoadEnable(shareListNewAdapter != null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                ReturnBean reurnBean = JSON.parseObject(new String(response), ReturnBean.class);
                // Success is state code "0000"; any other code keeps the current list.
                if (reurnBean.getStateCode().equals("0000")) {
                    listView.stopRefresh();
                    listView.setPullLoadEnable(true);
                    shareInfo = JSON.parseObject(reurnBean.getDatas().toString(), ShareInfo.class);
                    // Each page-1 success builds a fresh adapter, which drops any pages appended
                    // before.
                    shareListNewAdapter = new CommunityPostAdapter(context, shareInfo, type);
                    swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(shareListNewAdapter);
                    swingBottomInAnimationAdapter.setListView(listView);
                    listView.setAdapter(shareListNewAdapter);
                } else {
                    // Unlike the append path, a rejected page-1 reply leaves pageNum unchanged and
                    // shows no toast.
                    listView.stopRefresh();
                    listView.setPullLoadEnable(shareListNewAdapter != null);
                }
            }
        });
    }

    private void getMoreShare(int pageNum) {
        RawParams param = new RawParams();
        param.put("pageNum", pageNum + "");
        if (User.getInstance() != null) {
            param.put("userId", User.getInstance().getUserId());
        }
        param.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
        param.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
        AsyncHttpClientUtil.post(context, adds, param.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                super.onFailure(statusCode, headers, response, e);
                // Steps back the increment from onLoadMore, so the next pull-up retries the same
                // page.
                --MyCommunityFragment.this.pageNum;
                listView.stopLoadMore();
                // Refresh was disabled in onLoadMore, and each completion path re-enables it.
                listView.setPullRefreshEnable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                ReturnBean reurnBean = JSON.parseObject(new String(response), ReturnBean.class);
                if (reurnBean.getStateCode().equals("0000")) {
                    listView.stopLoadMore();
                    listView.setPullRefreshEnable(true);
                    shareInfo = JSON.parseObject(reurnBean.getDatas().toString(), ShareInfo.class);
                    ShareInfo.getInstance();
                    // Only the append path publishes to the shared ShareInfo instance, so after an
                    // append that instance holds just the latest extra page, not the whole list.
                    ShareInfo.setShareInfo(shareInfo);
                    shareListNewAdapter.notifyDataSetChanged();
                    // The appended page's posts are added to the existing adapter rather than
                    // replacing it.
                    shareListNewAdapter.addDatas(shareInfo);
                    //invalidate()的作用就是，在你set相同的数据源时，刷新螢幕(refresh screen)
                    listView.invalidate();
                } else {
                    // A rejected append rolls pageNum back and shows the server's error message.
                    MyCommunityFragment.this.pageNum--;
                    ToastUtil.showErrorToast(context, reurnBean.getErrMsg());
                    listView.stopLoadMore();
                    listView.setPullRefreshEnable(true);
                }
            }
        });
    }


    /**
     * Reloads page 1 and resets the pageNum field.
     */
    public void reFresh() {
        // Unlike onRefresh, this leaves the load-more setting as it is.
        pageNum = 1;
        getShare(pageNum);
    }
}
