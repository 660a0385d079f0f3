/*
 * Logs in through LoginActivity against the stub server and checks what a login leaves behind: the
 * user singleton, the saved preferences, the server cart loaded into CartData, and the toasts
 * shown for a wrong password or an empty field.
 */
package com.belsavex.ehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.stubserver.Request;
import com.belsavex.ehome.ui.activity.LoginActivity;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in from LoginActivity. */
public class LoginTest extends AppTest {

	@Test
	public void loginKeepsTheUserAndLoadsTheServerCart() {
		LoginActivity activity = login();

		Request sent = server.requests("loginEHome.do").get(0);
		// The request carries this fixed value rather than the typed 123456, so the app transforms
		// the password before sending it.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", sent.param("password"));
		assertEquals("10001", User.getInstance().getUserId());
		assertTrue(activity.isFinishing());
		assertEquals("13800000000", SharedPreferencesUtil.getSpValue("mobile"));
		assertTrue(SharedPreferencesUtil.getSpValue("loginInfo").contains("10001"));
		// A successful login triggers exactly one cart query, whose stores fill the shared
		// CartData.
		assertEquals(1, server.requests("queryCartList").size());
		assertFalse(CartData.getInstance().getStoreList().isEmpty());
	}

	@Test
	public void wrongPasswordOrEmptyFieldShowsTheMessage() {
		LoginActivity activity = login("13800000000", "654321");
		assertNull(LoginInfo.getLoginInfo());
		assertFalse(activity.isFinishing());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		// An empty password is rejected on the device: the login request count stays at one, from
		// the earlier wrong-password attempt.
		type(activity, "password", "");
		click(activity, "login");
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.requests("loginEHome.do").size());
	}
}
