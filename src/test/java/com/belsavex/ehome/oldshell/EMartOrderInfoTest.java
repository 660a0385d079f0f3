/*
 * Opens EMartOrderInfoActivity with ORDERID and ORDERFLAG extras, the way its order list does, for
 * a seeded order of user 10001. One test checks the header fields and goods lines. The other pays.
 * The cash-now button opens EShopCashNowActivity with the order's allMoney, and PayTask is set to
 * return status 9000. The stored order's status then moves from 10 to 20.
 */
package com.belsavex.ehome.oldshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.ui.activity.emart.EMartOrderInfoActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashNowActivity;

import org.junit.Test;

/** The old shell's supermarket order detail (EMartOrderInfoActivity), as its order list opens it. */
public class EMartOrderInfoTest extends AppTest {

	@Test
	public void showsTheUsersOrder() {
		login();
		server.store().add("orders", "{id:'7',order_id:'20261216000007',order_status:'10',euserid:'10001',store_id:'301',"
				+ "store_name:'阳光便利店',goods_list:[{goods_id:'2001',goods_name:'东北大米 5kg',goods_price:'39.90',count:'2',"
				+ "img:'files/goods1.png'},{goods_id:'2002',goods_name:'纯牛奶 250ml×12',goods_price:'36.00',count:'1',"
				+ "img:'files/goods2.png'}],totalPrice:'115.80',payment_name:'在线支付',telephone:'13900000000',"
				+ "address:'阳光花园1号楼',addTime:{time:'1765843200000'},tracing:[]}");
		Activity info = launch(EMartOrderInfoActivity.class, new Intent().putExtra("ORDERID", "7").putExtra("ORDERFLAG", "1"));
		assertEquals("订单编号20261216000007", text(info, "eshop_order_info_orderid"));
		assertEquals("阳光便利店", text(info, "eshop_order_info_shopname"));
		assertEquals("阳光花园1号楼", text(info, "eshop_order_info_address"));
		// totalPrice is the seeded one: 2 × 39.90 + 36.00 = 115.80, shown after the currency sign.
		assertEquals("￥115.80", text(info, "eshop_order_info_totalprice"));
		assertEquals(2, ((ListView) view(info, "eshop_order_info_listview")).getAdapter().getCount());
	}

	@Test
	public void payPaysThisOrder() {
		login();
		server.store().add("orders", "{id:'8',order_id:'20261216000008',order_status:'10',euserid:'10001',store_id:'301',"
				+ "store_name:'阳光便利店',goods_list:[{goods_id:'2001',goods_name:'东北大米 5kg',goods_price:'39.90',count:'1',"
				+ "img:'files/goods1.png'}],totalPrice:'39.90',carriage:'5.00',allMoney:'44.90',integration:'44',"
				+ "payment_name:'在线支付',telephone:'13900000000',address:'阳光花园1号楼',addTime:{time:'1765843200000'},tracing:[]}");
		Activity info = launch(EMartOrderInfoActivity.class, new Intent().putExtra("ORDERID", "8").putExtra("ORDERFLAG", "1"));
		click(info, "eshop_order_info_cashnow");
		Activity pay = follow(info);
		assertTrue(pay instanceof EShopCashNowActivity);
		// The amount is allMoney, 39.90 goods + 5.00 carriage = 44.90, shown as 44.9; totalPrice
		// is not used here.
		assertEquals("¥ 44.9", text(pay, "eshop_cashier_alipay_righttext"));
		PayTask.setNextResultStatus("9000");
		// The payment option is picked before submit is pressed.
		click(pay, "eshop_cashnow_layout1");
		click(pay, "eshop_cashnow_submit");
		assertEquals("20", server.store().find("orders", "id", "8").getString("order_status"));
	}
}
