/*
 * Runs the IndexActivity splash under Robolectric against the test server's records and follows
 * the screens it starts. The splash helper launches it and advances the main looper's clock past
 * its delay, so the next activity has been started. The tests then check the ad image and its
 * cached URL, the guide shown before home on the first start only, opening an ad's page on tap,
 * and the silent login of a saved user whose reply replaces the stored login info.
 */
package com.belsavex.ehome.start;

import com.belsavex.ehome.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.stubserver.Request;
import com.belsavex.ehome.ui.activity.GuideActivity;
import com.belsavex.ehome.ui.activity.IndexActivity;
import com.belsavex.ehome.ui.activity.MainActivityNew;

import java.time.Duration;

import org.junit.Test;

/** The splash screen IndexActivity. */
public class SplashTest extends AppTest {

	private static final String AD = "http://app-server.example:8083/ehome/files/ad.png";

	/** Runs the splash until its delay has passed and starts the screen it opened. */
	private Activity splash() {
		Activity splash = launch(IndexActivity.class, null);
		// This is 5100 ms of main-looper time, enough for the splash's timed hand-off to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		return splash;
	}

	@Test
	public void showsTheAdThenTheGuideOnTheFirstStartAndHomeLater() {
		Activity splash = splash();
		assertNotNull(((ImageView) view(splash, "advertisement_img")).getDrawable());
		// The ad image's URL is saved in the indexImgUrl preferences. A later start shows that
		// image when the server sends no ad.
		assertEquals(AD, splash.getSharedPreferences("indexImgUrl", Context.MODE_PRIVATE).getString("indexImg", ""));

		Activity guide = follow(splash);
		assertTrue(guide instanceof GuideActivity);
		ViewPager pages = view(guide, "guide_viewpager");
		// The start button is pressed on the last guide page, reached by jumping straight to the
		// final adapter index.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		view(guide, "guide_start").performClick();
		assertTrue(follow(guide) instanceof MainActivityNew);

		// Later start without an ad from the server: the cached one is shown.
		server.store().put("pubAds", new JSONArray());
		splash = splash();
		assertNotNull(((ImageView) view(splash, "advertisement_img")).getDrawable());
		// On this second start the guide is not shown again, and the splash goes straight to home.
		assertTrue(follow(splash) instanceof MainActivityNew);
	}

	@Test
	public void tappingTheAdOpensItsPage() {
		server.store().find("pubAds", "advId", "1").put("advClickUrl", "http://app-server.example:8083/ehome/files/page.html");
		Activity splash = launch(IndexActivity.class, null);
		click(splash, "advertisement_img");
		// Tapping the ad starts the class named AdvertisemrntActivity with the ad's click URL as
		// its url extra, and finishes the splash.
		Intent ad = started(splash);
		assertEquals("AdvertisemrntActivity", startedClass(ad));
		assertEquals("http://app-server.example:8083/ehome/files/page.html", ad.getStringExtra("url"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aSavedUserIsLoggedInSilentlyAndTheReplyKept() {
		login();
		server.store().find("users", "userId", "10001").put("nickName", "新昵称");
		// This is the index of the first login request the splash will send; the requests made by
		// login() above come before it.
		int before = server.requests("loginEHome.do").size();

		splash();
		Request silent = server.requests("loginEHome.do").get(before);
		assertEquals("13800000000", silent.param("mobile"));
		// The saved credentials are resent, with the password as the 32-character hex digest kept
		// at login.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", silent.param("password"));
		// The nickname changed on the server shows in LoginInfo, so the silent login's reply
		// replaced the stored one.
		assertEquals("新昵称", LoginInfo.getLoginInfo().getUser().getNickName());
	}
}
