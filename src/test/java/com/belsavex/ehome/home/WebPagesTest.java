/*
 * Launches two web screens from Intent extras, takes the JavaScript object each registered on its
 * WebView, and calls it from Java as a page script would. The checks cover the toast and dialog
 * the bridge shows, the javascript: URL loaded after the dialog's OK, the intents it starts, and
 * finishing the screen.
 */
package com.belsavex.ehome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.activity.h5.H5WebViewActivity;
import com.belsavex.ehome.ui.activity.h5.WebCommon;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WebPagesTest extends HomeTestBase {

	/** H5WebViewActivity loads H5URL and its page reaches the app through WebCommon. */
	@Test
	public void h5PageUsesTheWebCommonBridge() {
		Intent intent = new Intent().putExtra("H5URL", "http://app-server.example:8083/ehome/files/page.html").putExtra("title", "头条");
		H5WebViewActivity h5 = launch(H5WebViewActivity.class, intent);
		WebView web = view(h5, "webview");
		assertEquals("http://app-server.example:8083/ehome/files/page.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("头条", text(h5.findViewById(android.R.id.content), "title_name"));
		// The bridge is the object registered under H5WebViewActivity.JS_NAME; the WebView shadow
		// hands it back for direct calls.
		WebCommon bridge = (WebCommon) shadowOf(web).getJavascriptInterface(H5WebViewActivity.JS_NAME);

		bridge.toast("已领取", 0);
		assertEquals("已领取", ShadowToast.getTextOfLatestToast());

		bridge.showDialog("确认领取？");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确认领取？", shadowOf(dialog).getMessage().toString());
		// Pressing OK makes the WebView load "javascript:showJtoH()", which passes the answer back
		// to the page. settle() runs the queued work first.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("javascript:showJtoH()", shadowOf(web).getLastLoadedUrl());

		bridge.jumpToProductDetail("2002");
		Intent detail = started(h5);
		assertEquals("EShopRetailActivity2", startedClass(detail));
		assertEquals("2002", detail.getStringExtra("PID"));

		// The second argument arrives as CLASSID and the fifth as STARTMONEY, which fixes the
		// argument-to-extra mapping the page has to follow.
		bridge.jumpToSurperMarket("401", "51", "5003", "5", "30", "大超市", "0451-80000003");
		Intent market = started(h5);
		assertEquals("BigProductActivity", startedClass(market));
		assertEquals("51", market.getStringExtra("CLASSID"));
		assertEquals("30", market.getStringExtra("STARTMONEY"));
	}

	/** A page shown by WebViewActivity closes its screen through JavaScriptinterface.exit(). */
	@Test
	public void pageExitClosesWebViewActivity() throws Exception {
		// WebViewActivity reads the address from "url", not from H5URL as the H5 screen does.
		Intent intent = new Intent().putExtra("url", "http://app-server.example:8083/ehome/files/page.html").putExtra("title", "抽奖");
		WebViewActivity web = launch(WebViewActivity.class, intent);
		Object bridge = shadowOf((WebView) view(web, "webview")).getJavascriptInterface("JavaScriptinterface");
		Method exit = bridge.getClass().getMethod("exit");
		exit.setAccessible(true); // the bridge class is package-private
		exit.invoke(bridge);
		assertTrue(web.isFinishing());
	}
}
