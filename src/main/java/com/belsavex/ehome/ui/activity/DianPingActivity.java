/*
 * Shows a paged list of nearby businesses from the DianPing query, searched with the activity
 * title as keyword and filtered by a chosen radius and sort order. onCreate wires the views and
 * starts the shared location client, but sends no query itself; the first location fix triggers
 * the first one. Pull-to-refresh, load-more, the reload text and both dropdown popups all call
 * getListData with the current range and sort. pageNum is shared state: each query from the top
 * resets it to 1, and each successful response appends its businesses and advances it by one.
 * Tapping a row opens that business's URL in WebViewActivity.
 */
package com.belsavex.ehome.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.DianPingListAdapter;
import com.belsavex.ehome.adapter.PopListAdatper;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.newentity.Business;
import com.belsavex.ehome.entity.newentity.DianPingData;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.thirdpartyutil.DianPingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class DianPingActivity extends BaseActivity {

	private String title;
	private TitleBar titleBar;
	private DianPingListAdapter adapter;
	private XListView listView;
	/**
	 * Holds only the businesses parsed from the most recent response, not the whole list; the
	 * adapter keeps the accumulated rows.
	 */
	private List<Business> ListData;
	private FrameLayout framelayout_loading;
	private TextView reloading;
	/**
	 * Next page to request; while it is 1 the next successful response replaces the adapter
	 * contents instead of appending to them.
	 */
	private int pageNum = 1;
	/**
	 * Sent as the limit, the number of businesses asked for per page.
	 */
	private int count = 20;
	/**
	 * Replaced by whichever dropdown was opened last; the item listeners dismiss the popup through
	 * this field.
	 */
	private PopupWindow pop;
	private BDLocationListener myListener;
	private LocationClient mLocationClient = null;
	private View popViewL;
	private View popViewR;
	private LinearLayout llFrame;
	private TextView tvL;
	private TextView tvR;
	/**
	 * Null until the first fix arrives; getListData uses it to choose between the device location
	 * and the fixed fallback city and coordinates.
	 */
	private BDLocation mBdLocation;
	/**
	 * Both stay null until a dropdown choice is made, and getListData then sends radius 5000 and
	 * sort 1.
	 */
	private String range = null;
	private String sort = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianping);

		ListData = new ArrayList<Business>();
		adapter = new DianPingListAdapter(this);
		framelayout_loading = (FrameLayout) findViewById(R.id.framelayout_loading);
		reloading = (TextView) findViewById(R.id.reloading);
		listView = (XListView) findViewById(R.id.listview);
		tvL = (TextView) findViewById(R.id.tv_range);
		tvR = (TextView) findViewById(R.id.tv_order_by);
		llFrame = (LinearLayout) findViewById(R.id.ll_frame);
		// Each dropdown keeps its own content view, reused by every popup that dropdown opens.
		popViewL = LayoutInflater.from(this).inflate(R.layout.view_pop_list,
				llFrame, false);
		popViewR = LayoutInflater.from(this).inflate(R.layout.view_pop_list,
				llFrame, false);

		listView.setAdapter(adapter);

		// The client is shared through the application. The listener is registered here, and the
		// client is started here and again in onRestart.
		mLocationClient = ((BaseApplication) getApplication()).mLocationClient;
		myListener = new DianPingLocationListener();
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		initLocation();
		mLocationClient.start();

		// 获取标题
		bundle = getIntent().getExtras();
		// The title is both the title bar text and the search keyword sent with every query.
		title = bundle.getString("title");

		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitleName(title);
		titleBar.setBack(View.VISIBLE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (adapter.getCount() > 0) {

					bundle = new Bundle();
					bundle.putString("url",
							adapter.getItem(position - 1).getBusiness_url());
					bundle.putString("title", title);
					ActivityJump.BundleJump(context, WebViewActivity.class,
							bundle);

				}

			}
		});

		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// Resetting to page 1 makes the success handler clear the old rows; load-more
				// stays disabled until a response arrives and re-enables it.
				pageNum = 1;
				getListData(range, sort);

				listView.setPullLoadEnable(false);

			}

			@Override
			public void onLoadMore() {
				listView.setPullRefreshEnable(false);// 加载更多的时候禁止刷新

				// pageNum is left as the last success advanced it, so this requests the following
				// page.
				getListData(range, sort);

			}
		});

		reloading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads from the first page with the current filters.
				pageNum = 1;
				getListData(range, sort);
			}

		});

		tvL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startRangePopupwindow(tvL);
			}
		});

		tvR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startSortPopupwindow(tvR);
			}
		});

	}

	@Override
	protected void onStop() {
		// Stops location updates while the activity is hidden; onRestart resumes them.
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// The client outlives this activity, so the listener is removed here to keep later fixes
		// from reaching a destroyed activity.
		mLocationClient.unRegisterLocationListener(myListener);
		super.onDestroy();
	}

	/**
	 * 初始化定位相关代码
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		option.setScanSpan(500000);// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);// 需要地址信息
		option.setNeedDeviceDirect(true);// 需要设备方向结果
		mLocationClient.setLocOption(option);
	}

	/**
	 * 查询点评数据
	 * 
	 * @param range
	 *            ：搜索范围
	 * @param sort
	 *            ：排序方式
	 */
	public void getListData(String range, String sort) {

		Map<String, String> paramMap = new HashMap<String, String>();
		// 每次返回数目
		paramMap.put("limit", String.valueOf(count));
		// 位置参数
		if (mBdLocation == null) {
			paramMap.put("city", "哈尔滨");
		} else {
			paramMap.put("latitude", String.valueOf(mBdLocation.getLatitude()));
			paramMap.put("longitude",
					String.valueOf(mBdLocation.getLongitude()));

		}
		
		// This block runs after the one above and can overwrite it. With a usable city, the city
		// is replaced by the name cut before its first "市" (e.g. "哈尔滨市" gives "哈尔滨"), and the
		// coordinates set above stay. Without a location or a usable fix, fixed coordinates are
		// written, so a null location sends both the fixed city and the fixed coordinates.
		if (mBdLocation != null && mBdLocation.getCity() != null && !mBdLocation.getCity().equals("")) {
			String city = mBdLocation.getCity();
			int suffixIndex = city.indexOf("市");
			// 去掉城市名中的“市”
			paramMap.put("city", suffixIndex >= 0 ? city.substring(0, suffixIndex) : city);
		} else if (mBdLocation == null || (mBdLocation.getLocType() != BDLocation.TypeGpsLocation
				&& mBdLocation.getLocType() != BDLocation.TypeNetWorkLocation)) {
			paramMap.put("latitude", "45.75000");
			paramMap.put("longitude", "126.63333");
		}

		
		// A null or empty range falls back to a radius of 5000.
		if (range!=null && !range.equals("")) {
			paramMap.put("radius", range);
		} else {
			paramMap.put("radius", "5000");
		}
		paramMap.put("offset_type", "1");
		// 页码
		paramMap.put("page", String.valueOf(pageNum));
		// 关键字
		paramMap.put("keyword", title);
		// A null or empty sort falls back to sort code 1.
		if (sort!=null && !sort.equals("")) {
			paramMap.put("sort", sort);
		} else {
			paramMap.put("sort","1");
		}

		// 返回格式
		paramMap.put("format", "json");

		// The request runs asynchronously; both callbacks turn back on the pull states that the
		// callers disabled before querying.
		DianPingUtils.getDianPingInfo(paramMap,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						listView.setPullLoadEnable(true);
						listView.setPullRefreshEnable(true);

						if (responseBody != null) {

							// 第一页时清空旧数据
							if (pageNum == 1) {
								// Clearing waits for the response, so the old rows stay visible
								// while a refresh is in flight.
								adapter.clear();
								adapter.notifyDataSetChanged();
							}

							// Advanced before parsing; for example, a first-page success leaves
							// pageNum at 2 for the next load-more.
							pageNum++;

							framelayout_loading.setVisibility(View.GONE);
							listView.stopRefresh();
							listView.stopLoadMore();

							DianPingData dianPingData = JSON.parseObject(
									new String(responseBody),
									DianPingData.class);
							ListData = dianPingData.getBusinesses();
							if (ListData != null && !ListData.isEmpty()) {
								adapter.addAll(ListData);
								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						super.onFailure(statusCode, headers, responseBody,
								error);

						// Because ListData holds only the last parsed page, the reload frame
						// appears when nothing has loaded yet or when the last successful page was
						// empty.
						if (ListData == null || ListData.isEmpty()) {
							framelayout_loading.setVisibility(View.VISIBLE);
						}
						listView.setPullRefreshEnable(true);

						listView.stopRefresh();
						listView.stopLoadMore();

						listView.setPullLoadEnable(true);

						ToastUtil.showErrorToast(DianPingActivity.this, "刷新失败请重试");

					}
				}, DianPingActivity.this);
	}

	/**
	 * 开启搜索范围下拉框
	 * 
	 * @param tvl
	 */
	private void startRangePopupwindow(TextView tvl) {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int height = dm.heightPixels;

		// Half the screen wide; the height follows the list content.
		pop = new PopupWindow(popViewL, screenWidth / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);

		ListView list = (ListView) popViewL.findViewById(R.id.lv_pop);
		final PopListAdatper popAdatper = new PopListAdatper(this);

		list.setAdapter(popAdatper);
		List<String> data = Arrays.asList(getResources().getStringArray(
				R.array.array_pop_list));
		popAdatper.addAll(data);
		popAdatper.notifyDataSetChanged();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Keeps the text before the first 米; for example, an item reading 2000米 gives the
				// radius 2000.
				range = (String) parent.getAdapter().getItem(position);
				range = range.substring(0,range.indexOf("米"));
				
				// A new radius restarts paging, and the success handler replaces the current rows.
				pageNum = 1;
				getListData(range, sort);

				listView.setPullLoadEnable(false);

				pop.dismiss();

			}
		});

		ViewGroup.LayoutParams params = llFrame.getLayoutParams();
		int h = params.height;
		int[] location = new int[2];
		tvl.getLocationOnScreen(location);

		// A background is set so that, with outside touch enabled, a tap outside the popup closes
		// it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

		// Opens at the label's left edge, shifted down from its top by the layout height of
		// llFrame.
		pop.showAtLocation(tvl, Gravity.LEFT | Gravity.TOP, location[0],
				location[1] + h);

	}

	/**
	 * 开启排序下拉框
	 * 
	 * @param tvr
	 */
	private void startSortPopupwindow(TextView tvr) {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int height = dm.heightPixels;

		pop = new PopupWindow(popViewR, screenWidth / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);

		ListView list = (ListView) popViewR.findViewById(R.id.lv_pop);
		final PopListAdatper popAdatper = new PopListAdatper(this);

		list.setAdapter(popAdatper);
		List<String> data = Arrays.asList(getResources().getStringArray(
				R.array.array_pop_list2));
		popAdatper.addAll(data);
		popAdatper.notifyDataSetChanged();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String s = (String) parent.getAdapter().getItem(position);
				// Maps the chosen label to a sort code; for example, 距离近优先 gives 7. A label not
				// listed here leaves the previous sort unchanged, and if none has been chosen yet
				// the query sends 1.
				if (s != null && !s.equals("")) {
					if (s.equals("产品评价高优先")) {
						sort = "3";
					} else if (s.equals("环境评价高优先")) {
						sort = "4";
					} else if (s.equals("服务评价高优先")) {
						sort = "5";
					} else if (s.equals("点评数量多优先")) {
						sort = "6";
					} else if (s.equals("距离近优先")) {
						sort = "7";
					} else if (s.equals("价格低优先")) {
						sort = "8";
					} else if (s.equals("价格高优先")) {
						sort = "9";
					}

				}

				// A new sort order restarts paging from the first page.
				pageNum = 1;
				getListData(range, sort);

				listView.setPullLoadEnable(false);

				pop.dismiss();

			}
		});

		ViewGroup.LayoutParams params = llFrame.getLayoutParams();
		int h = params.height;
		int[] location = new int[2];
		tvr.getLocationOnScreen(location);

		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

		pop.showAtLocation(tvr, Gravity.LEFT | Gravity.TOP, location[0],
				location[1] + h);

	}

	/**
	 * Stores the newest fix for getListData and loads the list on the first one.
	 */
	public class DianPingLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Checked before the assignment, which makes mBdLocation non-null for every later fix.
			boolean first = mBdLocation == null;
			mBdLocation = location;
			// Only the first location fix sends a query; later fixes just update the location.
			if (first) {
				getListData(range, sort);
			}

		}

	}

}
