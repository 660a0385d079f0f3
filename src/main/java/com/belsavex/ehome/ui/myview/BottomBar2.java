/*
 * Bottom navigation bar for MainActivity with five tabs. A tap or a to... call marks one tab
 * selected and clears the other four, then reconfigures the activity's title bar and usually shows
 * that tab's fragment in R.id.framelayout through FragmentUtil under a fixed tag. The XML
 * constructor inflates the layout, wires the tabs, stores itself in the static bottomBar field and
 * builds three BadgeViews. The cart and share badges are static, so the static show/hide methods
 * act on the bar built last and need that constructor to have run first. Cart counts come from
 * DBManager and are capped at "99+".
 */
package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.fragment.NewMainFragment2;
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
import com.belsavex.ehome.ui.fragment.big.BigMainFragment;
import com.belsavex.ehome.ui.fragment.mine.NewMineFragment;
import com.belsavex.ehome.ui.fragment.mine.OptionFragment;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.fragmentutil.FragmentUtil;
import com.belsavex.ehome.util.screenutil.DisplayUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

/**
 * 底部导航栏
 */
public class BottomBar2 extends LinearLayout implements View.OnClickListener {
	private TextView button1, button2, button3, button4, button5;
	/**
	 * Cart badge on button4. It is static so other screens can update it without a bar reference,
	 * and it is replaced each time a bar is inflated.
	 */
	private static com.readystatesoftware.viewbadger.BadgeView badgeCarte;
	/**
	 * Share badge on button3. It is hidden at creation and cleared when the share tab is tapped.
	 */
	private static com.readystatesoftware.viewbadger.BadgeView badgeShare;
	private com.readystatesoftware.viewbadger.BadgeView mine_badge;// 我的Badger，只做显示红点用
	/**
	 * Taken from the host activity; every tab switch runs its fragment transactions through it.
	 */
	private FragmentManager fragmentManager;
	private Context context;
	private MainActivity activity;

	public static final int REQUEST_MAIN = 1111;//导航栏跳转标示
	/**
	 * Both constructors set this to the newest instance, which gives other code access to the
	 * navigation methods.
	 */
	public static BottomBar2 bottomBar;

