/*
 * Runs the cart-to-cashier checkout against the test server's store. cashierFromCart logs in,
 * selects every cart line and checks out, and each test then submits an order and reads it back
 * from the orders records. One test places a cash-on-delivery order at shop 301 and lands on the
 * order list; the other changes address, invoice and delivery time through child screens, handing
 * each result back with returnTo, before going to pay.
 */
package com.belsavex.ehome.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.ui.activity.eshop.CartActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashNowActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashierActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;

import org.junit.Test;

public class CheckoutTest extends OrderAppTest {

	/** Opens the cashier the way the cart does: select all, tap checkout. */
	private EShopCashierActivity cashierFromCart() {
		login();
		Activity cart = launch(CartActivity.class, new Intent());
		click(cart, "eshop_carte_checkBox");
		click(cart, "eshop_carte_submitlayout");
		EShopCashierActivity cashier = (EShopCashierActivity) follow(cart);
		// layout is called before the cashier is returned, ahead of the tests reading and clicking
		// its views.
		layout(cashier);
		return cashier;
	}

	@Test
	public void cashOnDeliveryOrderGoesToTheOrderList() {
		address("1", "张三", "阳光花园1号楼", true);
		// With onlinepay set to no, submitting is expected to store status 16 and open the order
		// list instead of a payment screen.
		server.store().find("shops", "id", "301").put("onlinepay", "no");
		EShopCashierActivity cashier = cashierFromCart();

		assertEquals("张三", text(cashier, "eshop_cashier_name"));
		assertEquals("阳光便利店", text(cashier, "item_cashier_storename"));
		type(cashier, "item_cashier_edittext", "放门口");
		click(cashier, "eshop_cashier_rightlayout");

		JSONObject order = server.store().records("orders").get(0);
		assertEquals("16", order.getString("order_status"));
		assertEquals("放门口", order.getString("msg"));
		assertEquals("阳光花园1号楼", order.getString("address"));
		// User 10001's cart records are expected to be gone once the order is placed.
		assertTrue(server.store().findAll("cart", "euserid", "10001").isEmpty());
		Activity next = follow(cashier);
		assertTrue(String.valueOf(next), next instanceof EShopOrderListActivity);
	}

	@Test
	public void onlineOrderWithPickedAddressInvoiceAndTimeGoesToPay() {
		address("1", "张三", "阳光花园1号楼", true);
		address("2", "李四", "松花江小区2号楼", false);
		server.store().find("shops", "id", "301").put("store_type", "dachaoshi");
		EShopCashierActivity cashier = cashierFromCart();

		click(cashier, "eshop_cashier_addresslayout");
		Activity select = follow(cashier);
		layout(select);
		ListView addresses = view(select, "listview");
		// Position 1 is the second address added, the one for 李四.
		addresses.performItemClick(addresses.getChildAt(1), 1, 1);
		click(select, "mine_address_submit");
		returnTo(cashier, select);
		assertEquals("李四", text(cashier, "eshop_cashier_name"));

		click(cashier, "rl_invoice");
		Activity invoice = follow(cashier);
		click(invoice, "btn_ok");
		returnTo(cashier, invoice);

		ExpandableListView stores = view(cashier, "eshop_cashier_exp");
		// Position 1 of the store list opens the delivery time picker, whose OK result carries
		// 尽快送达 back to the cashier.
		stores.performItemClick(stores.getChildAt(1), 1, 0);
		Activity dispatch = follow(cashier);
		click(dispatch, "btn_ok");
		assertEquals("尽快送达", shadowOf(dispatch).getResultIntent().getStringExtra("dispatch"));
		returnTo(cashier, dispatch);

		click(cashier, "eshop_cashier_rightlayout");
		JSONObject order = server.store().records("orders").get(0);
		// Without onlinepay set to no, the order is stored at status 10 and the next screen is
		// EShopCashNowActivity.
		assertEquals("10", order.getString("order_status"));
		assertEquals("松花江小区2号楼", order.getString("address"));
		assertEquals("", order.getString("invoice"));
		assertEquals("尽快送达", order.getString("deliveryTime"));
		Intent pay = shadowOf(cashier).getNextStartedActivity();
		assertEquals(EShopCashNowActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(111.9, pay.getDoubleExtra("TOTALPRICE", 0), 0.001);
	}
}
