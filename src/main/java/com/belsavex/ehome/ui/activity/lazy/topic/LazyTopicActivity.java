/*
 * Displays a paged list of topics fetched by POSTing userId, cityId and pageNum to getLHLList.do,
 * with pull-to-refresh, load-more and a tap that opens the item's H5 page. onCreate shows a
 * non-cancelable spinner and requests page 1. getJson builds a fresh adapter, while getMoreJson
 * appends to the existing one and steps pageNum back when a page fails. pageNum, mDialog and
 * mAdapter are shared by both request paths, and each response handler dismisses the spinner and
 * re-enables the list gestures. On failure the list is swapped for a no-network or empty panel,
 * and tapping the no-network text retries page 1.
 */
package com.belsavex.ehome.ui.activity.lazy.topic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.lazy.LazyTopicAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.lazy.GetLazyTopicEntity;
import com.belsavex.ehome.entity.lazy.LazyTopicEntity;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.activity.h5.H5WebViewActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.AlertDialogUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 懒惰圈
 *
 */
public class LazyTopicActivity extends BaseActivity implements View.OnClickListener {
	private XListView mListView;
	private List<LazyTopicEntity> mData;
	private LinearLayout back;
	private TitleBar titleBar;
	/**
	 * Set in onCreate and read through getActivity; onDestroy clears it only while it still points
	 * at the instance being destroyed.
	 */
	private static LazyTopicActivity activity;

	private BDLocationListener myListener;
	private LazyTopicAdapter mAdapter;

