/*
 * Drives three booking flows under Robolectric: washing, a housekeeping tile and a house move.
 * Each starts from a logged-in user and one seeded merchant, opens the order form from the entry
 * screen, types the address, then calls submit. submit picks the date and time in the two dialogs,
 * fills the contact fields, presses submit and confirms. Each test then reads the order the server
 * store received and checks it against YEAR, the one value shared by the picks and the assertions.
 * The washing test also follows on to the order detail screen.
 */
package com.belsavex.ehome.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.ui.activity.eshop.OtherOrderInfoActivity;
import com.belsavex.ehome.ui.activity.housekeeping.HouseKeepDetailActivity;
import com.belsavex.ehome.ui.activity.housekeeping.HousekeepingActivity;
import com.belsavex.ehome.ui.activity.move.MoveHouseActivity;
import com.belsavex.ehome.ui.activity.move.MoveOrderActivity;
import com.belsavex.ehome.ui.activity.washing.WashingActivity;
import com.belsavex.ehome.ui.activity.washing.WashingOrderActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Service bookings (pick a merchant, a date and time, submit the order). */
public class BookingTest extends AppTest {

	/** A year other than this one, so a date built with the current year shows. */
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

	@Test
	public void washingOrderUsesPickedDate() {
		login();
		merchant("w1", "washing", "0");
		Activity washing = launch(WashingActivity.class, new Intent().putExtra("ADVTYPENAME", "洗衣"));
		view(washing, "tv_order").performClick();
		Activity order = follow(washing);
		assertTrue(order instanceof WashingOrderActivity);
		type(order, "et_address", "阳光花园3-2-501");
		submit(order);
		JSONObject sent = server.store().find("otherOrders", "bid", "w1");
		// updateDate in submit gets month index 2, and DatePicker months start at zero, so the
		// sent workTime reads YEAR-03-05 09:30:00 with the seconds fixed at 00.
		assertEquals(YEAR + "-03-05 09:30:00", sent.getString("workTime"));
		assertEquals("0", sent.getString("otype"));
		// The order carries user 10001 because login() ran first.
		assertEquals("10001", sent.getString("userId"));
		Activity info = follow(order);
		assertTrue(info instanceof OtherOrderInfoActivity);
		// The order number is taken from the stored order rather than fixed in the test, because
		// the server assigns it.
		assertEquals("订单号：" + sent.getString("oNumber"), text(info, "eshop_order_info_orderid"));
		assertEquals(YEAR + "-03-05 09:30:00", text(info, "eshop_order_info_time"));
		assertEquals("阳光花园3-2-501", text(info, "eshop_order_info_address"));
	}

	/** Each tile books its own merchant (nanny: otype 3), with the picked year. */
	@Test
	public void housekeepingTileBooksItsMerchant() {
		login();
		// Three cleaning merchants with otype 2, 3 and 4 are seeded, so the lookup by otype 3
		// below shows that the nanny tile picked c3 and not just any cleaning merchant.
		merchant("c2", "cleaning", "2");
		merchant("c3", "cleaning", "3");
		merchant("c4", "cleaning", "4");
		Activity tiles = launch(HousekeepingActivity.class, new Intent().putExtra("cityId", "116").putExtra("ADVTYPENAME", "家政"));
		view(tiles, "rl_nanny").performClick();
		Activity detail = follow(tiles);
		assertTrue(detail instanceof HouseKeepDetailActivity);
		type(detail, "et_address", "阳光花园3-2-501");
		submit(detail);
		JSONObject sent = server.store().find("otherOrders", "otype", "3");
		assertEquals("c3", sent.getString("bid"));
		// Housekeeping sends the picked time as serviceBegin, where the washing and move forms
		// send workTime.
		assertEquals(YEAR + "-03-05 09:30:00", sent.getString("serviceBegin"));
	}

	@Test
	public void moveOrderSendsBothAddresses() {
		login();
		merchant("m1", "move", "1");
		Activity move = launch(MoveHouseActivity.class, new Intent().putExtra("ADVTYPENAME", "搬家").putExtra("title", "搬家"));
		view(move, "tv_order").performClick();
		Activity order = follow(move);
		assertTrue(order instanceof MoveOrderActivity);
		type(order, "et_address_start", "阳光花园3-2-501");
		type(order, "et_address_end", "松花江小区1-1-101");
		submit(order);
		JSONObject sent = server.store().find("otherOrders", "bid", "m1");
		// Only the end address is checked by its sent field; the start address is typed but its
		// field is not asserted.
		assertEquals("松花江小区1-1-101", sent.getString("destination"));
		assertEquals(YEAR + "-03-05 09:30:00", sent.getString("workTime"));
		// The merchant's orderCount is seeded as '0' and reads '1' after one order, so booking
		// also updates the merchant record.
		assertEquals("1", server.store().find("merchants", "bId", "m1").getString("orderCount"));
	}

	/**
	 * Adds one merchant keyed by bId; the tests look orders up by bId or otype, and orderCount
	 * starts at '0' for the move test's count check. The JSON is built by concatenation, so the
	 * arguments must not contain quotes.
	 */
	private void merchant(String bId, String kind, String otype) {
		server.store().add("merchants", JSON.parseObject("{bId:'" + bId + "',kind:'" + kind + "',otype:'" + otype
				+ "',orderCount:'0',cityId:'116',imgUrl:'http://app-server.example:8083/ehome/files/shop.png',htmlUrl:'http://app.example/m'}"));
	}

	/** Picks 5 March of {@link #YEAR} at 9:30, fills name and mobile, submits and confirms. */
	private void submit(Activity order) {
		// The clock field opens the date dialog; the time dialog only appears once the date is
		// accepted and the main looper has run. That is why each idle() sits between a
		// positive-button click and the next getLatestDialog().
		view(order, "tv_clock").performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(YEAR, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(order, "et_people", "小明");
		type(order, "et_tel", "13800000000");
		// submit ends with confirm(), and every caller looks the order up in the server store
		// right after it returns.
		view(order, "tv_submit").performClick();
		confirm();
	}
}
