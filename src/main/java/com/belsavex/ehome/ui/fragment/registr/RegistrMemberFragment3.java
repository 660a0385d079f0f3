/*
 * Collects the third registration step's profile (nickname, signature, profession, birthday,
 * gender and a portrait) for the user id passed in the fragment arguments, and submits it in two
 * requests. Submitting first posts the portrait as a multipart upload and then posts the profile
 * fields to completionUser.do. The profile post runs after a successful upload and after a failed
 * one, and only a 0000 state code from it finishes the activity. The portrait bitmap and image
 * view are static so the static setImg callbacks can reach them; onCreate clears photo, and
 * onDestroyView clears the view reference.
 */
package com.belsavex.ehome.ui.fragment.registr;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.util.bitmaputil.BitmapUtil;
import com.belsavex.ehome.util.datautil.SDUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.AlertDialogUtil;
import com.belsavex.ehome.util.poputil.PopWindowUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.Header;

/**
 * 第三步 完善个人信息
 */
public class RegistrMemberFragment3 extends BaseFragment implements
		View.OnClickListener {
	private String professionv;// 职业
	private TextView profession;// 职业
	private String nicknamev;// 昵称
	private String signaturev; // 签名
	private EditText signature;// 签名
	private EditText nicename;// 昵称
	private TextView done;// 完成
	private TextView later;// 稍后
	private RadioGroup radioGroup;// 性别
	private TextView step3;// 第三步
	/**
	 * Gender code sent to the server: "0" when the checked button's label is 男, otherwise "1".
	 */
	private String genderv;// 性别数据
	private TextView birthday;// 生日
	private String birthdayv;// 生日
	private Activity activity;// 这个界面
	private String userId;
	public static final String PHOTOSAVAPATH = SDUtil.DCIMPath;// 图片保存路径
	/**
	 * Portrait stored by setImg(Bitmap); while it is null the R.drawable.head image is uploaded
	 * instead. Because it is static it outlives the view, so onCreate resets it for each new
	 * registration.
	 */
	private static Bitmap photo;
	/**
	 * Static so setImg can reach it; it is null between onDestroyView and the next onCreateView,
	 * and setImg then skips the display update.
	 */
	private static ImageView head_img; // 头像

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user id comes from the "datas" string argument, so arguments must be set before the
		// fragment is created; it is sent with both the portrait upload and the profile post.
		userId = getArguments().getString("datas");
		photo = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_registr_member3, null);
		// Matches the else branch of onCheckedChanged, so a form submitted without touching the
		// radio group sends "1".
		genderv = "1";
		head_img = (ImageView) view.findViewById(R.id.head_img);

		step3 = (TextView) view.findViewById(R.id.step3);
		profession = (TextView) view.findViewById(R.id.profession3);
		signature = (EditText) view.findViewById(R.id.signature);
		done = (TextView) view.findViewById(R.id.done2);
		nicename = (EditText) view.findViewById(R.id.nickname);
		radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
		later = (TextView) view.findViewById(R.id.later);
		birthday = (TextView) view.findViewById(R.id.birthday);

		later.setOnClickListener(this);
		done.setOnClickListener(this);
		birthday.setOnClickListener(this);
		profession.setOnClickListener(this);
		later.setOnClickListener(this);
		head_img.setOnClickListener(this);
		ScreenAdapterUtil.setViewHightWidth(head_img,
				BaseApplication.NET_IMG_HW, BaseApplication.NET_IMG_HW);
		step3.setSelected(true);
		// 设置监听
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					/*
					 * 监听事件 当我们选中任意一个radioButton的时候 触发事件
					 */
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 获取当前radiobutton的id
						int radioButtonId = group.getCheckedRadioButtonId();
						// The checked id is looked up in the whole fragment view, and the button's
						// label text, not its id, decides the code.
						RadioButton rb = (RadioButton) view
								.findViewById(radioButtonId);
						if (rb.getText().equals("男")) {
							genderv = "0";
						} else {
							genderv = "1";
						}
						MLogUtil.iLogPrint("性别", genderv);
					}
				});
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
		super.onDestroyView();
		// Clearing the static reference releases the old view, and setImg calls made afterwards
		// only store the bitmap.
		head_img = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img:
			MLogUtil.iLogPrint("头像");
			PopWindowUtil.showPhotoPop(context);
			break;
		case R.id.birthday:
			// The dialog always opens on 1 January 2015, because the month argument is zero-based
			// (0 = January); a theme id of 0 keeps the default theme.
			DatePickerDialog datePickerDialog = new DatePickerDialog(context,
					0, onDateStartListener, 2015, 0, 1);

			datePickerDialog.show();
			break;
		case R.id.done2:
			MLogUtil.dLogPrint("提交");
			professionv = profession.getText().toString();
			nicknamev = nicename.getText().toString();
			signaturev = signature.getText().toString();
			birthdayv = birthday.getText().toString();
			// When checkKeyWord returns true the keyword toast is shown and nothing is sent. The
			// portrait bytes are built before the empty-nickname check, so they are also built
			// when that check then stops the submit.
			if (!VerificationUtil.checkKeyWord(nicknamev)) {
				byte[] myByteArray;
				if (photo != null) {
					// The bitmap is compressed at quality 100; the byte array is later wrapped in
					// a stream and sent as imgFile.
					myByteArray = BitmapUtil.BitmapToBytes(photo, 100);
				} else {
					myByteArray = BitmapUtil.BitmapToBytes(BitmapUtil
							.ResourcesIdToBitmap(R.drawable.head), 100);
				}
				MLogUtil.iLogPrint(myByteArray.length);
				// When checkNoNUll returns true the 请输入昵称 toast is shown, so only a non-empty
				// nickname reaches the requests.
				if (!VerificationUtil.checkNoNUll(nicknamev)) {
					AlertDialogUtil.closeDialog();
					AlertDialogUtil.showLodingDialog(context);
					// The profile fields are collected before the upload starts, so either upload
					// callback can post them through params.done(); userStatus is always "0".
					params = new RawParams();
					params.put("profession", professionv);
					params.put("userId", userId);
					params.put("userStatus", "0");
					params.put("birthday", birthdayv);
					params.put("gender", genderv);
					params.put("nickName", nicknamev);
					params.put("signature", signaturev);

					RequestParams params2 = new RequestParams();
					ByteArrayInputStream myByteArray0 = new ByteArrayInputStream(
							myByteArray);
					params2.put("imgFile", myByteArray0);
					params2.put("userId", userId);
					// A new AsyncHttpClient posts the portrait to a full URL, while the profile
					// posts go through AsyncHttpClientUtil with only an action name.
					AsyncHttpClient ahc = new AsyncHttpClient();
					ahc.post(context,
							"http://www.ehome-app.example:8083/ehome/uploadPortrait.action",
							params2,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									AlertDialogUtil.closeDialog();
									MLogUtil.iLogPrint(new String(responseBody));
									ReturnBean returnBean = JSON
											.parseObject(
													new String(responseBody),
													ReturnBean.class);
									// Only state code 0000 leads on to the profile post; any other
									// code shows errMsg and the profile is not sent.
									if (returnBean.getStateCode().equals(
											"0000")) {
										MLogUtil.dLogPrint("成功  头像");
										// The loading dialog was already closed at the start of
										// this onSuccess, so the profile post runs without it.
										AsyncHttpClientUtil.post(
												context,
												"completionUser.do",
												params.done(),
												new BaseResponseNoAlertDialogHandler() {

													@Override
													public void onFailure(
															int statusCode,
															Header[] headers,
															byte[] responseBody,
															Throwable error) {
														super.onFailure(
																statusCode,
																headers,
																responseBody,
																error);
														// The base handler runs first, then the loading
														// dialog is closed.
														AlertDialogUtil
																.closeDialog();
													}

													@Override
													public void onSuccess(
															int statusCode,
															Header[] headers,
															byte[] responseBody) {
														MLogUtil.iLogPrint(new String(
																responseBody));
														super.onSuccess(
																statusCode,
																headers,
																responseBody);
														ReturnBean returnBean = JSON
																.parseObject(
																		new String(
																				responseBody),
																		ReturnBean.class);
														if (returnBean
																.getStateCode()
																.equals("0000")) {
															ToastUtil
																	.showErrorToast(
																			context,
																			"注册成功");
															MLogUtil.iLogPrint("注册成功");
															// A 0000 result ends the registration activity; any
															// other code keeps the form open and shows the
															// server's errMsg.
															activity.finish();
														} else {
															ToastUtil
																	.showErrorToast(
																			context,
																			returnBean
																					.getErrMsg());
														}
													}
												});
									} else {
										ToastUtil.showErrorToast(context,
												returnBean.getErrMsg());
									}
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									// An upload failure does not stop registration: the loading
									// dialog is reopened and the same profile fields are posted,
									// so the account is completed without the portrait.
									AlertDialogUtil.closeDialog();
									AlertDialogUtil.showLodingDialog(context);
									AsyncHttpClientUtil.post(context,
											"completionUser.do",
											params.done(),
											new BaseResponseNoAlertDialogHandler() {

												@Override
												public void onFailure(
														int statusCode,
														Header[] headers,
														byte[] responseBody,
														Throwable error) {
													super.onFailure(
															statusCode,
															headers,
															responseBody,
															error);
													AlertDialogUtil
															.closeDialog();
												}

												@Override
												public void onSuccess(
														int statusCode,
														Header[] headers,
														byte[] responseBody) {
													MLogUtil.iLogPrint(new String(
															responseBody));
													super.onSuccess(
															statusCode,
															headers,
															responseBody);
													// Unlike the upload-success path, this path closes
													// the reopened loading dialog before it parses the
													// result.
													AlertDialogUtil
															.closeDialog();
													ReturnBean returnBean = JSON
															.parseObject(
																	new String(
																			responseBody),
																	ReturnBean.class);
													if (returnBean
															.getStateCode()
															.equals("0000")) {
														ToastUtil
																.showErrorToast(
																		context,
																		"注册成功");
														MLogUtil.iLogPrint("注册成功");
														activity.finish();
													} else {
														ToastUtil
																.showErrorToast(
																		context,
																		returnBean
																				.getErrMsg());
													}
												}
											});
								}
							});
				} else {
					ToastUtil.showErrorToast(context, "请输入昵称");
				}

			} else {
				ToastUtil.showErrorToast(context,
						"您的昵称包含关键字请规避关键字重新输入");
			}
			break;
		case R.id.profession3:

			// The value stored here is overwritten on submit by the profession TextView text,
			// which setProfession fills when a choice is made.
			professionv = PopWindowUtil.showSelectPop2(context, this);
			break;
		case R.id.later:
			// Leaves the step without sending anything.
			activity.finish();
			break;

		}
	}

	/**
	 * 点击选择职业
	 * 
	 * @param profession
	 */
	public void setProfession(String profession) {
		// Called back by the profession selection pop with the chosen text; that text is read
		// again when the form is submitted.
		this.profession.setText(profession);
	}

	// 设置开始时间Listener
	private DatePickerDialog.OnDateSetListener onDateStartListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Calendar months are zero-based like DatePicker's: picking 1990, month 4, day 9 gives
			// "1990-05-09". The other fields keep the current time and are not formatted.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			birthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal
					.getTime()));
		}
	};

	/**
	 * 选择照片回调 修改头像
	 * 
	 * @param uri
	 */
	public static void setImg(Uri uri) {
		if (head_img == null) {
			return;
		}
		// Only the displayed image changes and photo is left as it is, so a submit uploads the
		// last bitmap given to setImg(Bitmap) or the default drawable.
		head_img.setImageURI(uri);
		ScreenAdapterUtil.setViewHightWidth(head_img,
				BaseApplication.NET_IMG_HW, BaseApplication.NET_IMG_HW);
	}

	/**
	 * 选择照片回调 修改头像
	 * 
	 * @param mphoto
	 */
	public static void setImg(Bitmap mphoto) {
		// The bitmap is stored before the null check, so it is still uploaded when the view was
		// destroyed in the meantime.
		photo = mphoto;
		if (head_img == null) {
			return;
		}
		head_img.setImageBitmap(mphoto);
		ScreenAdapterUtil.setViewHightWidth(head_img,
				BaseApplication.NET_IMG_HW, BaseApplication.NET_IMG_HW);
	}

	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final int NONE = 0;

	
}
