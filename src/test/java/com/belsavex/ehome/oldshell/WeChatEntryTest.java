/*
 * Checks the app's WeChat paths through StandInWXAPI and the test server: EShopCashNowActivity
 * sending a PayReq built from getPay or payInsertSumOrderForm, WXPayEntryActivity and
 * WXEntryActivity acting on the PayResp or SendMessageToWX.Resp that weChatAnswer delivers, and
 * the refresh broadcast registering the app id. resetWeChat runs before every test and sets the
 * state the tests share: StandInWXAPI's recorded requests, BaseApplication.TO_WHERE, and an orders
 * store holding 9001 at shop 301 and 9002 at shop 302. cashNow, payResult and shareResult build
 * the screen or answer each test needs.
 */
package com.belsavex.ehome.oldshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.eshop.EshopOrderIdEntity;
import com.belsavex.ehome.stubserver.Request;
import com.belsavex.ehome.ui.activity.eshop.EShopCashNowActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;
import com.belsavex.ehome.ui.activity.red.RedGetActivity2;
import com.belsavex.ehome.util.thirdpartyutil.weixinpay.Constants;
import com.belsavex.ehome.wxapi.WXEntryActivity;
import com.belsavex.ehome.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The WeChat entries, AppRegister and WXPayUtil's requests, through the WeChat stand-in. */
public class WeChatEntryTest extends AppTest {

	@Before
	public void resetWeChat() {
		StandInWXAPI.reset();
		BaseApplication.TO_WHERE = 0;
		// The orders array is replaced, not added to, so each test sees only the two orders added
		// below.
		server.store().put("orders", new JSONArray());
		addOrder("9001", "301");
		addOrder("9002", "302");
	}

	private void addOrder(String id, String storeId) {
		// fastjson reads this single-quoted text with unquoted keys; order_id becomes E plus the
		// id, so 9001 gets E9001, which the prepay id wxE9001 is later expected to carry.
		server.store().add("orders", JSONObject.parseObject("{id:'" + id + "',order_id:'E" + id + "',euserid:'10001',store_id:'"
				+ storeId + "',store_name:'便利店',order_status:'10',allMoney:'25.00'}"));
	}

	@Test
	public void payingWithWeChatSendsThePayRequestBuiltFromGetPayOrPayInsertSumOrderForm() {
		login();
		StandInWXAPI.setWXAppInstalled(true);
		EShopCashNowActivity one = cashNow("9001");
		Request getPay = server.requests("getPay").get(0);
		assertEquals("2", getPay.param("payMethod"));
		assertEquals("9001", getPay.param("orderFormId"));
		PayReq req = (PayReq) StandInWXAPI.getLastRequest();
		assertEquals("wxE9001", req.prepayId);
		assertEquals("Sign=WXPay", req.packageValue);
		// The sign is checked only for length 32 and upper case, not for its value.
		assertEquals(32, req.sign.length());
		assertEquals(req.sign.toUpperCase(), req.sign);
		// the stand-in cannot take it: the user may pay again
		assertTrue(view(one, "eshop_cashnow_submit").isEnabled());

		// Two orders go through payInsertSumOrderForm instead of getPay, with both ids in one JSON
		// array, and a second PayReq is sent.
		cashNow("9001", "9002");
		Request sum = server.requests("payInsertSumOrderForm").get(0);
		assertEquals("2", sum.param("payMethod"));
		assertEquals(2, JSON.parseArray(sum.param("orderFormIds")).size());
		assertEquals(2, StandInWXAPI.getSentRequests().size());

		StandInWXAPI.setWXAppInstalled(false);
		EShopCashNowActivity none = cashNow("9001");
		assertEquals("您的手机未安装微信", ShadowToast.getTextOfLatestToast());
		// Still one getPay request: without WeChat installed, the screen stops at the toast before
		// asking the server.
		assertEquals(1, server.requests("getPay").size());
		assertTrue(view(none, "eshop_cashnow_submit").isEnabled());

		// an order that is gone: the user may pay again
		StandInWXAPI.setWXAppInstalled(true);
		// 9999 is not in the orders store, alone or alongside 9001.
		assertTrue(view(cashNow("9999"), "eshop_cashnow_submit").isEnabled());
		assertTrue(view(cashNow("9999", "9001"), "eshop_cashnow_submit").isEnabled());
	}

