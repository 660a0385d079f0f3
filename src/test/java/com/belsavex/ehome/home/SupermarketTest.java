/*
 * Tests the supermarket screens against a shop, its classes and goods that @Before adds to the
 * stub store. One test goes from the class list to BigProductActivity, picks a category on the
 * left, adds a good to the server cart and opens its detail. The other launches BigSearchActivity
 * directly with the shop's extras and checks the sort orders and the delivery line. Lists are
 * indexed past their headers with headers().
 */
package com.belsavex.ehome.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.stubserver.DataStore;
import com.belsavex.ehome.ui.activity.big.BigProductActivity;
import com.belsavex.ehome.ui.activity.big.BigSearchActivity;
import com.belsavex.ehome.ui.activity.big.SuperMartListActivity;

import org.junit.Before;
import org.junit.Test;

public class SupermarketTest extends HomeTestBase {

	@Before
	public void supermarket() {
		// Shop 401 is derived from shop 301's record. Its carriage of 0 is what the search test
		// expects to hide the carriage line; startMoney 30 is passed along as STARTMONEY.
		JSONObject market = DataStore.without(server.store().find("shops", "id", "301"));
		market.put("id", "401");
		market.put("userId", "5003");
		market.put("store_name", "大超市");
		market.put("store_type", "dachaoshi");
		market.put("startMoney", "30");
		market.put("carriage", "0");
		server.store().add("shops", market);
		// Class 51 belongs to shop 401. Goods classes 71 and 72 under it are the two entries of
		// the page's left list.
		server.store().put("marketClasses", "[{\"classId\":\"51\",\"storeId\":\"401\",\"className\":\"粮油\",\"color\":\"#ff8800\",\"img_url\":\"files/goods1.png\"}]");
		server.store().put("goodsClasses", "[{\"id\":\"71\",\"className\":\"大米\",\"store_id\":\"401\",\"classId\":\"51\"},"
				+ "{\"id\":\"72\",\"className\":\"食用油\",\"store_id\":\"401\",\"classId\":\"51\"}]");
		// Each row gives id, goods class, name, store_price, goods_price and sales. 2101 and 2103
		// are in class 71 and contain "米", so the search finds them. 2103 sells 20 against 10 and
		// leads by sales; 2101 costs 50.00 against 40.00 and leads when the most expensive come
		// first.
		for (String[] g : new String[][] {{"2101", "71", "稻花香大米", "50.00", "60", "10"}, {"2102", "72", "花生油", "80.00", "90", "30"},
				{"2103", "71", "珍珠米", "40.00", "45", "20"}}) {
			JSONObject goods = DataStore.without(server.store().find("goods", "id", "2001"));
			goods.put("id", g[0]);
			goods.put("gcid", g[1]);
			goods.put("goods_name", g[2]);
			goods.put("store_price", g[3]);
			// goods_price goes in as a number while the other fields are strings; the page shows
			// 60 as "60.00".
			goods.put("goods_price", Integer.valueOf(g[4]));
			goods.put("goods_salenum", g[5]);
			goods.put("goods_store_id", "401");
			goods.put("hot", "0");
			server.store().add("goods", goods);
		}
	}

	/**
	 * Returns 0 for an adapter that is not a HeaderViewListAdapter, so row indexes stay correct
	 * with or without headers.
	 */
	private static int headers(AdapterView<?> list) {
		ListAdapter a = (ListAdapter) list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0;
	}

	/** Supermarket classes → store page: categories, goods, + into the server cart, cart bar, detail. */
	@Test
	public void supermarketPageAddsToCart() {
		login();
		SuperMartListActivity classes = launch(SuperMartListActivity.class, null);
		AdapterView<?> list = list(classes, "listview");
		int first = headers(list);
		assertEquals("粮油", text(row(list, first), "title"));
		clickItem(list, first);
		BigProductActivity page = (BigProductActivity) follow(classes);
		assertEquals("401", page.getIntent().getStringExtra("SHOPID"));

		AdapterView<?> left = view(page, "product_listview_left");
		assertEquals(2, left.getAdapter().getCount());
		AdapterView<?> goods = list(page, "product_listview");
		int top = headers(goods);
		View rice = row(goods, top);
		assertEquals("稻花香大米", text(rice, "eshop_product_name"));

		// One tap leaves exactly one cart record for 2101, a row count of "1", and a bottom total
		// of 50.00 × 1, shown as "￥50.0".
		tap(view(rice, "eshop_list_add"));
		assertEquals(1, server.store().findAll("cart", rec -> DataStore.matches(rec, "goods_id", "2101")).size());
		View content = page.findViewById(android.R.id.content);
		assertEquals("1", text(row(goods, top), "eshop_list_number"));
		assertEquals("商超价:￥60.00", text(row(goods, top), "eshop_product_goodsprice")); // the original price stays
		assertEquals("￥50.0", text(content, "eshop_product_lefttext"));

		clickItem(goods, top);
		Intent detail = started(page);
		assertEquals("EShopRetailActivity2", startedClass(detail));
		assertEquals("2101", detail.getStringExtra("PID"));

		// Left position 1 is class 72, whose only good is the oil; settle() lets the reload finish
		// before the first row is read.
		clickItem(left, 1);
		settle();
		assertEquals("花生油", text(row(goods, headers(goods)), "eshop_product_name"));
	}

	/** The supermarket search sorts by sales and by price and shows the shop's delivery terms. */
	@Test
	public void searchSortsAndShowsDelivery() {
		// The extras match the supermarket record: keyword "米", shop 401, class 51, carriage 0 and
		// start money 30.
		Intent intent = new Intent().putExtra("keyWord", "米").putExtra("SHOPID", "401").putExtra("CLASSID", "51")
				.putExtra("SHOPUSERID", "5003").putExtra("CARRIAGE", "0").putExtra("STARTMONEY", "30");
		BigSearchActivity search = launch(BigSearchActivity.class, intent);
		AdapterView<?> list = view(search, "listview");
		int top = headers(list);
		assertEquals("珍珠米", text(row(list, top), "eshop_product_name")); // best sellers first
		assertEquals("稻花香大米", text(row(list, top + 1), "eshop_product_name"));
		assertEquals(View.GONE, view(search, "eshop_product_carriage").getVisibility()); // a free-delivery shop

		view(search, "price").performClick(); // dearest first
		settle();
		list = view(search, "listview");
		assertEquals("稻花香大米", text(row(list, headers(list)), "eshop_product_name"));
		view(search, "price").performClick(); // cheapest first
		settle();
		list = view(search, "listview");
		assertEquals("珍珠米", text(row(list, headers(list)), "eshop_product_name"));
	}
}
