/*
 * Exercises the local cart kept by DBManager. put writes goods lines straight into it, and
 * EShopCarteActivity checks them against the shop. The test then adds, lowers, opens, removes and
 * clears lines, checking the count, the total and the button label each time. Other tests cover
 * leaving the cart and the two goods pages, whose WebView must grant location to the app server's
 * origin but not to another. row only finds lines among the current child views, so layout(cart)
 * runs before each lookup.
 */
package com.belsavex.ehome.oldshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.ui.activity.emart.EMartRetailActivity;
import com.belsavex.ehome.ui.activity.eshop.CartActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetaiG2Activity;
import com.belsavex.ehome.ui.activity.eshop.EShopCarteActivity;
import com.belsavex.ehome.util.eshoputil.DBManager;

import org.junit.Test;

/** The local SQLite cart in EShopCarteActivity (add, change, remove, totals, clear). */
public class LocalCartTest extends AppTest {

	/**
	 * Adds the goods times times, with quantity 1 per call; only String.valueOf(i) changes between
	 * calls. So times = 2 yields a piece count of 2.
	 */
	private static void put(String id, String storeId, String price, int times) {
		EShopProductEntity goods = new EShopProductEntity();
		goods.setId(id);
		goods.setGoods_store_id(storeId);
		goods.setStore_name("阳光便利店");
		goods.setGoods_name("goods " + id);
		goods.setStore_price(price);
		goods.setGoods_price(price);
		for (int i = 0; i < times; i++) {
			DBManager.get().addToCart(goods, 1, storeId, User.getInstance().getUserId(), "20", String.valueOf(i), 1, "5", "5001", 0);
		}
	}

	@Test
	public void theCartIsCheckedWithTheShopThenChangedTotalledAndCleared() {
		login();
		DBManager.get().clearEShopFull();
		put("2001", "301", "39.90", 2);
		put("2002", "301", "36.00", 1);
		put("2999", "301", "9.00", 1); // no longer sold: the shop's check drops it

		EShopCarteActivity cart = launch(EShopCarteActivity.class, null);
		ListView list = view(cart, "eshop_carte_listview");
		layout(cart);
		// Three goods were put, but only two lines are listed once the shop's check drops 2999;
		// the 2 subtracted covers the list's header and footer.
		assertEquals(2, list.getAdapter().getCount() - 2); // header and footer of the XListView
		assertEquals("3", DBManager.get().getTotalCountInCarte3());
		// 2 × 39.90 + 1 × 36.00 = 115.80, and the 3 in the button label counts pieces, not lines.
		assertEquals("￥115.80", text(cart, "eshop_carte_lefttext"));
		assertEquals("结算(3)", text(cart, "eshop_carte_right_tv"));

		View rice = row(list, "东北大米 5kg");
		// One more rice: 115.80 + 39.90 = 155.70, with four pieces.
		rice.findViewById(R.id.eshop_carte_add).performClick();
		assertEquals("4", DBManager.get().getTotalCountInCarte3());
		assertEquals("￥155.70", text(cart, "eshop_carte_lefttext"));
		assertEquals("结算(4)", text(cart, "eshop_carte_right_tv"));
		layout(cart);
		row(list, "东北大米 5kg").findViewById(R.id.eshop_carte_desease).performClick();
		assertEquals("3", DBManager.get().getTotalCountInCarte3());
		assertEquals("￥115.80", text(cart, "eshop_carte_lefttext"));

		// a goods line opens its detail page (EShopRetaiG2Activity)
		layout(cart);
		// The child index is used as the adapter position, which holds while the list is scrolled
		// to the top and its header is child 0.
		int at = list.indexOfChild(row(list, "纯牛奶 250ml×12"));
		list.performItemClick(list.getChildAt(at), at, 0);
		android.app.Activity detail = follow(cart);
		assertEquals(com.belsavex.ehome.ui.activity.eshop.EShopRetaiG2Activity.class, detail.getClass());
		assertEquals("纯牛奶 250ml×12", detail.getIntent().getStringExtra("TITLE"));

		// removing a goods line asks first
		layout(cart);
		row(list, "纯牛奶 250ml×12").findViewById(R.id.eshop_carte_item_delete).performClick();
		confirm();
		// After the milk line is removed, the two rice pieces remain.
		assertEquals("2", DBManager.get().getTotalCountInCarte3());

		// right_tv clears the whole cart after a confirmation, and with nothing left the nodata
		// view shows.
		view(cart, "right_tv").performClick();
		confirm();
		assertEquals("0", DBManager.get().getTotalCountInCarte3());
		assertEquals(View.VISIBLE, view(cart, "nodata").getVisibility());
	}

	@Test
	public void goingShoppingOnlyLeavesTheCart() {
		login();
		DBManager.get().clearEShopFull();
		put("2001", "301", "39.90", 1);
		EShopCarteActivity cart = launch(EShopCarteActivity.class, null);
		// Going shopping only finishes the cart; started(cart) being null shows no other screen
		// was opened.
		click(cart, "eshop_carte_gotoproduct");
		assertTrue(cart.isFinishing());
		assertNull(started(cart));
	}

	@Test
	public void theGoodsPageShowsItsTitle() {
		login();
		Intent intent = new Intent().putExtra("TITLE", "东北大米 5kg").putExtra("SHOPID", "301")
				.putExtra("url", "http://app-server.example:8083/ehome/files/page.html");
		EMartRetailActivity page = launch(EMartRetailActivity.class, intent);
		assertEquals("东北大米 5kg", text(page.findViewById(android.R.id.content), "title_name"));
		assertLocationOnlyForThePage(page);
	}

	@Test
	public void theGoodsPageOpensTheCartOnce() {
		login();
		DBManager.get().clearEShopFull();
		put("2001", "301", "39.90", 1);
		EShopProductEntity goods = new EShopProductEntity();
		goods.setId("2001");
		goods.setGoods_store_id("301");
		EShopRetaiG2Activity page = launch(EShopRetaiG2Activity.class, new Intent().putExtra("ENTITY", goods)
				.putExtra("SHOPID", "301").putExtra("url", "http://app-server.example:8083/ehome/files/page.html"));
		click(page, "eshop_retail_rightlayout2");
		// The cart button starts CartActivity once; a second getNextStartedActivity returns null.
		assertEquals(CartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(page).getNextStartedActivity());
		assertLocationOnlyForThePage(page);
	}

	/** A location request is granted to the page's own origin, not to another site's. */
	private static void assertLocationOnlyForThePage(android.app.Activity page) {
		// Takes the WebChromeClient the page installed, asks it about two origins, and records
		// each answer in the callback's map.
		WebChromeClient chrome = shadowOf((WebView) page.findViewById(R.id.webview)).getWebChromeClient();
		final java.util.Map<String, Boolean> granted = new java.util.HashMap<>();
		GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
			@Override
			public void invoke(String origin, boolean allow, boolean retain) {
				granted.put(origin, allow);
			}
		};
		chrome.onGeolocationPermissionsShowPrompt("http://app-server.example:8083/", callback);
		chrome.onGeolocationPermissionsShowPrompt("http://other.example/", callback);
		assertEquals(Boolean.TRUE, granted.get("http://app-server.example:8083/"));
		assertEquals(Boolean.FALSE, granted.get("http://other.example/"));
	}

	/**
	 * Looks only at the list's current child views, so a line scrolled out of view is not found.
	 * No match fails the test with an AssertionError naming the goods.
	 */
	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView n = (TextView) list.getChildAt(i).findViewById(R.id.eshop_carte_name);
			if (n != null && name.contentEquals(n.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}
}
