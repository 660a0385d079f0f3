/*
 * Tests the store page, opened either from a shops-tab row or from a cart group. It covers the
 * category list on the left, the goods rows whose plus and minus buttons write to the stub
 * server's cart, the page's total, badge and free-delivery hint, paging, empty categories, refused
 * goods and in-store search. openStore sets a device location, opens layout1, clicks a shop row
 * and follows the started activity. row skips the goods list's header views, so position 0 is the
 * first goods.
 */
package com.belsavex.ehome.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.activity.emart.EMartProductActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.ui.fragment.CartFragment;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A store page (EShopProductActivity), opened from the shops tab. */
public class StorePageTest extends ShopTestBase {

	/**
	 * Position 0 is 阳光便利店 (shop 301) and position 1 is 邻里便利店, following the shops-tab order.
	 */
	private Activity openStore(int position) {
		LocationClient.setDeviceLocation(45.75, 126.63, "哈尔滨", null);
		MainActivityNew main = mainOnTab("layout1");
		ListView shops = view(main, "shoplist_listview");
		clickItem(shops, position);
		return follow(main);
	}

	/** The row of the goods list at a position (after the pull-to-refresh header). */
	private static View row(Activity store, int position) {
		ListView goods = list(store, "product_listview");
		// The pull-to-refresh list puts header views before the goods, so list positions are
		// shifted by getHeaderViewsCount.
		return row(goods, goods.getHeaderViewsCount() + position);
	}

