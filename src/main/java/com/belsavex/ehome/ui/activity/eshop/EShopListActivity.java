/*
 * Lists nearby shops, using a position from the Baidu location client. On each resume, gpsSettings
 * checks the GPS provider. If GPS is on, it registers a DianPingLocationListener on the
 * application's shared LocationClient and starts it. Each fix stores mBdLocation, posts the
 * coordinates to the store service in getJson, and fills the list through setData. Every outcome
 * toggles the list, nodata, noGps and noWifi panels. onStop stops the client and unregisters the
 * listener, so the next onResume registers a fresh one.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.EshopListAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShop;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.big.SuperMartListActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.AlertDialogUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class EShopListActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView mListView;
	private LinearLayout back;
	private TitleBar titleBar;
	private TextView rightTv;
	/**
	 * Static reference returned by getActivity; onDestroy clears it only while it still points at
	 * the instance being destroyed.
	 */
	private static EShopListActivity activity;
	private EshopListAdapter mAdapter;
	private TextView gotoBig, gpsOn, wifiOn;
	private RelativeLayout nodata, noGps, noWifi;
	/**
	 * Filled by getJson from the response; item clicks index into it by list position, so it must
	 * hold the same list the adapter was built from.
	 */
	private List<EShop> mData;
	/**
	 * Not created here: gpsSettings takes it from the application, and it stays null until GPS is
	 * found enabled.
	 */
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener;
	/**
	 * Latest fix from the listener; getJson sends no request while this is null.
	 */
	private BDLocation mBdLocation;
	/**
	 * Loading dialog shown in onCreate; it is set to null after dismissal so later checks skip it.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_list);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		back = (LinearLayout) findViewById(R.id.back);
		// Shown before the views are wired; the first onResume dismisses it in either branch of
		// gpsSettings.
		showRoundProcessDialog(EShopListActivity.this);
		// getActivity() returns the instance stored here, which is the most recently created one,
		// until it is destroyed.
		activity = EShopListActivity.this;
		gotoBig = (TextView) findViewById(R.id.eshop_gotobig);
		gotoBig.setOnClickListener(this);
		rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setText("");
		rightTv.setBackgroundResource(R.drawable.location);
		rightTv.setPadding(0, 6, 0, 6);
		rightTv.setOnClickListener(this);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		noGps = (RelativeLayout) findViewById(R.id.nogps);
		noWifi = (RelativeLayout) findViewById(R.id.nowifi);
		gpsOn = (TextView) findViewById(R.id.eshop_gpson);
		wifiOn = (TextView) findViewById(R.id.eshop_nowifion);
		wifiOn.setOnClickListener(this);
		gpsOn.setOnClickListener(this);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.shoplist_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				//商超列表跳转到商品列表，判断是否上一页正在运行，是则刷新
				bundle = new Bundle();
				// Each extra is read from the tapped shop in mData at the clicked position.
				bundle.putString("SHOPID", mData.get(position).getId());
				bundle.putString("SHOPUSERID", mData.get(position).getUserId());
				EShop eShop = EShop.getInstance();
				MLogUtil.eLogPrint(eShop.toString());
				bundle.putString("STORENAME", mData.get(position)
						.getStore_name());
				bundle.putString("CARRIAGE", mData.get(position).getCarriage());
				bundle.putString("STORECELL", mData.get(position)
						.getStore_telephone());
				bundle.putString("STARTMONEY", mData.get(position)
						.getStartMoney());
				// Sets the refresh flag on EShopProductActivity only when getInstance reports an
				// existing instance.
				if (EShopProductActivity.getInstance() != null) {
					EShopProductActivity.getInstance();
					EShopProductActivity.setISREFRESH(true);
				}
				ActivityJump.BundleJump(EShopListActivity.this,
						EShopProductActivity.class, bundle);
			}

		});
	}

	/**
	 * 检查GPS状态并开始定位
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the location settings screen rechecks GPS and
		// re-registers the listener that onStop removed.
		gpsSettings();
	}

	/**
	 * 获取json数据
	 * 解析数据并设置给list
	 */
	private void getJson() {
		// Before the first fix, this makes the retry button on the noWifi panel do nothing.
		if (mBdLocation == null) {
			return;
		}
		RequestParams params = new RequestParams();
		// Sends an empty username when no User instance exists.
		params.put("username",
				User.getInstance() == null ? "" : User.getInstance()
						.getUserName());
		params.put("shoptype", "bianlidian");
		// Coordinates are in the bd09ll system requested in initLocation.
		params.put("userLng", Double.valueOf(mBdLocation.getLongitude()));
		params.put("userLat", Double.valueOf(mBdLocation.getLatitude()));
		AsyncHttpClientUtil.post4(context, "/ezShop/services/webServiceV4/appStore",
				params, new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						hideLoadView();
						MLogUtil.eLogPrint("数据", new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(
								new String(responseBody), ReturnBean.class);
						// An unparseable body shows the nodata panel and closes the loading dialog
						// if it is still open.
						if (returnBean == null) {
							if (null != mDialog) {
								mDialog.dismiss();
								mDialog = null;
							}
							mListView.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							noGps.setVisibility(View.GONE);
							noWifi.setVisibility(View.GONE);
						} else if (returnBean.getStateCode().equals("200")) {
							// The length check treats short payloads as empty: "[]" is 2
							// characters and shows nodata, while "[{}]" (4) is parsed.
							if (returnBean.getDatas() != null
									&& returnBean.getDatas().toString()
											.length() >= 3) {
								mListView.setVisibility(View.VISIBLE);
								nodata.setVisibility(View.GONE);
								noWifi.setVisibility(View.GONE);
								noGps.setVisibility(View.GONE);
								// Replaces mData, so positions used by later item clicks refer to
								// this response.
								mData = JSON.parseObject(returnBean.getDatas()
										.toString(),
										new TypeReference<List<EShop>>() {
										});
								if (mData == null) {
									mListView.setVisibility(View.GONE);
									nodata.setVisibility(View.VISIBLE);
									noWifi.setVisibility(View.GONE);
									noGps.setVisibility(View.GONE);
								} else {
									setData(mData);
								}
							} else {
								mListView.setVisibility(View.GONE);
								nodata.setVisibility(View.VISIBLE);
								noGps.setVisibility(View.GONE);
								noWifi.setVisibility(View.GONE);
							}
						} else {
							// A non-200 state code shows the nodata panel and toasts the server's
							// errMsg.
							AlertDialogUtil.closeDialog();
							mListView.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							noWifi.setVisibility(View.GONE);
							noGps.setVisibility(View.GONE);
							ToastUtil
									.showErrorToast(context,
											returnBean.getErrMsg());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						hideLoadView();
						// With a throwable, the noWifi panel is shown, and its button retries
						// getJson with the last stored location. Without one, the nodata panel is
						// shown.
						if (error != null) {
							mListView.setVisibility(View.GONE);
							nodata.setVisibility(View.GONE);
							noGps.setVisibility(View.GONE);
							noWifi.setVisibility(View.VISIBLE);
						} else {
							mListView.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							noGps.setVisibility(View.GONE);
							noWifi.setVisibility(View.GONE);
						}
					}

				});
	}

	/**
	 * 初始化list
	 * @param mData 列表数据
	 */
	private void setData(List<EShop> mData) {
		if (mData != null) {
			// Builds a new adapter on every call rather than updating the existing one.
			mAdapter = new EshopListAdapter(this, mData);
			mListView.setAdapter(mAdapter);
		} else {
			ToastUtil.showErrorToast(this, "无数据");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.activity_back_in,
					R.anim.activity_back_out);
			break;
		case R.id.eshop_gotobig:
			finish();
			ActivityJump.NormalJump(this, SuperMartListActivity.class);
			break;
		// The title-bar location icon and the noGps panel's button both open the system location
		// settings.
		case R.id.right_tv:
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.eshop_gpson:
			Intent mIntent = new Intent();
			mIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mIntent);
			break;
		case R.id.eshop_nowifion:
			MLogUtil.iLogPrint("++++++++++++");
			// Retries the request with the stored location; no new fix is requested.
			getJson();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key acts. It pops a fragment back stack entry if one
		// exists, otherwise it finishes with the back animation.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (fragmentManager.popBackStackImmediate()) {
			} else {
				finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		}
		// Returns false in every case, reporting the key as not handled.
		return false;
	}

	public void showRoundProcessDialog(Context mContext) {
		// The listener consumes no keys. Because the dialog is not cancelable, back still cannot
		// dismiss it.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return false;
			}
		};
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setOnKeyListener(keyListener);
		mDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
		// The layout is set after show(), replacing the dialog's default content with the loading
		// layout.
		mDialog.setContentView(R.layout.loading_process_dialog_color);
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// 500000 ms is 500 s, about 8 minutes 20 seconds between fixes. Each fix triggers another
		// getJson and rebuilds the list.
		int span = 500000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为500000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onStop() {
		// The client belongs to the application, so it is stopped here and this activity's
		// listener is detached. Without this, a stopped activity would keep receiving fixes.
		if (mLocationClient != null) {
			mLocationClient.stop();
			if (myListener != null) {
				mLocationClient.unRegisterLocationListener(myListener);
				myListener = null;
			}
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static reference; clearing it only for
		// this instance keeps that newer one reachable.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	/**
	 * Receives fixes from the shared client. Each fix refreshes the list and puts the address in
	 * the title bar.
	 */
	public class DianPingLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			mBdLocation = location;
			// Called before the null check; getJson returns early by itself when the fix is null.
			getJson();
			if (mBdLocation != null) {
				// Uses the literal "买附近" when the fix carries no address string.
				titleBar.setTitleName(mBdLocation.getAddrStr() == null ? "买附近"
						: mBdLocation.getAddrStr());
			}
		}
	}

	public static EShopListActivity getActivity() {
		return activity;
	}

	/**
	 * 判断GPS是否打开。
	 */
	private void gpsSettings() {
		// Only the GPS provider is checked; with GPS off, no location is requested at all.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!gps) {
			// GPS off shows only the noGps panel, whose button opens the location settings.
			noGps.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			noWifi.setVisibility(View.GONE);
			nodata.setVisibility(View.GONE);
			if (null != mDialog) {
				mDialog.dismiss();
				mDialog = null;
			}
		} else {
			mLocationClient = ((BaseApplication) getApplication()).mLocationClient;
			// A new listener is created on every resume with GPS on; onStop unregistered the
			// previous one, so only one stays registered.
			myListener = new DianPingLocationListener();
			mLocationClient.registerLocationListener(myListener);
			initLocation();
			mLocationClient.start();
			// The list is shown before any data arrives, and getJson's callbacks switch panels
			// later.
			mListView.setVisibility(View.VISIBLE);
			noGps.setVisibility(View.GONE);
			noWifi.setVisibility(View.GONE);
			nodata.setVisibility(View.GONE);
			if (null != mDialog) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}

}
