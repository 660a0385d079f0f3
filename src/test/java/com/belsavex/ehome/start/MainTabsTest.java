/*
 * Drives MainActivityNew through its four bottom tabs with Robolectric, against records the test
 * puts on the server. The tap helper clicks a tab, lets queued work settle, and checks that the
 * shown top-level fragment is the only visible one. The tests build on it to check tab switching,
 * the redirect to login for the cart tab when logged out, the badges seeded from cart and
 * redPoints records, and the two-press back exit that sends a logout.
 */
package com.belsavex.ehome.start;

import com.belsavex.ehome.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.ui.activity.LoginActivity;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.fragment.CartFragment;
import com.belsavex.ehome.ui.fragment.EShopListFragment;
import com.belsavex.ehome.ui.fragment.NewMainFragment3;
import com.belsavex.ehome.ui.fragment.mine.NewMineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** MainActivityNew's four tabs, their badges and the double back to exit. */
public class MainTabsTest extends AppTest {

	/** Taps a tab and returns the fragment it shows (the only one of the four not hidden). */
	private Fragment tap(MainActivityNew main, int tab) {
		// Tab views are found by the id name "layout" plus the index (0 to 3 here). settle runs
		// before the current fragment is read, so the switch has taken effect by then.
		view(main, "layout" + tab).performClick();
		settle();
		Fragment shown = main.getCurrentFragment();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Null entries and child fragments are skipped. Every other added top-level fragment
			// must be hidden, so a tab that appears without hiding the previous one fails here.
			if (f != null && f.getParentFragment() == null && f.isAdded() && f != shown) {
				assertTrue(f + " hidden", f.isHidden());
			}
		}
		assertFalse(shown.isHidden());
		return shown;
	}

	@Test
	public void theTabsSwitchAndTheCartNeedsALogin() {
		MainActivityNew main = launch(MainActivityNew.class, null);
		assertTrue(main.getCurrentFragment() instanceof NewMainFragment3);
		assertTrue(tap(main, 1) instanceof EShopListFragment);
		assertTrue(tap(main, 3) instanceof NewMineFragment);
		// Tapping the cart (tab 2) while logged out leaves Mine showing and starts LoginActivity
		// instead, as the next started intent confirms.
		assertTrue(tap(main, 2) instanceof NewMineFragment);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(tap(main, 0) instanceof NewMainFragment3);
	}

	@Test
	public void theCartBadgeCountsSelectedGoodsAndMineShowsTheRedDot() {
		// A closed shop's goods are not selected, so they are not counted.
		server.store().find("shops", "id", "302").put("open", "n");
		// Four units from the closed shop 302. If they were counted, the badge would be more than
		// the 3 asserted below.
		server.store().add("cart", JSONObject.parseObject("{euserid:'10001',store_id:'302',goods_id:'2003',count:4}"));
		// redEnvPoint 'Y' is the flag expected to turn on the Mine tab's dot (circle3); orderPoint
		// is 'N'.
		server.store().add("redPoints", JSONObject.parseObject("{userId:'10001',orderPoint:'N',redEnvPoint:'Y'}"));
		// Logging in before launch lets the cart tab open CartFragment rather than the login
		// screen.
		login();
		MainActivityNew main = launch(MainActivityNew.class, null);
		TextView badge = view(main, "count2");
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		assertEquals(View.VISIBLE, view(main, "circle3").getVisibility());
		assertTrue(tap(main, 2) instanceof CartFragment);
	}

	@Test
	public void aSecondBackWithinTwoSecondsLogsOutAndExits() {
		login();
		MainActivityNew main = launch(MainActivityNew.class, null);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// This is a one-element array so the lambda can write to it. Its start value of -1 makes
		// the check below fail if the second callback never ran.
		int[] logoutsAtExit = {-1};
		noExit(() -> {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			settle();
		}, () -> logoutsAtExit[0] = server.requests("logoutEHome.do").size());
		assertTrue(main.isFinishing());
		assertEquals(1, logoutsAtExit[0]);
	}
}