	@Test
	public void categoriesGoodsPlusMinusIntoTheServerCartAndTotals() {
		Activity store = openStore(1); // 邻里便利店: startMoney 15, carriage 3; nothing of it in the cart
		ListView left = view(store, "product_listview_left");
		assertEquals(2, left.getAdapter().getCount());
		assertTrue(itemText(row(store, 0), "").contains("哈尔滨红肠"));
		assertEquals("￥0.0", text(store, "eshop_product_lefttext"));
		assertEquals("3", text(store, "eshop_product_cartnumber")); // the other shop's 3 pieces
		// Nothing from this store is in the cart yet, so the full startMoney of 15 is missing;
		// untouched, the hint shows it as "15".
		assertEquals("还差￥15免运费", text(store, "eshop_product_carriage"));

		clickItem(left, 1);
		settle();
		assertTrue(itemText(row(store, 0), "").contains("矿泉水"));

		tap(view(row(store, 0), "eshop_list_add"));
		assertEquals(1, serverCount("2004"));
		assertEquals("1", text(row(store, 0), "eshop_list_number"));
		assertEquals("￥2.0", text(store, "eshop_product_lefttext"));
		assertEquals("4", text(store, "eshop_product_cartnumber"));
		// One 矿泉水 at 2.0 leaves 15 − 2 = 13, now formatted as "13.00".
		assertEquals("还差￥13.00免运费", text(store, "eshop_product_carriage"));

		tap(view(row(store, 0), "eshop_list_add"));
		assertEquals(2, serverCount("2004"));
		assertEquals("￥4.0", text(store, "eshop_product_lefttext"));

		// Two taps on minus bring the goods back to 0 on the server, the badge back to the other
		// shop's 3, and the hint back to the unformatted "15".
		tap(view(row(store, 0), "eshop_list_desease"));
		tap(view(row(store, 0), "eshop_list_desease"));
		assertEquals(0, serverCount("2004"));
		assertEquals("0", text(row(store, 0), "eshop_list_number"));
		assertEquals("3", text(store, "eshop_product_cartnumber"));
		assertEquals("还差￥15免运费", text(store, "eshop_product_carriage"));

		ListView goods = list(store, "product_listview");
		int at = goods.getHeaderViewsCount();
		// The row is clicked at its header-shifted position, which opens the detail screen with
		// PID 2004.
		goods.performItemClick(row(store, 0), at, at);
		Intent next = shadowOf(store).getNextStartedActivity();
		assertEquals(EShopRetailActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals("2004", next.getStringExtra("PID"));
	}

	@Test
	public void pagesEmptyCategoryAndGoodsTheServerRefuses() {
		// The 24 added goods plus the one already stored make 25 in category 1.
		for (int i = 1; i <= 24; i++) { // 25 goods in the first category of 阳光便利店
			server.store().add("goods", "{\"id\":\"" + (2100 + i) + "\",\"goods_store_id\":\"301\",\"gcid\":\"1\",\"goods_name\":\"杂粮" + i
					+ "\",\"store_price\":\"5.00\",\"goods_price\":6,\"goods_inventory\":\"9\",\"goods_status\":\"0\",\"goods_limit\":\"0\"}");
		}
		server.store().add("goodsClasses", "{\"id\":\"9\",\"store_id\":\"301\",\"className\":\"新品\"}");
		Activity store = openStore(0);
		PullToRefreshListView ptr = view(store, "product_listview");
		ListView goods = ptr.getRefreshableView();
		int header = goods.getHeaderViewsCount();
		// The first page shows 20 goods, not counting header and footer views.
		assertEquals(20, goods.getAdapter().getCount() - header - goods.getFooterViewsCount());
		pull(ptr, false); // the next page
		// The next page is requested with pageno "1", so pages are counted from 0; with it all 25
		// goods are listed.
		assertEquals("1", server.requests("appShopList").get(server.requests("appShopList").size() - 1).param("pageno"));
		assertEquals(25, goods.getAdapter().getCount() - header - goods.getFooterViewsCount());

		ListView left = view(store, "product_listview_left");
		clickItem(left, 2); // 新品: no goods
		settle();
		assertTrue(shown(view(store, "notype")));
		assertFalse(shown(goods));

		clickItem(left, 1); // 牛奶乳品; the seller then takes the milk off the shelf
		settle();
		assertTrue(shown(goods));
		// The milk is taken off the shelf after its row is shown. The add is refused by the
		// server, the row's tv_none shows "下架", and the cart keeps its 2 pieces.
		server.store().find("goods", "id", "2002").put("goods_status", "1");
		tap(view(row(store, 0), "eshop_list_add"));
		assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
		assertEquals("下架", text(row(store, 0), "tv_none"));
		assertEquals(2, serverCount("2002"));
	}

	@Test
	public void otherStoresOpenEMartProductActivityFromTheCart() {
		// A shangjiazhiying store with carriage 4 and startMoney 30. The cart is seeded with one
		// piece of 6001 for euserid 10001, the same user serverCount sums for.
		server.store().add("shops", "{\"id\":\"601\",\"userId\":\"8001\",\"store_name\":\"直营果蔬\",\"store_type\":\"shangjiazhiying\","
				+ "\"open\":\"y\",\"carriage\":\"4\",\"startMoney\":\"30\"}");
		server.store().add("goods", "{\"id\":\"6001\",\"goods_store_id\":\"601\",\"gcid\":\"61\",\"goods_name\":\"红富士苹果\","
				+ "\"store_price\":\"12.00\",\"goods_price\":15,\"goods_inventory\":\"40\",\"goods_status\":\"0\",\"goods_limit\":\"0\"}");
		server.store().add("goodsClasses", "{\"id\":\"61\",\"store_id\":\"601\",\"className\":\"水果\"}");
		server.store().put("cart", "[{\"euserid\":\"10001\",\"store_id\":\"601\",\"goods_id\":\"6001\",\"count\":1}]");
		MainActivityNew main = mainOnTab("layout2");
		ExpandableListView cart = ((PullToRefreshExpandableListView) view(fragment(main, CartFragment.class).getView(), "elv_cart_list"))
				.getRefreshableView();
		// Clicking cart group 0 opens that group's store; for this store type that is
		// EMartProductActivity.
		cart.performItemClick(cart.getExpandableListAdapter().getGroupView(0, true, null, cart), 0, 0);
		Activity store = follow(main);
		assertTrue(store instanceof EMartProductActivity);
		assertEquals(1, ((ListView) view(store, "product_listview_left")).getAdapter().getCount());
		assertTrue(itemText(row(store, 0), "").contains("红富士苹果"));
		assertEquals("1", text(store, "eshop_product_cartnumber"));

		tap(view(row(store, 0), "eshop_list_add"));
		assertEquals(2, serverCount("6001"));
		// 2 pieces × 12.00 = 24.0, leaving 30 − 24 = 6.00 until free delivery.
		assertEquals("￥24.0", text(store, "eshop_product_lefttext"));
		assertEquals("还差￥6.00免运费", text(store, "eshop_product_carriage"));

		type(store, "search_edittext", "香蕉"); // in-store search
		click(store, "right_tv");
		assertEquals("未查到此商品", ShadowToast.getTextOfLatestToast());
	}

	/** A free-delivery store with nothing in the cart shows no delivery hint. */
	@Test
	public void freeDeliveryStoreShowsNoDeliveryHint() {
		login();
		// Launched directly with CARRIAGE "0" and nothing in the cart, which hides the delivery
		// hint.
		Activity store = launch(EMartProductActivity.class, new Intent().putExtra("SHOPID", "302")
				.putExtra("SHOPUSERID", "5002").putExtra("CARRIAGE", "0").putExtra("STARTMONEY", "15"));
		assertFalse(shown(view(store, "eshop_product_carriage")));
	}
}
