/*
 * Upgrades the signed-in user to a household master. The user picks a community and a room, a role
 * from the spinner and a relation from the radio buttons, may have to fill in the middle digits of
 * a mobile number, and then everything is posted to upgradeMaster.do. On creation the screen
 * requests the city list from getCommunity.do and uses only its first entry. The static setters
 * take the community and room choices and keep the room id in a static field. getPhoneNum fetches
 * the beginning and end of a mobile number for that room, and when all four parts come back the
 * digit inputs become mandatory for submission.
 */
package com.belsavex.ehome.ui.activity.approve;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.IdentityAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.CityNetData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.selecters.CitySelecterActivity;
import com.belsavex.ehome.ui.activity.selecters.FloorSelecterActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

import org.apache.http.Header;

public class ApproveActivity extends BaseActivity implements OnClickListener{

	/**
	 * Set to the running screen in onCreate and cleared in onDestroy; getInstance returns it.
	 */
	private static ApproveActivity approveActivity;
	/**
	 * Static so the static setters can update the labels; they are null before onCreate and after
	 * onDestroy, which the setters check.
	 */
	private static TextView city, community, room;
	private TextView next;
	private String cityv, communityv;
	private String checkModel;
	private LinearLayout phone_layout;
	private EditText num_1, num_2, num_3, num_4;
	private String num_1v, num_2v, num_3v, num_4v;
	private Spinner type;
	private TextView exchange, mobileBegin, mobileEnd;
	/**
	 * Two candidate prefix and suffix pairs from getCheckMobile.do; the exchange button toggles
	 * which pair the labels show.
	 */
	private String mobileBegin1, mobileEnd1, mobileBegin2, mobileEnd2;
	private CheckBox checkBox;
	/**
	 * roles holds the spinner item id as text; hostRelations holds "1" to "3" from the radio
	 * group.
	 */
	private String hostRelations, roles, userStatus, cityId;
	private String mobile1, mobile2;
	private LinearLayout approve_layout;
	private List<CityNetData> cityNetDatas;
	private CheckBox checkbox;
	private EditText code, mobile, password, password_2;
	private String codev, mobilev, passwordv, password_2v;
	private CountDownTimer countDownTimer;
	private TextView done, get_code, treaty;
	
