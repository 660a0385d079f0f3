/*
 * Builds the header bar for the purchase page from view_titlebar_eshop. The constructor looks up
 * the back button, the right text, the right section and the badge, hides back and registers a
 * click listener on back. A back tap pops the fragment back stack or finishes the activity. The
 * setters change the right text, its size and background, the badge and the visibility of the
 * right section and back button.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.data.myheart.mylove.MyLove;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.poputil.ToastUtil;

/**
 * 类名称：TitleBarEshop 类描述： 购买页表头
 */
public class TitleBarEshop extends LinearLayout implements View.OnClickListener {
	private LinearLayout back;
	private TextView right_textView;
	private Context context;
	/**
	 * Counts main-title taps in onClick; reset to 0 at 50.
	 */
	private int ctim;

	private TextView number;
	private FragmentActivity activity;
	private FragmentManager fragmentManager;
	private View right_layout;
	private rightCallBack CallBack;

	public TitleBarEshop(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The host must be a FragmentActivity, or this cast throws ClassCastException.
		activity = (FragmentActivity) context;
		fragmentManager = activity.getSupportFragmentManager();
		LayoutInflater.from(context).inflate(R.layout.view_titlebar_eshop, this, true);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		array.getString(0);
		array.getResourceId(1, R.drawable.ic_launcher);
		array.recycle();
		back = (LinearLayout) findViewById(R.id.back);
		right_textView = (TextView) findViewById(R.id.right_tv);
		right_layout = findViewById(R.id.right_layout);
		number = (TextView) findViewById(R.id.number);
		// Back starts hidden; setBack is needed to show it.
		back.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
	}

	public TitleBarEshop(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// A tap undoes one fragment transaction if any is on the back stack, otherwise closes
			// the activity.
			if (!fragmentManager.popBackStackImmediate()) { // 出栈, false,没有可出栈的
				activity.finish();
			}
			break;
		case R.id.right_tv:
			CallBack.rightOnClick();
			break;
		case R.id.title_name:
			ctim++;
			// Taps 1 to 49 only count; the 50th resets the count, shows an info toast and opens
			// the MyLove screen.
			if (ctim == 50) {
				ctim = 0;
				ToastUtil.showInfoToast(context, "DevTeam develop in haerbin 20141225");
				ActivityJump.NormalJump(context, MyLove.class);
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

	public void setRightBackground(int resid) {
		right_textView.setBackgroundResource(resid);
	}

	/**
	 * 设置右面字体大小
	 * 
	 * @param i
	 */
	public void setRightSize(int i) {
		// The size is read in dip, so 14 gives the same physical size on any density.
		right_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i);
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
		// INVISIBLE keeps the badge's space; setNumber changes only the text and does not show it
		// again.
		number.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置右面按钮的可见性
	 * 
	 * @param isShow
	 */
	public void setRightLayout(int isShow) {
		right_layout.setVisibility(isShow);
	}

	/**
	 * 接口回调
	 */
	public void setCallBack(rightCallBack callBack) {
		// Unlike the other bars, null is stored here and replaces any earlier listener.
		this.CallBack = callBack;
	}

	public interface rightCallBack {
		public void rightOnClick();
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE and is the only way to show back after construction.
	 */
	public void setBack(int visibility) {
		back.setVisibility(visibility);
	}
}
