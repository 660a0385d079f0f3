package com.belsavex.ehome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.stubserver.Request;
import com.belsavex.ehome.stubserver.StubServer;
import com.belsavex.ehome.ui.activity.IndexActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see the README): {@code mvn -Dtest=StartApp test}. Not a test of its own;
 * surefire's default includes leave it out of a plain {@code mvn test}.
 *
 * <p>Starts the stand-in server ({@link StubServer}), lets Robolectric create the application
 * from the manifest, launches the launcher screen IndexActivity, lets its requests finish, moves
 * the clock past the splash's 5 s delay, opens the screen the splash starts and prints what it
 * shows: the activity, its four tab names and the home tab's content from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Splash delay of IndexActivity (SPLASH_DELAY_MILLIS) plus a margin. */
	private static final Duration SPLASH = Duration.ofMillis(5100);

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.get().start();
		try {
			println("stand-in server on 127.0.0.1:" + StubServer.EHOME_PORT + " and :" + StubServer.SHOP_PORT
					+ ", data " + server.store().source());

			Activity splash = Robolectric.buildActivity(IndexActivity.class).setup().get();
			settle(server, 15000);
			shadowOf(Looper.getMainLooper()).idleFor(SPLASH);
			settle(server, 5000);

			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next == null || next.getComponent() == null) {
				println("the splash screen started no screen; still on " + splash.getClass().getName());
				printRequests(server);
				return;
			}
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, next).setup().get();
			settle(server, 15000);

			println("");
			println("Screen: " + activity.getClass().getName());
			printTabs(activity);
			printHome(activity);
			printRequests(server);
		} finally {
			server.stop();
		}
	}

	/**
	 * Runs the main looper (where the app's HTTP replies and image loads are delivered) until the
	 * server has had no new request for a while and nothing is left to run, or until maxMillis.
	 */
	private static void settle(StubServer server, long maxMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + maxMillis;
		int seen = -1;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			int now = server.requests().size();
			if (now != seen) {
				seen = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 1500 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			Thread.sleep(50);
		}
	}

	private static void printTabs(Activity activity) {
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			View v = find(activity, "tab_name" + i);
			if (v instanceof TextView) {
				tabs.add(((TextView) v).getText().toString());
			}
		}
		if (!tabs.isEmpty()) {
			println("Tabs: " + String.join(" | ", tabs));
		}
	}

	private static void printHome(Activity activity) {
		if (!(activity instanceof FragmentActivity)) {
			return;
		}
		for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (f == null || f.getView() == null || !f.isVisible()) {
				continue;
			}
			println("Tab shown: " + f.getClass().getSimpleName());
			LoginInfo info = LoginInfo.getLoginInfo();
			if (info != null && info.getAdvList() != null) {
				for (AdvData adv : info.getAdvList()) {
					println("  banner: " + adv.getAdvWords() + "  " + adv.getAdvImgUrl());
				}
			}
			Set<String> texts = new LinkedHashSet<String>();
			collectTexts(f.getView(), texts);
			println("  texts: " + String.join(" / ", texts));
			printAdapters(f.getView());
		}
	}

	/** The visible, non-empty texts of a view tree, in layout order. */
	private static void collectTexts(View view, Set<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String t = ((TextView) view).getText().toString().trim();
			if (!t.isEmpty()) {
				out.add(t.replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectTexts(g.getChildAt(i), out);
			}
		}
	}

	/** Each list or grid of the tree, one line per item with the item's texts. */
	private static void printAdapters(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
					: view.getResources().getResourceEntryName(view.getId());
			int count = adapter == null ? 0 : adapter.getCount();
			println("  " + name + ": " + count + " item(s)");
			for (int i = 0; i < count; i++) {
				Set<String> texts = new LinkedHashSet<String>();
				collectTexts(adapter.getView(i, null, list), texts);
				println("    - " + String.join(" / ", texts));
			}
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				printAdapters(g.getChildAt(i));
			}
		}
	}

	private static void printRequests(StubServer server) {
		List<String> paths = new ArrayList<String>();
		for (Request r : server.requests()) {
			paths.add(r.path);
		}
		println("Server calls: " + String.join(", ", paths));
	}

	private static View find(Activity activity, String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		return id == 0 ? null : activity.findViewById(id);
	}

	private static void println(String line) {
		System.out.println(line);
	}
}
