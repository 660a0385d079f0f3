/*
 * Collects a home-service booking (start time, service length, address, name, phone, notes) for
 * one merchant and posts it as an order. onCreate reads the service title and merchant from the
 * intent, adjusts the form for that title and sets the picker defaults to the current date and
 * time. Tapping the clock row shows a date dialog and then a time dialog on newer SDKs, or a
 * single picker popup on older ones. Both paths write dateString and the clock label. Submitting
 * runs check(), then a confirmation dialog, then submit(), which posts "submitOrder.do" and on
 * success opens the order detail page and finishes with RESULT_OK.
 */
package com.belsavex.ehome.ui.activity.housekeeping;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.PopListAdatper;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.newentity.MerchantInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.WebViewActivity;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 家政预约页
 */
public class HouseKeepDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * pop is the date-time popup used on older SDKs and pop2 is the service-length list popup;
	 * each is rebuilt every time it is opened.
	 */
	private PopupWindow pop,pop2;
	private LinearLayout root;// 最外层布局
	/**
	 * popview is the picker layout reused by startPopupwindow and popView is the list layout
	 * reused by startSelectTimePopupwindow; both are inflated once in onCreate.
	 */
	private View popview,popview5,popView,alertView;
	private EditText address,name,tel,requirement;
	/**
	 * Date and time for the dialog path, set to the current moment in onCreate; month is 0-based
	 * as in Calendar.
	 */
	private int year, month, day, min, hour;
	private TextView time,service,submit,requirementTV;// 设置时间
	/**
	 * Service type from the launching intent; it decides which rows show, whether check() demands
	 * a service length and which otype submit() sends.
	 */
	private String title;
	private MerchantInfo info;
	private TitleBar titleBar;
	private RelativeLayout rl_frame;
	/**
	 * Start time as "yyyy-MM-dd HH:mm:ss"; it is null until a time is picked, and check() blocks
	 * submission while it is null or empty.
	 */
	private String dateString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_keep_detail);

		root = (LinearLayout) findViewById(R.id.ll_root);
		// 在这里设置popup
		popview = LayoutInflater.from(this).inflate(R.layout.view_time_picker, root, false);
		popview5 = LayoutInflater.from(this).inflate(R.layout.view_time_picker_5, root, false);
		popView = LayoutInflater.from(this).inflate(R.layout.view_pop_list, root, false);
		TextView textView = new TextView(this);
		alertView = LayoutInflater.from(this).inflate(R.layout.view_confirm, root, false);

		rl_frame =(RelativeLayout) findViewById(R.id.rl_service);
		address = (EditText) findViewById(R.id.et_address);
		time = (TextView) findViewById(R.id.tv_clock);
		service = (TextView) findViewById(R.id.tv_service);
		name = (EditText) findViewById(R.id.et_people);
		tel = (EditText) findViewById(R.id.et_tel);
		requirement = (EditText) findViewById(R.id.et_requirement);
		requirementTV = (TextView) findViewById(R.id.tv_requirement);

		titleBar = (TitleBar) findViewById(R.id.titlebar);
		submit = (TextView) findViewById(R.id.tv_submit);

		// The launching intent must carry extras holding "title" and a Serializable
		// "merchantInfo", because getExtras() is dereferenced directly.
		title = getIntent().getExtras().getString("title");
		titleBar.setTitleName(title);
		titleBar.setBack(View.VISIBLE);
		
		info = (MerchantInfo) getIntent().getExtras().getSerializable("merchantInfo");
		titleBar.setRightLayout(View.VISIBLE);
		titleBar.setCallBack(new TitleBar.rightCallBack() {
			@Override
			public void rightOnClick() {
				// bundle is inherited; the web page opens only when the merchant has a non-empty
				// HTML URL, otherwise the tap does nothing.
				bundle = new Bundle();
				String url = info.getHtmlUrl();
				if (url != null && !url.equals("")) {
					bundle.putString("url", url);
					bundle.putString("title", "合作商家");
					ActivityJump.BundleJump(context, WebViewActivity.class, bundle);
				}
			}
		});
		submit.setOnClickListener(this);
		time.setOnClickListener(this);
		service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the keyboard through the decor view's window token works whichever field
				// currently has focus.
				startSelectTimePopupwindow(service);
				// 收起键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				}
			}
		});
		
		// 设置不同显示
		if (title != null && !title.equals("")) {
			// Titles are matched exactly and any other title keeps the layout defaults; only
			// "日常保洁" reveals the service-length row rl_frame.
			if (title.equals("保姆")) {
				requirementTV.setText("对保姆的要求");
			}else if (title.equals("月嫂")) {
				requirementTV.setText("对月嫂的要求");
			}else if (title.equals("日常保洁")) {
				rl_frame.setVisibility(View.VISIBLE);
			}
		}
		
		// 设置默认时间
		Calendar calendar = Calendar.getInstance(Locale.CHINA);

		Date myDate = new Date();// 获取当前日期Date对象
		calendar.setTime(myDate);// 设置当前日期

		year = calendar.get(Calendar.YEAR); // 获取年份
		month = calendar.get(Calendar.MONTH);// 获取月份
		day = calendar.get(Calendar.DATE);// 获取日

		min = calendar.get(Calendar.MINUTE);// 分
		hour = calendar.get(Calendar.HOUR_OF_DAY);// 24小时
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_clock://设置时间
			// On API 20 and newer the date dialog opens first and its callback opens the time
			// dialog, so a start time is set only after both steps; older versions use the custom
			// popup instead.
			if (SystemInfoUtil.getSDK() >= Build.VERSION_CODES.KITKAT_WATCH) {
				final TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						hour = hourOfDay;
						min = minute;
						Calendar cal = Calendar.getInstance();
						// Year, month and day come from the fields the date dialog stored. Month
						// is 0-based and seconds are zeroed, so month 2, day 5 at 9:30 gives
						// "yyyy-03-05 09:30:00".
						cal.set(year, month, day, hour, minute, 0);
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date data = cal.getTime();
						dateString = dateFormat.format(data);
						// Example label: month 2, day 5, 9:30 gives "3月5日9点30分"; minutes are not
						// zero-padded, so 9:05 shows "9点5分".
						time.setText((month + 1) + "月" + day + "日" + hour + "点" + minute + "分");
					}
				}, hour, min, true);

				DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Qualified because the parameter year shadows the field; month and day
						// need no qualifier.
						HouseKeepDetailActivity.this.year = year;
						month = monthOfYear;
						day = dayOfMonth;
						// If the time dialog is then cancelled, the date fields already hold the
						// new date but dateString and the label keep their previous values.
						timePickerDialog.show();
					}
				}, year, month, day);
				datePickerDialog.show();
			} else {
				startPopupwindow(root, time);
			}
			// 收起键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
			break;
		case R.id.tv_submit:
			if (check()) {
				dialog();
			}
			break;
		}
	}

	@SuppressLint("NewApi")
	private void startPopupwindow(LinearLayout relativeLayout, final TextView time) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		// Integer division happens first, so a 1080-pixel-wide screen gives 1080 / 5 = 216, times
		// 4 = 864.
		int w_pop = w / 5 * 4;
		int h_pop = h / 2;

		// The window itself covers the whole screen; only the inner rl_frame is narrowed to w_pop.
		pop = new PopupWindow(popview, w, h);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		final RelativeLayout frame = (RelativeLayout) popview.findViewById(R.id.rl_frame);
		ViewGroup.LayoutParams params = frame.getLayoutParams();
		params.width = w_pop;
		frame.setLayoutParams(params);
		RelativeLayout layout = (RelativeLayout) popview.findViewById(R.id.rl_root);
		TextView done = (TextView) popview.findViewById(R.id.tv_done);
		final DatePicker datePicker = (DatePicker) popview.findViewById(R.id.datePicker);
		if (datePicker != null) {
			// 隐藏年份选择
			((LinearLayout) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
		}
		final TextView monthTv = (TextView) popview.findViewById(R.id.tv_month);
		// The labels start from the picker's current values and are kept in step by the listeners
		// attached below.
		monthTv.setText(String.valueOf(datePicker.getMonth() + 1));
		final TextView dayTv = (TextView) popview.findViewById(R.id.tv_day);
		dayTv.setText(String.valueOf(datePicker.getDayOfMonth()));
		final TextView hourTv = (TextView) popview.findViewById(R.id.tv_hour);
		final TextView minTv = (TextView) popview.findViewById(R.id.tv_min);
		// init() re-applies the same date only so it can attach the listener, which mirrors the
		// 1-based month and the day into the labels.
		datePicker.init(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth(),new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				monthTv.setText(String.valueOf(monthOfYear + 1));
				dayTv.setText(String.valueOf(dayOfMonth));
			}
		});
		if (SystemInfoUtil.getSDK() >= Build.VERSION_CODES.HONEYCOMB) {
			datePicker.setCalendarViewShown(false);//隐藏日历视图
		}
		final TimePicker timePicker = (TimePicker) popview.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		hourTv.setText(String.valueOf(timePicker.getCurrentHour()));
		minTv.setText(String.valueOf(timePicker.getCurrentMinute()));
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				hourTv.setText(String.valueOf(hourOfDay));
				minTv.setText(String.valueOf(minute));
			}
		});
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup on older PopupWindow implementations.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

		// Example on 1080x1920: x = 540 - 432 = 108 and y = 960 - 480 = 480.
		pop.showAtLocation(relativeLayout, Gravity.LEFT | Gravity.TOP, w / 2 - w_pop / 2, h / 2 - h_pop / 2);
		// 设置点击确定添加
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These locals shadow the fields, so this path writes only dateString and the
				// label and leaves year, month, day, hour and min unchanged.
				int month = datePicker.getMonth();
				int day = datePicker.getDayOfMonth();
				int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute();

				Calendar cal = Calendar.getInstance();
				// As in the dialog path, year, month, day, hour and minute all come from the
				// pickers.
				cal.set(datePicker.getYear(), month, day, hour, minute, 0);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date data = cal.getTime();
				dateString = dateFormat.format(data);
				time.setText((month + 1) + "月" + day + "日" + hour + "点" + minute + "分");
				pop.dismiss();
			}
		});
	}
	
	//提示对话框
	private void dialog(){
		 // submit() runs only from the positive button; the negative button just closes the
		 // dialog.
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setMessage("您确定要提交这些信息么？");
		 builder.setTitle("提交订单");
		 builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog,int which)
		 {
			 dialog.dismiss();
			 submit();
		 }});
		 builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int which){
		 dialog.dismiss();
		 } });
		 builder.create().show();
	}

	// 提交数据前的检查
	private boolean check() {
		// Fields are checked in a fixed order and only the first failure shows a toast: start
		// time, then service length for "日常保洁", then address, name and phone.
		boolean a = false;
		if (dateString==null||dateString.equals("")) {
			ToastUtil.showErrorToast(this, "请选择上门时间");
		}else {
			// The placeholder text "请选择服务时长" counts as no selection.
			String seviceTime = service.getText().toString().trim();
			if (title!=null&&title.equals("日常保洁")) {
				if (seviceTime==null||seviceTime.equals("")||
						seviceTime.equals("请选择服务时长")) {
					ToastUtil.showErrorToast(this, "请选择服务时长");
				}else {
					String addressString= address.getText().toString().trim();
					if (addressString==null||addressString.equals("")) {
						ToastUtil.showErrorToast(this, "请填写您的地址");
					}else {
						String nameString= name.getText().toString().trim();
						if (nameString==null||nameString.equals("")) {
							ToastUtil.showErrorToast(this, "请填写您的姓名");
						}else {
							String telString= tel.getText().toString().trim();
							// A phone number passes only if it has exactly 11 characters and
							// starts with "1", so "1" followed by ten digits passes while 10
							// characters or a leading "2" fail; the other characters are not
							// checked.
							if (telString!=null && !telString.equals("")&&telString.length()==11&&
									telString.substring(0, 1).equals("1")) {
								a=true;
							}else {
								ToastUtil.showErrorToast(this, "请填写正确的手机号码");
							}
						}
					}
				}
			}else {
				String addressString= address.getText().toString().trim();
				if (addressString==null||addressString.equals("")) {
					ToastUtil.showErrorToast(this, "请填写您的地址");
				}else {
					String nameString= name.getText().toString().trim();
					if (nameString==null||nameString.equals("")) {
						ToastUtil.showErrorToast(this, "请填写您的姓名");
					}else {
						String telString= tel.getText().toString().trim();
						if (telString!=null && !telString.equals("")&&telString.length()==11&&
								telString.substring(0, 1).equals("1")) {
							a=true;
						}else {
							ToastUtil.showErrorToast(this, "请填写正确的手机号码");
						}
					}
				}
			}
		}
		return a;
	}
	
	private void submit() {
		String addressString= address.getText().toString().trim();
		String nameString= name.getText().toString().trim();
		String telString= tel.getText().toString().trim();
		String serviceString = service.getText().toString().trim();
		if (title != null && title.equals("日常保洁")) {
				// Keeps the text before the first "小", so a choice such as "3小时" is sent as
				// serviceEnd "3".
				serviceString= serviceString.substring(0, serviceString.indexOf("小"));
		}
		String requirementString = requirement.getText().toString().trim();
		// params is inherited. serviceEnd is sent only for "日常保洁", and otype is "2", "3" or "4"
		// depending on the title, while any other title sends no otype.
		params = new RawParams();
		params.put("bid", info.getbId());
		params.put("uname", nameString);
		params.put("mobile", telString);
		params.put("address", addressString);
		params.put("serviceBegin", dateString);
		if (title != null && !title.equals("")) {
			if (title.equals("日常保洁")) {
				params.put("serviceEnd", serviceString);
				params.put("otype", "2");
			} else if (title.equals("保姆")) {
				params.put("otype", "3");
			} else if (title.equals("月嫂")){
				params.put("otype", "4");
			}
		}
		params.put("note", requirementString);
		// The request is asynchronous, so the activity stays open and is closed only by the
		// success branch below.
		AsyncHttpClientUtil.post(context, "submitOrder.do", params.done(),new BaseResponseNoAlertDialogHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
				String responese = new String(responseBody);
				if (responese != null && !responese.equals("")) {
					MLogUtil.iLogPrint("responese", responese);
					ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
					// Only stateCode "0000" leads to the toast and navigation; the order id passed
					// as "OID" is getDatas() turned into a string.
					if (returnBean.getStateCode().equals("0000")) {
						MLogUtil.iLogPrint("成功进入"+returnBean.getDatas().toString());
						ToastUtil.showInfoToast(HouseKeepDetailActivity.this, "下单成功");
						String orderId = returnBean.getDatas().toString();
						//开始其他的订单明细
						Bundle bundle = new Bundle();
						bundle.putString("OID", orderId);
						ActivityJump.BundleJump(HouseKeepDetailActivity.this, OtherOrderInfoActivity.class, bundle);
						// RESULT_OK is set before finish() so that the activity that started this
						// page receives it.
						setResult(RESULT_OK);
						HouseKeepDetailActivity.this.finish();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Failure handling is left entirely to the base handler.
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
	
	private void startSelectTimePopupwindow(final TextView time) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		// The list popup is three quarters of the screen width, for example 810 pixels on a
		// 1080-pixel-wide screen, and is sized to wrap its content in height.
		int w_pop = w / 4 * 3;
		int h_pop = ViewGroup.LayoutParams.WRAP_CONTENT;
		pop2 = new PopupWindow(popView, w_pop, h_pop);
		pop2.setFocusable(true);
		pop2.setOutsideTouchable(true);
		ListView listView = (ListView) popView.findViewById(R.id.lv_pop);
		PopListAdatper adatper = new PopListAdatper(this);
		listView.setAdapter(adatper);
		// A new adapter is filled from R.array.array_service_time on every open, so entries do not
		// pile up across openings.
		List<String> list = Arrays.asList(getResources().getStringArray(R.array.array_service_time));
		adatper.addAll(list);
		adatper.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen entry is shown as it is, and submit() later cuts it at "小".
				String string = (String) parent.getAdapter().getItem(position);
				service.setText(string);
				pop2.dismiss();
			}
		});
		ViewGroup.LayoutParams params = rl_frame.getLayoutParams();
		h_pop = params.height;
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.setOutsideTouchable(true);
		// The popup is centred on the screen; the view passed in only supplies the window token.
		pop2.showAtLocation(time, Gravity.CENTER, 0, 0);
	}
}
