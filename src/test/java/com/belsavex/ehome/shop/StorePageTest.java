package com.belsavex.ehome.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;

import org.junit.Test;

/** Job 2: a store page (EShopProductActivity), opened from the shops tab. */
public class StorePageTest extends ShopTestBase {

	private Activity openStore(int position) {
		LocationClient.setDeviceLocation(45.75, 126.63, "哈尔滨", null);
		MainActivityNew main = mainOnTab("layout1");
		ListView shops = view(main, "shoplist_listview");
		shops.performItemClick(item(shops, position), position, position);
		return follow(main);
	}

	/** The row of the goods list at a position (after the pull-to-refresh header). */
	private static View row(Activity store, int position) {
		ListView goods = ((PullToRefreshListView) view(store, "product_listview")).getRefreshableView();
		return item(goods, goods.getHeaderViewsCount() + position);
	}

	private int serverCount(String goodsId) {
		return server.store().findAll("cart", rec -> "10001".equals(rec.getString("euserid"))
				&& goodsId.equals(rec.getString("goods_id"))).stream().mapToInt(r -> r.getIntValue("count")).sum();
	}

	@Test
	public void categoriesGoodsPlusMinusIntoTheServerCartAndTotals() {
		Activity store = openStore(1); // 邻里便利店: startMoney 15, carriage 3; nothing of it in the cart
		ListView left = view(store, "product_listview_left");
		assertEquals(2, left.getAdapter().getCount());
		assertTrue(itemText(row(store, 0), "").contains("哈尔滨红肠"));
		assertEquals("￥0.0", text(store, "eshop_product_lefttext"));
		assertEquals("3", text(store, "eshop_product_cartnumber")); // the other shop's 3 pieces
		assertEquals("还差￥15免运费", text(store, "eshop_product_carriage"));

		left.performItemClick(item(left, 1), 1, 1);
		settle();
		assertTrue(itemText(row(store, 0), "").contains("矿泉水"));

		row(store, 0).findViewById(idOf(store, "eshop_list_add")).performClick();
		settle();
		assertEquals(1, serverCount("2004"));
		assertEquals("1", text(row(store, 0).findViewById(idOf(store, "eshop_list_number"))));
		assertEquals("￥2.0", text(store, "eshop_product_lefttext"));
		assertEquals("4", text(store, "eshop_product_cartnumber"));
		assertEquals("还差￥13.00免运费", text(store, "eshop_product_carriage"));

		row(store, 0).findViewById(idOf(store, "eshop_list_add")).performClick();
		settle();
		assertEquals(2, serverCount("2004"));
		assertEquals("￥4.0", text(store, "eshop_product_lefttext"));

		row(store, 0).findViewById(idOf(store, "eshop_list_desease")).performClick();
		settle();
		row(store, 0).findViewById(idOf(store, "eshop_list_desease")).performClick();
		settle();
		assertEquals(0, serverCount("2004"));
		assertEquals("0", text(row(store, 0).findViewById(idOf(store, "eshop_list_number"))));
		assertEquals("3", text(store, "eshop_product_cartnumber"));
		assertEquals("还差￥15免运费", text(store, "eshop_product_carriage"));

		ListView goods = ((PullToRefreshListView) view(store, "product_listview")).getRefreshableView();
		int at = goods.getHeaderViewsCount();
		goods.performItemClick(row(store, 0), at, at);
		Intent next = shadowOf(store).getNextStartedActivity();
		assertEquals(EShopRetailActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals("2004", next.getStringExtra("PID"));
	}
}
