package com.belsavex.ehome.start;

import android.content.SharedPreferences;

import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;

/**
 * The start tests begin as a fresh install: SharedPreferencesUtil holds the "ehome" preferences
 * in a static that Robolectric keeps from test to test (first-start flag, skin code, saved
 * login), and CartData is a singleton; they are cleared before and after each test.
 */
abstract class FreshInstallTest extends AppTest {

	@Before
	@After
	public void freshInstall() throws Exception {
		Field prefs = SharedPreferencesUtil.class.getDeclaredField("defaultSharedPreferences");
		prefs.setAccessible(true);
		((SharedPreferences) prefs.get(null)).edit().clear().commit();
		CartData.getInstance().getStoreList().clear();
	}
}
