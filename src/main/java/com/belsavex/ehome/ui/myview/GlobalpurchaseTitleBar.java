/*
 * Title bar with a back button, a search text that can be swapped for a plain title, and a right
 * area carrying a cart-count badge. The search text and right area forward their taps to callbacks
 * registered by the host. Back pops the activity's fragment back stack, or finishes the activity
 * when nothing was popped. The badge is styled once in the XML constructor and refreshed from
 * DBManager by showBadge.
 */
package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.screenutil.DisplayUtil;

/**
 * @description 类描述 global_purchase地球购全球购搜索栏
 */
public class GlobalpurchaseTitleBar extends LinearLayout implements View.OnClickListener {

	private FrameLayout back;
	private ImageView right_Im;
	private TextView titleName, searchText;
	private RelativeLayout right_layout;
	private FragmentActivity activity;
	private FragmentManager fragmentManager;
	private com.readystatesoftware.viewbadger.BadgeView badgeView;

	public GlobalpurchaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a FragmentActivity, otherwise this cast throws.
		activity = (FragmentActivity) context;
		fragmentManager = activity.getSupportFragmentManager();
		LayoutInflater.from(context).inflate(R.layout.view_global_titlebar, this,true);
		back = (FrameLayout) findViewById(R.id.back);
		right_Im = (ImageView) findViewById(R.id.right_im);
		titleName = (TextView) findViewById(R.id.title_name);
		right_layout = (RelativeLayout) findViewById(R.id.right_layout);
		searchText = (TextView) findViewById(R.id.search_text);
		// The badge attaches to the right area and is styled before the first showBadge call fills
		// it.
		badgeView = new com.readystatesoftware.viewbadger.BadgeView(context, right_layout);
		setBageParams(badgeView);
		//登录状态初始化badgeview
		showBadge();
		
		back.setOnClickListener(this);
		right_layout.setOnClickListener(this);
		searchText.setOnClickListener(this);

	}
	/**
	 * Both callbacks stay null until the host sets them, and onClick checks for null before
	 * calling.
	 */
	private MiddleCallBack middleCallBack;
	private RightCallBack rightCallBack;

	/**
	 * @description 描述 设置控件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_text:
			if (middleCallBack != null) {
				middleCallBack.middleOnClick();
			}
			break;
		case R.id.back:
			// popBackStackImmediate returns false when there is nothing to pop; in that case the
			// whole activity is closed instead.
			if (!fragmentManager.popBackStackImmediate()) {
				activity.finish();
			}
			break;
		case R.id.right_layout:
			if(rightCallBack !=null){
				rightCallBack.rightOnClick();
			}
			break;

		default:
			break;
		}

	}


	/**
	 * Inflates nothing and leaves every view and the badge unset.
	 */
	public GlobalpurchaseTitleBar(Context context) {
		super(context);
	}
	/**
	 * @description 描述 设置右边控件是否可见
	 * @param isShow
	 *            是否可见
	 */
	public void setRightLayout(int isShow) {
		right_layout.setVisibility(isShow);
	}

	/**
	 * @description 描述 设置右边控件背景颜色
	 * @param color
	 *            背景颜色
	 */
	public void setRightLayoutBackgroundColor(int color) {
		right_layout.setBackgroundColor(color);

	}

	/**
	 * @description 描述 设置 当前右边图片背景
	 * @param resid 图片id
	 */

	public void setRightLayoutBackgroundCo(int resid) {
		right_layout.setBackgroundResource(resid);
	}

	/**
	 * @description 描述 右边控件点击回调接口
	 */
	public interface RightCallBack {
		public void rightOnClick();
	}

	public interface MiddleCallBack {
		public void middleOnClick();
	}
	public void setRightCallBack(RightCallBack callBack) {
		// A null argument is ignored, so a registered callback can be replaced but not cleared.
		if (callBack != null) {

			this.rightCallBack = callBack;
		}

	}

	/**
	 * @description 描述 设置中间搜索栏点击回调接口
	 */
	public void setMiddleCallBack(MiddleCallBack callBack) {
		if (callBack != null) {

			this.middleCallBack = callBack;
		}

	}

	

	public void setBack(int visibility) {
		back.setVisibility(visibility);
	}
	private void setBageParams(com.readystatesoftware.viewbadger.BadgeView badgeView) {
		if (badgeView != null) {
			badgeView.setBadgePosition(com.readystatesoftware.viewbadger.BadgeView.POSITION_TOP_LEFT);
			
			badgeView.setTextSize(12);//设置字体大小
			badgeView.setTextColor(Color.WHITE);//设置字体颜色
			badgeView.setMaxLines(1);//设置badgeview，最多显示1行
			// With a transparent background, only the white count text shows at the badge's
			// top-left position.
			badgeView.setBadgeBackgroundColor(0x00000000);//背景透明
			badgeView.setBadgeMargin(DisplayUtil.dp2px(22), DisplayUtil.dp2px(3));
			
		}
	}
	
	public void showBadge() {
		// Runs only when User.getInstance() is non-null. It shows the badge if it is hidden, then
		// sets the cart total as text, capped so that "150" reads "99+". A null or empty total is
		// passed to setText unchanged.
		if (User.getInstance() != null) {
			if (badgeView != null && !badgeView.isShown()) {
				badgeView.show();
			}
			String count = DBManager.get().getTotalCountInCarte3();
			// 当购物车数量是三位数的时候，显示99+，避免遮挡其它控件。
			if (count != null && !count.equals("")) {
				count = Integer.parseInt(count) > 99 ? "99+" : count;
			}
			
			badgeView.setText(count);
		}
		
	}
	public void setTitleName(String string) {
		// Hides the search text in favour of a static title; nothing in this class switches back.
		searchText.setVisibility(View.GONE);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(string);
	}
}
