/*
 * Shows community notices in a paged pull-to-refresh list and opens a notice's detail screen when
 * a row is tapped. pageNum is the shared cursor: a refresh resets it to 1 and builds a new
 * adapter, while a load-more increments it first and steps it back whenever the page is not
 * appended. While a refresh is running the load-more gesture is switched off, and the reverse, and
 * each response handler switches the other gesture back on. frameLayout is shown when a successful
 * first page has no notices.
 */
package com.belsavex.ehome.ui.activity.house;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.house.NoticeItemAdapter;
import com.belsavex.ehome.entity.NoticeItemInfo;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.NoticeItemData;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

public class NoticActivity extends BaseActivity {
	
	private XListView listView;
	private NoticeItemAdapter noticeItemAdapter;
	private FrameLayout frameLayout;
	
	
	/**
	 * Number of the last page requested; the first page is 1.
	 */
	private int pageNum=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notic);
		listView=(XListView) findViewById(R.id.listview);
		frameLayout = (FrameLayout) findViewById(R.id.framelayout_loading);	
		listView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Load-more is turned off during a refresh so a page-2 request cannot change
				// pageNum while page 1 is being reloaded.
				listView.setPullLoadEnable(false);
				getNotice();
				
			}
			
			@Override
			public void onLoadMore() {
				// Refresh is turned off during a load-more for the same reason, and the load-more
				// handlers turn it back on.
				listView.setPullRefreshEnable(false);
				getMoreNotice();
			}
		});
		// Loads page 1 once on creation without waiting for a pull.
		getNotice();
		//XListView监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked item is cast to NoticeItemData, and its tId is the only value passed
				// to NoticeInfoActivity.
				NoticeItemData noticeItemData = (NoticeItemData) parent.getAdapter().getItem(position);
				bundle = new Bundle();
				bundle.putString("tId", noticeItemData.gettId());
				ActivityJump.BundleJump(context, NoticeInfoActivity.class, bundle);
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
	
	/*
	 * 获取社区公告第一页
	 */
	private void getNotice(){
		// Reset before the request, so after a refresh the next load-more asks for page 2.
		pageNum=1;
		params = new RawParams();
		params.put("pageNum", String.valueOf(pageNum));
		params.put("commId", User.getInstance()==null?"0":User.getInstance().getCommId());		//未登录用0
		AsyncHttpClientUtil.post(context, "getCommNotice.do", params.done(), new BaseResponseNoAlertDialogHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class );
				MLogUtil.dLogPrint("数据", returnBean.toString());
				// The refresh spinner stops and load-more is turned back on for every reply,
				// whatever its state code.
				listView.stopRefresh();
				listView.setPullLoadEnable(true);								//设置上拉开启
				if(returnBean.getStateCode().equals("0000")){
					frameLayout.setVisibility(View.GONE);
					NoticeItemInfo noticeItemInfo = JSON.parseObject(returnBean.getDatas().toString(), NoticeItemInfo.class);
					// A null info, a null list or an empty list all leave frameLayout visible; for
					// example, a reply with 0 notices shows it.
					if(noticeItemInfo == null || noticeItemInfo.getNoticeList() == null || noticeItemInfo.getNoticeList().size() == 0){
						frameLayout.setVisibility(View.VISIBLE);
					}else{
						frameLayout.setVisibility(View.GONE);
					}
					// A new adapter replaces the old one, so pages appended earlier are dropped
					// and the list restarts from page 1.
					if(noticeItemInfo != null && noticeItemInfo.getNoticeList() != null){
						noticeItemAdapter = new NoticeItemAdapter(context, noticeItemInfo.getNoticeList());
						listView.setAdapter(noticeItemAdapter);
					}
				}else{
					// On an error code the current adapter stays in place.
					ToastUtil.showErrorToast(context, returnBean.getErrMsg());
				}
			}

			// A network failure only restores the gestures; pageNum stays at 1.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				listView.stopRefresh();
				listView.setPullLoadEnable(true);
			}

		});
	}
	/*
	 * 加载更多社区公告
	 */
	private void getMoreNotice(){
		// Incremented before the request, so after page 1 the request carries pageNum "2".
		pageNum++;
		params = new RawParams();
		params.put("pageNum", String.valueOf(pageNum));
		params.put("commId", User.getInstance()==null?"0":User.getInstance().getCommId());		//未登录用0
		AsyncHttpClientUtil.post(context, "getCommNotice.do", params.done(), new BaseResponseNoAlertDialogHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class );
				MLogUtil.dLogPrint("数据", returnBean.toString());
				if(returnBean.getStateCode().equals("0000")){
					// Stopping the load-more and turning refresh back on happen in the success
					// path and in both failure paths.
					listView.stopLoadMore();
					listView.setPullRefreshEnable(true);									//设置下拉刷新开启
					NoticeItemInfo noticeItemInfo = JSON.parseObject(returnBean.getDatas().toString(), NoticeItemInfo.class);
					// Appends to the adapter created by getNotice. Skipped when no first page has
					// loaded yet, and the page number drops back.
					if(noticeItemAdapter != null){
						noticeItemAdapter.addDatas(noticeItemInfo);
					}else{
						pageNum--;
					}
				}else{
					// Steps back, for example from 2 to 1, so the next pull asks for page 2 again.
					pageNum--;
					listView.stopLoadMore();
					listView.setPullRefreshEnable(true);
					ToastUtil.showErrorToast(context, returnBean.getErrMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Same rollback on a network failure, so a failed page is retried and not skipped.
				pageNum--;
				listView.stopLoadMore();
				listView.setPullRefreshEnable(true);
			}

		});
	}
}
