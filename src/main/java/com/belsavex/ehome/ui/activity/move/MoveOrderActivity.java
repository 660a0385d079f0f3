/*
 * Collects a moving order for one merchant (start and end address, contact name, mobile number,
 * notes and a service time) and posts it to the server. onCreate reads the merchant from the
 * intent and seeds the date fields with the current time. Tapping the clock opens chained date and
 * time dialogs on API 20 and up, or a custom popup below that; both paths write dateString.
 * Tapping submit runs check(), then the confirmation in dialog(), then submit(), which posts the
 * order and, on success, opens the order details screen and finishes.
 */
package com.belsavex.ehome.ui.activity.move;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.newentity.MerchantInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.eshop.OtherOrderInfoActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.systemutil.SystemInfoUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;

public class MoveOrderActivity extends BaseActivity implements View.OnClickListener {

	private TextView time, submit;
	private EditText startAddress, endAddress, name, tel, requirement;
	private String title;
	private TitleBar titleBar;
	private MerchantInfo info;
	/**
	 * popview is the popup layout used by startPopupwindow; it is inflated once and reused each
	 * time the popup opens.
	 */
	private View popview, alertView, popview5;
	private PopupWindow pop;
	private LinearLayout root;
	/**
	 * Formatted as yyyy-MM-dd HH:mm:ss and null until a time is picked; check() blocks submission
	 * while it is null or empty, and submit() sends it as workTime.
	 */
	private String dateString;
	/**
	 * Hold the last date and time picked in the dialogs (month is 0-based, as in Calendar), so the
	 * dialogs reopen on the previous choice; only the dialog path updates them.
	 */
	private int year, month, day, min, hour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_order);
		root = (LinearLayout) findViewById(R.id.ll_root);
		popview = LayoutInflater.from(this).inflate(R.layout.view_time_picker,
				root, false);
		popview5 = LayoutInflater.from(this).inflate(
				R.layout.view_time_picker_5, root, false);
		alertView = LayoutInflater.from(this).inflate(R.layout.view_confirm,
				root, false);
		startAddress = (EditText) findViewById(R.id.et_address_start);
		endAddress = (EditText) findViewById(R.id.et_address_end);
		time = (TextView) findViewById(R.id.tv_clock);
		name = (EditText) findViewById(R.id.et_people);
		tel = (EditText) findViewById(R.id.et_tel);
		requirement = (EditText) findViewById(R.id.et_requirement);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		submit = (TextView) findViewById(R.id.tv_submit);
		// Both extras must be present: getExtras() is dereferenced directly, and info is used
		// later to supply the merchant id.
		title = getIntent().getExtras().getString("title");
		titleBar.setBack(View.VISIBLE);
		info = (MerchantInfo) getIntent().getExtras().getSerializable(
				"merchantInfo");
		submit.setOnClickListener(this);
		time.setOnClickListener(this);
		// Seeds year, month, day, hour and min with the current time, so the first dialog opens on
		// the current date and time.
		Calendar d = Calendar.getInstance(Locale.CHINA);
		Date myDate;
		myDate = new Date();
		d.setTime(myDate);
		year = d.get(Calendar.YEAR);
		month = d.get(Calendar.MONTH);
		day = d.get(Calendar.DAY_OF_MONTH);
		min = d.get(Calendar.MINUTE);
		hour = d.get(Calendar.HOUR_OF_DAY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_clock:
			// API 20 and up uses the platform dialogs; older versions fall back to the custom
			// popup with in-line pickers.
			if (SystemInfoUtil.getSDK() >= Build.VERSION_CODES.KITKAT_WATCH) {
				// Created before the date dialog so the date callback can show it, which makes the
				// time step follow the date step.
				final TimePickerDialog timePickerDialog = new TimePickerDialog(this,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								hour = hourOfDay;
								min = minute;
								Calendar cal = Calendar.getInstance();
								cal.set(year, month, day,
										hour, minute, 0);
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								Date date = cal.getTime();
								dateString = format.format(date);
								// month is 0-based, so month 4 and day 9 at 14:05 read as
								// 5月9日14点5分; minutes are not zero-padded here, unlike dateString.
								time.setText((month + 1) + "月" + day + "日" + hour
										+ "点" + minute + "分");
							}
						}, hour, min, true);
				DatePickerDialog datePickerDialog = new DatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								MoveOrderActivity.this.year = year;
								month = monthOfYear;
								day = dayOfMonth;
								timePickerDialog.show();
							}
						}, year, month, day);
				datePickerDialog.show();
			} else {
				startPopupwindow(root, time);
			}

			// Hides any open soft keyboard so it does not cover the picker.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			break;
		case R.id.tv_submit:
			if (check()) {
				dialog();
			}
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void startPopupwindow(LinearLayout relativeLayout,
			final TextView timeView) {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Divides before multiplying, so a 1080-pixel-wide screen gives 216 * 4 = 864.
		int width = screenWidth / 5 * 4;
		int height = screenHeight / 2;
		// The window covers the whole screen, and the visible frame is then narrowed to width;
		// height is used only to compute yPos.
		pop = new PopupWindow(popview, screenWidth, screenHeight);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		RelativeLayout frame = (RelativeLayout) popview
				.findViewById(R.id.rl_frame);
		android.view.ViewGroup.LayoutParams params = frame.getLayoutParams();
		params.width = width;
		frame.setLayoutParams(params);
		RelativeLayout layout = (RelativeLayout) popview
				.findViewById(R.id.rl_root);

		TextView done = (TextView) popview.findViewById(R.id.tv_done);

		final DatePicker datePicker = (DatePicker) popview
				.findViewById(R.id.datePicker);

		// 隐藏年份选择
		if (datePicker != null) {
			((LinearLayout) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))
					.getChildAt(0).setVisibility(View.GONE);
		}

		// These four labels mirror the pickers: they are set from the current values here and
		// updated by the change listeners below.
		final TextView monthTv = (TextView) popview.findViewById(R.id.tv_month);
		monthTv.setText(datePicker.getMonth() + 1 + "");
		final TextView dayTv = (TextView) popview.findViewById(R.id.tv_day);
		dayTv.setText(datePicker.getDayOfMonth() + "");

		final TimePicker timePicker = (TimePicker) popview
				.findViewById(R.id.timePicker);
		final TextView hourTv = (TextView) popview.findViewById(R.id.tv_hour);
		final TextView minTv = (TextView) popview.findViewById(R.id.tv_min);
		// init keeps the picker's current date and only attaches the listener that updates the
		// month and day labels.
		datePicker.init(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						monthTv.setText(monthOfYear + 1 + "");
						dayTv.setText(dayOfMonth + "");

					}
				});

		if (SystemInfoUtil.getSDK() >= Build.VERSION_CODES.HONEYCOMB) {
			datePicker.setCalendarViewShown(false);
		}

		timePicker.setIs24HourView(true);
		hourTv.setText(timePicker.getCurrentHour() + "");
		minTv.setText(timePicker.getCurrentMinute() + "");
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				hourTv.setText(hourOfDay + "");
				minTv.setText(minute + "");
			}
		});
		// A background drawable is set so that touches outside the popup dismiss it, together with
		// setOutsideTouchable.
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置允许在外点击消失
		pop.setOutsideTouchable(true);
		// Centres the frame: with width 864 on a 1080 screen, xPos = 540 - 432 = 108; with height
		// 960 on a 1920 screen, yPos = 960 - 480 = 480.
		int xPos = screenWidth / 2 - width / 2;
		int yPos = screenHeight / 2 - height / 2;

		pop.showAtLocation(relativeLayout, Gravity.LEFT | Gravity.TOP, xPos,
				yPos);

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These locals shadow the activity fields, so confirming in the popup sets only
				// dateString and the label, not year, month, day, hour or min.
				int month = datePicker.getMonth(); // 获得月份
				int day = datePicker.getDayOfMonth(); // 获得天数
				int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute();
				Calendar cal = Calendar.getInstance();
				// The popup hides the year selector, but the picker's year still follows a month
				// scrolled past December, so it is taken from the picker.
				cal.set(datePicker.getYear(), month, day, hour, minute, 0);
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = cal.getTime();
				dateString = format.format(date);
				timeView.setText(month + 1 + "月" + day + "日" + hour + "点" + minute
						+ "分");

				pop.dismiss();

			}
		});

	}

	/**
	 * Asks for confirmation; only the positive button calls submit(), and cancel just closes the
	 * dialog.
	 */
	private void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要提交这些信息么？");
		builder.setTitle("提交订单");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submit();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Checks in screen order and stops at the first failure, showing one error toast: time, start
	 * address, destination, name, then mobile number.
	 */
	private boolean check() {
		if (dateString == null || dateString.equals("")) {
			ToastUtil.showErrorToast(this, "请选择搬家时间");
			return false;
		}
		String startAddress = this.startAddress.getText().toString().trim();
		if (startAddress == null || startAddress.equals("")) {
			ToastUtil.showErrorToast(this, "请填写出发地");
			return false;
		}
		String endAddress = this.endAddress.getText().toString().trim();
		if (endAddress == null || endAddress.equals("")) {
			ToastUtil.showErrorToast(this, "请填写目的地");
			return false;
		}
		String uname = this.name.getText().toString().trim();
		if (uname == null || uname.equals("")) {
			ToastUtil.showErrorToast(this, "请填写您的姓名");
			return false;
		}
		// A valid number has exactly 11 characters and starts with "1", so 13800000000 passes and
		// 1380000000 (10 characters) fails; the other characters are not checked to be digits.
		String phoneNum = tel.getText().toString().trim();

		if (phoneNum == null || phoneNum.equals("") || phoneNum.length() != 11
				|| !phoneNum.substring(0, 1).equals("1")) {
			ToastUtil.showErrorToast(this, "请填写正确的手机号码");
			return false;

		}

		return true;

	}

	/**
	 * Re-reads the fields rather than reusing the values from check(); since dialog() runs between
	 * them, it uses the text as it is when the user confirms.
	 */
	private void submit() {
		String startAddress = this.startAddress.getText().toString().trim();
		String endAddress = this.endAddress.getText().toString().trim();
		String uname = this.name.getText().toString().trim();
		String phoneNum = tel.getText().toString().trim();
		String requirement = this.requirement.getText().toString().trim();
		params = new RawParams();
		params.put("bid", info.getbId());
		params.put("uname", uname);
		params.put("mobile", phoneNum);
		params.put("address", startAddress);
		params.put("destination", endAddress);
		params.put("workTime", dateString);
		// otype is always "1" for orders sent from this screen; the note may be empty because
		// requirement is not validated.
		params.put("otype", "1");
		params.put("note", requirement);
		AsyncHttpClientUtil.post(context, "submitOrder.do", params.done(),
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responese = new String(responseBody);
						// An empty body returns without any message or navigation.
						if (responese == null || responese.equals("")) {
							return;
						}
						MLogUtil.iLogPrint("responese", responese);

						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						// Only state code "0000" counts as success; any other code leaves the user
						// on the form with no toast.
						if (returnBean.getStateCode().equals("0000")) {
							MLogUtil.iLogPrint("成功进入"
									+ returnBean.getDatas().toString());
							ToastUtil.showInfoToast(MoveOrderActivity.this,
									"下单成功");
							// On success, datas carries the new order id, which is passed as OID
							// to the order details screen.
							String oid = returnBean.getDatas().toString();
							Bundle bundle = new Bundle();
							bundle.putString("OID", oid);
							ActivityJump.BundleJump(MoveOrderActivity.this,
									OtherOrderInfoActivity.class, bundle);
							// RESULT_OK tells the calling screen the order was placed, and finish
							// removes the form from the back stack.
							MoveOrderActivity.this.setResult(Activity.RESULT_OK);
							MoveOrderActivity.this.finish();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Failure handling is left entirely to BaseResponseNoAlertDialogHandler.
						super.onFailure(statusCode, headers, responseBody,
								error);
					}

				});

	}
}