	/**
	 * Returns the instance registered in onCreate, or constructs one when none is registered.
	 */
	public static synchronized ApproveActivity getInstance() {
    	if (approveActivity == null) {
    		approveActivity = new ApproveActivity();
    	}
    	return approveActivity;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve);
		approve_layout = (LinearLayout) findViewById(R.id.approve_layout);
		approveActivity = this;
		city = (TextView) findViewById(R.id.city);
		phone_layout = (LinearLayout) findViewById(R.id.phone_layout);
		// INVISIBLE keeps the layout's space while hiding it until getCheckMobile.do succeeds.
		phone_layout.setVisibility(View.INVISIBLE);
		community = (TextView) findViewById(R.id.community);
		room = (TextView) findViewById(R.id.room);
		next = (TextView) findViewById(R.id.next);
		type = (Spinner) findViewById(R.id.type);
		group = (RadioGroup) findViewById(R.id.identity);
		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(this);
		num_1 = (EditText) findViewById(R.id.num_1);
		num_2 = (EditText) findViewById(R.id.num_2);
		num_3 = (EditText) findViewById(R.id.num_3);
		num_4 = (EditText) findViewById(R.id.num_4);
		exchange = (TextView) findViewById(R.id.exchange);
		mobileBegin = (TextView) findViewById(R.id.mobileBegin);
		mobileEnd = (TextView) findViewById(R.id.mobileEnd);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		identityAdapter = new IdentityAdapter(context);
		type.setAdapter(identityAdapter);
		// Default matching identity_1, so a submit made without touching the radio group sends
		// relation "1".
		hostRelations = "1";
		type.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Stores the item id, not the position; submission rejects "0" and sends the id
				// minus one.
				roles = String.valueOf(id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		exchange.setOnClickListener(this);
		city.setOnClickListener(this);
		next.setOnClickListener(this);
		room.setOnClickListener(this);
		community.setOnClickListener(this);
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton radioButton = (RadioButton) findViewById(radioButtonId);
				// Any checked id other than the three listed leaves hostRelations unchanged.
				switch (radioButtonId) {
				case R.id.identity_1:
					hostRelations = "1";
					break;
				case R.id.identity_2:
					hostRelations = "2";
					break;
				case R.id.identity_3:
					hostRelations = "3";
					break;
				}
			}
		});
		// The city list is requested on every creation; clicks on community or next request it
		// again while it is still missing.
		getDatas();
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
		// Only the registered instance clears the statics, so an older screen destroyed after a
		// newer one was created does not blank the newer labels. communityData, roomData and roomv
		// are not cleared, so a selection carries into the next instance.
		if (approveActivity == this) {
			approveActivity = null;
			city = null;
			community = null;
			room = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city:
			ToastUtil.showErrorToast(context, "其他城市正在开通中");
			break;
		case R.id.community:
			// The selector needs a city id, and only the first city of the list is ever used.
			if (cityNetDatas == null || cityNetDatas.isEmpty()) {
				ToastUtil.showErrorToast(context, "城市数据加载中，请稍后重试");
				getDatas();
				return;
			}
			bundle = new Bundle();
			bundle.putString("cityId", cityNetDatas.get(0).getComId());
			bundle.putInt("type", 2);
			// The selector lists the level typeId names: "2", the city's communities.
			bundle.putString("typeId", "2");
			// Both selectors are started with request code 11.
			ActivityJump.JumpForResult(this, CitySelecterActivity.class, bundle, 11);
			break;
		case R.id.room:
			if (communityData == null) {
				ToastUtil.showErrorToast(context, "请选择小区");
				return;
			}
			bundle = new Bundle();
			bundle.putString("id", communityData.getComId());
			bundle.putInt("type", 1);
			ActivityJump.JumpForResult(this, FloorSelecterActivity.class, bundle, 11);
			break;
		case R.id.exchange:
			// When both labels show pair 1 they switch to pair 2; any other state, including a
			// mixed one, resets them to pair 1.
			if (mobileEnd.getText().toString().equals(mobileEnd1) && mobileBegin.getText().toString().equals(mobileBegin1)) {
				mobileEnd.setText(mobileEnd2);
				mobileBegin.setText(mobileBegin2);
			} else {
				mobileEnd.setText(mobileEnd1);
				mobileBegin.setText(mobileBegin1);
			}
			break;
		case R.id.next:
			if (cityNetDatas == null || cityNetDatas.isEmpty()) {
				ToastUtil.showErrorToast(context, "城市数据加载中，请稍后重试");
				getDatas();
				return;
			}
			cityv = cityNetDatas.get(0).getComId();
			if (communityData == null) {
				ToastUtil.showErrorToast(context, "请选择小区");
				return;
			}
			if (roomData == null) {
				ToastUtil.showErrorToast(context, "请选择房间");
				return;
			}
			num_1v = num_1.getText().toString();
			num_2v = num_2.getText().toString();
			num_3v = num_3.getText().toString();
			num_4v = num_4.getText().toString();
			// Digits are demanded only while approve_layout is visible; otherwise checkModel keeps
			// whatever value it already had.
			if (approve_layout.getVisibility() == View.VISIBLE) {
				if (!num_1v.isEmpty() && !num_2v.isEmpty() && !num_3v.isEmpty() && !num_4v.isEmpty()) {
					// Example: prefix "138", digits 1, 2, 3 and 4 and suffix "5678" give
					// "13812345678".
					checkModel = mobileBegin.getText().toString() + num_1v + num_2v + num_3v + num_4v + mobileEnd.getText().toString();
					bundle.putString("checkModel", checkModel);
					userStatus = "2";
				} else {
					ToastUtil.showErrorToast(context, "请补全手机号码");
					return;
				}
			}
			if (roles.equals("0")) {
				ToastUtil.showErrorToast(context, "请选择您在家庭中的角色");
				return;
			}
			communityv = communityData.getComId();
			roomv = roomData.getComId();
			RawParams params = new RawParams();
			// Example: spinner id 3 is sent as roles "2".
			params.put("roles", String.valueOf(Integer.valueOf(roles) - 1));
			params.put("cityId", cityNetDatas.get(0).getComId());
			params.put("commId", communityv);
			params.put("houseId", roomv);
			params.put("hostRelations", hostRelations);
			params.put("checkModel", checkModel);
			params.put("userStatus", "2");
			// Only stateCode "0000" closes the screen; any other code keeps the form open for
			// another try.
			AsyncHttpClientUtil.post(context, "upgradeMaster.do", params.done(), new BaseResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
					if (returnBean.getStateCode().equals("0000")) {
						ToastUtil.showErrorToast(context, "认证成功");
						finish();
					} else {
						ToastUtil.showErrorToast(context, "认证失败");
					}
				}
			});
			break;
		}
	}
	
	/**
	 * typeId "1" asks for the city level; datas are parsed into cityNetDatas only after the
	 * response carries stateCode "0000", otherwise its errMsg is shown.
	 */
	private void getDatas() {
		params = new RawParams();
		params.put("typeId", "1");
		AsyncHttpClientUtil.post(context, "getCommunity.do", params.done(), new BaseResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				MLogUtil.iLogPrint("城市数据", new String(responseBody));
				if (!returnBean.getStateCode().equals("0000")) {
					ToastUtil.showErrorToast(context, returnBean.getErrMsg());
					return;
				}
				cityNetDatas = JSON.parseObject(returnBean.getDatas().toString(), new TypeReference<List<CityNetData>>() {});
				// The city label is filled from the first entry after the state code is checked.
				city.setText(cityNetDatas.get(0).getComName());
				MLogUtil.iLogPrint("数据", cityNetDatas.toString());
			}
		});
	}
	
	private String mroomId;
	 /**
	  * Asks for the mobile number parts on file for the selected room; the result drives both
	  * phone_layout and approve_layout.
	  */
	 public void getPhoneNum(String roomId) {
		 this.mroomId = roomId;
		params = new RawParams();
		params.put("houseId", roomv);
		// The request sends the static roomv, not the roomId argument.
		AsyncHttpClientUtil.post(context, "getCheckMobile.do", params.done(), new BaseResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				MLogUtil.iLogPrint("数据", new String(responseBody));
				if (returnBean.getStateCode().equals("0000")) {
					phone_layout.setVisibility(View.VISIBLE);
					JSONObject jsonObject = (JSONObject) returnBean.getDatas();
					mobileBegin1 = jsonObject.getString("mobileBegin1");
					mobileBegin2 = jsonObject.getString("mobileBegin2");
					mobileEnd1 = jsonObject.getString("mobileEnd1");
					mobileEnd2 = jsonObject.getString("mobileEnd2");
					mobile1 = jsonObject.getString("mobile1");
					mobile2 = jsonObject.getString("mobile2");
					// The labels always start on pair 1, matching the first branch of the exchange
					// toggle.
					mobileBegin.setText(mobileBegin1);
					mobileEnd.setText(mobileEnd1);
					// Digit inputs are shown only when all four parts arrived; a missing part or a
					// non-"0000" code hides them, so next then skips the number check.
					if (mobileBegin1 != null && mobileBegin2 != null && mobileEnd1 != null && mobileEnd2 != null) {
						approve_layout.setVisibility(View.VISIBLE);
					} else {
						approve_layout.setVisibility(View.GONE);
					}
				} else {
					approve_layout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// The failure is shown and the request is not sent again; choosing the room again
				// asks once more.
			}
		});
	}
	private List<CityNetData> communityDatas;
	private IdentityAdapter identityAdapter;
	private static CityNetData communityData, roomData;
	private static String roomv;
	private RadioGroup group;
	/**
	 * Keeps the chosen community in a static field, so it outlives the screen; the label is
	 * updated only while a view is bound.
	 */
	public static void setCommunityName(CityNetData communityData) {
		ApproveActivity.communityData = communityData;
		if (community != null) {
			community.setText(communityData.getComName());
		}
	}
	/**
	 * Keeps the room and its id; roomv is sent as houseId by getPhoneNum and is set again from
	 * roomData on submit.
	 */
	public static void setRoomName(CityNetData roomData, String name) {
		ApproveActivity.roomData = roomData;
		if (room != null) {
			room.setText(name);
		}
		roomv = roomData.getComId();
	}
}
