/*
 * Drives the home tab's lazy tiles end to end against records the test puts into the stub server's
 * store. Each test seeds JSON, opens MainActivityNew through openHome(), clicks a tile, follows
 * the activity that opens, then checks that screen's text and the extras of the next started
 * Intent. The flash-sale test also checks that a grab lowers the record's places. Tests that need
 * a signed-in user call login() before opening the home tab.
 */
package com.belsavex.ehome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.entity.lazy.LazyGridData;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.activity.lazy.rob.LazyRobActivity;
import com.belsavex.ehome.ui.activity.lazy.rob.LazyRobInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.stubserver.DataStore;

import org.junit.Test;

public class LazyTilesTest extends HomeTestBase {

	/**
	 * Formats the current time plus an offset in the same pattern as the records' times, using the
	 * default time zone. For example, at(-3600_000L) is one hour ago and at(7200_000L) is two
	 * hours ahead.
	 */
	private static String at(long offsetMillis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
	}

	/** Tile 1: flash sales with countdowns → detail with the state's button → grab → checkout. */
	@Test
	public void flashSaleGrabGoesToCheckout() {
		// The first sale ran from an hour ago and ends in an hour, so it is open and expects
		// "开始抢购"/"距离结束". The second starts in two hours and ends in three, so it expects
		// "准备开抢"/"距离开始". Its places of 10 is the count the detail shows and the grab lowers.
		server.store().put("lazyGrabs", "[{\"lgId\":\"61\",\"title\":\"五常大米限时抢\",\"imgUrl\":\"http://app-server.example:8083/ehome/files/goods1.png\","
				+ "\"places\":\"10\",\"beginTime\":\"" + at(-3600_000L) + "\",\"endTime\":\"" + at(3600_000L) + "\",\"userId\":\"5001\",\"goodsId\":\"2001\"},"
				+ "{\"lgId\":\"62\",\"title\":\"牛奶明日抢\",\"imgUrl\":\"http://app-server.example:8083/ehome/files/goods2.png\",\"places\":\"5\","
				+ "\"beginTime\":\"" + at(7200_000L) + "\",\"endTime\":\"" + at(10800_000L) + "\",\"userId\":\"5001\",\"goodsId\":\"2002\"}]");
		login();
		MainActivityNew main = openHome();
		view(main, "item_1").performClick();
		LazyRobActivity rob = (LazyRobActivity) follow(main);
		assertEquals("懒得抢", text(rob.findViewById(android.R.id.content), "title_name"));
		AdapterView<?> list = view(rob, "listview");
		// Count minus the two records minus the footers equals the header count, which is also the
		// position of the first record. For example, 4 rows with 1 footer put the first sale at
		// position 1.
		int header = list.getAdapter().getCount() - 2 - ((android.widget.HeaderViewListAdapter) list.getAdapter()).getFootersCount();
		View open = row(list, header);
		assertEquals("开始抢购", text(open, "rob"));
		assertEquals("距离结束", text(open, "info"));
		View coming = row(list, header + 1);
		assertEquals("准备开抢", text(coming, "rob"));
		assertEquals("距离开始", text(coming, "info"));

		// Opens the detail of the running sale; the upcoming one sits at header + 1.
		clickItem(list, header);
		LazyRobInfoActivity info = (LazyRobInfoActivity) follow(rob);
		View content = info.findViewById(android.R.id.content);
		assertEquals("开始抢购", text(content, "done"));
		assertEquals("还剩  10 份", text(content, "surplus"));
		// The product page URL is built from the sale record's userId and goodsId (5001 and 2001).
		assertTrue(shadowOf((WebView) view(info, "webview")).getLastLoadedUrl().endsWith("shopDetails.html?userid=5001&goodsid=2001"));

		// Grabbing starts the cashier with the sale id, FROM 456, the goods entity and a total
		// price. The sale record carries no price, so 39.9 comes from other store data.
		click(info, "ok");
		Intent cashier = started(info);
		assertEquals("EShopCashierActivity", startedClass(cashier));
		assertEquals("61", cashier.getStringExtra("LGID"));
		assertEquals(456, cashier.getIntExtra("FROM", 0));
		assertEquals("2001", ((EShopProductEntity) cashier.getSerializableExtra("entity")).getId());
		assertEquals(39.9, cashier.getDoubleExtra("TOTALPRICE", 0), 0.001);
		assertEquals("立即支付", text(content, "done")); // grabbed, not paid yet
		// The grab takes one place on the server: 10 becomes 9.
		assertEquals("9", server.store().find("lazyGrabs", "lgId", "61").getString("places"));
	}

