/*
 * Shows the signed-in user's saved addresses and lets them pick one as the default to hand back to
 * the caller. getLocation posts to getAddress.do and, on state code "0000", fills locationDatas,
 * the tips text and the list adapter, and stores the first entry flagged "1" in locationData. The
 * title bar opens AddLocationActivitiy2 with the tips. A result code of 1 from that screen reloads
 * the list. A long press opens a delete popup that works on the same list and adapter. Submit
 * posts setDefault.do for locationData and returns it with result code 987, or just closes when no
 * entry is the default.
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
import com.belsavex.ehome.adapter.mine.LocationAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.location.LocationData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.PopWindowUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 添加地址界面
 * 
 */
public class AddLocationActivitiy extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;// 标题栏

	private ListView listView;

	private TextView addressInfo;

	private LocationAdapter locationAdapter;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;

	// 地址列表
	private List<LocationData> locationDatas;
	private TextView submit;
	private String addressTips;// 提示信息
	/**
	 * Static, so every instance shares one value; getCheckId reads it.
	 */
	private static int checkId;// 当前选中条目

	public static void setCheckId(int checkId) {
	}

	/** 初始化activity */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_location);
		listView = (ListView) findViewById(R.id.listview);
		addressInfo = (TextView) findViewById(R.id.addressTips);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setBack(View.VISIBLE);
		titleBar.setRightLayout(View.VISIBLE);
		titleBar.setRightText("添加地址");
		titleBar.setCallBack(new TitleBar.rightCallBack() {

			@Override
			public void rightOnClick() {
				// bundle is an inherited field. Request code 2 is sent, but onActivityResult only
				// checks the result code.
				bundle = new Bundle();
				bundle.putString("addressTips", addressTips);
				ActivityJump.JumpForResult(AddLocationActivitiy.this, AddLocationActivitiy2.class, bundle, 2);
			}
		});
		submit = (TextView) findViewById(R.id.mine_address_submit);
		submit.setOnClickListener(this);
		// The request is asynchronous, so the list, tips and adapter stay empty until its success
		// callback runs.
		getLocation();
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				LocationData locationData = (LocationData) parent.getAdapter().getItem(position);
				// The popup gets the shared list, the position and the adapter so it can remove
				// that entry and refresh the rows.
				PopWindowUtil.showDeletePop(AddLocationActivitiy.this,locationDatas,position,locationAdapter);
				return false;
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
			// z counts the entries whose isdefault is "1". With flags "0","0", z is 0,
			// locationData is cleared and submit only closes the screen.
			int z = 0;
			if(locationDatas!=null){
				for(int i=0;i<locationDatas.size();i++){
					if(locationDatas.get(i).getIsdefault().equals("1")){
						z++;
					}
				}
			}
			
			if(z == 0){
				locationData = null; 
			}
			
			if (locationData != null) {
				RawParams params = new RawParams();
				params.put("userId", User.getInstance().getUserId());
				params.put("aId", locationData.getaId());
				// On success the chosen entry travels back under "ADDRESSENTITY" with result code
				// 987. On failure the screen stays open.
				AsyncHttpClientUtil.post(context, "setDefault.do", params.done(), new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Intent intent = new Intent();
						intent.putExtra("ADDRESSENTITY", locationData);
						setResult(987, intent);
						finish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
					}
				});
			} else {
				finish();
			}

			break;

		default:
			break;
		}
	}

	// 处理回调方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AddLocationActivitiy2 sets result code 1 after a successful save, which triggers a fresh
		// load here.
		switch (resultCode) {
		case 1:
			getLocation();
			break;

		default:
			break;
		}
	}

	// 默认地址条目
	private LocationData locationData;

	/** 获取地址 */
	public void getLocation() {
		// params is inherited. Only userId is sent to fetch this user's addresses.
		params = new RawParams();
		params.put("userId", User.getInstance().getUserId());
		AsyncHttpClientUtil.post(context, "getAddress.do", params.done(), new BaseResponseNoAlertDialogHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				MLogUtil.dLogPrint("数据", new String(responseBody));

				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				// Any state code other than "0000" leaves the list, tips and adapter as they were.
				if (returnBean.getStateCode().equals("0000")) {

					JSONObject jsonObject = (JSONObject) returnBean.getDatas();
					// 获取地址列表
					locationDatas = JSON.parseArray(jsonObject.getString("addressList").toString(), LocationData.class);
					// 获取提示信息
					addressTips = jsonObject.getString("addressTips");
					addressInfo.setText(addressTips);
					locationAdapter = new LocationAdapter(BaseActivity.context, locationDatas);
					// Stops at the first entry flagged "1". For flags "0","1","1", the second
					// entry becomes locationData.
					for (LocationData location : locationDatas) {
						if (location.getIsdefault().equals("1")) {
							locationData = location;
							break;
						}
					}
					// The list view is given locationAdapter directly. The wrapping adapter only
					// receives a reference to the list view.
					swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(locationAdapter);
					swingBottomInAnimationAdapter.setListView(listView);
					listView.setAdapter(locationAdapter);
					submit.setVisibility(View.GONE);
				}
			}

		});
	}

	/**
	 * Returns the static checkId shared by all instances.
	 */
	public int getCheckId() {
		return checkId;
	}

}
