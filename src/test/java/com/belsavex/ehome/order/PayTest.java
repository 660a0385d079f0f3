/*
 * Drives the pay screen (EShopCashNowActivity) through Alipay and WeChat payment and checks the
 * outcome in the server's store. Each test logs in, places orders through the OrderAppTest helpers
 * and opens the pay screen with the extras and application-wide order ids it reads. payScreen
 * builds that start for one order of 39.90. A cancelled or unconfirmed payment must leave the
 * order's status at 10 and the submit button enabled, while a confirmed one moves it to 20.
 * PayTask.setNextResultStatus and StandInWXAPI decide what each payment route answers next.
 */
package com.belsavex.ehome.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.eshop.EshopOrderIdEntity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashNowActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashierActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;
import com.belsavex.ehome.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends OrderAppTest {

	/** The pay screen as the cashier opens it after placing order 1 (39.90, paid online). */
	private EShopCashNowActivity payScreen() {
		login();
		order("1", "10");
		ArrayList<EshopOrderIdEntity> forms = new ArrayList<>();
		EshopOrderIdEntity form = new EshopOrderIdEntity();
		form.setOrderFormId("1");
		forms.add(form);
		ArrayList<String> ids = new ArrayList<>();
		ids.add("1");
		// The same id also goes into the application-wide list, which the pay screen reads as
		// well; alipayPaysSeveralOrdersKeptFromTheLastStart pays from that list alone.
		BaseApplication.getInstance().setOrderFormIds(ids);
		// TOTALPRICE 39.9 is the amount the red packet is taken from, and FROM marks the start as
		// coming from the cashier.
		Intent intent = new Intent().putExtra("SCORE", "39").putExtra("TOTALPRICE", 39.9).putExtra("ORDERFORM", forms)
				.putExtra("FROM", EShopCashierActivity.FROMCASHIER);
		return launch(EShopCashNowActivity.class, intent);
	}

	@Test
	public void alipayWithAChosenRedPacket() {
		// first in the store, a packet whose limit the 39.90 order does not reach: neither offered nor applied
		server.store().list("redPackets").add(0, JSON.parseObject("{rId:'40',userId:'10001',money:'20',isUsable:'1',limitMoney:'满300元可用'}"));
		server.store().add("redPackets", "{rId:'42',userId:'10001',money:'10',isUsable:'1'}");
		EShopCashNowActivity pay = payScreen();
		// Before any choice the screen already deducts 5.00, so a packet is applied on opening.
		assertEquals("-¥ 5.00", text(pay, "eshop_cashier_giftmoney"));

		click(pay, "eshop_giftmoney_layout");
		Activity reds = follow(pay);
		layout(reds);
		ListView list = view(reds, "listview");
		// Two rows: packet 40 stays out of the list, leaving packet 42 and the one applied by
		// default.
		assertEquals(2, rows(list).size());
		// Item position 2 is packet 42, as the amounts that follow confirm.
		list.performItemClick(list.getChildAt(2), 2, 2);
		returnTo(pay, reds);
		assertEquals("-¥ 10.00", text(pay, "eshop_cashier_giftmoney"));
		// Worked: 39.90 − 10.00 = 29.90 left to pay through Alipay.
		assertEquals("¥ 29.90", text(pay, "eshop_cashier_alipay_realpay"));

		// Alipay's stand-in answers "cancelled": the order stays unpaid, the button usable
		click(pay, "eshop_cashnow_layout1");
		click(pay, "eshop_cashnow_submit");
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertTrue(view(pay, "eshop_cashnow_submit").isEnabled());
		assertEquals("10", server.store().find("orders", "id", "1").getString("order_status"));

		// Only the next Alipay attempt answers 9000. The screen takes it as success: the order
		// reaches 20 and packet 42 is used up (isUsable 0).
		PayTask.setNextResultStatus("9000");
		click(pay, "eshop_cashnow_submit");
		assertEquals("20", server.store().find("orders", "id", "1").getString("order_status"));
		assertEquals("0", server.store().find("redPackets", "rId", "42").getString("isUsable"));
		// After paying, the screen moves on to the order list, opened on its second tab and
		// showing the one paid order.
		EShopOrderListActivity orders = (EShopOrderListActivity) follow(pay);
		assertTrue(view(orders, "eshop_order_tag2").isSelected());
		assertEquals(1, rows(list(orders, "eshop_order_listview")).size());
	}

	@Test
	public void alipayPaysSeveralOrdersKeptFromTheLastStart() {
		login();
		order("1", "10");
		order("2", "10");
		ArrayList<String> ids = new ArrayList<>();
		ids.add("2");
		ids.add("1");
		BaseApplication.getInstance().setOrderFormIds(ids);
		// No ORDERFORM extra is given, so both orders come only from the application-wide id list;
		// TOTALPRICE 79.8 is passed as their combined amount.
		EShopCashNowActivity pay = launch(EShopCashNowActivity.class, new Intent().putExtra("TOTALPRICE", 79.8));
		click(pay, "eshop_cashnow_layout1");
		PayTask.setNextResultStatus("9000");
		click(pay, "eshop_cashnow_submit");
		// Both ids in the list reach 20 from a single Alipay success.
		assertEquals("20", server.store().find("orders", "id", "1").getString("order_status"));
		assertEquals("20", server.store().find("orders", "id", "2").getString("order_status"));
	}

	@Test
	public void wechatPaysOnlyWhenWeChatReportsIt() {
		EShopCashNowActivity pay = payScreen();
		click(pay, "eshop_cashnow_layout2");
		click(pay, "eshop_cashnow_submit");
		// By default WeChat counts as not installed. The screen shows a toast, sends nothing and
		// leaves the button usable for another try.
		assertEquals("您的手机未安装微信", ShadowToast.getTextOfLatestToast());
		assertTrue(view(pay, "eshop_cashnow_submit").isEnabled());

		StandInWXAPI.setWXAppInstalled(true);
		click(pay, "eshop_cashnow_submit");
		// Once WeChat is installed, submitting sends a PayReq but pays nothing yet. The order
		// waits at 10 until a response comes back.
		assertTrue(StandInWXAPI.getLastRequest() instanceof PayReq);
		assertTrue(view(pay, "eshop_cashnow_submit").isEnabled());
		assertEquals("10", server.store().find("orders", "id", "1").getString("order_status"));

		// WeChat reports the payment done through its entry activity
		PayResp resp = new PayResp();
		resp.errCode = 0;
		// weChatAnswer delivers the response to WXPayEntryActivity; errCode 0 marks the order paid
		// and records WeChat as its payment name.
		weChatAnswer(WXPayEntryActivity.class, resp);
		assertEquals("20", server.store().find("orders", "id", "1").getString("order_status"));
		assertEquals("微信支付", server.store().find("orders", "id", "1").getString("payment_name"));
	}
}
