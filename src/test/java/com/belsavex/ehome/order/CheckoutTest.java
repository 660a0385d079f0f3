package com.belsavex.ehome.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.ui.activity.eshop.CartActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashierActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;

import org.junit.Test;

public class CheckoutTest extends OrderAppTest {

	/** Opens the cashier the way the cart does: select all, tap checkout. */
	private EShopCashierActivity cashierFromCart() {
		login();
		Activity cart = launch(CartActivity.class, new Intent());
		tap(view(cart, "eshop_carte_checkBox"));
		tap(view(cart, "eshop_carte_submitlayout"));
		EShopCashierActivity cashier = (EShopCashierActivity) follow(cart);
		layout(cashier);
		return cashier;
	}

	@Test
	public void cashOnDeliveryOrderGoesToTheOrderList() {
		address("1", "张三", "阳光花园1号楼", true);
		server.store().find("shops", "id", "301").put("onlinepay", "no");
		EShopCashierActivity cashier = cashierFromCart();

		assertEquals("张三", text(cashier, "eshop_cashier_name"));
		assertEquals("阳光便利店", text(cashier, "item_cashier_storename"));
		((EditText) view(cashier, "item_cashier_edittext")).setText("放门口");
		tap(view(cashier, "eshop_cashier_rightlayout"));

		JSONObject order = server.store().records("orders").get(0);
		assertEquals("16", order.getString("order_status"));
		assertEquals("放门口", order.getString("msg"));
		assertEquals("阳光花园1号楼", order.getString("address"));
		assertTrue(server.store().findAll("cart", "euserid", "10001").isEmpty());
		Activity next = follow(cashier);
		assertTrue(String.valueOf(next), next instanceof EShopOrderListActivity);
	}
}
