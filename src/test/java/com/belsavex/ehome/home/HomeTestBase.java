package com.belsavex.ehome.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.fragment.NewMainFragment3;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.Before;

/** The home tab as the app shows it: MainActivityNew with its first tab, NewMainFragment3. */
abstract class HomeTestBase extends AppTest {

	@Before
	public void clearHomeCache() {
		// The preferences object is a static of SharedPreferencesUtil and outlives a test.
		SharedPreferencesUtil.editSpString("home_data", "");
	}

	protected MainActivityNew openHome() {
		return launch(MainActivityNew.class, null);
	}

	protected static void passTime(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The first view of the tree (depth first) whose class has the given simple name. */
	@SuppressWarnings("unchecked")
	protected static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return (V) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
