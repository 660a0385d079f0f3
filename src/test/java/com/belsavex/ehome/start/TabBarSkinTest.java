/*
 * Checks how the tab-bar skin travels from the splash to the home screen, driven by the server's
 * tabBar record. Launching IndexActivity writes tabBarConfig.json into StringUtil.jumi_directory,
 * caches the config in ACache under "config", and leaves the skin's images in that folder.
 * MainActivityNew then draws its tab icons and bar background from those files. With an empty
 * code, or while the skin zip is still awaited, home keeps its own resource drawables.
 */
package com.belsavex.ehome.start;

import com.belsavex.ehome.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.TabBarConfigEntity;
import com.belsavex.ehome.ui.activity.IndexActivity;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.util.ACache;
import com.belsavex.ehome.util.stringUtil.StringUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The tab-bar skin that IndexActivity fetches and MainActivityNew shows. */
public class TabBarSkinTest extends AppTest {

	private static Bitmap icon(MainActivityNew main, int tab) {
		// Throws ClassCastException when the tab shows a drawable that is not a bitmap.
		return ((BitmapDrawable) ((ImageView) view(main, "imageview" + tab)).getDrawable()).getBitmap();
	}

	@Test
	public void theSkinIsFetchedUnzippedCachedAndShown() {
		IndexActivity splash = launch(IndexActivity.class, null);
		assertTrue(new File(StringUtil.jumi_directory, "tabBarConfig.json").isFile());
		TabBarConfigEntity config = (TabBarConfigEntity) ACache.get(splash).getAsObject("config");
		assertEquals("1", config.getCode());

		MainActivityNew main = launch(MainActivityNew.class, null);
		// Tab 0 is selected on start, so it shows the skin's "on" image, while tab 3 shows its
		// plain one.
		assertTrue(icon(main, 0).sameAs(BitmapFactory.decodeFile(StringUtil.jumi_directory + "tab_home_on.png")));
		assertTrue(icon(main, 3).sameAs(BitmapFactory.decodeFile(StringUtil.jumi_directory + "tab_mine.png")));
		assertTrue(view(main, "bottom_layout").getBackground() instanceof BitmapDrawable);
	}

	private static void assertOwnDrawables(MainActivityNew main) {
		// The resource ids recorded by Robolectric's shadow show which built-in drawable each icon
		// was created from.
		assertEquals(R.drawable.home_select, shadowOf(((ImageView) view(main, "imageview0")).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.people_1, shadowOf(((ImageView) view(main, "imageview3")).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void withoutASkinTheOwnDrawablesAreUsed() {
		// An empty code means the server offers no skin.
		server.store().object("tabBar").put("code", "");
		launch(IndexActivity.class, null);
		assertOwnDrawables(launch(MainActivityNew.class, null));
	}

	/** Home opens while the skin zip is still on its way (slow network): no skin yet, no crash. */
	@Test
	public void aSkinStillDownloadingIsNotUsed() throws InterruptedException {
		// The activity is only created, not started or resumed.
		Robolectric.buildActivity(IndexActivity.class).create();
		// The app's tasks one at a time, until it has asked for the zip but not had the reply.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs main-looper tasks one at a time and stops as soon as the zip has been requested,
		// before its reply is handled. The loop has no bound: it ends only once that request
		// arrives.
		while (server.requests("tabBar/skin.zip").isEmpty()) {
			if (looper.isIdle()) {
				// When nothing is queued, a short sleep lets the request arrive without
				// busy-spinning.
				Thread.sleep(5);
			} else {
				looper.runOneTask();
			}
		}
		// A home screen built while the download is pending must fall back to the built-in
		// drawables.
		assertOwnDrawables(Robolectric.buildActivity(MainActivityNew.class).setup().get());
	}
}
