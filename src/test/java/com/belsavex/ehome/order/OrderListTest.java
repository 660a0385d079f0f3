/*
 * Exercises EShopOrderListActivity, EShopOrderInfoActivity and the pay screen they open, with
 * orders seeded through OrderAppTest.order at shop 301. orderList logs in and adds six orders in
 * different states before launching the list. Rows are found by their order number text: order
 * builds order_id as 20261216 followed by the id, so order 3 reads 订单号202612163. Row actions, the
 * detail page, its logistics screen and a pull to refresh are checked against both the screens and
 * the server's orders and cart records.
 */
package com.belsavex.ehome.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belsavex.ehome.ui.activity.eshop.CartActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashNowActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderInfoActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;
import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class OrderListTest extends OrderAppTest {

	private EShopOrderListActivity orderList() {
		login();
		order("1", "10");
		order("2", "16");
		order("3", "30");
		order("4", "40");
		order("5", "0");
		order("6", "70");
		return launch(EShopOrderListActivity.class, new Intent());
	}

	private static String badge(Activity list, String name) {
		BadgeView badge = ReflectionHelpers.getField(list, name);
		// A badge that is not shown reads as "", whatever text it still holds.
		return badge.isShown() ? badge.getText().toString() : "";
	}

	/** The action button of the order's row with the given text. */
	private static View action(Activity list, String orderId, String label) {
		// Goes from the order id to its row through the 订单号20261216 prefix, then to the view in
		// that row with the label.
		return action(list(list, "eshop_order_listview"), "订单号20261216" + orderId, label);
	}

	@Test
	public void tabsShowTheirOrdersWithCounts() {
		EShopOrderListActivity list = orderList();
		ListView orders = list(list, "eshop_order_listview");
		// The six orders split as 1, 2 and 1 rows on the first three tabs, matching badges 1, 2
		// and 1; the fourth tab lists all 6.
		assertEquals(1, rows(orders).size());
		assertEquals("1", badge(list, "badgeView1"));
		assertEquals("2", badge(list, "badgeView2"));
		assertEquals("1", badge(list, "badgeView3"));
		click(list, "order_tab_rl2");
		assertEquals(2, rows(orders).size());
		click(list, "order_tab_rl3");
		assertEquals(1, rows(orders).size());
		click(list, "order_tab_rl4");
		assertEquals(6, rows(orders).size());
	}

	@Test
	public void rowActionsChangeTheOrders() {
		EShopOrderListActivity list = orderList();
		click(list, "order_tab_rl4");

		// Cancel, confirm receipt and delete each ask first, so confirm accepts the dialog before
		// the store is checked.
		tap(action(list, "2", "取消订单"));
		confirm();
		assertEquals("0", server.store().find("orders", "id", "2").getString("order_status"));

		tap(action(list, "3", "确认收货"));
		confirm();
		assertEquals("40", server.store().find("orders", "id", "3").getString("order_status"));

		tap(action(list, "5", "删除订单"));
		confirm();
		assertNull(server.store().find("orders", "id", "5"));
		// Deleting order 5 leaves 5 of the 6 rows on this tab.
		assertEquals(5, rows(list(list, "eshop_order_listview")).size());

		tap(action(list, "4", "再次购买"));
		// Buying again is expected to leave goods 2001 in the cart records at a count of 2.
		assertEquals(2, server.store().find("cart", "goods_id", "2001").getIntValue("count"));
		assertEquals(CartActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		tap(action(list, "1", "去支付"));
		Activity pay = follow(list);
		assertTrue(pay instanceof EShopCashNowActivity);
		// This time eshop_cashnow_layout1 is chosen before submitting; the getPay request names
		// order 1.
		click(pay, "eshop_cashnow_layout1");
		click(pay, "eshop_cashnow_submit");
		assertEquals("1", server.requests("getPay").get(0).param("orderFormId"));
	}

	@Test
	public void detailShowsTheOrderAndItsLogisticsAndConfirmsReceipt() {
		login();
		com.alibaba.fastjson.JSONArray tracing = order("3", "30").getJSONArray("tracing");
		// 15 has no icon of its own
		tracing.add(com.alibaba.fastjson.JSON.parse("{order_status:'15',order_remark:'商家已接单',status_time:'2026-12-16 09:00:00'}"));
		tracing.add(com.alibaba.fastjson.JSON.parse("{order_status:'30',order_remark:'商家已发货',"
				+ "courier_name:'王师傅',courier_tel:'13700000000',status_time:'2026-12-16 10:00:00',payName:'支付宝',order_id:'202612163',imageId:0}"));
		EShopOrderListActivity list = launch(EShopOrderListActivity.class, new Intent());
		click(list, "order_tab_rl2");
		ListView rows = list(list, "eshop_order_listview");
		int p = position(rows, "订单号202612163");
		rows.performItemClick(row(rows, p), p, 0);
		Activity detail = follow(list);
		assertEquals("已发货", text(detail, "eshop_order_info_orderstatus"));
		assertEquals("张三", text(detail, "eshop_order_info_name"));

		click(detail, "rl_logistics");
		Activity track = follow(detail);
		assertEquals("王师傅", text(track, "tv_carrier"));
		// Row 1 of the logistics list is expected to show the remark of the status 15 entry added
		// first.
		assertEquals("商家已接单", text(row(list(track, "lv_details"), 1), "tv_msg"));

		click(detail, "eshop_order_info_cancel");
		confirm();
		assertEquals("40", server.store().find("orders", "id", "3").getString("order_status"));
		// Confirming receipt from the detail also sets status 40, as from the list, and closes the
		// detail.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void payFromTheDetailShowsTheOrdersPoints() {
		login();
		order("1", "10");
		EShopOrderListActivity list = launch(EShopOrderListActivity.class, new Intent());
		ListView rows = list(list, "eshop_order_listview");
		int p = position(rows, "订单号202612161");
		rows.performItemClick(row(rows, p), p, 0);
		Activity detail = follow(list);
		click(detail, "eshop_order_info_cashnow");
		Activity pay = follow(detail);
		assertTrue(pay instanceof EShopCashNowActivity);
		// 39 is the integration value that order stores.
		assertEquals("获得：39积分", text(pay, "eshop_cashier_alipay_scoretext"));
	}

	/** An unpaid order with no carriage recorded opens the cashier at its goods total. */
	@Test
	public void payFromTheDetailOfAnOrderWithoutCarriage() {
		login();
		order("1", "10").put("carriage", "");
		Activity detail = launch(EShopOrderInfoActivity.class, new Intent().putExtra("ORDERID", "1").putExtra("SHOPID", "301"));
		click(detail, "eshop_order_info_cashnow");
		Intent pay = started(detail);
		assertEquals(EShopCashNowActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(39.9, pay.getDoubleExtra("TOTALPRICE", 0), 0.001);
	}

	/** A pull on a tab whose orders have all moved on shows the hint and no old rows. */
	@Test
	public void pullOnATabWithNoOrdersLeftEmptiesTheList() {
		EShopOrderListActivity list = orderList();
		// Moving order 1 to status 20 is expected to leave the opening tab, which listed one row,
		// with none after the pull.
		server.store().find("orders", "id", "1").put("order_status", "20");
		pull(view(list, "eshop_order_listview"), true);
		assertEquals(0, rows(list(list, "eshop_order_listview")).size());
		assertEquals(View.VISIBLE, view(list, "rl_hint").getVisibility());
	}
}
