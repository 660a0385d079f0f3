/*
 * Second registration step, which collects a mobile number, the password twice and an SMS code,
 * requests the code and submits the registration. cityId and commId come from the arguments set by
 * step one and go unchanged into regUser.do. Requesting a code starts a 60-second countdown that
 * disables the button until it ends, and onDestroyView cancels the timer. A successful
 * registration shows the server's message in a dialog whose button finishes the host Activity.
 */
package com.belsavex.ehome.ui.fragment.registr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.securityutil.MD5Util;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import org.apache.http.Header;

/**
 * 普通用户注册第二步（注册）
 */
public class RegistrMemberFragment2 extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Fields ending in v hold text snapshots read from the inputs when a button is pressed.
	 */
	private String cityId, commId, mobilev, passwordv, password_2v, codev;
	private EditText mobile, password, password_2, code;
	private TextView done, step2, get_code;
	private TextView treaty;
	private CountDownTimer countDownTimer;
	private CheckBox checkbox;
	/**
	 * Kept from onAttach so the dialog button can finish the host Activity.
	 */
	private Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must exist; step one always sets both keys, with commId "0" when no community
		// was selected.
		cityId = getArguments().getString("cityId");
		commId = getArguments().getString("commId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_registr_member2, null);
		checkbox = (CheckBox) view.findViewById(R.id.checkbox);// 同意协议
		mobile = (EditText) view.findViewById(R.id.mobile);// 手机号
		password = (EditText) view.findViewById(R.id.password);// 密码
		password_2 = (EditText) view.findViewById(R.id.password_2);// 再次输入密码
		get_code = (TextView) view.findViewById(R.id.get_code);// 获取验证码
		get_code.setOnClickListener(this);
		code = (EditText) view.findViewById(R.id.code);// 验证码
		step2 = (TextView) view.findViewById(R.id.step2);// 第二步（注册）
		done = (TextView) view.findViewById(R.id.done);// 完成
		treaty = (TextView) view.findViewById(R.id.treaty);// 协议
		treaty.setOnClickListener(this);
		treaty.setMovementMethod(LinkMovementMethod.getInstance());
		done.setOnClickListener(this);
		step2.setSelected(true);
		// Counts 60000 ms in 1000 ms ticks, and each tick shows the whole seconds left. For
		// example, 45500 ms left shows 45 through integer division. The button stays disabled
		// until onFinish re-enables it.
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				get_code.setText(String.format("重新获取（%d）", millisUntilFinished / 1000));
				get_code.setEnabled(false);
			}

			@Override
			public void onFinish() {
				get_code.setText("重新获取");
				get_code.setEnabled(true);
			}
		};
		return super.onCreateView(inflater, container, savedInstanceState);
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
	public void onDestroyView() {
		// Cancelled before the view goes away so that no later tick or finish touches get_code.
		countDownTimer.cancel();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done:
			// The checks run in order: mobile format, agreement box, code present, passwords
			// equal. The first failure shows a toast, and its break skips the request.
			mobilev = mobile.getText().toString();
			passwordv = password.getText().toString();
			password_2v = password_2.getText().toString();
			codev = code.getText().toString();
			if (!VerificationUtil.checkMobile(mobilev)
					|| VerificationUtil.checkNoNUll(mobilev)) {
				ToastUtil.showErrorToast(context, "手机号码格式错误");
				break;
			}
			if (!checkbox.isChecked()) {
				ToastUtil.showErrorToast(context, "请同意买点啥使用协议");
				break;
			}
			// 检查验证码不为空
			if (VerificationUtil.checkNoNUll(codev)) {
				ToastUtil.showErrorToast(context, "请输入验证码");
				break;
			}
			if (!VerificationUtil.checkValues(passwordv, password_2v)) {
				ToastUtil.showErrorToast(context, "两次输入密码不相同");
				break;
			}
			MLogUtil.iLogPrint(mobilev);
			MLogUtil.iLogPrint(cityId);
			MLogUtil.iLogPrint(codev);
			// 设置参数
			params = new RawParams();
			params.put("mobile", mobilev);
			// Only the MD5Util.encryptionToMD5 result of the password goes into the request, never
			// the typed text.
			params.put("password", MD5Util.encryptionToMD5(passwordv));// 加密密码
			params.put("cityId", cityId);
			params.put("commId", commId);
			params.put("checkCode", codev);
			params.put("userStatus", "0");// 0 表示普通用户
			AsyncHttpClientUtil.post(context, "regUser.do",
					params.done(), new BaseResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							ReturnBean returnBean = JSON.parseObject(new String(
									responseBody), ReturnBean.class);
							// On "0000", datas is parsed as a JSONObject and its redMsg is shown
							// in the dialog. Any other code shows errMsg as a toast.
							if (returnBean.getStateCode().equals("0000")) {
								JSONObject jsonObject = (JSONObject) JSON
										.parse(returnBean.getDatas().toString());
								dialog(jsonObject.getString("redMsg"));
							} else {
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}
						}
					});
			break;
		case R.id.get_code:// 获取验证码
			mobilev = mobile.getText().toString();
			if (!VerificationUtil.checkMobile(mobilev)
					|| VerificationUtil.checkNoNUll(mobilev)) {
				ToastUtil.showErrorToast(context, "输入手机号错误");
				break;
			}
			// The countdown starts as soon as the number passes the check, before any reply, and
			// it runs whatever the reply is.
			countDownTimer.start();
			RawParams rawParams = new RawParams();
			rawParams.put("mobile", mobile.getText().toString());
			AsyncHttpClientUtil.post(context, "sendSms.do",
					rawParams.done(), new BaseResponseNoAlertDialogHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							ReturnBean returnBean = JSON.parseObject(new String(
									responseBody), ReturnBean.class);
							if (returnBean.getStateCode().equals("0000")) {
								// Success is also reported through showErrorToast.
								ToastUtil.showErrorToast(context, "发送成功");
							} else {
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}
						}
					});
			break;
		case R.id.treaty:
			// Opens the same agreement page and title that the settings screen's protocol row
			// uses.
			bundle = new Bundle();
			bundle.putString("title", "用户协议");
			bundle.putString("url", "http://www.service-portal.example:8083/ehome/yhxy.html");
			ActivityJump.BundleJump(context, WebViewActivity.class, bundle);
			break;
		}
	}

	/**
	 * Shows info with a single button that dismisses the dialog and finishes the Activity saved in
	 * onAttach, which closes both registration steps with it.
	 */
	private void dialog(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(info);
		builder.setPositiveButton("去登陆", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		});
		builder.create().show();
	}
}
