/*
 * Checks the product detail screen started with only a "PID" extra: its title, prices, sale count
 * and cart badge, adding to the server cart, opening the cart, and the sold-out and off-shelf
 * panels. Each test first calls mainOnTab("layout0"), which logs in and loads the cart, so the
 * badge starts at 3 pieces. Results are read both from the screen and from the stub server's cart
 * records through serverCount.
 */
package com.belsavex.ehome.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belsavex.ehome.ui.activity.eshop.CartActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Product detail (EShopRetailActivity2), started as a store row starts it (PID). */
public class ProductDetailTest extends ShopTestBase {

	/**
	 * Only the PID extra is set, so the screen has to load everything else about the goods for
	 * itself.
	 */
	private Activity openDetail(String pid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EShopRetailActivity2.class);
		intent.putExtra("PID", pid);
		return launch(EShopRetailActivity2.class, intent);
	}

	@Test
	public void showsTheGoodsAddsItToTheCartAndOpensTheCart() {
		mainOnTab("layout0"); // loads the cart (3 pieces)
		Activity detail = openDetail("2003");
		assertEquals("哈尔滨红肠 500g", text(detail, "tv_little_title"));
		assertEquals("￥25.8", text(detail, "tv_price_now"));
		assertEquals("商超价 : ￥30.00", text(detail, "tv_shop_price_view"));
		assertEquals("64", text(detail, "tv_sell_num"));
		// The badge counts every piece in the cart, not only pieces of this goods:
		// serverCount("2003") is still 0 here and only becomes 1 after the first add below.
		assertEquals("3", text(detail, "eshop_retail_cartnumber"));
		assertTrue(shown(view(detail, "eshop_retail_layout")));

		// Each tap on the add button puts one piece on the server. For 2003 the count goes 0 → 1
		// and the badge 3 → 4, then 1 → 2 and 4 → 5 on the second tap.
		click(detail, "eshop_retail_rightlayout");
		assertEquals(1, serverCount("2003"));
		assertEquals("4", text(detail, "eshop_retail_cartnumber"));
		assertEquals("添加购物车成功！", ShadowToast.getTextOfLatestToast());
		click(detail, "eshop_retail_rightlayout");
		assertEquals(2, serverCount("2003"));
		assertEquals("5", text(detail, "eshop_retail_cartnumber"));

		// The cart opener passes the current PID on to CartActivity, as checked on the started
		// intent.
		view(detail, "rl_cart").performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2003", next.getStringExtra("PID"));
	}

	@Test
	public void soldOutAndOffShelfStates() {
		mainOnTab("layout0");
		// A goods_inventory of "0" shows eshop_retail_over and hides the add bar
		// eshop_retail_layout.
		server.store().find("goods", "id", "2004").put("goods_inventory", "0");
		Activity detail = openDetail("2004");
		assertTrue(shown(view(detail, "eshop_retail_over")));
		assertFalse(shown(view(detail, "eshop_retail_layout")));

		// A goods_status of "1" shows eshop_retail_off instead, with the sold-out panel and the
		// add bar both hidden.
		server.store().find("goods", "id", "2003").put("goods_status", "1");
		detail = openDetail("2003");
		assertTrue(shown(view(detail, "eshop_retail_off")));
		assertFalse(shown(view(detail, "eshop_retail_over")));
		assertFalse(shown(view(detail, "eshop_retail_layout")));

		// sold out after the page was shown: the server refuses and nothing is added
		detail = openDetail("2002");
		// The status changes only after the page has loaded, so the add button is still there; the
		// refusal comes from the server's reply. Goods 2002 stays at 2 pieces and the badge stays
		// at 3.
		server.store().find("goods", "id", "2002").put("goods_status", "2");
		click(detail, "eshop_retail_rightlayout");
		assertEquals("该商品已售罄", ShadowToast.getTextOfLatestToast());
		assertEquals(2, serverCount("2002"));
		assertEquals("3", text(detail, "eshop_retail_cartnumber"));
	}
}