	/** Tiles 2-5: each opens LazyGoodsListActivity on its own list; a good opens its detail. */
	@Test
	public void lazyGoodsTilesShowTheirLists() {
		// One record per lazyType, so each of the four lists should show exactly one good.
		server.store().put("lazyGoods", "[{\"lazyType\":\"landexuan2\",\"goods_id\":\"2001\"},{\"lazyType\":\"landekanjia\",\"goods_id\":\"2002\",\"discount\":\"8折\"},"
				+ "{\"lazyType\":\"landelin\",\"goods_id\":\"2004\"},{\"lazyType\":\"landechi\",\"goods_id\":\"2003\"}]");
		MainActivityNew main = openHome();
		// Each row lists the tile id, the title the list screen shows, and the only goods id
		// expected in that list. item_4 maps to 2004 (landelin) and item_5 to 2003 (landechi), not
		// in numeric order.
		String[][] tiles = {{"item_2", "懒得选", "2001"}, {"item_3", "懒得砍价", "2002"}, {"item_4", "懒得拎", "2004"}, {"item_5", "懒得吃", "2003"}};
		for (String[] tile : tiles) {
			view(main, tile[0]).performClick();
			// main stays the activity that starts every list, so each pass follows it again.
			Activity list = follow(main);
			assertEquals(tile[1], text(list.findViewById(android.R.id.content), "title_name"));
			AdapterView<?> grid = view(list, "gv_global");
			// A count of one shows that each tile filters by its own lazyType instead of listing
			// all four records.
			assertEquals(1, grid.getAdapter().getCount());
			JSONObject goods = server.store().find("goods", "id", tile[2]);
			assertEquals(goods.getString("goods_name"), text(row(grid, 0), "tv_product"));
			// the image is loaded from the full address (the records hold a relative one)
			assertEquals("http://www.shop.example:8082/ezShop/" + goods.getString("img_url"),
					((LazyGridData) grid.getAdapter().getItem(0)).getImg_url());
			// Tapping the good starts its detail screen with the goods id as PID.
			clickItem(grid, 0);
			Intent detail = started(list);
			assertEquals("EShopRetailActivity2", startedClass(detail));
			assertEquals(tile[2], detail.getStringExtra("PID"));
		}
	}

	/** Headline ticker and tile 6: headlines → H5 page; stores → store page, or global purchase. */
	@Test
	public void headlinesAndStoresOpenTheirPages() {
		// A single headline; its H5URL is expected back with systemType and hlId appended as a
		// query.
		server.store().put("headlines", "[{\"hlId\":\"31\",\"title\":\"义诊活动\",\"h5Url\":\"http://app-server.example:8083/ehome/files/page.html\"}]");
		// Shop 303 is derived from shop 301's record and retyped as shangjiazhiying with carriage
		// 2. Shop 304 copies 303 and sets storeFlag 1, and the stores tile is expected to list
		// exactly these two.
		JSONObject direct = DataStore.without(server.store().find("shops", "id", "301"));
		direct.put("id", "303");
		direct.put("userId", "5003");
		direct.put("store_type", "shangjiazhiying");
		direct.put("carriage", "2");
		server.store().add("shops", direct);
		JSONObject global = DataStore.without(direct);
		global.put("id", "304");
		global.put("storeFlag", "1");
		server.store().add("shops", global);
		login();
		MainActivityNew main = openHome();

		view(main, "lazyTopic").performClick();
		Activity topics = follow(main);
		AdapterView<?> list = view(topics, "lazytopic_listview");
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// The first row after the list's headers is the only headline.
		int first = ((android.widget.HeaderViewListAdapter) adapter).getHeadersCount();
		clickItem(list, first);
		Intent h5 = started(topics);
		assertEquals("H5WebViewActivity", startedClass(h5));
		assertEquals("http://app-server.example:8083/ehome/files/page.html?systemType=android&hlId=31", h5.getStringExtra("H5URL"));
		assertEquals("义诊活动", h5.getStringExtra("title"));

		view(main, "item_6").performClick();
		Activity stores = follow(main);
		assertEquals("第三方直营", text(stores.findViewById(android.R.id.content), "title_name"));
		AdapterView<?> shops = view(stores, "shoplist_listview");
		assertEquals(2, shops.getAdapter().getCount());
		// Row 0 (303) opens its store page with id, owner and carriage as extras. Row 1, which has
		// storeFlag 1, opens GlobalPurchaseActivity instead.
		clickItem(shops, 0);
		Intent store = started(stores);
		assertEquals("EMartProductActivity", startedClass(store));
		assertEquals("303", store.getStringExtra("SHOPID"));
		assertEquals("5003", store.getStringExtra("SHOPUSERID"));
		assertEquals("2", store.getStringExtra("CARRIAGE"));
		clickItem(shops, 1);
		assertEquals("GlobalPurchaseActivity", startedClass(started(stores)));
	}
}
