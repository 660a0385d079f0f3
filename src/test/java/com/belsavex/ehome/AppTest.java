package com.belsavex.ehome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.stubserver.StubServer;
import com.belsavex.ehome.ui.activity.LoginActivity;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: a fresh stand-in server (data file reloaded) and no logged-in user
 * before each test, and waiting for the app's requests to be answered and handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.get().start().reset();
		// The app keeps state in statics, which outlive a test in Robolectric's sandbox: the
		// login, the cart, and SharedPreferencesUtil's "ehome" preferences (first-start flag,
		// skin code, saved login). Each test starts as a fresh install.
		LoginInfo.setLoginInfo(null);
		CartData.getInstance().getStoreList().clear();
		Field prefs = SharedPreferencesUtil.class.getDeclaredField("defaultSharedPreferences");
		prefs.setAccessible(true);
		((SharedPreferences) prefs.get(null)).edit().clear().commit();
	}

	/**
	 * Runs the main looper, where loopj delivers the replies, until the server has been quiet
	 * for a moment and nothing is left to run.
	 */
	protected void settle() {
		long start = System.currentTimeMillis();
		long end = start + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (server.inFlight() == 0 && System.currentTimeMillis() - Math.max(start, server.lastActivity()) > 400
					&& shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Creates, starts and resumes the activity, then lets its requests finish. */
	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
				: Robolectric.buildActivity(type, intent);
		T activity = controller.setup().get();
		settle();
		return activity;
	}

	/** Starts the screen that the activity (or the application) started last, as the system would. */
	protected Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null || next.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return launch(type, next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in through LoginActivity as the data file's user (mobile 13800000000, password 123456). */
	protected LoginActivity login() {
		return login("13800000000", "123456");
	}

	/** Types the mobile and password into LoginActivity and taps login. */
	protected LoginActivity login(String mobile, String password) {
		LoginActivity activity = launch(LoginActivity.class, null);
		((EditText) view(activity, "user_name")).setText(mobile);
		((EditText) view(activity, "password")).setText(password);
		view(activity, "login").performClick();
		settle();
		return activity;
	}

	/** The view with the given id name in the activity, or null. */
	@SuppressWarnings("unchecked")
	protected static <V extends View> V view(Activity activity, String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		return id == 0 ? null : (V) activity.findViewById(id);
	}
}