	public BottomBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Because of this cast the bar can only be hosted by MainActivity; any other context
		// throws ClassCastException.
		activity = (MainActivity) context;
		fragmentManager = activity.getSupportFragmentManager();
		LayoutInflater.from(context).inflate(R.layout.view_bottombar2, this, true);
		button1 = (TextView) findViewById(R.id.button1);
		button2 = (TextView) findViewById(R.id.button2);
		button3 = (TextView) findViewById(R.id.button3);
		button4 = (TextView) findViewById(R.id.button4);
		button5 = (TextView) findViewById(R.id.button5);
		button1.setSelected(true);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		bottomBar = this;
		// The badges are built after inflation because each one attaches to a tab view found
		// above.
		initBadge();
		setCarteBadger();
		initMineBadge();
	}

	/**
	 * Code-only constructor: it records the activity and the static reference but inflates
	 * nothing. The tab views, fragment manager and badges stay unset, so the navigation methods
	 * rely on the XML constructor.
	 */
	public BottomBar2(Context context) {
		super(context);
		this.context = context;
		activity = (MainActivity) context;
		bottomBar = this;
	}

	private void initBadge() {
		badgeCarte = new com.readystatesoftware.viewbadger.BadgeView(context, button4);
		badgeCarte.setBadgePosition(com.readystatesoftware.viewbadger.BadgeView.POSITION_TOP_RIGHT);
		badgeCarte.setBadgeMargin(DisplayUtil.dp2px(15), 0);
		badgeCarte.setTextSize(10);
		badgeShare = new com.readystatesoftware.viewbadger.BadgeView(context, button3);
		badgeShare.hide();
		badgeShare.setBadgePosition(com.readystatesoftware.viewbadger.BadgeView.POSITION_TOP_RIGHT);
		badgeShare.setBadgeMargin(DisplayUtil.dp2px(15), 0);
		badgeShare.setTextSize(10);
	}

	private void setCarteBadger() {
		// Shows the cart badge at startup only when the stored total is positive. For example,
		// "120" shows "99+", "7" shows "7", and "0" leaves the badge untouched. The stored value
		// must parse as an integer.
		if (Integer.parseInt(DBManager.get().getTotalCountInCarte3()) > 0) {
			showBadger(Integer.parseInt(DBManager.get().getTotalCountInCarte3()) > 99 ? "99+" : DBManager.get().getTotalCountInCarte3());
		}
	}

	@Override
	public void onClick(View v) {
		// button4 has a listener but no case here, so its taps do nothing in this method. button1
		// delegates to toMain.
		switch (v.getId()) {
			case R.id.button1:
				toMain();
				break;
			case R.id.button2:
				v.setSelected(true);
				MLogUtil.eLogPrint("哈希值", activity.toString());
				button1.setSelected(false);
				button3.setSelected(false);
				button4.setSelected(false);
				button5.setSelected(false);
				activity.isShowLoading(false);
				activity.setTitleCommName();
				activity.titleBar.setRightText(User.getInstance().getCommName());
				activity.setTitleName("大超市");
				MLogUtil.iLogPrint("设定大超市");
				// The fragment comes from getInstance() and is added under a fixed tag, the same
				// tag removeFragment uses in toBig and toShare.
				BigMainFragment bigMainFragment = BigMainFragment.getInstance();
				FragmentUtil.addFragmentNoBlack(fragmentManager,
						null,
						bigMainFragment,
						"bigMainFragment",
						R.id.framelayout);
				break;
			case R.id.button3:
				v.setSelected(true);
				MLogUtil.eLogPrint("哈希值", activity.toString());
				button1.setSelected(false);
				button2.setSelected(false);
				button4.setSelected(false);
				button5.setSelected(false);
				// Opening the share tab clears its badge and the stored "msg" preference.
				hideBadger();
				activity.isShowLoading(false);
				MLogUtil.iLogPrint("设定社区分享");
				activity.titleBar.setLeftLayout(INVISIBLE);
				activity.titleBar.setTitleName(VISIBLE);
				activity.titleBar.setTitleName2(GONE);
				activity.setTitleName("分享");
				activity.setRight();
				ShareNewFragment shareNewFragment = ShareNewFragment.getInstance();
				FragmentUtil.addFragmentNoBlack(fragmentManager,
						null,
						shareNewFragment,
						"shareNewFragment",
						R.id.framelayout);
				break;
			case R.id.button5:
				v.setSelected(true);
				activity.titleBar.setRightText(User.getInstance().getCommName());
				activity.isShowLoading(false);
				MLogUtil.eLogPrint("哈希值", activity.toString());
				activity.setTitleCommName();
				activity.titleBar.setTitleName(VISIBLE);
				activity.titleBar.setTitleName2(GONE);
				activity.setTitleName("我的");
				button1.setSelected(false);
				button2.setSelected(false);
				button3.setSelected(false);
				button4.setSelected(false);
				MLogUtil.iLogPrint("设定我的");
				NewMineFragment newMineFragment = NewMineFragment.getInstance();
				FragmentUtil.addFragmentNoBlack(fragmentManager,
						null,
						newMineFragment,
						"newMineFragment",
						R.id.framelayout);
				break;
		}
	}

	/**
	 * Shows the given text on the cart badge, and hides it for null or empty text. No 99+ capping
	 * happens here, so callers pass already formatted text.
	 */
	public static void showBadger(String count) {
		if (count != null && !count.equals("")) {
			badgeCarte.setText(count);
			badgeCarte.show();
		} else {
			badgeCarte.hide();
		}
	}

	public static void hideBadgerCarte() {
		badgeCarte.hide();
	}

	/**
	 * Same rule as showBadger(String), but for the share badge on button3.
	 */
	public static void showBadgerShare(String count) {
		if (count != null && !count.equals("")) {
			badgeShare.setText(count);
			badgeShare.show();
		} else {
			badgeShare.hide();
		}
	}

	public static void showBadger() {
		String count = null;
		// Re-reads the cart total. A null total hides the badge, and a total above 99 becomes
		// "99+". Any other value is shown as is, so "0" is displayed here, whereas setCarteBadger
		// leaves the badge alone.
		String totalCount = DBManager.get().getTotalCountInCarte3();
		if (totalCount != null) {
			count = Integer.parseInt(totalCount) > 99 ? "99+" : totalCount;
		}
		if (count != null && !count.equals("")) {
			badgeCarte.setText(count);
			badgeCarte.show();
		} else {
			badgeCarte.hide();
		}
	}

	/**
	 * 隐藏badger
	 * */
	public void hideBadger() {
		badgeShare.hide();
		// Also overwrites the "msg" preference with an empty string.
		SharedPreferencesUtil.editSpString("msg", "");
	}

	/**
	 * 点击首页跳转
	 */
	public void toMain() {
		button1.setSelected(true);
		MLogUtil.eLogPrint("哈希值", activity.toString());
		button2.setSelected(false);
		button3.setSelected(false);
		button4.setSelected(false);
		button5.setSelected(false);
		activity.setTitleCommName();
		activity.titleBar.setLeftLayout(VISIBLE);
		// The city label falls back to "切换城市" when the user's city name is null or empty.
		if (User.getInstance().getCityName() != null && !User.getInstance().getCityName().equals("")) {
			activity.titleBar.setLeftText(User.getInstance().getCityName());
		} else {
			activity.titleBar.setLeftText("切换城市");
		}
		// setTitleName is called here with the city name and two lines below with visibility
		// constants; GONE on it with VISIBLE on setTitleName2 leaves the second title view
		// showing.
		activity.titleBar.setTitleName(User.getInstance().getCityName());
		activity.titleBar.setRightLayout(INVISIBLE);
		activity.titleBar.setTitleName(GONE);
		activity.titleBar.setTitleName2(VISIBLE);
		MLogUtil.iLogPrint("设定首页");
		NewMainFragment2 newMainFragment = NewMainFragment2.getInstance();
		FragmentUtil.addFragmentNoBlack(fragmentManager,
				null,
				newMainFragment,
				"newMainFragment",
				R.id.framelayout);
	}

	/**
	 * 点击首页跳转
	 */
	public void toMain2() {
		// Same tab state as toMain. It also calls titleFocus, leaves the title views untouched,
		// and adds the fragment through addFragmentNoBlack2.
		button1.setSelected(true);
		MLogUtil.eLogPrint("哈希值", activity.toString());
		button2.setSelected(false);
		button3.setSelected(false);
		button4.setSelected(false);
		button5.setSelected(false);
		activity.setTitleCommName();
		activity.titleFocus();
		activity.titleBar.setLeftLayout(VISIBLE);
		if (User.getInstance().getCityName() != null && !User.getInstance().getCityName().equals("")) {
			activity.titleBar.setLeftText(User.getInstance().getCityName());
		} else {
			activity.titleBar.setLeftText("切换城市");
		}
		activity.titleBar.setRightLayout(INVISIBLE);
		MLogUtil.iLogPrint("设定首页");
		NewMainFragment2 newMainFragment = NewMainFragment2.getInstance();
		FragmentUtil.addFragmentNoBlack2(fragmentManager,
				null,
				newMainFragment,
				"newMainFragment",
				R.id.framelayout);
	}

	/**
	 * 点击超市跳转
	 */
	public void toBig() {
		// Only the tab state and the community title are updated here. The title text, loading
		// state and right text set by the button2 tap are left unchanged.
		button2.setSelected(true);
		MLogUtil.eLogPrint("哈希值", activity.toString());
		button1.setSelected(false);
		button3.setSelected(false);
		button4.setSelected(false);
		button5.setSelected(false);
		activity.setTitleCommName();
		MLogUtil.iLogPrint("设定首页");
		// Rebuilt: the old one is removed (at once, so that it is added again below).
		FragmentUtil.removeFragment(fragmentManager, "bigMainFragment");
		fragmentManager.executePendingTransactions();
		BigMainFragment bigMainFragment = BigMainFragment.getInstance();
		FragmentUtil.addFragmentNoBlack2(fragmentManager,
				null,
				bigMainFragment,
				"bigMainFragment",
				R.id.framelayout);
	}

	/**
	 * 点击分享跳转
	 */
	public void toShare() {
		// Selects the share tab without clearing its badge, which only the button3 tap does.
		button2.setSelected(false);
		MLogUtil.eLogPrint("哈希值", activity.toString());
		button1.setSelected(false);
		button3.setSelected(true);
		button4.setSelected(false);
		button5.setSelected(false);
		activity.titleBar.setLeftLayout(INVISIBLE);
		activity.titleBar.setTitleName(VISIBLE);
		activity.titleBar.setTitleName2(GONE);
		activity.setTitleName("分享");
		activity.setRight();
		activity.titleBar.setLeftLayout(INVISIBLE);
		activity.titleBar.setTitleName(VISIBLE);
		activity.titleBar.setTitleName2(GONE);
		activity.setTitleName("分享");
		activity.setRight();
		MLogUtil.iLogPrint("设定首页");
		// The share fragment is added only after the supermarket fragment has been removed.
		FragmentUtil.removeFragment(fragmentManager, "bigMainFragment");
		ShareNewFragment shareNewFragment = ShareNewFragment.getInstance();
		FragmentUtil.addFragmentNoBlack2(fragmentManager,
				null,
				shareNewFragment,
				"shareNewFragment",
				R.id.framelayout);
	}

	/**
	 * 购物车跳转
	 */
	public void toCarte() {
		// Updates only the tab state and the cart title; no fragment transaction runs here.
		button2.setSelected(false);
		MLogUtil.eLogPrint("哈希值", activity.toString());
		button1.setSelected(false);
		button3.setSelected(false);
		button4.setSelected(true);
		button5.setSelected(false);
		activity.setTitleCarte();
		MLogUtil.iLogPrint("购物车");
	}

	/**
	 * 设置跳转
	 */
	public void toOption() {
		button2.setSelected(false);
		MLogUtil.eLogPrint("哈希值", activity.toString());
		button1.setSelected(false);
		button3.setSelected(false);
		button4.setSelected(false);
		// The option screen is shown under the button5 tab, so that tab is marked selected.
		button5.setSelected(true);
		activity.setTitleOption();
		MLogUtil.iLogPrint("设置");
		OptionFragment optionFragment = OptionFragment.getInstance();
		FragmentUtil.addFragmentNoBlack(fragmentManager,
				null,
				optionFragment,
				"optionFragment",
				R.id.framelayout);
	}

	/**
	 * 购物车跳转
	 */
	public void toCarte2() {
		button2.setSelected(false);
		MLogUtil.eLogPrint("哈希值", activity.toString());
		button1.setSelected(false);
		button3.setSelected(false);
		button4.setSelected(true);
		button5.setSelected(false);
		activity.setTitleCarte();
		MLogUtil.iLogPrint("购物车");
		// Removes any fragment tagged "CarteFragment"; nothing is added in its place.
		FragmentUtil.removeFragment(fragmentManager, "CarteFragment");
	}

	private void initMineBadge() {
		// Badge on button5 with 6sp red text and a 25dp margin, wider than the 15dp of the other
		// two badges.
		mine_badge = new com.readystatesoftware.viewbadger.BadgeView(context, button5);
		mine_badge.setBadgePosition(com.readystatesoftware.viewbadger.BadgeView.POSITION_TOP_RIGHT);
		mine_badge.setBadgeMargin(DisplayUtil.dp2px(25), 0);
		mine_badge.setTextSize(6);
		mine_badge.setTextColor(Color.RED);
	}

	public void showMineBadger() {
		// Requires the XML constructor to have created mine_badge.
		mine_badge.show();
	}

	public void hideMineBadger() {
		mine_badge.hide();
	}
}
