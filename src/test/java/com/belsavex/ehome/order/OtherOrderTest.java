/*
 * Checks orders kept in the otherOrders records rather than the shop orders: two are added for
 * user 10001, the fifth tab's badge counts both, the housekeeping list shows the one with otype 6,
 * and deleting it from its detail removes it from the store and the list.
 */
package com.belsavex.ehome.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;
import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class OtherOrderTest extends OrderAppTest {

	@Test
	public void lotteryOrderIsListedShownAndDeleted() {
		login();
		server.store().add("otherOrders", "{oid:'71',oNumber:'P001',otype:'6',userId:'10001',uname:'张三',mobile:'13900000000',"
				+ "payMobile:'400-800-0000',address:'阳光花园1号楼',img:'',note:'一等奖',createTime:'2026-12-01 10:00:00'}");
		server.store().add("otherOrders", "{oid:'72',oNumber:'A001',otype:'7',userId:'10001',uname:'张三',mobile:'13900000000',"
				+ "gName:'周末特惠',createTime:'2026-12-02 10:00:00'}");
		EShopOrderListActivity orders = launch(EShopOrderListActivity.class, new Intent());
		BadgeView all = ReflectionHelpers.getField(orders, "badgeView5");
		// Both records count towards badgeView5, though only one shows in the housekeeping list.
		assertEquals("2", all.getText().toString());
		click(orders, "order_tab_rl5");
		assertEquals(View.VISIBLE, view(orders, "ll_other_order").getVisibility());

		click(orders, "rl_other_order_housekeeping");
		Activity list = follow(orders);
		ListView rows = list(list, "lv_other_order");
		assertEquals(1, rows(rows).size());
		int p = position(rows, "抽奖");
		rows.performItemClick(row(rows, p), p, 0);
		Activity info = follow(list);
		assertEquals("订单号：P001", text(info, "eshop_order_info_orderid"));

		click(info, "eshop_order_info_cancel");
		confirm();
		assertTrue(info.isFinishing());
		// One of the two otherOrders records remains after the delete.
		assertEquals(1, server.store().records("otherOrders").size());
		// Once given the detail's result, the list shows its hint and no rows.
		returnTo(list, info);
		assertEquals(View.VISIBLE, view(list, "rl_hint").getVisibility());
		assertEquals(0, rows(rows).size());
	}
}
