/*
 * Collects a washing appointment for the merchant passed in by WashingActivity and posts it as an
 * order. The visit time comes either from a date dialog that chains into a time dialog (API 20 and
 * above) or from a full-screen popup holding both pickers, and either path writes dateString,
 * which check() requires. Submitting runs check(), then a confirmation dialog, then submit(),
 * which posts the form fields. On success it opens the order detail screen and returns RESULT_OK
 * so the caller refreshes its merchant data. The year, month, day, hour and min fields carry the
 * last picked values between the two dialogs.
 */
package com.belsavex.ehome.ui.activity.washing;

import android.annotation.SuppressLint;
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

/**
 * 预约页面
 * 
 */
public class WashingOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleBar titleBar;
	/** 提交 */
	private TextView submit;
	/** 上门时间 */
	private TextView time;
	/** 地址 */
	private EditText address;
	/** 姓名 */
	private EditText name;
	/** 电话 */
	private EditText tel;
	/** 上门要求 */
	private EditText requirement;
	/** 标题 */
	private String title;
	/** 商家信息 */
	private MerchantInfo info;
	/**
	 * Root layout used as the parent when inflating the popup views and as the anchor when the
	 * popup is shown.
	 */
	private LinearLayout root;
	private View popview;
	private View alertView;
	private PopupWindow pop;
	/**
	 * Picked date and time, seeded with the current moment in onCreate. Month is zero-based as in
	 * Calendar, so March is stored as 2 and shown as 3.
	 */
	private int year;
	private int month;
	private int day;
	private int min;
	private int hour;
	/**
	 * Time string sent as workTime, in yyyy-MM-dd HH:mm:ss with seconds zeroed. It stays null
	 * until a time is confirmed, and while it is null check() rejects the form.
	 */
	private String dateString;
	private View popview5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_washing_order);
		root = (LinearLayout) findViewById(R.id.ll_root);
		popview = LayoutInflater.from(this).inflate(R.layout.view_time_picker,
				root, false);
		popview5 = LayoutInflater.from(this).inflate(
				R.layout.view_time_picker_5, root, false);
		alertView = LayoutInflater.from(this).inflate(R.layout.view_confirm,
				root, false);
		address = (EditText) findViewById(R.id.et_address);
		time = (TextView) findViewById(R.id.tv_clock);
		name = (EditText) findViewById(R.id.et_people);
		tel = (EditText) findViewById(R.id.et_tel);
		requirement = (EditText) findViewById(R.id.et_requirement);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		submit = (TextView) findViewById(R.id.tv_submit);
		title = getIntent().getExtras().getString("title");
		titleBar.setBack(View.VISIBLE);
		// Merchant put into the extras by WashingActivity; submit() later reads its bId.
		info = (MerchantInfo) getIntent().getExtras().getSerializable(
				"merchantInfo");
		submit.setOnClickListener(this);
		time.setOnClickListener(this);
		// Seeds the picker defaults with the current date and time.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date myDate = new Date();// 获取当前日期Date对象
		calendar.setTime(myDate);// myDate是一个Date,初始化后，会自动转换为时间日历类型;
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		min = calendar.get(Calendar.MINUTE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_clock:

			// From API 20 on, the date dialog opens first and its callback shows the time dialog;
			// older versions use the custom popup instead.
			if (SystemInfoUtil.getSDK() >= Build.VERSION_CODES.KITKAT_WATCH) {
				// The time dialog is built first and held in a final local so the date callback
				// can show it. Its initial hour and minute are read now, not when it appears.
				final TimePickerDialog timePickerDialog = new TimePickerDialog(
						this, new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								hour = hourOfDay;
								min = minute;
								Calendar cal = Calendar.getInstance();
								// Year, month and day are the fields last stored by the date
								// dialog, and seconds are zeroed.
								cal.set(year, month, day, hour, minute, 0);
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								Date date = cal.getTime();
								dateString = format.format(date);
								// The label is unpadded while dateString is padded: hour 9, minute
								// 5 shows as 9点5分 but is sent as 09:05:00.
								time.setText((month + 1) + "月" + day + "日"
										+ hour + "点" + minute + "分");
							}
						}, hour, min, true);
				// Cancelling the time dialog after picking a date updates the date fields but
				// leaves dateString and the label unchanged.
				DatePickerDialog datePickerDialog = new DatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								WashingOrderActivity.this.year = year;
								month = monthOfYear;
								day = dayOfMonth;
								timePickerDialog.show();
							}
						}, year, month, day);

				datePickerDialog.show();
			} else {
				startPopupwindow(root, time);
			}
			// Hides the soft keyboard so it does not cover the picker; this runs on both paths.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			break;
		case R.id.tv_submit:
			// The confirmation dialog opens only when every check passes.
			if (check()) {
				dialog();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Shows the inflated picker view in a screen-sized popup whose inner frame is four fifths of
	 * the screen width. It keeps the month, day, hour and minute labels in step with the pickers,
	 * and writes dateString and the label when the done button is pressed.
	 */
	@SuppressLint("NewApi")
	private void startPopupwindow(LinearLayout relativeLayout,
			final TextView timeView) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Integer division runs first: on a 1080x1920 screen, width is 1080 / 5 * 4 = 864 and
		// height is 960. That gives an offset of 540 - 432 = 108 across and 960 - 480 = 480 down.
		int width = screenWidth / 5 * 4;
		int height = screenHeight / 2;

		// popview is inflated once in onCreate and reused, while a new PopupWindow wraps it on
		// every call.
		pop = new PopupWindow(popview, screenWidth, screenHeight);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		RelativeLayout frame = (RelativeLayout) popview
				.findViewById(R.id.rl_frame);
		ViewGroup.LayoutParams params = frame.getLayoutParams();
		params.width = width;
		frame.setLayoutParams(params);
		RelativeLayout layout = (RelativeLayout) popview
				.findViewById(R.id.rl_root);
		TextView done = (TextView) popview.findViewById(R.id.tv_done);
		final DatePicker datePicker = (DatePicker) popview
				.findViewById(R.id.datePicker);
		// Hides the first view nested two levels inside the picker's first child, which relies on
		// that exact view hierarchy.
		if (datePicker != null) {
			((LinearLayout) ((ViewGroup) datePicker.getChildAt(0))
					.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
		}
		final TextView monthTv = (TextView) popview.findViewById(R.id.tv_month);
		monthTv.setText(String.valueOf(datePicker.getMonth() + 1));
		final TextView dayTv = (TextView) popview.findViewById(R.id.tv_day);
		dayTv.setText(String.valueOf(datePicker.getDayOfMonth()));
		final TextView hourTv = (TextView) popview.findViewById(R.id.tv_hour);
		final TextView minTv = (TextView) popview.findViewById(R.id.tv_min);
		// Re-initialising with the picker's own date leaves the date as it is but attaches the
		// listener that mirrors the month (plus one) and the day into the labels.
		datePicker.init(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						monthTv.setText(String.valueOf(monthOfYear + 1));
						dayTv.setText(String.valueOf(dayOfMonth));

					}
				});
		if (SystemInfoUtil.getSDK() >= Build.VERSION_CODES.HONEYCOMB) {
			datePicker.setCalendarViewShown(false);
		}

		final TimePicker timePicker = (TimePicker) popview
				.findViewById(R.id.timePicker);
		// 24-hour mode keeps getCurrentHour in 0 to 23, matching the HH pattern used for
		// dateString.
		timePicker.setIs24HourView(true);
		hourTv.setText(String.valueOf(timePicker.getCurrentHour()));
		minTv.setText(String.valueOf(timePicker.getCurrentMinute()));
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				hourTv.setText(String.valueOf(hourOfDay));
				minTv.setText(String.valueOf(minute));
			}
		});
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// platforms.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAtLocation(relativeLayout, Gravity.LEFT | Gravity.TOP, screenWidth
				/ 2 - width / 2, // 设置layout在PopupWindow中显示的位置
				screenHeight / 2 - height / 2);
		// Each call sets a new done listener on the reused view, replacing the previous one.
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// As in the dialog path, year, month, day, hour and minute all come from the
				// pickers.
				int month = datePicker.getMonth();
				int day = datePicker.getDayOfMonth();
				int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute();
				Calendar cal = Calendar.getInstance();
				int year = datePicker.getYear();
				cal.set(year, month, day, hour, minute, 0);
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = cal.getTime();
				dateString = format.format(date);
				timeView.setText((month + 1) + "月" + day + "日" + hour + "点"
						+ minute + "分");

				pop.dismiss();
			}
		});

	}

	/**
	 * Asks for confirmation. Only the positive button calls submit(), and both buttons dismiss the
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
		builder.create().show();
	}

	/**
	 * Validates time, address, name and phone in that order and stops at the first failure with an
	 * error toast; the requirement field is optional.
	 */
	private boolean check() {
		if (dateString == null || dateString.equals("")) {
			ToastUtil.showErrorToast(this, "请选择上门时间");
			return false;

		}
		String address1 = address.getText().toString().trim();
		if (address1 == null || address1.equals("")) {
			ToastUtil.showErrorToast(this, "请填写您的地址");
			return false;
		}
		String uname = name.getText().toString().trim();
		if (uname == null || uname.equals("")) {
			ToastUtil.showErrorToast(this, "请填写您的姓名");
			return false;
		}
		String phoneNum = tel.getText().toString().trim();
		// The phone must be exactly 11 characters and start with 1. The other characters are not
		// checked, so any 11-character text starting with 1 passes.
		if (phoneNum == null || phoneNum.equals("") || phoneNum.length() != 11
				|| !phoneNum.substring(0, 1).equals("1")) {
			ToastUtil.showErrorToast(this, "请填写正确的手机号码");
			return false;
		}

		return true;
	}

	/**
	 * Re-reads the trimmed fields that check() has already validated and posts them with the
	 * merchant's bId and a fixed otype of "0".
	 */
	private void submit() {
		String address1 = address.getText().toString().trim();
		String uname = name.getText().toString().trim();
		String requirement1 = requirement.getText().toString().trim();
		String phoneNum = tel.getText().toString().trim();

		params = new RawParams();
		params.put("bid", info.getbId());
		params.put("uname", uname);
		params.put("mobile", phoneNum);
		params.put("address", address1);
		params.put("workTime", dateString);
		params.put("otype", "0");
		params.put("note", requirement1);
		AsyncHttpClientUtil.post(WashingOrderActivity.context,
				"submitOrder.do", params.done(),
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responese = new String(responseBody);
						if (responese != null && !responese.equals("")) {
							MLogUtil.iLogPrint("responese", responese);
							ReturnBean returnBean = JSON.parseObject(
									new String(responseBody), ReturnBean.class);
							if (returnBean.getStateCode().equals("0000")) {
								MLogUtil.iLogPrint("成功进入"
										+ returnBean.getDatas().toString());
								ToastUtil.showInfoToast(WashingOrderActivity.this, "下单成功");
								// The data field of a successful reply is taken as the order id
								// and passed to the detail screen under OID.
								String oid = returnBean.getDatas().toString();
								Bundle bundle = new Bundle();
								bundle.putString("OID", oid);
								ActivityJump.BundleJump(WashingOrderActivity.this,
										OtherOrderInfoActivity.class, bundle);
								// RESULT_OK makes WashingActivity reload its merchant data, and
								// finishing removes this form, so going back from the detail
								// screen skips it.
								setResult(RESULT_OK);
								finish();
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only the base handler runs on failure, and the form stays filled so the
						// user can submit again.
						super.onFailure(statusCode, headers, responseBody, error);
					}

				});

	}

}
