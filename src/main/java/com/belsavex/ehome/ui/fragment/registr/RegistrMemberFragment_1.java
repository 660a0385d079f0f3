/*
 * Runs the first registration step, where a mobile number, SMS code, password pair and agreement
 * checkbox are checked in order before regUser.do is posted. The default city comes from the
 * ReturnBean in the "datas" argument, whose datas hold a list of cities, and the first city's
 * comId becomes the cityId that is sent. A 60-second CountDownTimer locks the code button after
 * each send. A successful registration shows the server's redMsg in a dialog whose button finishes
 * the activity.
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
import com.alibaba.fastjson.TypeReference;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.CityNetData;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.activity.selecters.CitySelecterActivity;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.fragmentutil.FragmentUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.securityutil.MD5Util;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 注册第一步
 */
public class RegistrMemberFragment_1 extends BaseFragment implements
		View.OnClickListener {
	private EditText mobile;// 手机号
	private String codev;
	private String mobilev;// 手机号
	private String passwordv;// 密码
	/**
	 * Static so setCityName can replace it from outside; onCreate sets it to the first city in the
	 * list.
	 */
	private static CityNetData cityData;// 城市
	private EditText password;// 密码
	private String password_2v;// 密码
	private EditText password_2;// 密码
	private EditText code;// 验证码
	private TextView get_code;// 获取验证码
	private TextView done;// 提交
	private CheckBox checkbox;// 服务协议
	private TextView treaty;
	private List<CityNetData> cityNetDatas;
	/**
	 * Set once from the first city in onCreate and never changed by setCityName, so registration
	 * always sends this value.
	 */
	private String cityId;
	private Activity activity;// 这个界面
	private CountDownTimer countDownTimer;// 时钟

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取第一次加载的城市数据
		bundle = getArguments();
		MLogUtil.iLogPrint("城市", bundle.toString());
		returnBean = (ReturnBean) bundle.getSerializable("datas");
		// The datas object is turned back into a JSON string and parsed as a CityNetData list; an
		// empty list makes get(0) throw, so the argument must hold at least one city.
		cityNetDatas = JSON.parseObject(returnBean.getDatas().toString(),
				new TypeReference<List<CityNetData>>() {
				});
		cityData = cityNetDatas.get(0);
		cityId = cityData.getComId();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_registr_member1, null);
		checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		mobile = (EditText) view.findViewById(R.id.mobile);
		password = (EditText) view.findViewById(R.id.password);
		password_2 = (EditText) view.findViewById(R.id.password_2);
		get_code = (TextView) view.findViewById(R.id.get_code);
		get_code.setOnClickListener(this);
		code = (EditText) view.findViewById(R.id.code);
		done = (TextView) view.findViewById(R.id.done);
		treaty = (TextView) view.findViewById(R.id.treaty);
		treaty.setOnClickListener(this);
		treaty.setMovementMethod(LinkMovementMethod.getInstance());
		done.setOnClickListener(this);
		// 倒计时器
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				get_code.setText(String.format("重新获取（%d）",
						millisUntilFinished / 1000));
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
		// Cancelling before the view goes away stops any tick or finish from writing to get_code
		// afterwards.
		countDownTimer.cancel();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done:// 创建账号
			mobilev = mobile.getText().toString();
			passwordv = password.getText().toString();
			password_2v = password_2.getText().toString();
			codev = code.getText().toString();
			// The checks run in order: mobile format and non-empty, agreement checked, code
			// non-empty, then both passwords equal by checkValues. The first failing check shows
			// its toast and nothing is posted.
			if (VerificationUtil.checkMobile(mobilev)
					&& !VerificationUtil.checkNoNUll(mobilev)) {
				//用户协议是否认同
				if (checkbox.isChecked()) {

					if (!VerificationUtil.checkNoNUll(codev)) {
						if (VerificationUtil.checkValues(passwordv,
								password_2v)) {
							MLogUtil.iLogPrint(mobilev);
							MLogUtil.iLogPrint(cityId);
							MLogUtil.iLogPrint(codev);
							params = new RawParams();
							// 需要输入参数
							params.put("mobile", mobilev);// 用户名
							// Only the MD5 hash of the password is sent; password_2 is used only
							// for the equality check.
							params.put("password",
									MD5Util.encryptionToMD5(passwordv));// 密码
							params.put("cityId", cityId);// 城市
							// Community id and userStatus are always "0" at this step.
							params.put("commId", "0");// 小区id
							params.put("checkCode", codev);// 验证码
							// 用户类型
							params.put("userStatus", "0");
							AsyncHttpClientUtil.post(context,
									"regUser.do", params.done(),
									new BaseResponseHandler() {

										@Override
										public void onSuccess(int statusCode,
												Header[] headers,
												byte[] responseBody) {
											super.onSuccess(statusCode, headers,
													responseBody);
											ReturnBean returnBean = JSON
													.parseObject(
															new String(
																	responseBody),
															ReturnBean.class);
											if (returnBean.getStateCode()
													.equals("0000")) {
												// On 0000 the datas are parsed as a JSON object and
												// its redMsg is shown through dialog; any other code
												// shows errMsg.
												JSONObject jsonObject = (JSONObject) JSON
														.parse(returnBean
																.getDatas()
																.toString());
												dialog(jsonObject
														.getString("redMsg"));
											} else {
												ToastUtil.showErrorToast(
														context,
														returnBean.getErrMsg());
											}
										}
									});

						} else {
							ToastUtil.showErrorToast(context, "两次输入密码不相同");
						}
					} else {
						ToastUtil.showErrorToast(context, "请输入验证码");
					}
				} else {
					ToastUtil.showErrorToast(context, "请同意买点啥使用协议");

				}
			} else {
				ToastUtil.showErrorToast(context, "手机号码格式错误");
			}
			break;
		case R.id.city:

			// Opens the city selector for a result with request code 11, passing type 11 and an
			// empty cityId.
			bundle = new Bundle();
			// 设置跳转下一级参数
			bundle.putString("typeId", "1");
			bundle.putString("cityId", "");
			bundle.putString("name", "选择城市");
			bundle.putInt("type", 11);
			ActivityJump.JumpForResult(baseActivity,
					CitySelecterActivity.class, bundle, 11);
			break;
		case R.id.next:
			RegistrMemberFragment2 memberFragment2 = new RegistrMemberFragment2();

			// 传入城市id
			bundle = new Bundle();
			// The next fragment gets the first city's id, not cityData, and is added into
			// R.id.framelayout.
			bundle.putString("cityId", cityNetDatas.get(0).getComId());
			memberFragment2.setArguments(bundle);
			FragmentUtil.addFragment(fragmentManager, this, memberFragment2,
					"memberFragment2", R.id.framelayout);
			break;
		case R.id.get_code:
			mobilev = mobile.getText().toString();
			if (VerificationUtil.checkMobile(mobilev)
					&& !VerificationUtil.checkNoNUll(mobilev)) {

				// The timer starts before the request is sent, so the button stays locked for 60
				// seconds whatever the SMS result.
				countDownTimer.start();
				RawParams rawParams = new RawParams();
				rawParams.put("mobile", mobile.getText().toString());
				AsyncHttpClientUtil.post(context, "sendSms.do",
						rawParams.done(), new BaseResponseNoAlertDialogHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								super.onSuccess(statusCode, headers,
										responseBody);
								ReturnBean returnBean = JSON.parseObject(
										new String(responseBody),
										ReturnBean.class);
								if (returnBean.getStateCode().equals("0000")) {
									ToastUtil.showErrorToast(context, "发送成功");
								} else {
									ToastUtil.showErrorToast(context,
											returnBean.getErrMsg());
								}
							}

						});
			} else {
				ToastUtil.showErrorToast(context, "输入手机号错误");
			}
			break;
		case R.id.treaty:// 用户协议

			// Opens the agreement page in WebViewActivity with the title 用户协议.
			bundle = new Bundle();
			// 设置跳转下一级参数
			bundle.putString("title", "用户协议");
			bundle.putString("url", "http://www.ehome-app.example:8083/ehome/yhxy.html");
			ActivityJump.BundleJump(context, WebViewActivity.class, bundle);
			break;
		default:
			break;
		}

	}

	/**
	 * 设置城市
	 * 
	 * @param mcityData
	 */
	public static void setCityName(CityNetData mcityData) {
		// Only cityData changes here; cityId, which registration sends, keeps the value read in
		// onCreate.
		cityData = mcityData;
	}

	// 弹出提示
	private void dialog(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(info);

		builder.setPositiveButton("去登陆", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming dismisses the dialog and finishes the registration activity.
				dialog.dismiss();
				activity.finish();
			}
		});
		builder.create().show();
	}
}
