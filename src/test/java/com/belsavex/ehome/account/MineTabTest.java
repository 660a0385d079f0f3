/*
 * Checks the mine tab of MainActivityNew against seeded server records: the header fields and
 * counts, the order and red-envelope badges driven by redPoints, where each entry leads, and the
 * logged-out state that routes entries to LoginActivity.
 */
package com.belsavex.ehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.fragment.mine.NewMineFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** The mine tab's header, counts, badges and links. */
public class MineTabTest extends AccountTestBase {

	@Test
	public void headerCountsAndBadgesComeFromTheUserAndServer() {
		// orderPoint Y and redEnvPoint N, so only the order badge should show.
		server.store().put("redPoints", "[{userId:'10001',orderPoint:'Y',redEnvPoint:'N'}]");
		// Two orders of user 10001 with different statuses; the order count asserted below is 1.
		server.store().put("orders", "[{euserid:'10001',order_status:'10'},{euserid:'10001',order_status:'40'}]");
		login();
		MainActivityNew main = openMine();
		assertEquals("小明", text(main, "nickname"));
		assertEquals("热爱生活", text(main, "signature_info"));
		assertEquals("120", text(main, "integral_num"));
		assertEquals("1", text(main, "red_num"));
		assertEquals("1", text(main, "bill_num"));
		NewMineFragment mine = fragment(main, NewMineFragment.class);
		assertTrue(mine.bill_badge.isShown());
		assertTrue(!mine.red_badge.isShown());
		assertEquals(View.VISIBLE, view(main, "circle3").getVisibility());

		click(main, "bill");
		// Opening the order list also sets the user's order flag on the server to N.
		assertEquals("EShopOrderListActivity", startedClass(main));
		assertEquals("N", server.store().find("redPoints", "userId", "10001").getString("orderPoint"));
	}

	@Test
	public void eachLinkOpensItsScreen() {
		login();
		MainActivityNew main = openMine();
		// LinkedHashMap keeps the taps in insertion order; each started intent is read right after
		// its tap, and the assert message names the id that failed.
		Map<String, String> links = new LinkedHashMap<String, String>();
		links.put("shop_car", "CartActivity");
		links.put("user_info", "ChangeUserInfoNewActivity");
		links.put("friend", "FriendActivity");
		links.put("integral", "MyPointsActivity");
		links.put("red", "RedActivity");
		links.put("address", "AddLocationActivitiy");
		links.put("share", "NewMyShareActivity");
		links.put("option", "SettingActivity");
		for (Map.Entry<String, String> link : links.entrySet()) {
			click(main, link.getKey());
			assertEquals(link.getKey(), link.getValue(), startedClass(main));
		}

		click(main, "luckydraw");
		Intent draw = started(main);
		assertEquals("幸运抽奖", draw.getStringExtra("title"));
		// The lucky-draw page URL carries the logged-in user's id, 10001.
		assertEquals("http://app-server.example:8083/ehome/files/page.html?userId=10001", draw.getStringExtra("url"));

		click(main, "service");
		// The service entry asks for confirmation first; only its positive button leads to the
		// ACTION_CALL intent.
		confirm();
		Intent dial = started(main);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void loggedOutTabOffersLoginAndSendsLinksToIt() {
		// No login() here, so the tab shows its logged-out form.
		MainActivityNew main = openMine();
		assertEquals(View.VISIBLE, view(main, "user_login").getVisibility());
		assertEquals(View.GONE, view(main, "user_info").getVisibility());
		click(main, "user_login");
		assertEquals("LoginActivity", startedClass(main));
		click(main, "integral");
		assertEquals("LoginActivity", startedClass(main));
		// No count request reaches the server while logged out.
		assertEquals(0, server.requests("getRAndPCount.do").size());
	}
}
