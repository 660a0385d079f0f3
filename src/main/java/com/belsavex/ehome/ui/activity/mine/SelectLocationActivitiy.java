/*
 * Lets the user choose one of their saved addresses, loaded from the server, and sends it back to
 * the calling screen. The caller passes its current address and list position as extras.
 * getLocation posts the user id, fills the list and the tip text, and decides which address submit
 * will return. Row taps change that choice, and submit returns the address and position with
 * result code 987, then closes. The title bar's right button opens the add-address screen, and a
 * result code of 1 from it reloads the list with the first row forced as the choice.
 */
package com.belsavex.ehome.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.animadapter.prepared.SwingBottomInAnimationAdapter;
import com.belsavex.ehome.adapter.mine.LocationSelectAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.location.LocationData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

import org.apache.http.Header;

public class SelectLocationActivitiy extends BaseActivity implements
		View.OnClickListener {

	private ListView listView;
	private TextView addressInfo;
	/**
	 * Tip text from the last successful load, shown above the list and passed to the add-address
	 * screen. It is null if that screen is opened before any load finishes.
	 */
	private String addressTips;
	private LocationSelectAdapter locationAdapter;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	private TitleBar titleBar;

	/**
	 * locationData is what submit returns. locationDataCashier starts as the caller's address, is
	 * handed to each new adapter, and is replaced by every row tap.
	 */
	private LocationData locationData,locationDataCashier;
	private List<LocationData> locationDatas,locationTemp;
	private TextView submit;
	/**
	 * Starts from the caller's POSITION extra, or 0 without one. Loads change it only after an
	 * add, so an address picked by id or isdefault goes back with the caller's original position.
	 */
	private int selectPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_location);
		listView = (ListView) findViewById(R.id.listview);
		addressInfo = (TextView) findViewById(R.id.addressTips);
		locationDataCashier= (LocationData) getIntent().getSerializableExtra("LOCATIONDATA");
		selectPosition = getIntent().getIntExtra("POSITION",0);

		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setRightLayout(View.VISIBLE);
		titleBar.setRightText("添加地址");
		titleBar.setCallBack(new TitleBar.rightCallBack() {
			@Override
			public void rightOnClick() {
				// The add screen gets the tip text. On return only the result code is checked, not
				// request code 2.
				bundle = new Bundle();
				bundle.putString("addressTips", addressTips);
				ActivityJump.JumpForResult(SelectLocationActivitiy.this,
						AddLocationActivitiy2.class, bundle,
						2);
			}
		});

		submit = (TextView) findViewById(R.id.mine_address_submit);
		submit.setOnClickListener(this);

		// The request is asynchronous, so the list has no adapter and no rows until the reply
		// arrives.
		getLocation();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectPosition=position;
				// A tap replaces both the highlight and the address that submit returns,
				// overriding the address picked in getLocation.
				locationData = (LocationData) locationAdapter.getItem(position);
				locationDataCashier=locationData;
				locationAdapter.setSelect(locationDataCashier);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_address_submit:
			// Submit does nothing until an address is known, from a tap, the caller's address or a
			// row flagged as default. With none, pressing it neither returns nor closes.
			if (locationData!=null) {
				Intent intent = new Intent();
				intent.putExtra("ADDRESSENTITY", locationData);
				intent.putExtra("POSITION",selectPosition);
				// Callers must check result code 987. The address is under ADDRESSENTITY and the
				// row index under POSITION.
				setResult(987, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Set after an address is added and never cleared. From then on every reload selects the
	 * first row instead of the caller's choice.
	 */
	private boolean defaultAddressChanged=false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code alone, so any screen started from here that finishes with
		// code 1 triggers a reload.
		switch (resultCode) {
		case 1:
			defaultAddressChanged=true;
			getLocation();
			break;
		default:
			break;
		}
	}

private static int checkId;

	public static void setCheckId(int checkId) {
	}
	public int getCheckId() {
		return checkId;
	}

	/**
	 * Posts the current user's id to getAddress.do and rebuilds the list from the reply. Only a
	 * stateCode of "0000" is handled; any other code leaves the list, tips and choice as they
	 * were. The reply's datas must be an object holding addressList and addressTips.
	 */
	private void getLocation() {
		params = new RawParams();
		params.put("userId", User.getInstance().getUserId());
		AsyncHttpClientUtil.post(context, "getAddress.do", params.done(),
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.dLogPrint("数据",new String(responseBody));
						ReturnBean entity_returnBean = JSON.parseObject(
								new String(responseBody), ReturnBean.class);
						if (entity_returnBean.getStateCode().equals("0000")) {
							JSONObject jsonObject = (JSONObject) entity_returnBean
									.getDatas();
							locationDatas = JSON.parseArray(jsonObject.getString(
									"addressList").toString(), LocationData.class);
							addressTips = jsonObject
									.getString("addressTips");
							addressInfo.setText(addressTips);
							// Each load builds a new adapter over the fresh list. It is handed
							// locationDataCashier, the same value taps pass to setSelect, so a tap
							// made before a reload carries into the new adapter.
							locationAdapter = new LocationSelectAdapter(context,
									locationDatas,locationDataCashier);
							// Picks the row the adapter highlights: the caller's address when it is
							// listed, else the first row whose isdefault is "1". With neither,
							// locationData keeps its previous value, which may be null.
							for (LocationData locationData2 : locationDatas) {
								// 这里是更改选择状态
								if (locationData2.getIsdefault().equals("1")) {
									locationData=locationData2;
									break;
								}
							}
							// Runs after the default search, so a caller match wins, and with no
							// break the last row with a matching aId wins. Example: rows A
							// (isdefault "1") and B (aId "7") with a caller aId of "7". The first
							// loop sets A, this one sets B, and submit returns B.
							for (LocationData locationData2 : locationDatas) {
								if (locationDataCashier != null && locationDataCashier.getaId() != null
										&& locationDataCashier.getaId().equals(locationData2.getaId())) {
									locationData=locationData2;
								}
							}
							swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
									locationAdapter);
							// The list itself is given locationAdapter directly below, so click
							// positions index locationDatas.
							swingBottomInAnimationAdapter.setListView(listView);
							// After an address was added the first row is highlighted, and submit
							// returns that row.
							if (defaultAddressChanged) {
								locationData = locationDatas.get(0);
								selectPosition = 0;
								locationAdapter.setSelect(locationData);
							}
							listView.setAdapter(locationAdapter);
							submit.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Sends the same request and parsing as getLocation, but ignores the caller's address and the
	 * add-address flag. After the default-row loop, locationData is replaced with the adapter's
	 * item at getCount() - 1. Submit then returns that row whatever isdefault says, while
	 * selectPosition and the adapter's selection stay unchanged.
	 */
	private void getLocation2() {
		params = new RawParams();
		params.put("userId", User.getInstance().getUserId());
		AsyncHttpClientUtil.post(context, "getAddress.do", params.done(),
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.dLogPrint("数据",new String(responseBody));
						ReturnBean entity_returnBean = JSON.parseObject(
								new String(responseBody), ReturnBean.class);
						if (entity_returnBean.getStateCode().equals("0000")) {
							JSONObject jsonObject = (JSONObject) entity_returnBean
									.getDatas();
							locationDatas = JSON.parseArray(jsonObject.getString(
									"addressList").toString(), LocationData.class);
							addressTips = jsonObject
									.getString("addressTips");
							addressInfo.setText(addressTips);
							locationAdapter = new LocationSelectAdapter(context,
									locationDatas,locationDataCashier);
							for (LocationData locationData2 : locationDatas) {
								// 这里是更改选择状态
								if (locationData2.getIsdefault().equals("1")) {
									locationData=locationData2;
									break;
								}
							}
							swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
									locationAdapter);
							swingBottomInAnimationAdapter.setListView(listView);
							listView.setAdapter(locationAdapter);
							locationData= (LocationData) locationAdapter.getItem(locationAdapter.getCount() - 1);
							submit.setVisibility(View.VISIBLE);
						}
					}
				});
	}
}
