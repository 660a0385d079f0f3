/*
 * Tests how SearchActivity saves keywords in the "searchHistory" preferences under "history", and
 * where a search goes depending on the "type" extra. It also covers the global-purchase list and
 * its search results, both backed by stub-server shops, goods and classes. openSearch and search
 * drive the screen as a user would: type into search_edittext, tap right_tv, then read the next
 * started intent. storedHistory reads the raw preference and historyShown reads the visible rows.
 */
package com.belsavex.ehome.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.belsavex.ehome.ui.activity.big.BigSearchActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.ui.activity.eshop.GlobalPurchaseActivity;
import com.belsavex.ehome.ui.activity.eshop.SearchActivity;
import com.belsavex.ehome.ui.activity.eshop.SearchResultGlobalActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Search with its history, and the global-purchase screens. */
public class SearchTest extends ShopTestBase {

	/**
	 * Two stores of store_type quanqiugou. Goods 3001 and 3003 belong to store 501 and 3002 to
	 * store 502. Goods 3003 has the lowest price (25.00), which is why it leads both
	 * price-ascending sorts below.
	 */
	private static final String GLOBAL_SHOPS = "[{\"id\":\"501\",\"userId\":\"7001\",\"store_name\":\"日本馆\",\"store_type\":\"quanqiugou\","
			+ "\"storeFlag\":\"1\",\"img_url\":\"files/jp.png\"},{\"id\":\"502\",\"userId\":\"7002\",\"store_name\":\"韩国馆\","
			+ "\"store_type\":\"quanqiugou\",\"storeFlag\":\"1\",\"img_url\":\"files/kr.png\"}]";
	private static final String GLOBAL_GOODS = "[{\"id\":\"3001\",\"goods_store_id\":\"501\",\"gcid\":\"51\",\"goods_name\":\"日本奶粉\","
			+ "\"store_price\":\"199.00\",\"goods_salenum\":\"10\",\"goods_inventory\":\"5\",\"price_type\":\"市场价\",\"img_url\":\"files/g1.png\"},"
			+ "{\"id\":\"3002\",\"goods_store_id\":\"502\",\"gcid\":\"52\",\"goods_name\":\"韩国面膜\",\"store_price\":\"59.00\","
			+ "\"goods_salenum\":\"80\",\"goods_inventory\":\"50\",\"price_type\":\"市场价\",\"img_url\":\"files/g2.png\"},"
			+ "{\"id\":\"3003\",\"goods_store_id\":\"501\",\"gcid\":\"51\",\"goods_name\":\"日本奶糖\",\"store_price\":\"25.00\","
			+ "\"goods_salenum\":\"30\",\"goods_inventory\":\"0\",\"price_type\":\"市场价\",\"img_url\":\"files/g3.png\"}]";

