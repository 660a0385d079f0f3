/*
 * Opens the settings screen from the mine tab and checks its entries: feedback, agreement, cache
 * cleaning, update check and logout. Results are read from toasts, from the started intents, and
 * from what the stub server recorded.
 */
package com.belsavex.ehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and each of its entries. */
public class SettingsTest extends AccountTestBase {

	@Before
	public void freshSettings() {
		resetFragmentSingletons();
	}

	private Activity openSettings() {
		login();
		Activity main = openMine();
		click(main, "option");
		return follow(main);
	}

	@Test
	public void feedbackAgreementCacheAndUpdateEntries() {
		Activity settings = openSettings();
		click(settings, "opinion");
		Activity feedback = follow(settings);
		// Empty feedback is refused with a toast, so the store gets no record from this click.
		click(feedback, "done");
		assertEquals("请填写意见内容", ShadowToast.getTextOfLatestToast());
		type(feedback, "info", "配送很快");
		click(feedback, "done");
		JSONObject sent = server.store().records("feedback").get(0);
		assertEquals("配送很快", sent.getString("content"));
		assertEquals("1001", sent.getString("commId"));
		assertTrue(feedback.isFinishing());

		click(settings, "protocol");
		Intent agreement = started(settings);
		assertEquals("WebViewActivity", startedClass(agreement));
		// The agreement entry opens WebViewActivity with a fixed page URL.
		assertEquals("http://www.service-portal.example:8083/ehome/yhxy.html", agreement.getStringExtra("url"));

		click(settings, "clean");
		assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
		click(settings, "update");
		assertEquals("恭喜您，使用的是最新版本呢！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutForgetsTheUserAndOpensLogin() {
		Activity settings = openSettings();
		click(settings, "exit");
		// Logout goes through a confirmation dialog before anything is cleared.
		dialogOk();
		assertNull(LoginInfo.getLoginInfo());
		// Logging out must also blank the saved password, besides clearing the login info and
		// calling logoutEHome.do once.
		assertEquals("", SharedPreferencesUtil.getSpValue("passWord"));
		assertEquals(1, server.requests("logoutEHome.do").size());
		assertTrue(settings.isFinishing());
		assertEquals("LoginActivity", startedClass(settings));
	}
}
