/*
 * Builds a home template JSON of five groups, with templateId 1 to 5, and checks that the home tab
 * shows a title fragment followed by one child fragment per group, in layout order. It then taps
 * group one's tiles, one for each jump kind, and checks the started intents. It also checks that
 * group four's banner shows two dots, advances after 3.1 seconds of main-looper time, and opens
 * the H5 page on a click.
 */
package com.belsavex.ehome.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.fragment.NewMainFragment3;
import com.belsavex.ehome.ui.myview.sliderbanner.DotView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TemplatesTest extends HomeTestBase {

	/**
	 * title and clickUrl are inserted as they are, without escaping; jsonData is spliced in
	 * unquoted, so callers pass JSON object text.
	 */
	private static String item(String title, String clickUrl, String jsonData) {
		return "{\"title\":\"" + title + "\",\"imageUrl\":\"http://app-server.example:8083/ehome/files/goods1.png\",\"clickUrl\":\""
				+ clickUrl + "\",\"jsonData\":" + jsonData + "}";
	}

	private static String group(int templateId, String... items) {
		return "{\"templateId\":" + templateId + ",\"templateItemArray\":[" + String.join(",", items) + "]}";
	}

	/**
	 * templateId 1-5 give Group{One..Five}Fragment; a tile opens the product detail, the
	 * supermarket or the H5 page; the slider banner (4) shows its dots and plays.
	 */
	@Test
	public void templateTilesOpenTheirTargets() {
		// Three tile kinds: a functionName naming the product detail with a PID, one naming the
		// supermarket with the shop extras, and an empty functionName with a clickUrl, which is
		// expected to open the H5 page.
		String product = item("大米", "", "{\"functionName\":\"jumpToProductDetail\",\"PID\":\"2001\"}");
		String market = item("超市", "", "{\"functionName\":\"jumpToSurperMarket\",\"SHOPID\":\"401\",\"CLASSID\":\"51\",\"SHOPUSERID\":\"5003\","
				+ "\"CARRIAGE\":\"5\",\"STARTMONEY\":\"30\",\"STOREINFO\":\"大超市\",\"STORECELL\":\"0451-80000003\"}");
		String page = item("周末活动", "http://app-server.example:8083/ehome/files/page.html", "{\"functionName\":\"\"}");
		// Group 1 holds all three kinds, so its item1 to item3 cover each target in turn.
		server.store().put("templates", "[{\"title\":\"精选\",\"titleImageUrl\":\"\",\"templateArray\":["
				+ group(1, product, market, page) + "," + group(2, product, page) + "," + group(3, product, market, page) + ","
				+ group(4, page, product) + "," + group(5, market, page) + "]}]");
		MainActivityNew main = openHome();

		List<String> shown = new ArrayList<String>();
		View one = null;
		View four = null;
		android.view.ViewGroup sections = view(main, "lazylayout");
		// The outer loop follows the sections' order in the layout, and the inner loop matches a
		// fragment by its root view. So shown records display order, not the fragment manager's
		// order.
		for (int i = 0; i < sections.getChildCount(); i++) { // in the order shown
			for (Fragment f : fragment(main, NewMainFragment3.class).getChildFragmentManager().getFragments()) {
				if (f != null && f.getView() == sections.getChildAt(i)) {
					shown.add(f.getClass().getSimpleName());
				}
			}
		}
		for (Fragment f : fragment(main, NewMainFragment3.class).getChildFragmentManager().getFragments()) {
			if (f.getClass().getSimpleName().equals("GroupOneFragment")) {
				one = f.getView();
			} else if (f.getClass().getSimpleName().equals("GroupFourFragment")) {
				four = f.getView();
			}
		}
		assertEquals("[GroupTitleFragment, GroupOneFragment, GroupTwoFragment, GroupThreeFragment, GroupFourFragment, GroupFiveFragment]",
				shown.toString());

		tap(view(one, "item1"));
		Intent detail = started(main);
		assertEquals("EShopRetailActivity2", startedClass(detail));
		assertEquals("2001", detail.getStringExtra("PID"));
		tap(view(one, "item2"));
		Intent big = started(main);
		assertEquals("BigProductActivity", startedClass(big));
		assertEquals("401", big.getStringExtra("SHOPID"));
		assertEquals("0451-80000003", big.getStringExtra("STORECELL"));
		tap(view(one, "item3"));
		Intent h5 = started(main);
		assertEquals("H5WebViewActivity", startedClass(h5));
		assertEquals("http://app-server.example:8083/ehome/files/page.html", h5.getStringExtra("H5URL"));
		assertEquals("周末活动", h5.getStringExtra("title"));

		// Group 4 has two items, page and product, hence two dots.
		DotView dots = find(four, DotView.class);
		ViewPager pager = find(four, ViewPager.class);
		assertEquals(2, dots.getTotal());
		int first = pager.getCurrentItem();
		// 3100 ms of main-looper time is expected to give exactly one autoplay step: one page
		// further on and dot index 1.
		passTime(3100);
		assertEquals(first + 1, pager.getCurrentItem());
		assertEquals(1, dots.getCurrentIndex());
		((View) pager.getAdapter().instantiateItem(pager, first)).performClick();
		assertEquals("H5WebViewActivity", startedClass(started(main)));
	}
}
