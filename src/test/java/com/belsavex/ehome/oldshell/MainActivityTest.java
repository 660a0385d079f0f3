/*
 * Drives the old MainActivity shell against the test server: a logged-in user with two cart lines
 * opens the home tab, follows the title-bar links, switches the bottom tabs, is sent to the option
 * and supermarket pages by the static MainActivity calls, and leaves with two back presses. shown
 * works out the visible fragment from the support fragment manager, and cartBadge reads
 * BottomBar2's static badge view by reflection.
 */
package com.belsavex.ehome.oldshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.activity.eshop.SearchActivity;
import com.belsavex.ehome.ui.activity.mine.ChangeCityActivity;
import com.belsavex.ehome.ui.activity.share.PostShareActivity;
import com.belsavex.ehome.ui.fragment.NewMainFragment2;
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
import com.belsavex.ehome.ui.fragment.big.BigMainFragment;
import com.belsavex.ehome.ui.fragment.mine.NewMineFragment;
import com.belsavex.ehome.ui.fragment.mine.OptionFragment;
import com.belsavex.ehome.util.eshoputil.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The old shell MainActivity with its title bar and BottomBar2 tabs. */
public class MainActivityTest extends AppTest {

	@Before
	public void resetShell() {
		resetFragmentSingletons();
	}

	@Test
	public void shellShowsHomeSwitchesTabsAndExitsOnSecondBack() {
		login();
		// The local shop data is cleared first, so the badge counts only the two lines added next.
		DBManager.get().clearEShopFull();
		EShopProductEntity goods = new EShopProductEntity();
		goods.setId("501");
		goods.setGoods_store_id("201");
		goods.setGoods_name("牛奶");
		goods.setStore_price("3.50");
		goods.setGoods_price("4.00");
		// Both lines add the same goods, with 1 and 2 as the second argument; the badge below is
		// expected to read 3, the two added together.
		DBManager.get().addToCart(goods, 1, "201", User.getInstance().getUserId(), "20", "1", 1, "5", "", 0);
		DBManager.get().addToCart(goods, 2, "201", User.getInstance().getUserId(), "20", "2", 1, "5", "", 0);

		MainActivity main = launch(MainActivity.class, null);

		// home tab from getHomeList.do: the lazy tiles, the city in the title, the cart badge
		assertEquals(1, server.requests("getHomeList.do").size());
		assertTrue(shown(main, NewMainFragment2.class));
		assertEquals(View.INVISIBLE, view(main, "framelayout_loading").getVisibility());
		assertEquals("每日限量", text(main, "item1_values"));
		assertEquals(User.getInstance().getCityName(), text(main, "left_tv"));
		TextView badge = cartBadge();
		assertEquals("3", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		view(main, "left_tv").performClick();
		// started is checked right after each click, so it names the screen that click opened.
		assertEquals(ChangeCityActivity.class.getName(), started(main).getComponent().getClassName());
		view(main, "title_name2").performClick();
		assertEquals(SearchActivity.class.getName(), started(main).getComponent().getClassName());

		click(main, "button2");
		assertTrue(shown(main, BigMainFragment.class));
		assertEquals("大超市", text(main, "title_name"));
		// The first visit to the supermarket tab makes one listMarketType request; the count is
		// checked again after toBig.
		assertEquals(1, server.requests("listMarketType").size());

		click(main, "button3");
		assertTrue(shown(main, ShareNewFragment.class));
		view(main, "right_tv").performClick();
		assertEquals(PostShareActivity.class.getName(), started(main).getComponent().getClassName());

		click(main, "button5");
		assertTrue(shown(main, NewMineFragment.class));

		// toOption and toBig are static calls; settle lets the fragment change they start run
		// before shown looks.
		MainActivity.toOption();
		settle();
		assertTrue(shown(main, OptionFragment.class));

		// as other screens send the user to the supermarket: rebuilt, so it loads again
		MainActivity.toBig();
		settle();
		assertTrue(shown(main, BigMainFragment.class));
		assertEquals(2, server.requests("listMarketType").size());

		click(main, "button1");
		assertTrue(shown(main, NewMainFragment2.class));

		// The same ACTION_DOWN event is sent twice; the first press only warns, and no logout
		// request is made yet.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		assertEquals(0, server.requests("logoutEHome.do").size());
		// noExit runs the second press and returns the RuntimeException it caught, or null; a
		// non-null result is taken as the exit, after which the activity is finishing and, once
		// settled, one logoutEHome.do request has been made.
		RuntimeException exited = noExit(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back), null);
		assertNotNull("the second back exits", exited);
		assertTrue(main.isFinishing());
		settle();
		assertEquals(1, server.requests("logoutEHome.do").size());
	}

	/** Whether a fragment of the type is the one visible in the shell. */
	private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
		// First pass: any added, unhidden fragment whose exact class is not type makes the answer
		// false, so a visible subclass of type fails here too.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isAdded() && !f.isHidden() && f.getClass() != type) {
				return false;
			}
		}
		// Second pass: true only if an added, unhidden fragment is an instance of type; with no
		// fragments the result is false.
		for (Fragment g : main.getSupportFragmentManager().getFragments()) {
			if (g != null && type.isInstance(g) && g.isAdded() && !g.isHidden()) {
				return true;
			}
		}
		return false;
	}

	/** BottomBar2's cart badge. */
	private static TextView cartBadge() {
		try {
			// get(null) means badgeCarte is a static field; a missing field or failed access
			// becomes an AssertionError that fails the test.
			java.lang.reflect.Field f = com.belsavex.ehome.ui.myview.BottomBar2.class.getDeclaredField("badgeCarte");
			f.setAccessible(true);
			return (TextView) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
