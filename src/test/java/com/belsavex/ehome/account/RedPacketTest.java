/*
 * Seeds red packets and redeem codes in the stub server, opens the red packet list from the mine
 * tab, and checks which packets each tab lists and how the first row is drawn. It also checks what
 * the redeem screen does with a bad, a good and a repeated code. background tells the tabs apart
 * by the drawable resource that a row's layout_root was created from.
 */
package com.belsavex.ehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.belsavex.ehome.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My red packets and redeeming a code. */
public class RedPacketTest extends AccountTestBase {

	@Test
	public void usableAndExpiredTabsListThePackets() {
		// Of the four packets, user 10001 has one usable (41) and two expired (42 and 43). Packet
		// 44 belongs to another user and must never be listed.
		server.store().put("redPackets", "[{rId:'41',userId:'10001',money:'5',isUsable:'1'},{rId:'42',userId:'10001',money:'8',isUsable:'0'},"
				+ "{rId:'43',userId:'10001',money:'3',isUsable:'0'},{rId:'44',userId:'20002',money:'9',isUsable:'1'}]");
		login();
		Activity main = openMine();
		click(main, "red");
		Activity reds = follow(main);
		ListView list = view(reds, "listview");
		assertEquals(1, rows(list).size());
		assertEquals(R.drawable.unused, background(list));
		click(reds, "unusable_red");
		assertEquals(2, rows(list).size());
		assertEquals(R.drawable.out_time, background(list));
		// The second getUserRedList.do request is the switch to the expired tab, sent with flag 0.
		assertEquals("0", server.requests("getUserRedList.do").get(1).param("flag"));

		// Emptying the store and then reloading the usable tab makes the empty-state frame replace
		// the list.
		server.store().put("redPackets", "[]");
		click(reds, "usable_red");
		assertEquals(View.VISIBLE, view(reds, "framelayout").getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	/** The drawable that the first packet of the list is drawn on. */
	private static int background(ListView list) {
		// Header views are skipped, so the row taken is the first packet.
		View first = row(list, list.getHeaderViewsCount());
		return shadowOf(first.findViewById(R.id.layout_root).getBackground()).getCreatedFromResId();
	}

	@Test
	public void codeIsRedeemedOnceThenOpensTheFinishedScreen() {
		server.store().put("redCodes", "[{redCode:'HB2024',packets:[{money:'5',limitMoney:'满30元可用'},{money:'10',limitMoney:'满50元可用'}]}]");
		login();
		Activity main = openMine();
		click(main, "red");
		Activity reds = follow(main);
		click(reds, "get_red");
		Activity get = follow(reds);

		type(get, "red_code", "NOPE");
		click(get, "get_red");
		assertEquals("无效的兑换码", ShadowToast.getTextOfLatestToast());
		// A rejected code starts no activity.
		assertNull(started(get));

		type(get, "red_code", "HB2024");
		click(get, "get_red");
		Activity more = follow(get);
		assertEquals("RedGetMoreActivity", more.getClass().getSimpleName());
		// The two packets of HB2024 add up to 5 + 10 = 15.
		assertEquals("¥15", text(more, "allMoney"));
		assertEquals(2, ((ListView) view(more, "listview")).getAdapter().getCount());
		assertEquals(3, server.store().findAll("redPackets", "userId", "10001").size());

		// Redeeming the same code again starts RedFinishActivity with the already-received toast.
		click(get, "get_red");
		assertEquals("RedFinishActivity", startedClass(get));
		assertEquals("您已领取过该红包", ShadowToast.getTextOfLatestToast());
	}
}
