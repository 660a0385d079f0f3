/*
 * Picks the one entry of the community history on ChangeCityOnlyActivity and checks its effects.
 * There is exactly one changeComm.do request, carrying the new city and commId 0. The user's city
 * id and name are updated and the local cart is emptied. The screen returns result code 4 and
 * finishes. The main shell's home tab then requests its list again for the new city. resetShell
 * runs first so fragment singletons left by earlier tests do not keep the old city.
 */
package com.belsavex.ehome.oldshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.stubserver.Request;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.activity.mine.ChangeCityOnlyActivity;
import com.belsavex.ehome.util.eshoputil.DBManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** ChangeCityOnlyActivity changes the city only (commId "0"). */
public class ChangeCityOnlyTest extends AppTest {

	@Before
	public void resetShell() {
		resetFragmentSingletons();
	}

	@Test
	public void pickingACityFromTheHistoryChangesTheCityClearsTheCartAndReloadsHome() {
		server.store().add("cities", JSONObject.parseObject("{comId:'201',comName:'大连',typeId:'1',parentId:'0'}"));
		server.store().add("commHistory", JSONObject.parseObject(
				"{userId:'10001',cityId:'201',cityName:'大连',commId:'2001',commName:'星海湾'}"));
		login();
		MainActivity main = launch(MainActivity.class, null);
		EShopProductEntity goods = new EShopProductEntity();
		goods.setId("501");
		goods.setGoods_store_id("201");
		goods.setGoods_name("牛奶");
		goods.setStore_price("3.50");
		// One cart line is added after MainActivity is up, so the later count of 0 shows that the
		// city change cleared it.
		DBManager.get().addToCart(goods, 1, "201", User.getInstance().getUserId(), "20", "1", 1, "5", "", 0);

		Intent intent = new Intent(main, ChangeCityOnlyActivity.class).putExtra("type", 1);
		ChangeCityOnlyActivity screen = launch(ChangeCityOnlyActivity.class, intent);
		ListView history = view(screen, "listview");
		assertEquals(1, history.getAdapter().getCount());
		shadowOf(history).performItemClick(0);
		settle();

		List<Request> change = server.requests("changeComm.do");
		assertEquals(1, change.size());
		assertEquals("201", change.get(0).param("cityId"));
		assertEquals("0", change.get(0).param("commId"));
		assertEquals("201", User.getInstance().getCityId());
		assertEquals("大连", User.getInstance().getCityName());
		assertEquals("0", DBManager.get().getTotalCountInCarte3());
		assertEquals(4, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		// the shell's home tab reloads for the new city
		List<Request> home = server.requests("getHomeList.do");
		// Only the last getHomeList.do request is checked, because MainActivity was launched
		// before the change and earlier requests may come from that launch.
		assertEquals("201", home.get(home.size() - 1).param("cityId"));
	}
}
