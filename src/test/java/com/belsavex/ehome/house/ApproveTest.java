/*
 * Runs household verification through the selector screens against seeded records: building b7
 * under community 1002, room r701 under b7, and a user with a mobile number in r701. After the
 * room is picked, the screen shows that number with its middle four digits hidden. A wrong guess
 * keeps the screen open and leaves user 10001 in community 1001; the right one finishes it, moves
 * the user to 1002 and r701, and adds an approvals record. The second test has the phone lookup
 * fail and checks that it is sent once.
 */
package com.belsavex.ehome.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.belsavex.ehome.AppTest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.stubserver.Reply;
import com.belsavex.ehome.ui.activity.approve.ApproveActivity;
import com.belsavex.ehome.ui.activity.selecters.CitySelecterActivity;
import com.belsavex.ehome.ui.activity.selecters.FloorSelecterActivity;
import com.belsavex.ehome.ui.activity.selecters.UntilSelecterActivity;

import org.junit.Test;

/** Household verification through community, room and the masked phone. */
public class ApproveTest extends AppTest {

	@Test
	public void verifiesHouseholdByMaskedPhone() {
		login();
		// parentId links the records: r701 hangs under b7, and b7 under community 1002.
		server.store().add("cities", JSON.parseObject("{comId:'b7',comName:'7号楼',typeId:'3',parentId:'1002'}"));
		server.store().add("cities", JSON.parseObject("{comId:'r701',comName:'1单元701',typeId:'4',parentId:'b7'}"));
		// the room's owner number is that of a user living there (the room has no houses record)
		server.store().add("users", JSON.parseObject("{userId:'10002',userName:'13912345678',mobile:'13912345678',houseId:'r701'}"));
		Activity approve = launch(ApproveActivity.class, null);
		// The city is already filled in before any choice.
		assertEquals("哈尔滨", text(approve, "city"));

		view(approve, "community").performClick();
		Activity communities = follow(approve);
		assertTrue(communities instanceof CitySelecterActivity);
		ListView list = view(communities, "country_lvcountry");
		int row = -1;
		// The row is found by the item's JSON text instead of a fixed position; if no item
		// matches, row stays -1.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (JSON.toJSONString(list.getAdapter().getItem(i)).contains("松花江小区")) {
				row = i;
			}
		}
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, row, 0);
		assertEquals("松花江小区", text(approve, "community"));

		view(approve, "room").performClick();
		Activity floors = follow(approve);
		assertTrue(floors instanceof FloorSelecterActivity);
		((ListView) view(floors, "country_lvcountry")).performItemClick(null, 0, 0);
		Activity rooms = follow(floors);
		assertTrue(rooms instanceof UntilSelecterActivity);
		((ListView) view(rooms, "country_lvcountry")).performItemClick(null, 0, 0);
		settle();
		assertEquals(View.VISIBLE, view(approve, "phone_layout").getVisibility());
		// 13912345678 splits into "139", the hidden "1234" and "5678"; the four hidden digits are
		// what the boxes must match.
		assertEquals("139", text(approve, "mobileBegin"));
		assertEquals("5678", text(approve, "mobileEnd"));

		((Spinner) view(approve, "type")).setSelection(2);
		// Idling the main looper lets the spinner's selection be handled before the digits are
		// typed.
		shadowOf(Looper.getMainLooper()).idle();
		// The right digits reversed: the screen must stay open and the user's commId must stay
		// 1001.
		String[] wrong = {"4", "3", "2", "1"};
		for (int i = 0; i < 4; i++) {
			((EditText) view(approve, "num_" + (i + 1))).setText(wrong[i]);
		}
		click(approve, "next");
		assertFalse(approve.isFinishing());
		assertEquals("1001", server.store().find("users", "userId", "10001").getString("commId"));

		String right = "1234";
		for (int i = 0; i < 4; i++) {
			((EditText) view(approve, "num_" + (i + 1))).setText(right.substring(i, i + 1));
		}
		click(approve, "next");
		assertTrue(approve.isFinishing());
		JSONObject user = server.store().find("users", "userId", "10001");
		assertEquals("1002", user.getString("commId"));
		assertEquals("r701", user.getString("houseId"));
		assertEquals("1", server.store().find("approvals", "houseId", "r701").getString("roles"));
	}

	/** A phone lookup that fails is reported once and not sent again. */
	@Test
	public void failedPhoneLookupIsNotRepeated() {
		login();
		ApproveActivity approve = launch(ApproveActivity.class, null);
		// The lookup route is set to answer 500 only after launch, and getPhoneNum is then called
		// directly, so exactly one failing request is expected.
		server.route("/ehome/getCheckMobile.do", req -> Reply.error(500, "busy"));
		approve.getPhoneNum("r701");
		settle();
		assertEquals(1, server.requests("getCheckMobile.do").size());
	}
}
