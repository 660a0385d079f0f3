/*
 * Builds a header bar with a second title line from view_titlebar_big and reads its attributes
 * from the same TitleBar styleable. The constructor sets the title and the right section's text,
 * color, image, background and visibility. It then registers itself as the listener for back, the
 * title, the right text and the right image. onClick sends back taps to the fragment back stack or
 * to activity finish, both right views to the right callback, and title taps to the title
 * callback. The setters restyle the right side and the badge afterwards.
 */
package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;

/**
 * 类名称：TitleBarBig 类描述： 有二级标题的 表头
 */
public class TitleBarBig extends LinearLayout implements View.OnClickListener {
	private LinearLayout back;
	private TextView titleName;
	private ImageView right_Im;
	private RelativeLayout titleLayout;
	private TextView right_textView;
	private Context context;
	private int ctim;

	private TextView number;
	private FragmentActivity activity;
	private FragmentManager fragmentManager;
	private boolean isBack;
	private View right_layout;
	/**
	 * Both listeners stay null until a non-null one is set, and taps on their views are ignored
	 * until then.
	 */
	private rightCallBack CallBack;
	private titleCallBack titleCallBack;

	public TitleBarBig(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The host context must be a FragmentActivity, or this cast throws ClassCastException.
		activity = (FragmentActivity) context;
		fragmentManager = activity.getSupportFragmentManager();
		LayoutInflater.from(context).inflate(R.layout.view_titlebar_big, this, true);
		// Using the TitleBar styleable means the same XML attributes configure this bar and
		// TitleBar.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		boolean isShowright = array.getBoolean(2, true);
		String name = array.getString(0);
		int right_background_res = array.getResourceId(8, 0);
		int right_background_color = array.getColor(10, getResources().getColor(
				R.color.transparent));
		int right_textView_color = array.getColor(7, getResources().getColor(R.color.white));
		array.getResourceId(1, R.drawable.ic_launcher);
		array.getDimensionPixelOffset(6, 10);
		int right_image_res = array.getResourceId(9, 0);
		String right_textView_name = array.getString(5);
		isBack = array.getBoolean(4, false);
		array.recycle();
		back = (LinearLayout) findViewById(R.id.back);
		titleName = (TextView) findViewById(R.id.title_name);
		right_Im = (ImageView) findViewById(R.id.right_im);

		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);

		titleName.setOnClickListener(this);
		titleName.setText(name);
		right_textView = (TextView) findViewById(R.id.right_tv);
		right_layout = findViewById(R.id.right_layout);
		number = (TextView) findViewById(R.id.number);
		if (isShowright) {
			right_layout.setVisibility(View.VISIBLE);
		} else {
			right_layout.setVisibility(View.INVISIBLE);
		}
		if (isBack) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setVisibility(View.INVISIBLE);
		}
		right_textView.setTextColor(right_textView_color);
		right_textView.setText(right_textView_name);
		right_Im.setImageResource(right_image_res);
		// A resource id of 0 means no drawable was given, so the color is used instead,
		// transparent by default.
		if (right_background_res == 0) {
			right_layout.setBackgroundColor(right_background_color);
		} else {
			right_layout.setBackgroundResource(right_background_res);
		}

		// This comes after the isBack check, so back always starts hidden; setBack shows it.
		back.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		titleName.setOnClickListener(this);
		right_textView.setOnClickListener(this);
		right_Im.setOnClickListener(this);
	}

	public TitleBarBig(Context context) {
		// With null attrs every read in the main constructor falls back to its default: the right
		// section is visible, its background transparent and its text white.
		this(context, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// A tap pops one fragment transaction if there is one, and otherwise finishes the
			// activity.
			if (!fragmentManager.popBackStackImmediate()) { // 出栈, false,没有可出栈的
				activity.finish();
			}
			break;
		case R.id.right_tv:
			if (CallBack != null) {
				CallBack.rightOnClick();
			}
			break;
		case R.id.title_name:
			// Title taps do nothing until setTitleCallBack has stored a listener.
			if(titleCallBack != null){
				titleCallBack.titleOnClick();
			}
			break;
		case R.id.right_im:
			if (CallBack != null) {
				CallBack.rightOnClick();
			}
			break;
		default:
			break;
		}
	}

	public void setNumber(int num) {
		number.setText(String.valueOf(num));
	}

	/**
	 * 设置右面的字
	 * 
	 * @param values
	 */
	public void setRightText(String values) {
		right_textView.setText(values);
	}

	public void setRightTextColor(int color) {
		right_textView.setTextColor(color);
	}

	/**
	 * 设置右面字体大小
	 * 
	 * @param i
	 */
	public void setRightSize(int i) {
		// The size is read in dip, so it stays the same physical size across densities.
		right_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i);
	}

	public void setRightBackground(int resid) {
		right_textView.setBackgroundResource(resid);
	}

	/**
	 * 右上角 小红点 需要提醒 字数
	 * 
	 * @param num
	 */
	public void setNumber(String num) {
		number.setText(num);
	}

	public void clearNumber() {
		// The badge is made INVISIBLE and keeps its space; setNumber does not show it again.
		number.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置表头的标题
	 * 
	 * @param title
	 */
	public void setTitleName(String title) {
		titleName.setText(title);
	}

	/**
	 * 设置右面按钮的可见性
	 * 
	 * @param isShow
	 */
	public void setRightLayout(int isShow) {
		right_layout.setVisibility(isShow);
	}

	public void setRightLayoutBackgroundColor(int color) {
		right_layout.setBackgroundColor(color);
	}

	public void setRightLayoutBackgroundCo(int resid) {
		right_layout.setBackgroundResource(resid);
	}

	/**
	 * 接口回调
	 */
	public void setCallBack(rightCallBack callBack) {
		// Null is ignored, so an existing listener cannot be cleared this way.
		if (callBack != null) {
			this.CallBack = callBack;
		}

	}

	public interface rightCallBack {
		public void rightOnClick();
	}

	public interface titleCallBack {
		public void titleOnClick();
	}

	public void setBack(int visibility) {
		back.setVisibility(visibility);
	}

	public TextView getRight_textView() {
		return right_textView;
	}

	/**
	 * Returns the current title listener, or null if none was set.
	 */
	public TitleBarBig.titleCallBack getTitleCallBack() {
		return titleCallBack;
	}

	public void setTitleCallBack(TitleBarBig.titleCallBack titleCallBack) {
		// As with setCallBack, null leaves the current listener in place.
		if(titleCallBack != null){
			this.titleCallBack = titleCallBack;
		}
	}
}
