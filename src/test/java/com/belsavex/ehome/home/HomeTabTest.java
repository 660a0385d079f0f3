/*
 * Checks the home tab of MainActivityNew against the stub server's home data: the ad carousel, the
 * activity bar and its countdown, the hot goods grid with its paging, and the cached copy shown
 * before the reply. Carousel and bar pages are built by asking the pager's adapter to instantiate
 * a position, then clicked. Pull gestures are replaced by calling reFresh and loadmore on
 * NewMainFragment3 directly, each followed by settle so the stub reply is applied.
 */
package com.belsavex.ehome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.fragment.NewMainFragment3;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.myview.main.TimerView;
import com.belsavex.ehome.ui.myview.newview.NewActivityBar;
import com.belsavex.ehome.ui.myview.newview.NewAdvertiseView;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTabTest extends HomeTestBase {

	/**
	 * Asks the adapter for the page view at a position. Clicking that view runs the page's own
	 * listener.
	 */
	private static View page(ViewPager pager, int position) {
		return (View) pager.getAdapter().instantiateItem(pager, position);
	}

	/** The ad carousel shows the home data's ads; a click opens by htmlType. */
	@Test
	public void adClickOpensByHtmlType() {
		// The added banner of htmlType 2 is expected at carousel position 2, after the ones the
		// home data already holds.
		server.store().add("banners", "{\"advId\":\"13\",\"advImgUrl\":\"http://app-server.example:8083/ehome/files/banner1.png\","
				+ "\"advClickUrl\":\"http://app-server.example:8083/ehome/files/page.html?a=1\",\"advWords\":\"抽奖\",\"htmlType\":\"2\"}");
		login();
		MainActivityNew main = openHome();
		ViewPager pager = ((NewAdvertiseView) view(main, "advertiseshow")).getViewPager();

		page(pager, 0).performClick(); // htmlType 3: product detail
		Intent detail = started(main);
		assertEquals("EShopRetailActivity2", startedClass(detail));
		assertEquals("2001", detail.getStringExtra("PID"));

		page(pager, 1).performClick(); // htmlType 1: the page as it is
		WebViewActivity web = (WebViewActivity) follow(main);
		assertEquals("推荐", text(web.findViewById(android.R.id.content), "title_name"));
		assertEquals("http://app-server.example:8083/ehome/files/page.html",
				shadowOf((WebView) view(web, "webview")).getLastLoadedUrl());

		page(pager, 2).performClick(); // htmlType 2: with the user id
		Intent activity = started(main);
		// The URL already has a query, so the user id is joined with & rather than ?.
		assertEquals("http://app-server.example:8083/ehome/files/page.html?a=1&userId=10001", activity.getStringExtra("url"));
		assertEquals("活动", activity.getStringExtra("title"));
	}

	/** A home reply without banners leaves the carousel empty and shows the rest. */
	@Test
	public void homeWithoutBannersShowsNoAds() {
		// The home is opened with its usual banners first and only then emptied, so the refresh
		// has to clear a carousel that was filled.
		MainActivityNew main = openHome();
		server.store().put("banners", "[]");
		server.store().object("home").put("hotTitle", "今日单品");
		fragment(main, NewMainFragment3.class).reFresh(); // what a pull-down runs
		settle();
		assertEquals(0, ((NewAdvertiseView) view(main, "advertiseshow")).getViewPager().getChildCount());
		assertEquals("今日单品", text(main.findViewById(android.R.id.content), "gridview_title"));
	}

	/** A single ad stays on screen as the carousel moves on. */
	@Test
	public void singleAdStaysShownWhileSliding() {
		server.store().put("banners", "[{\"advId\":\"12\",\"advImgUrl\":\"http://app-server.example:8083/ehome/files/banner2.png\"}]");
		MainActivityNew main = openHome();
		ViewPager pager = ((NewAdvertiseView) view(main, "advertiseshow")).getViewPager();
		// Jumps without animation to position 2, past the only ad.
		pager.setCurrentItem(2, false);
		settle();
		boolean shown = false;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A page is on screen when its left edge equals the pager's scroll offset.
			shown |= pager.getChildAt(i).getLeft() == pager.getScrollX();
		}
		// A scroll offset above 0 shows the pager really moved, and the ad must still be at that
		// offset.
		assertTrue(pager.getScrollX() > 0 && shown);
	}

	/** An activity with an end time only still shows the bar. */
	@Test
	public void activityWithoutBeginTimeShowsBar() {
		server.store().put("activities", "[{\"img\":\"http://app-server.example:8083/ehome/files/activity.png\","
				+ "\"url\":\"http://app-server.example:8083/ehome/files/page.html\",\"endTime\":\"2030-12-31 23:59:59\"}]");
		// The activity has no beginTime, only an endTime.
		NewActivityBar bar = view(openHome(), "activitybar");
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(1, bar.getViewPager().getAdapter().getCount());
	}

	/** The activity bar counts down to the server's begin time; a click opens the page. */
	@Test
	public void activityBarCountsDownAndOpensPage() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		JSONObject a = new JSONObject();
		a.put("img", "http://app-server.example:8083/ehome/files/activity.png");
		a.put("url", "http://app-server.example:8083/ehome/files/page.html");
		// The begin time is 2 h 30 s ahead. After 1 s has passed, 2:00:29 remain, which shows as 0
		// days and 02 hours. The 30 s margin keeps the hour at 02 while time runs.
		a.put("beginTime", f.format(new Date(now + 2 * 3600_000L + 30_000L)));
		a.put("endTime", f.format(new Date(now + 48 * 3600_000L)));
		server.store().put("activities", "[" + a.toJSONString() + "]");
		MainActivityNew main = openHome();
		NewActivityBar bar = view(main, "activitybar");
		TimerView timer = find(bar, TimerView.class);
		// Advances the clock so the timer ticks and fills its fields.
		passTime(1000);
		assertEquals("距离开始", text(timer, "info"));
		assertEquals("0", text(timer, "days"));
		assertEquals("02", text(timer, "hour"));

		page(bar.getViewPager(), 0).performClick();
		Intent web = started(main);
		assertEquals("WebViewActivity", startedClass(web));
		assertEquals("http://app-server.example:8083/ehome/files/page.html", web.getStringExtra("url"));
	}

	/** The hot goods grid pages through the hot goods; a good opens the product detail. */
	@Test
	public void hotGoodsGridPagesAndOpensDetail() {
		// A page size of 2 means the first page shows two goods. The third good arrives only with
		// the second page.
		server.store().object("home").put("hotPageSize", 2);
		MainActivityNew main = openHome();
		GridView grid = view(main, "gridview");
		assertEquals("热销单品", text(main.findViewById(android.R.id.content), "gridview_title"));
		assertEquals(2, grid.getAdapter().getCount());
		View first = row(grid, 0);
		assertEquals("东北大米 5kg", text(first, "goods_name"));
		assertEquals("39.90", text(first, "store_price"));
		assertEquals("商超价:\uffe545.00", text(first, "goods_price_view"));

		fragment(main, NewMainFragment3.class).loadmore(); // what a pull-up runs
		settle();
		assertEquals(3, grid.getAdapter().getCount());

		clickItem(grid, 2);
		Intent detail = started(main);
		assertEquals("EShopRetailActivity2", startedClass(detail));
		// Position 2 is the good from the second page, product 2003.
		assertEquals("2003", detail.getStringExtra("PID"));
	}

	/** The cached home data shows before the reply; a pull-down reloads and caches the reply. */
	@Test
	public void cachedHomeShowsFirstAndRefreshReloads() {
		// The cached home is written before the activity exists, so it can be shown before any
		// reply.
		SharedPreferencesUtil.editSpString("home_data", "{\"refInfo\":{\"title\":\"上次的单品\",\"goodsList\":[]},\"syaList\":[],\"activityList\":[],"
				+ "\"advList\":[{\"advId\":\"12\",\"advImgUrl\":\"http://app-server.example:8083/ehome/files/banner2.png\"}]}");
		MainActivityNew main;
		// Inside this block the title must still be the cached one. The live reply's title only
		// shows after the settle that follows.
		synchronized (server.store()) { // the server answers once the screen is up
			main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
			assertEquals("上次的单品", text(main.findViewById(android.R.id.content), "gridview_title"));
		}
		settle();
		assertEquals("热销单品", text(main.findViewById(android.R.id.content), "gridview_title"));

		server.store().object("home").put("hotTitle", "今日单品");
		fragment(main, NewMainFragment3.class).reFresh(); // what a pull-down runs
		settle();
		assertEquals("今日单品", text(main.findViewById(android.R.id.content), "gridview_title"));
		// The refreshed reply replaces the cached home_data.
		assertTrue(SharedPreferencesUtil.getSpValue("home_data").contains("今日单品"));
	}
}
