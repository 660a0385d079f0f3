/*
 * Shows a supermarket's product categories in a pull-to-refresh list and opens the product screen
 * for a tapped category. onCreate builds the views and calls getItem, which posts the area id. On
 * a "200" state code it parses the data into a BigInfo, stores that as the shared BigInfo instance
 * and binds its sort list. Any other code reveals the frame layout instead. Item clicks read store
 * details back from that shared instance, and the static mActivity exposes the live screen to
 * other classes.
 */
package com.belsavex.ehome.ui.activity.big;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.big.BigItemAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.big.BigInfo;
import com.belsavex.ehome.entity.big.BigItemData;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

/**
 * 查看超市所有商品列表
 */
public class SuperMartListActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout back;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private BigItemAdapter bigItemAdapter;
	private int pageNo = 1;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this instance, so
	 * destroying an older instance after a newer one exists leaves the newer reference intact.
	 */
	private static SuperMartListActivity mActivity = null;
	/**
	 * Hidden after a successful load and shown for any state code other than "200"; a network
	 * failure leaves its visibility unchanged.
	 */
	private FrameLayout frameLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big);
		initView();
		mActivity = this;
	}

	@SuppressWarnings("deprecation")
	private void initView(){
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);
		back = (LinearLayout) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		listView = pullToRefreshListView.getRefreshableView();

		// Only a pull down from the top triggers onRefresh, which simply repeats the full category
		// request.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getItem();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows come from the sort list of the BigInfo stored by the last successful
				// getItem, so the store fields read from BigInfo below belong to the same reply.
				BigItemData bigItemData = (BigItemData) parent.getAdapter().getItem(position);
				bundle = new Bundle();
				bundle.putString("CLASSID", bigItemData.getClassId());
				bundle.putString("SHOPID", BigInfo.getInstance().getStoreId());
				bundle.putString("SHOPUSERID", BigInfo.getInstance().getUserId());
				bundle.putString("STOREINFO", BigInfo.getInstance().getStore_info());
				bundle.putString("STORECELL", BigInfo.getInstance().getStore_telephone());
				bundle.putString("CARRIAGE", BigInfo.getInstance().getCarriage());
				bundle.putString("STARTMONEY", BigInfo.getInstance().getStartMoney());

				if(BigProductActivity.getInstance() != null){
					BigProductActivity.getInstance().setISREFRESH(true);
				}
				// Request code 123 identifies this jump when BigProductActivity returns a result.
				ActivityJump.JumpForResult(SuperMartListActivity.this, BigProductActivity.class, bundle,123);
			}
		});
		getItem();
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

	@Override
	public void onDestroy() {
		if (mActivity == this) {
			mActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * 请求数据
	 */
	private void getItem(){
		// Every load restarts at page 1, and the request itself sends no page number, so the whole
		// category list is replaced.
		pageNo = 1;
		params = new RawParams();
		// With no logged-in user the fixed area id "116" is sent in place of the user's city id.
		params.put("ehomeAreaId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
		AsyncHttpClientUtil.post4(context, "/ezShop/services/superMarket/listMarketType",params.done(), new BaseResponseNoAlertDialogHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				hideLoadView();
				pullToRefreshListView.onRefreshComplete();// listview停止刷新
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				MLogUtil.dLogPrint("数据", new String(responseBody));
				MLogUtil.dLogPrint("数据", String.valueOf(returnBean.getDatas()));
				if(returnBean.getStateCode().equals("200")){
					frameLayout.setVisibility(View.GONE);
					BigInfo bigInfo = JSON.parseObject(returnBean.getDatas().toString(), BigInfo.class);
					// setBigInfo then replaces the shared instance with the freshly parsed one,
					// which the item click reads.
					BigInfo.getInstance();
					BigInfo.setBigInfo(bigInfo);
					// A new adapter is built on each load, so a refresh discards the old rows
					// instead of merging them.
					bigItemAdapter = new BigItemAdapter(context,bigInfo.getSort());
					listView.setAdapter(bigItemAdapter);
				}else{
					frameLayout.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// On failure the previous adapter stays bound; only the refresh indicator and the
				// load view are stopped.
				pullToRefreshListView.onRefreshComplete();// listview停止刷新
				hideLoadView();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Only the back layout registers this listener, so any click closes the screen and plays
		// the back transition.
		finish();
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}

	/**
	 * Returns null before the first onCreate and after the live instance has been destroyed.
	 */
	public static SuperMartListActivity getmActivity() {
		return mActivity;
	}
}
