/*
 * Tests the shops tab (layout1) of MainActivityNew: the appStore request built from the device
 * location set with LocationClient.setDeviceLocation, the resulting shop list and opening a shop,
 * a reload on coming back, and the no-location, no-network and no-data panels. The location is set
 * before the tab is opened, because the request is made when the tab appears. ShopTestBase clears
 * that location before each test.
 */
package com.belsavex.ehome.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.LocationClient;
import com.belsavex.ehome.stubserver.Request;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.activity.eshop.EShopProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The shops tab (EShopListFragment). */
public class ShopListTest extends ShopTestBase {

	@Test
	public void listsShopsNearTheReportedLocationAndOpensOne() {
		// the farther of the two near shops stored first, and a shop about 900 km away
		JSONArray shops = server.store().list("shops");
		// Moving stored shop 1 to index 0 makes the storage order differ from the expected row
		// order, so 阳光便利店 in row 0 cannot just come from how shops are stored.
		shops.add(0, shops.remove(1));
		// Shop 303 has coordinates far from the reported 45.75, 126.63; the list count of 2 shows
		// it is left out.
		server.store().add("shops", "{id:'303',userId:'5003',store_name:'海滨便利店',store_type:'bianlidian',lat:'38.91',lng:'121.61'}");
		LocationClient.setDeviceLocation(45.75, 126.63, "哈尔滨", "阳光花园");
		MainActivityNew main = mainOnTab("layout1");

		// The first appStore request carries the reported coordinates as strings and the shop type
		// bianlidian.
		Request req = server.requests("appStore").get(0);
		assertEquals("45.75", req.param("userLat"));
		assertEquals("126.63", req.param("userLng"));
		assertEquals("bianlidian", req.param("shoptype"));
		ListView list = view(main, "shoplist_listview");
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(itemText(list, 0).startsWith("阳光便利店 / 07:00-23:00"));

		// Opening a shop passes its id, owner userId, name and startMoney as string extras to
		// EShopProductActivity.
		clickItem(list, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(EShopProductActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("302", next.getStringExtra("SHOPID"));
		assertEquals("5002", next.getStringExtra("SHOPUSERID"));
		assertEquals("邻里便利店", next.getStringExtra("STORENAME"));
		assertEquals("15", next.getStringExtra("STARTMONEY"));
	}

	@Test
	public void comingBackToTheShopsAsksOnceMore() {
		LocationClient.setDeviceLocation(45.75, 126.63, "哈尔滨", null);
		login();
		ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
		click(controller.get(), "layout1");
		// This lifecycle cycle simulates leaving the screen and coming back. The shops tab then
		// sends a second appStore request, making 2 in total.
		controller.pause().stop().restart().start().resume();
		settle();
		assertEquals(2, server.requests("appStore").size());
	}

	@Test
	public void noLocationPanelWhenLocationIsOffOrHasNoFix() {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With GPS disabled, the nogps panel replaces the list, and eshop_gpson opens the system
		// location settings.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivityNew main = mainOnTab("layout1");
		assertTrue(shown(view(main, "nogps")));
		assertFalse(shown(view(main, "shoplist_listview")));
		view(main, "eshop_gpson").performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// location on, but the device reports no fix
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// GPS is on but no device location was set in this test, so there is no fix: nogps shows
		// and no appStore request is sent at all.
		main = launch(MainActivityNew.class, null);
		click(main, "layout1");
		assertTrue(shown(view(main, "nogps")));
		assertTrue(server.requests("appStore").isEmpty());
	}

	@Test
	public void noNetworkPanelRetriesAndNoShopsShowTheNoDataPanel() {
		LocationClient.setDeviceLocation(45.75, 126.63, "哈尔滨", null);
		MainActivityNew main = mainOnTab("layout0");
		// The server is stopped only after the main screen is up on layout0, so only the shops
		// request fails. waitFor runs the main looper until nowifi appears.
		server.stop();
		view(main, "layout1").performClick();
		waitFor(() -> shown(view(main, "nowifi")));
		assertTrue(shown(view(main, "nowifi")));
		assertFalse(shown(view(main, "shoplist_listview")));

		server.start();
		// The only stored shop has store_type dachaoshi while the tab asks for bianlidian, so the
		// retry gets an empty list and shows nodata.
		server.store().put("shops", "[{\"id\":\"401\",\"userId\":\"6001\",\"store_name\":\"大超市\",\"store_type\":\"dachaoshi\"}]");
		click(main, "eshop_nowifion");
		assertFalse(shown(view(main, "nowifi")));
		assertTrue(shown(view(main, "nodata")));
		assertFalse(shown(view(main, "shoplist_listview")));
	}
}
