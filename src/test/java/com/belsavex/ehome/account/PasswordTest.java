/*
 * Drives the forgotten-password screen reached from login and the change-password screen reached
 * from settings, typing into views by their id names. Both tests finish through reset, which
 * confirms the reply dialog and expects the login screen to be started next.
 */
package com.belsavex.ehome.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.LoginActivity;
import com.belsavex.ehome.ui.activity.mine.ChangePasswordActivity;
import com.belsavex.ehome.ui.activity.mine.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password from the login screen, changed password from the settings. */
public class PasswordTest extends AccountTestBase {

	@Before
	public void freshSettings() {
		resetFragmentSingletons();
	}

	/** Fills the form (code fetched for the typed mobile), confirms, and lets the reply come. */
	private void reset(Activity screen, String mobile, String password) {
		type(screen, "mobile", mobile);
		// get_code is clicked before smsCode is read, so the code is fetched for the mobile just
		// typed.
		click(screen, "get_code");
		type(screen, "code", smsCode(mobile));
		type(screen, "new_password", password);
		type(screen, "new_password2", password);
		click(screen, "done");
		// The done click raises a dialog, and the outcome only follows once it is confirmed.
		dialogOk();
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCodeThenLogsIn() {
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, "forget_password");
		Activity screen = follow(login);
		reset(screen, "13800000000", "654321");
		assertEquals("LoginActivity", startedClass(screen));

		// Logging in with the new password proves that the reset stored it on the server.
		login("13800000000", "654321");
		assertEquals("10001", User.getInstance().getUserId());
	}

	@Test
	public void loggedInUserChangesThePasswordOfItsOwnMobile() {
		login();
		SettingActivity settings = launch(SettingActivity.class, null);
		click(settings, "password");
		ChangePasswordActivity screen = (ChangePasswordActivity) follow(settings);
		type(screen, "mobile", "13800000000");
		click(screen, "get_code");
		// Types a code that can never match: if the real code is 999999, 000000 is typed instead,
		// otherwise 999999 is typed, so the wrong-code toast always follows.
		type(screen, "code", "999999".equals(smsCode("13800000000")) ? "000000" : "999999");
		type(screen, "new_password", "654321");
		type(screen, "new_password2", "654321");
		click(screen, "done");
		dialogOk();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		// The same screen is reused, and reset retypes every field, the mobile and code included.
		reset(screen, "13800000000", "654321");
		// Index 1 is the second resetPassword.do request the server recorded, the one made by the
		// reset that follows the rejected attempt.
		assertEquals("13800000000", server.requests("resetPassword.do").get(1).param("mobile"));
		assertEquals("LoginActivity", startedClass(screen));
	}
}