	/** SearchActivity as a caller opens it (type as that caller passes; none = from the home tab). */
	private SearchActivity openSearch(Integer type) {
		// Leaving out the type extra reproduces the home-tab caller; any non-null type is passed
		// on as given.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		if (type != null) {
			intent.putExtra("type", type);
		}
		return launch(SearchActivity.class, intent);
	}

	/**
	 * Robolectric's getNextStartedActivity takes the intent off its queue, so each call returns
	 * what this search started, or null if nothing was started.
	 */
	private Intent search(SearchActivity s, String word) {
		type(s, "search_edittext", word);
		view(s, "right_tv").performClick();
		return shadowOf(s).getNextStartedActivity();
	}

	/**
	 * Returns null when nothing is stored, for example after the history has been cleared.
	 */
	private static String storedHistory() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("searchHistory", Context.MODE_PRIVATE).getString("history", null);
	}

	/**
	 * Joins each adapter item's string form with commas and no leading comma. The placeholder row
	 * of an empty history comes out as its own text.
	 */
	private static String historyShown(SearchActivity s) {
		ListView list = view(s, "lv_search");
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(i == 0 ? "" : ",").append(list.getAdapter().getItem(i));
		}
		return out.toString();
	}

	@Test
	public void keepsTheLastFiveKeywordsAndHandsTheSearchOn() {
		Intent next = search(openSearch(null), "大米"); // from the home tab: the supermarket search
		assertEquals(BigSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("大米", next.getStringExtra("keyWord"));
		Intent fromStore = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		fromStore.putExtra("type", SearchActivity.TYPE_ESHOP); // as a store page opens it
		fromStore.putExtra("SHOPID", "301");
		fromStore.putExtra("SHOPUSERID", "5001");
		next = search(launch(SearchActivity.class, fromStore), "牛奶");
		assertEquals(BigSearchActivity.class.getName(), next.getComponent().getClassName());
		// A search from a store page goes to BigSearchActivity with type 3 and carries the shop's
		// SHOPUSERID along.
		assertEquals(3, next.getIntExtra("type", 0));
		assertEquals("5001", next.getStringExtra("SHOPUSERID"));
		next = search(openSearch(SearchActivity.TYPE_GLOBAL), "奶粉");
		// Global searches go to a different results screen from home or store searches.
		assertEquals(SearchResultGlobalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("奶粉", next.getStringExtra("keyWord"));
		for (String word : new String[] {"牛奶", "红肠", "大米"}) { // 大米 again moves to the front
			search(openSearch(null), word);
		}
		SearchActivity s = openSearch(null);
		// Keyword order so far: 大米, 牛奶, 奶粉, then 牛奶, 红肠, 大米. Shown newest first with repeats moved
		// forward, this gives 大米,红肠,牛奶,奶粉.
		assertEquals("大米,红肠,牛奶,奶粉", historyShown(s));

		search(s, "面膜");
		search(openSearch(null), "矿泉水"); // a sixth keyword: the oldest (奶粉) goes
		s = openSearch(null);
		assertEquals("矿泉水,面膜,大米,红肠,牛奶", historyShown(s));
		// The stored string runs oldest to newest, the reverse of the list. Entries are separated
		// by "|," and the string also starts and ends with "|,".
		assertEquals("|,牛奶|,红肠|,大米|,面膜|,矿泉水|,", storedHistory());

		ListView list = view(s, "lv_search");
		// Row 3 of 矿泉水,面膜,大米,红肠,牛奶 is 红肠. Tapping it searches again and moves it to the newest end
		// of the stored string.
		clickItem(list, 3); // 红肠 from the history
		next = shadowOf(s).getNextStartedActivity();
		assertEquals("红肠", next.getStringExtra("keyWord"));
		assertEquals("|,牛奶|,大米|,面膜|,矿泉水|,红肠|,", storedHistory());
	}

	@Test
	public void clearedHistoryLeavesOnlyThePlaceholderRow() {
		search(openSearch(null), "大米");
		SearchActivity s = openSearch(null);
		click(s, "tv_clear");
		confirm();
		assertEquals("暂时没有搜索记录", historyShown(s));
		clickItem((ListView) view(s, "lv_search"), 0);
		assertNull(shadowOf(s).getNextStartedActivity());
		assertNull(storedHistory());
	}

	@Test
	public void globalPurchaseBrowsesAndSearchesGoods() {
		server.store().put("shops", GLOBAL_SHOPS);
		server.store().put("goods", GLOBAL_GOODS);
		server.store().put("goodsClasses", "[{\"id\":\"51\",\"store_id\":\"501\",\"className\":\"母婴\"},{\"id\":\"52\",\"store_id\":\"502\",\"className\":\"美妆\"}]");
		Activity global = launch(GlobalPurchaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), GlobalPurchaseActivity.class));
		GridView grid = ((PullToRefreshGridView) view(global, "gv_global")).getRefreshableView();
		// Before any sort or filter, all three stored goods are shown.
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(itemText(grid, 0).contains("日本奶粉"));

		view(global, "ll_spinner_xianhuo").performClick(); // sort: price low to high
		ListView sorts = view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "poplist");
		clickItem(sorts, 1);
		settle();
		// Request 1 is the one made by the sort; request 0 is the initial load. The ascending
		// price sort sends orderPrice "0".
		assertEquals("0", server.requests("globalPurchase/listStore").get(1).param("orderPrice"));
		assertTrue(itemText(grid, 0).contains("日本奶糖"));
		view(global, "ll_spinner_country").performClick(); // country: 韩国馆 (after the "all" row)
		ListView countries = view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "poplist");
		clickItem(countries, 2);
		settle();
		// After filtering by country only store 502's goods 3002 is left, so the filter replaces
		// the list rather than adding to it.
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(itemText(grid, 0).contains("韩国面膜"));
		clickItem(grid, 0);
		Intent next = shadowOf(global).getNextStartedActivity();
		assertEquals(EShopRetailActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals("3002", next.getStringExtra("PID"));

		// the search from the global screen: SearchActivity type 1 → the results
		Intent results = search(openSearch(SearchActivity.TYPE_GLOBAL), "日本");
		Activity found = launch(SearchResultGlobalActivity.class, results);
		GridView foundGrid = ((PullToRefreshGridView) view(found, "gv_global")).getRefreshableView();
		// "日本" matches the names of 3001 and 3003, so two results.
		assertEquals(2, foundGrid.getAdapter().getCount());
		view(found, "ll_tab_price").performClick(); // price ascending
		settle();
		assertTrue(itemText(foundGrid, 0).contains("日本奶糖"));
		// "法国" matches no goods name, so the results screen shows rl_hint instead of goods.
		Intent none = search(openSearch(SearchActivity.TYPE_GLOBAL), "法国");
		found = launch(SearchResultGlobalActivity.class, none);
		assertTrue(shown(view(found, "rl_hint")));
	}
}
