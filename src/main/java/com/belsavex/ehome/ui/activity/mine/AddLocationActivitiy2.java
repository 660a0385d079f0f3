/*
 * A form for adding a new address or editing an existing one. When the extras carry a serializable
 * "data" entry, the form is prefilled, aId is kept and edit mode is set. The default toggle keeps
 * isdefault in step with its selected state. Done checks the name, address, user id and mobile,
 * then posts addAddress.do. On state code "0000" it sets result code 1, so AddLocationActivitiy
 * reloads its list. The caller must supply extras holding "addressTips".
 */
package com.belsavex.ehome.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.location.LocationData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import org.apache.http.Header;

/**
 * 添加地址界面
 * 
 */
public class AddLocationActivitiy2 extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;// 标题栏

	private TextView addressInfo;

	private LinearLayout isdefault_layout;
	private TextView name;
	private TextView address;
	private TextView isdefault_tv;
	private TextView mobile;
	private TextView done;
	/**
	 * Always "0" or "1" and sent as-is. A new address starts as not default.
	 */
	private String isdefault = "0";
	private String aId;
	private String addressTips;
	/**
	 * True only when a "data" extra was passed. It decides whether aId goes into the request.
	 */
	private boolean isModified;
	private LocationData locationData;
	private int locationNum;

	/** 初始化activity */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_location2);
		isdefault_layout = (LinearLayout) findViewById(R.id.isdefault_layout);
		addressInfo = (TextView) findViewById(R.id.addressTips);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		isdefault_tv = (TextView) findViewById(R.id.isdefault);
		mobile = (TextView) findViewById(R.id.mobile);
		done = (TextView) findViewById(R.id.done);
		done.setOnClickListener(this);
		isdefault_tv.setOnClickListener(this);
		// getExtras() is dereferenced directly, so starting this screen without extras throws.
		addressTips = this.getIntent().getExtras().getString("addressTips");
		addressInfo.setText(addressTips);
		if (getIntent().getExtras().getSerializable("data") != null) {
			locationData = (LocationData) getIntent().getExtras().getSerializable("data");
			isModified = true;
			name.setText(locationData.getName());
			address.setText(locationData.getAddress());
			aId = locationData.getaId();
			titleBar.setTitleName("修改地址");
			// Editing the current default hides the toggle row and locks it at "1". Any other
			// entry shows the toggle, unselected and enabled.
			if(locationData.getIsdefault().equals("1")){
				isdefault_layout.setVisibility(View.GONE);
				isdefault_tv.setSelected(true);
				isdefault = "1";
				isdefault_tv.setEnabled(false);
			}else{
				isdefault_layout.setVisibility(View.VISIBLE);
				isdefault_tv.setSelected(false);
				isdefault = "0";
				isdefault_tv.setEnabled(true);
			}
			mobile.setText(locationData.getMobile());

		}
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
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.done:
			// Disabled while checking and posting so repeated taps don't send duplicates. Every
			// early return and the failure callback enable it again.
			v.setEnabled(false);
			// A true result from checkNoNUll is treated as missing input, so a toast is shown and
			// nothing is sent.
			if (VerificationUtil.checkNoNUll(name.getText().toString())) {
				ToastUtil.showErrorToast(context, "请输入姓名");
				v.setEnabled(true);
				return;
			} else if (VerificationUtil.checkNoNUll(address.getText().toString())) {
				ToastUtil.showErrorToast(context, "请输入地址");
				v.setEnabled(true);
				return;
			} else if (VerificationUtil.checkNoNUll(User.getInstance().getUserId())) {
				ToastUtil.showErrorToast(context, "用户id获取失败");
				v.setEnabled(true);
				return;
			} else if (VerificationUtil.checkNoNUll(isdefault) || (!isdefault.equals("0") && !isdefault.equals("1"))) {
				isdefault = "0";
				break;
			} else if (!VerificationUtil.checkMobile(mobile.getText().toString())) {
				ToastUtil.showErrorToast(context, "请输入正确手机号码");
				v.setEnabled(true);
				return;
			}

			params = new RawParams();
			params.put("name", name.getText().toString());
			params.put("address", address.getText().toString());
			params.put("isdefault", isdefault);

			MLogUtil.dLogPrint("用户id", User.getInstance().getUserId());
			params.put("userId", User.getInstance().getUserId());
			params.put("mobile", mobile.getText().toString());
			// Adding and editing use the same endpoint. Only an edit carries aId.
			if (isModified) {
				params.put("aId", aId);
			}

			AsyncHttpClientUtil.post(context, "addAddress.do", params.done(), new BaseResponseNoAlertDialogHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					v.setEnabled(true);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					v.setEnabled(true);
					ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
					// "0000" means success: result code 1 tells the list screen to reload. Other
					// codes show the server's errMsg and keep the form open.
					if (returnBean.getStateCode().equals("0000")) {
						ToastUtil.showErrorToast(context, "操作成功");
						AddLocationActivitiy2.this.setResult(1);
						finish();
					} else {
						v.setEnabled(true);
						ToastUtil.showErrorToast(context, returnBean.getErrMsg());
					}
				}
			});

			break;
		case R.id.isdefault:
			// The selected state and isdefault flip together, so the value sent always matches
			// what the user sees.
			if (v.isSelected()) {
				v.setSelected(false);
				isdefault = "0";
			} else {
				v.setSelected(true);
				isdefault = "1";
			}
			break;
		default:
			break;
		}
	}

}
