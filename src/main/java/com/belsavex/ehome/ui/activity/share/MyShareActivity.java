/*
 * Shows the signed-in user's own shared posts in a pull-to-refresh list, fetched one page at a
 * time from "getMyShare.do". onCreate loads page 1, then wires the list's refresh callback to
 * getShare, which rebuilds the adapter, and its load-more callback to getMoreShare, which appends
 * to it. Both requests share the pageNum field and the list, and each turns the other gesture off
 * until its own request ends. Each parsed page is also stored through ShareInfo.setShareInfo.
 * Tapping a row opens ShareInfoNewActivity with that row's tId under the "shareId" key.
 */
package com.belsavex.ehome.ui.activity.share;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.animadapter.prepared.SwingBottomInAnimationAdapter;
import com.belsavex.ehome.adapter.share.ShareListNewAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.share.ShareInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

public class MyShareActivity extends BaseActivity implements View.OnClickListener {

	private XListView listView;
	/**
	 * Shared page counter. Load-more bumps it before sending and steps it back on failure, so a
	 * retry asks for the same page. Load-more also steps it back when the state code is not
	 * "0000"; a refresh keeps page 1.
	 */
	int pageNum = 1;
	/**
	 * Holds only the most recently parsed page, not all rows shown. Each successful request
	 * replaces it.
	 */
	private ShareInfo shareInfo; 
	
	/**
	 * A new adapter is built on every successful refresh, and load-more appends to it. Load-more
	 * is only turned on after getShare succeeds, so the adapter exists by the time getMoreShare
	 * uses it.
	 */
	private ShareListNewAdapter shareListNewAdapter;
	/**
	 * Bound to listView, but listView is given shareListNewAdapter itself, not this wrapper.
	 */
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_mine);

		listView = (XListView) findViewById(R.id.listview);
		// The first load runs before the listeners are set, so a pull cannot start until this call
		// has been sent.
		getShare(pageNum);
		
		listView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Refresh always restarts at page 1. Load-more is turned off until the refresh
				// succeeds.
				pageNum = 1;
				getShare(pageNum);
				listView.setPullLoadEnable(false);
			}
			
			@Override
			public void onLoadMore() {
				// The counter moves before the request, e.g. 1 becomes 2. If the request fails it
				// goes back to 1.
				pageNum++;
				// Pull-to-refresh stays off while the page loads. It comes back on when the
				// request finishes.
				listView.setPullRefreshEnable(false);
				getMoreShare(pageNum);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// 列表带有下拉头部，位置需减一
				if(listView.getAdapter() != null){
					ShareSNS shareSNSitem = (ShareSNS) shareListNewAdapter.getItem(position - 1);
					bundle = new Bundle();
					MLogUtil.iLogPrint("点击 tid", shareSNSitem.gettId());
					MLogUtil.iLogPrint("点击 tid", shareSNSitem.getContent());
					// Only the tapped item's tId is passed on, under the key "shareId".
					bundle.putString("shareId", shareSNSitem.gettId());
					ActivityJump.BundleJump(context, ShareInfoNewActivity.class, bundle);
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
	public void onClick(View arg0) {
	}

	/**
	 * The parameter shadows the field of the same name, and the request sends the value passed in.
	 * When User.getInstance() is null, cityId and commId fall back to fixed strings.
	 */
	private void getShare(int pageNum) {
		RawParams rawParams = new RawParams();
		rawParams.put("userId", User.getInstance().getUserId());
		rawParams.put("pageNum", String.valueOf(pageNum));
		rawParams.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
		rawParams.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
		
		AsyncHttpClientUtil.post(context, "getMyShare.do", rawParams.done(), new BaseResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				listView.stopRefresh();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// new String(byte[]) decodes the body with the platform default charset before
				// fastjson parses it.
				ReturnBean returnBean = JSON.parseObject(new String(responseBody),
						ReturnBean.class);
				if (returnBean.getStateCode().equals("0000")) {
					// Ends the refresh and offers load-more, which starts disabled.
					listView.stopRefresh();
					listView.setPullLoadEnable(true);
					shareInfo = JSON.parseObject(returnBean.getDatas()
							.toString(), ShareInfo.class);
					ShareInfo.getInstance();
					ShareInfo.setShareInfo(shareInfo);

					// The new adapter holds only this page, so any rows appended by load-more are
					// dropped on refresh.
					shareListNewAdapter = new ShareListNewAdapter(context ,shareInfo);
					swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(shareListNewAdapter);
					swingBottomInAnimationAdapter.setListView(listView);
					listView.setAdapter(shareListNewAdapter);
				} else {
					// On any other state code the counter is reset to 1. Load-more stays off,
					// because onRefresh turned it off and only the success branch turns it back
					// on.
					MyShareActivity.this.pageNum = 1;
					listView.stopRefresh();
				}
			}
			
		});
	}

	/**
	 * Same request as getShare. On "0000" it also stops the footer spinner and restores
	 * pull-to-refresh before appending the page to the adapter.
	 */
	private void getMoreShare(int pageNum) {
			RawParams rawParams = new RawParams();
			rawParams.put("userId", User.getInstance().getUserId());
			rawParams.put("pageNum", String.valueOf(pageNum));
			rawParams.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
			rawParams.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
			
			AsyncHttpClientUtil.post(context, "getMyShare.do", rawParams.done(), new BaseResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					// Steps the counter back so the next pull asks for the same page again, e.g. 3
					// back to 2.
					MyShareActivity.this.pageNum--;
					listView.stopLoadMore();
					listView.setPullRefreshEnable(true);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					ReturnBean returnBean = JSON.parseObject(new String(responseBody),
							ReturnBean.class);
					if (returnBean.getStateCode().equals("0000")) {
						listView.stopLoadMore();
						listView.setPullRefreshEnable(true);
						shareInfo = JSON.parseObject(returnBean.getDatas()
								.toString(), ShareInfo.class);
						ShareInfo.getInstance();
						ShareInfo.setShareInfo(shareInfo);

						// The next page is appended to the rows already shown.
						shareListNewAdapter.addDatas(shareInfo);
						// Redraws the list after the rows are appended, so the new page appears at
						// once.
						shareListNewAdapter.notifyDataSetChanged();
					} else {
						MyShareActivity.this.pageNum--;
						listView.stopLoadMore();
						listView.setPullRefreshEnable(true);
						// Shows the server's errMsg text, after the counter has been stepped back
						// as on failure.
						ToastUtil.showErrorToast(context, returnBean.getErrMsg());
					}
				}
			});
	}

}