	private TextView wifiOn, gotoBig;// 返回首页
	private RelativeLayout noWifi;// 无网络
	private RelativeLayout nodata;// 空页面
	private BDLocation mBdLocation;
	private LocationClient mLocationClient = null;
	/**
	 * onRefresh and the retry reset this to 1, and onLoadMore increments it before sending.
	 * getMoreJson decrements it on every failure branch so the next load-more asks for the same
	 * page again: at page 2, a load-more sends 3, and if that fails the value returns to 2.
	 */
	private int pageNum = 1;
	/**
	 * Spinner created by showRoundProcessDialog. Handlers dismiss it and set it to null, so the
	 * null checks keep a later response from dismissing it twice.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lazytopic);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		back = (LinearLayout) findViewById(R.id.back);
		// Shown before the first request, so the spinner stays up until the first response
		// arrives.
		showRoundProcessDialog(this);

		nodata = (RelativeLayout) findViewById(R.id.nodata);
		noWifi = (RelativeLayout) findViewById(R.id.nowifi);
		wifiOn = (TextView) findViewById(R.id.eshop_nowifion);
		wifiOn.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.lazytopic_listview);
		activity = this;

		getJson(1);
		initListView();
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
	}

	// 下拉刷新、加载更多和条目点击
	private void initListView() {
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageNum = 1;
				getJson(pageNum);
				// Load-more stays off while a refresh is in flight; the onSuccess and onFailure of
				// getJson turn it back on.
				mListView.setPullLoadEnable(false);
			}

			@Override
			public void onLoadMore() {
				pageNum++;
				// Refresh stays off during a load-more so the page counter is not reset
				// mid-request; both getMoreJson outcomes turn it back on.
				mListView.setPullRefreshEnable(false);
				getMoreJson(pageNum);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				bundle = new Bundle();
				// The item is read from the list's own adapter, because XListView positions may
				// include header rows.
				LazyTopicEntity entity = (LazyTopicEntity) parent.getAdapter().getItem(position);
				bundle.putString("title", entity.getTitle());
				// With hlId 7 the URL becomes the item's h5Url followed by
				// "?systemType=android&hlId=7".
				bundle.putString("H5URL", entity.getH5Url() + "?systemType=android&hlId=" + entity.getHlId());
				ActivityJump.BundleJump(LazyTopicActivity.this, H5WebViewActivity.class, bundle);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// If a newer instance has already replaced the static reference, that newer reference is
		// left alone.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	/**
	 * @Description:TODO 获取首次加载懒惰圈的json
	 * 
	 */
	private void getJson(int pageNo) {
		RequestParams params = new RequestParams();
		// Without a logged-in user the request falls back to userId "0" and cityId "116".
		params.put("userId", User.getInstance() == null ? "0" : User.getInstance().getUserId());
		params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
		params.put("pageNum", pageNo + "");
		AsyncHttpClientUtil.post(context, "getLHLList.do", params, new BaseResponseNoAlertDialogHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				AlertDialogUtil.closeDialog();
				MLogUtil.eLogPrint("--------------------");
				MLogUtil.eLogPrint("数据", new String(responseBody));
				MLogUtil.eLogPrint("-----11111111111------");
				// A stateCode of "0000" is the only success case; any other code shows errMsg and
				// closes the screen.
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				mListView.stopRefresh();
				mListView.setPullLoadEnable(true);
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				// On the first load, a null body, missing data, a null list or an error code each
				// finish the activity instead of showing an empty page.
				if (returnBean == null) {
					LazyTopicActivity.this.finish();
				} else if (returnBean.getStateCode().equals("0000")) {
					if (mDialog != null) {
						mDialog.dismiss();
						mDialog = null;
					}
					// The data must serialize to at least 3 characters, so an empty object "{}" (2
					// characters) counts as no data and closes the activity.
					if (returnBean.getDatas() != null && returnBean.getDatas().toString().length() >= 3) {
						GetLazyTopicEntity getLazyTopicEntity = JSON.parseObject(returnBean.getDatas().toString(),
								GetLazyTopicEntity.class);
						mData = getLazyTopicEntity.getLhlList();
						if (mData == null) {
							LazyTopicActivity.this.finish();
						} else {
							mListView.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.GONE);
							noWifi.setVisibility(View.GONE);
							// setData replaces the adapter, so a refresh discards every page
							// loaded earlier.
							setData(mData);
						}
					} else {
						LazyTopicActivity.this.finish();
					}
				} else {
					AlertDialogUtil.closeDialog();
					LazyTopicActivity.this.finish();
					ToastUtil.showErrorToast(context, returnBean.getErrMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mListView.setPullLoadEnable(true);
				mListView.setPullRefreshEnable(true);
				// A non-null error shows the no-network panel, whose text retries; a null error
				// shows the empty panel instead.
				if (error != null) {
					mListView.setVisibility(View.GONE);
					nodata.setVisibility(View.GONE);
					noWifi.setVisibility(View.VISIBLE);
				} else {
					mListView.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					noWifi.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * @Description:TODO 获取懒惰圈更多的json
	 */
	private void getMoreJson(int pageNo) {
		RequestParams params = new RequestParams();
		params.put("userId", User.getInstance() == null ? "0" : User.getInstance().getUserId());
		params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
		params.put("pageNum", pageNo + "");
		AsyncHttpClientUtil.post(context, "getLHLList.do", params, new BaseResponseNoAlertDialogHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				AlertDialogUtil.closeDialog();
				MLogUtil.eLogPrint("数据", new String(responseBody));
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mListView.setPullLoadEnable(true);
				mListView.setPullRefreshEnable(true);
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				if (returnBean == null) {
					// A null parse result keeps the current page so the same page can be requested
					// again.
					pageNum--;
				} else if (returnBean.getStateCode().equals("0000")) {
					if (mDialog != null) {
						mDialog.dismiss();
						mDialog = null;
					}
					// Uses the same 3-character threshold; too little data only rolls back the
					// page and keeps the rows already shown.
					if (returnBean.getDatas() != null && returnBean.getDatas().toString().length() >= 3) {
						GetLazyTopicEntity getLazyTopicEntity = JSON.parseObject(returnBean.getDatas().toString(),
								GetLazyTopicEntity.class);
						mData = getLazyTopicEntity.getLhlList();
						if (mData != null) {
							// A null list neither appends nor rolls back pageNum.
							setDataAdd(mData);
						}
					} else {
						pageNum--;
					}
				} else {
					AlertDialogUtil.closeDialog();
					pageNum--;
					ToastUtil.showErrorToast(context, returnBean.getErrMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Rolled back before the UI is reset, so the counter stays at the last page that
				// loaded.
				pageNum--;
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mListView.setPullLoadEnable(true);
				mListView.setPullRefreshEnable(true);
				if (error != null) {
					mListView.setVisibility(View.GONE);
					nodata.setVisibility(View.GONE);
					noWifi.setVisibility(View.VISIBLE);
				} else {
					mListView.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					noWifi.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * @Description:TODO 首次加载话题数据
	 */
	private void setData(List<LazyTopicEntity> mData) {
		// Each call builds a new adapter around the given list rather than merging into the old
		// one.
		if (mData != null) {
			mAdapter = new LazyTopicAdapter(this, mData);
			mListView.setAdapter(mAdapter);
		} else {
			ToastUtil.showErrorToast(this, "无数据");
		}
	}

	/**
	 * @Description:TODO 更多加载数据
	 */
	private void setDataAdd(List<LazyTopicEntity> mData) {
		// Appending needs the adapter built by setData; if the first load never succeeded, only
		// the "no data" toast is shown.
		if (mData != null && mAdapter != null) {
			mAdapter.addData(mData);
		} else {
			ToastUtil.showErrorToast(this, "无数据");
		}
	}

	// 事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eshop_gotobig:
			this.finish();
			MainActivity.getInstance();
			MainActivity.toBig();
			break;
		case R.id.eshop_nowifion:
			MLogUtil.iLogPrint("++++++++++++");
			// Retries from page 1. mDialog is null at this point, so no spinner is shown during
			// the retry.
			pageNum = 1;
			getJson(pageNum);
			break;
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press, not auto-repeats. It pops a fragment if one is on the
		// back stack; otherwise it finishes the activity with the same slide animation as the back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!fragmentManager.popBackStackImmediate()) {
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		}
		return false;
	}

	// 显示数据加载转圈
	public void showRoundProcessDialog(Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning false leaves keys unconsumed; together with setCancelable(false), back
				// cannot dismiss the spinner.
				return false;
			}
		};
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setOnKeyListener(keyListener);
		mDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
		// The custom layout is applied after show(), replacing the AlertDialog's default content.
		mDialog.setContentView(R.layout.loading_process_dialog_color);
	}

	/**
	 * Returns null before the first onCreate and after the current instance is destroyed.
	 */
	public static LazyTopicActivity getActivity() {
		return activity;
	}
}
