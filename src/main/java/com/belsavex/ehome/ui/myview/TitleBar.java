/*
 * Builds a reusable header bar. The constructor inflates view_titlebar into itself and reads
 * TitleBar XML attributes for the title, the right and left sections and the back button. It then
 * registers itself as the click listener for its children. onClick routes each tap by view id:
 * back pops the host's fragment back stack or finishes the activity, the right and left text/image
 * pairs call the right or left callback, and the second title calls the title callback. The
 * setters let the host restyle sections, set the badge and change visibility after inflation.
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
import com.belsavex.ehome.entity.data.myheart.mylove.MyLove;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.poputil.ToastUtil;

/**
 * 类名称：TitleBar 类描述：标题栏 表头类都加上这个封装类
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {
	private LinearLayout back;
	/**
	 * titleName2 gets its click listener only in setTitleName2, not in the constructor.
	 */
	private TextView titleName, titleName2;
	private ImageView right_Im, left_im;
	private RelativeLayout titleLayout;
	private TextView right_textView, left_textView;
	private Context context;
	/**
	 * Counts taps on the main title; reset to 0 each time it reaches 50.
	 */
	private int ctim;

	private TextView number;
	private FragmentActivity activity;
	private FragmentManager fragmentManager;
	private boolean isBack;
	private View right_layout, left_layout;
	/**
	 * Each callback stays null until its setter gets a non-null listener; onClick checks for null,
	 * so a tap with no listener does nothing.
	 */
	private titleCallBack CallBack3;
	private rightCallBack CallBack;
	private leftCallBack CallBack2;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The bar must be inflated in a FragmentActivity, since any other context type throws
		// ClassCastException here; the support FragmentManager is kept for the back button.
		activity = (FragmentActivity) context;
		fragmentManager = activity.getSupportFragmentManager();
		// Passing this as root with attach set to true makes the layout's views children of this
		// LinearLayout, so the findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.view_titlebar, this, true);
		// Each read supplies its own default, which applies when the XML leaves that attribute
		// out.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		boolean isShowright = array.getBoolean(2, true);
		boolean isShowleft = array.getBoolean(3, false);
		String name = array.getString(0);
		int right_background_res = array.getResourceId(8, 0);
		array.getResourceId(14, 0);
		int right_background_color = array.getColor(10, getResources().getColor(
				R.color.transparent));
		array.getColor(16, getResources().getColor(R.color.transparent));
		int right_textView_color = array.getColor(7, getResources().getColor(R.color.white));
		array.getColor(13, getResources().getColor(R.color.white));
		array.getResourceId(1, R.drawable.ic_launcher);
		array.getDimensionPixelOffset(6, 10);
		int right_image_res = array.getResourceId(9, 0);
		array.getDimensionPixelOffset(12, 10);
		array.getResourceId(15, 0);
		String right_textView_name = array.getString(5);
		array.getString(11);
		isBack = array.getBoolean(4, false);
		// Recycling returns the TypedArray for reuse, so all reads must come before this line.
		array.recycle();
		back = (LinearLayout) findViewById(R.id.back);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName2 = (TextView) findViewById(R.id.title_name2);
		right_Im = (ImageView) findViewById(R.id.right_im);
		left_im = (ImageView) findViewById(R.id.left_im);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		titleName.setText(name);
		right_textView = (TextView) findViewById(R.id.right_tv);
		right_layout = findViewById(R.id.right_layout);
		number = (TextView) findViewById(R.id.number);
		left_textView = (TextView) findViewById(R.id.left_tv);
		left_layout = findViewById(R.id.left_layout);
		if (isShowright) {
			right_layout.setVisibility(View.VISIBLE);
		} else {
			// The right side uses INVISIBLE and keeps its space, while the left side below uses
			// GONE and gives up its room.
			right_layout.setVisibility(View.INVISIBLE);
		}
		if (isShowleft) {
			left_layout.setVisibility(View.VISIBLE);
		} else {
			left_layout.setVisibility(View.GONE);
		}
		if (isBack) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setVisibility(View.INVISIBLE);
		}
		right_textView.setTextColor(right_textView_color);
		right_textView.setText(right_textView_name);
		right_Im.setImageResource(right_image_res);
		// A resource id of 0 means no drawable was given, so the color is used instead; with
		// neither attribute set, the right section gets a transparent background.
		if (right_background_res == 0) {
			right_layout.setBackgroundColor(right_background_color);
		} else {
			right_layout.setBackgroundResource(right_background_res);
		}
		// This runs after the isBack check, so the back button ends hidden whatever the attribute
		// said; setBack is how a host shows it.
		back.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		titleName.setOnClickListener(this);
		right_textView.setOnClickListener(this);
		right_Im.setOnClickListener(this);
		left_textView.setOnClickListener(this);
		left_im.setOnClickListener(this);
	}

	public TitleBar(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// With fragments on the back stack a tap undoes only the latest transaction; the
			// activity closes only when nothing is left to pop.
			if (!fragmentManager.popBackStackImmediate()) { // 出栈, false,没有可出栈的
				activity.finish();
			}
			break;
		// The right text and the right image both reach rightOnClick, so the host gets the same
		// event from either.
		case R.id.right_tv:
			if (CallBack != null) {
				CallBack.rightOnClick();
			}
			break;
		case R.id.title_name:
			// Taps 1 to 49 only count; the 50th resets the count, shows an info toast and opens
			// the MyLove screen, and the next trigger needs another 50 taps.
			ctim++;
			if (ctim == 50) {
				ctim = 0;
				ToastUtil.showInfoToast(context, "DevTeam develop in haerbin 20141225");
				ActivityJump.NormalJump(context, MyLove.class);
			}
			break;
		case R.id.left_tv:
			if (CallBack2 != null) {
				CallBack2.leftOnClick();
			}
			break;
		case R.id.right_im:
			if (CallBack != null) {
				CallBack.rightOnClick();
			}
			break;
		case R.id.left_im:
			if (CallBack2 != null) {
				CallBack2.leftOnClick();
			}
			break;
		// Reached only after setTitleName2 has registered this bar as the listener.
		case R.id.title_name2:
			if (CallBack3 != null) {
				CallBack3.titleOnClick();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * setNumber(3) shows "3"; only the text changes, so after clearNumber the badge stays hidden.
	 */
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

	public void setRightTextBackground(int resid) {
		right_textView.setBackgroundResource(resid);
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
		// The size is read in dip, so 16 gives the same physical size at any screen density.
		right_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i);
	}

	public void setRightBackground(int resid) {
		// Like setRightTextBackground, this sets the background of the right text view, not of
		// right_layout.
		right_textView.setBackgroundResource(resid);
	}

	/**
	 * 设置左面的字
	 * 
	 * @param values
	 */
	public void setLeftText(String values) {
		left_textView.setText(values);
	}

	public void setLeftTextColor(int color) {
		left_textView.setTextColor(color);
	}

	/**
	 * 设置左面字体大小
	 * 
	 * @param i
	 */
	public void setLeftSize(int i) {
		left_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i);
	}

	public void setLeftBackground(int resid) {
		left_textView.setBackgroundResource(resid);
	}

	/**
	 * 右上角 小红点 需要提醒 字数
	 * 
	 * @param num
	 */
	public void setNumber(String num) {
		number.setText(num);
	}

	/**
	 * Hides rather than empties the badge; INVISIBLE keeps its space in the layout.
	 */
	public void clearNumber() {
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
	 * This overload takes a View visibility constant such as View.GONE, not a title.
	 */
	public void setTitleName(int isShow) {
		titleName.setVisibility(isShow);
	}

	public void setTitleName2(int isShow) {
		titleName2.setVisibility(isShow);
		titleName2.setOnClickListener(this);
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

	public void setLeftLayout(int isShow) {
		left_layout.setVisibility(isShow);
	}

	public void setLeftLayoutBackgroundColor(int color) {
		left_layout.setBackgroundColor(color);
	}

	public void setLeftLayoutBackgroundCo(int resid) {
		left_layout.setBackgroundResource(resid);
	}

	/**
	 * 接口回调
	 */
	public void setCallBack(rightCallBack callBack) {
		// Null is ignored, so passing null cannot remove a listener that is already set.
		if (callBack != null) {
			this.CallBack = callBack;
		}
	}

	public void setCallBack2(leftCallBack callBack2) {
		if (callBack2 != null) {
			this.CallBack2 = callBack2;
		}
	}

	public void setCallBack3(titleCallBack callBack3) {
		if (callBack3 != null) {
			this.CallBack3 = callBack3;
		}

	}

	public interface rightCallBack {
		public void rightOnClick();
	}

	public interface leftCallBack {
		public void leftOnClick();
	}

	public interface titleCallBack {
		public void titleOnClick();
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE; it is the way to show back, since the constructor
	 * hides it.
	 */
	public void setBack(int visibility) {
		back.setVisibility(visibility);
	}

	/**
	 * Returns the live view, so changes made through it bypass the setters.
	 */
	public TextView getRight_textView() {
		return right_textView;
	}

	public TextView getLeft_textView() {
		return left_textView;
	}
}