	private EShopCashNowActivity cashNow(String... orderIds) {
		List<EshopOrderIdEntity> ids = new ArrayList<EshopOrderIdEntity>();
		for (String id : orderIds) {
			EshopOrderIdEntity e = new EshopOrderIdEntity();
			e.setOrderFormId(id);
			ids.add(e);
		}
		Bundle extras = new Bundle();
		// The ids travel as one list under ORDERFORM; the cast holds because ArrayList is
		// Serializable.
		extras.putSerializable("ORDERFORM", (java.io.Serializable) ids);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EShopCashNowActivity.class).putExtras(extras);
		EShopCashNowActivity screen = launch(EShopCashNowActivity.class, intent);
		// Picking eshop_cashnow_layout2 before submitting is what sends payMethod 2.
		view(screen, "eshop_cashnow_layout2").performClick();
		click(screen, "eshop_cashnow_submit");
		return screen;
	}

	@Test
	public void aPaidResultAsksForShareRedPacketsAndOpensThemElseTheOrderList() {
		login();
		// Only shop 301 gets a shareRedCount, so paying 9001 leads to red packets and paying 9002,
		// at shop 302, does not.
		server.store().find("shops", "id", "301").put("shareRedCount", 2);
		BaseApplication.getInstance().setOrderFormIds(new ArrayList<String>(Arrays.asList("9001")));
		WXPayEntryActivity paid = payResult(BaseResp.ErrCode.ERR_OK);
		// A successful result is expected to move order 9001 to status 20 on the server.
		assertEquals("20", server.store().find("orders", "id", "9001").getString("order_status"));
		Intent red = shadowOf(paid).getNextStartedActivity();
		assertEquals(RedGetActivity2.class.getName(), red.getComponent().getClassName());
		// REDCOUNT carries the shop's shareRedCount 2 as a string, and ORDERFORMID the ids set on
		// BaseApplication.
		assertEquals("2", red.getStringExtra("REDCOUNT"));
		assertEquals(Arrays.asList("9001"), red.getStringArrayListExtra("ORDERFORMID"));

		BaseApplication.getInstance().setOrderFormIds(new ArrayList<String>(Arrays.asList("9002")));
		WXPayEntryActivity noRed = payResult(BaseResp.ErrCode.ERR_OK);
		Intent list = shadowOf(noRed).getNextStartedActivity();
		assertEquals(EShopOrderListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("ORDERSTATUS", 0));

		WXPayEntryActivity cancelled = payResult(BaseResp.ErrCode.ERR_USER_CANCEL);
		// Two getShareRed requests, both from the successful results; the cancel did not ask,
		// although order ids were still set.
		assertEquals(2, server.requests("getShareRed").size());
		AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消支付", shadowOf(told).getMessage());
		told.dismiss();
		// The dismissal is acted on only once the main looper runs, after which the screen
		// finishes without starting another.
		ShadowLooper.idleMainLooper();
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getNextStartedActivity());
	}

	private WXPayEntryActivity payResult(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		return weChatAnswer(WXPayEntryActivity.class, resp);
	}

	@Test
	public void aShareResultIsToldAndAfterAnOrderShareOpensTheOrderList() {
		// TO_WHERE stays TOORDER for all three results, yet only the successful share opens the
		// order list.
		BaseApplication.TO_WHERE = WXEntryActivity.TOORDER;
		WXEntryActivity shared = shareResult(BaseResp.ErrCode.ERR_OK);
		// The expected toast text ends in a space.
		assertEquals("分享成功 ", ShadowToast.getTextOfLatestToast());
		assertTrue(shared.isFinishing());
		Intent list = shadowOf(shared).getNextStartedActivity();
		assertEquals(EShopOrderListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("ORDERSTATUS", 0));

		WXEntryActivity cancelled = shareResult(BaseResp.ErrCode.ERR_USER_CANCEL);
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getNextStartedActivity());
		assertTrue(shareResult(BaseResp.ErrCode.ERR_SENT_FAILED).isFinishing());
	}

	private WXEntryActivity shareResult(int errCode) {
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = errCode;
		return weChatAnswer(WXEntryActivity.class, resp);
	}

	@Test
	public void weChatsRefreshBroadcastRegistersTheApp() {
		// The broadcast is delivered only when the main looper runs, hence idleMainLooper before
		// the registered id is checked.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		ShadowLooper.idleMainLooper();
		assertEquals(Constants.APP_ID, StandInWXAPI.getRegisteredAppId());
	}
}
