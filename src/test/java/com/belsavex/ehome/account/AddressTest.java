/*
 * Drives the address screens against the stub server: each test seeds the store with address
 * records (and sometimes home tips), logs in, opens the list through the mine tab or the checkout
 * picker, and then checks both the screen and the records the server keeps. The add or edit form
 * is launched from the intent the list started, and its result code is handed back to the list by
 * hand so the list reloads its rows.
 */
package com.belsavex.ehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.data.location.LocationData;
import com.belsavex.ehome.ui.activity.mine.AddLocationActivitiy2;
import com.belsavex.ehome.ui.activity.mine.SelectLocationActivitiy;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Listing, adding, editing, defaulting and deleting addresses. */
public class AddressTest extends AccountTestBase {

	/**
	 * Two addresses of user 10001, the first marked default ("1") and the second not ("0"); a test
	 * that adds one expects three rows afterward.
	 */
	private static final String TWO = "[{aId:'1',userId:'10001',name:'小明',mobile:'13800000000',address:'阳光花园1号楼',isdefault:'1'},"
			+ "{aId:'2',userId:'10001',name:'小红',mobile:'13800000001',address:'松花江小区2号楼',isdefault:'0'}]";

	/**
	 * Reaches the list as a user would: log in, open the mine tab, tap its address entry, then
	 * launch the screen that tap started.
	 */
	private Activity openAddresses() {
		login();
		Activity main = openMine();
		click(main, "address");
		return follow(main);
	}

	@Test
	public void addressIsAddedWithTheFormsChecksAndListedAsDefault() {
		// The home record supplies addressTips, which the list and the add form must both show.
		server.store().put("home", "{addressTips:'仅限哈尔滨市内配送'}");
		server.store().put("addresses", TWO);
		Activity list = openAddresses();
		assertEquals(2, rows((ListView) view(list, "listview")).size());
		assertEquals("仅限哈尔滨市内配送", text(list, "addressTips"));

		click(list, "right_tv");
		Intent toForm = started(list);
		// Launching the form from the exact intent the list started carries over its extras, such
		// as the tips.
		Activity form = launch(AddLocationActivitiy2.class, toForm);
		assertEquals("仅限哈尔滨市内配送", text(form, "addressTips"));
		// With every field empty the name message comes first; the five-digit mobile later gets
		// its own message.
		click(form, "done");
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(form, "name", "老王");
		type(form, "address", "阳光花园3号楼");
		type(form, "mobile", "12345");
		click(form, "done");
		assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
		type(form, "mobile", "13900000000");
		// Marking the new address default must also clear the flag on the old default, aId 1, as
		// the store asserts show.
		click(form, "isdefault");
		click(form, "done");
		assertTrue(form.isFinishing());
		// The form's own result code goes back to the list, which then reloads its rows from the
		// server.
		result(list, toForm, shadowOf(form).getResultCode(), null);

		ListView rowsView = view(list, "listview");
		assertEquals(3, rows(rowsView).size());
		assertEquals("1", server.store().find("addresses", "name", "老王").getString("isdefault"));
		assertEquals("0", server.store().find("addresses", "aId", "1").getString("isdefault"));
		// Position 2 is the third row, where the new default address is expected with the default
		// prefix in its location text.
		View first = row(rowsView, 2);
		assertTrue(text(first, "location").startsWith(" 默认 "));
	}

	@Test
	public void addressIsEditedAndDeleted() {
		server.store().put("addresses", TWO);
		Activity list = openAddresses();
		ListView rowsView = view(list, "listview");
		// Row 1 is the second address (aId 2); its change button opens the form filled with that
		// address.
		View second = row(rowsView, 1);
		second.findViewById(R.id.change).performClick();
		Intent toForm = started(list);
		Activity form = launch(AddLocationActivitiy2.class, toForm);
		assertEquals("小红", text(form, "name"));
		type(form, "address", "松花江小区5号楼");
		click(form, "done");
		result(list, toForm, shadowOf(form).getResultCode(), null);
		JSONObject edited = server.store().find("addresses", "aId", "2");
		assertEquals("松花江小区5号楼", edited.getString("address"));
		// Editing updates the record in place, so the count stays at two.
		assertEquals(2, server.store().records("addresses").size());

		// Long-pressing row 0 opens the delete pop-up; its confirm button sends the delete, after
		// which the store and the list each hold one address.
		rowsView.getOnItemLongClickListener().onItemLongClick(rowsView, row(rowsView, 0), 0, 0);
		settle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.util_pop_delete_ok).performClick();
		settle();
		assertEquals(1, server.store().records("addresses").size());
		assertEquals(1, rows(rowsView).size());
	}

	@Test
	public void checkoutPickerPassesTheTipsToTheAddForm() {
		server.store().put("home", "{addressTips:'仅限哈尔滨市内配送'}");
		server.store().put("addresses", TWO);
		login();
		// Opened with POSITION 0 and no LOCATIONDATA extra.
		Activity picker = launch(SelectLocationActivitiy.class, new Intent().putExtra("POSITION", 0));
		click(picker, "right_tv");
		// The picker forwards the tips to the add form as an intent extra.
		assertEquals("仅限哈尔滨市内配送", started(picker).getStringExtra("addressTips"));
	}

	/** The checkout's picker, opened with the second address as the caller's choice. */
	private Activity pickerWithTheSecondAddress() {
		server.store().put("addresses", TWO);
		login();
		LocationData chosen = new LocationData("2", "小红", "13800000001", "松花江小区2号楼", "0");
		// The caller's chosen address and its POSITION 1 are passed in; submit is expected to
		// return both unchanged.
		return launch(SelectLocationActivitiy.class, new Intent().putExtra("LOCATIONDATA", chosen).putExtra("POSITION", 1));
	}

	@Test
	public void checkoutPickerSubmitsTheCallersAddress() {
		Activity picker = pickerWithTheSecondAddress();
		click(picker, "mine_address_submit");
		Intent back = shadowOf(picker).getResultIntent();
		// With no row tapped, submit returns the caller's address, aId 2, and its position 1.
		assertEquals("2", ((LocationData) back.getSerializableExtra("ADDRESSENTITY")).getaId());
		assertEquals(1, back.getIntExtra("POSITION", 0));
	}

	/** After an address is added the picker highlights its first row, and submit returns that row. */
	@Test
	public void checkoutPickerSubmitsTheFirstRowAfterAnAdd() {
		Activity picker = pickerWithTheSecondAddress();
		click(picker, "right_tv");
		Intent toForm = started(picker);
		Activity form = launch(AddLocationActivitiy2.class, toForm);
		type(form, "name", "老王");
		type(form, "address", "阳光花园3号楼");
		type(form, "mobile", "13900000000");
		click(form, "done");
		// After the add result the picker reloads and highlights its first row, aId 1, so submit
		// returns that row at position 0 instead of the caller's choice.
		result(picker, toForm, shadowOf(form).getResultCode(), null);
		click(picker, "mine_address_submit");
		Intent back = shadowOf(picker).getResultIntent();
		assertEquals("1", ((LocationData) back.getSerializableExtra("ADDRESSENTITY")).getaId());
		assertEquals(0, back.getIntExtra("POSITION", -1));
	}
}
